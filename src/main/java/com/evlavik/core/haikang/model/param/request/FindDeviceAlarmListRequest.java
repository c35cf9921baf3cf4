/*
 * Paged alarm-record query for a single device identified by its index code.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 设备报警记录分页查询 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FindDeviceAlarmListRequest extends PageRequest {

    private String deviceIndexCode;
}
