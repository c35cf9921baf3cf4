/*
 * Filters for the TMS contract list by vehicle plate and driver phone.
 */
package com.evlavik.core.tms.model.request;

import lombok.Data;

/** 合同列表的条件，空为不限 */
@Data
public class TmsOrderListRequest {

    private String carCodeFront;

    private String driverPhone;
}
