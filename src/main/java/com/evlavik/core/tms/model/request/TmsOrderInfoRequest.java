/*
 * Names the single contract whose TMS order details are wanted.
 */
package com.evlavik.core.tms.model.request;

import lombok.Data;

@Data
public class TmsOrderInfoRequest {

    private String contractNumber;
}
