package com.evlavik.core.haikang.model.param.request;

import lombok.Data;

/** 海康车位预约（应答 data.reserveOrderNo），时间为 ISO8601 */
@Data
public class ParkReservationAddRequest {

    private String parkSyscode;

    private String plateNo;

    private String phoneNo;

    /** 允许进出次数：1 单次，2 多次 */
    private Integer allowTimes = 2;

    /** 是否收费：0 否，1 是 */
    private Integer isCharge = 0;

    private String startTime;

    private String endTime;
}
