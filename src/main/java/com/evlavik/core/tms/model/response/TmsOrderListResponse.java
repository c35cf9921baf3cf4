/*
 * One contract row in the TMS order list: status, vehicle plate, driver, and start and end times
 * as strings.
 */
package com.evlavik.core.tms.model.response;

import lombok.Data;

@Data
public class TmsOrderListResponse {

    private String contractNumber;

    private String status;

    private String carCodeFront;

    private String driverName;

    private String driverPhone;

    private String startTime;

    private String endTime;
}
