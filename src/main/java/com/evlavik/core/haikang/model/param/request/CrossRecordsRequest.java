/*
 * Paged query for vehicle crossing records between two times, with page number and size inherited
 * from PageRequest.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 海康过车记录分页查询，时间为 ISO8601 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CrossRecordsRequest extends PageRequest {

    private String startTime;

    private String endTime;
}
