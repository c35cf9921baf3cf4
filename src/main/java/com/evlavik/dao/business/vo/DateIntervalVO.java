/*
 * Time span value built through the all-args constructor. The instant endTime itself falls outside
 * the span.
 */
package com.evlavik.dao.business.vo;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.Date;

/** 一段时间 [startTime, endTime) */
@Data
@AllArgsConstructor
public class DateIntervalVO {

    private Date startTime;

    private Date endTime;
}
