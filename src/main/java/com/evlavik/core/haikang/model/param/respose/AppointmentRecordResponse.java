/*
 * One visitor appointment record, as returned page by page by HKService.appointmentRecords, with
 * the visit window parsed into Date fields.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

import java.util.Date;

/** 海康访客预约记录 */
@Data
public class AppointmentRecordResponse {

    private String orderId;

    private String visitorName;

    private String phoneNo;

    private String certificateNo;

    private String plateNo;

    private Date visitStartTime;

    private Date visitEndTime;

    /** 被访人的海康人员编码 */
    private String receptionistId;
}
