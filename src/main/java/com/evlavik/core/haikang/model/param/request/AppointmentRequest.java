/*
 * Visitor appointment body for the Haikang platform. It holds the visitor's name, phone,
 * certificate and plate, the visit window, the host's platform person code, and the privilege
 * groups granted for the visit.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.Data;

import java.util.List;

/** 海康访客预约（应答 data.orderId）：被访人为平台人员编码，时间为 ISO8601，权限组为访客权限组编号 */
@Data
public class AppointmentRequest {

    private String receptionistId;

    private String visitStartTime;

    private String visitEndTime;

    private String visitorName;

    private String phoneNo;

    private String certificateNo;

    private String plateNo;

    private List<String> privilegeGroupIds;
}
