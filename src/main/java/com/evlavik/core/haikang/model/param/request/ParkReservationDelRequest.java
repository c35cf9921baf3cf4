/*
 * Request body for cancelling a platform parking reservation, holding only the order number that
 * the add call returned.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** 海康车位预约取消 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ParkReservationDelRequest {

    private String reserveOrderNo;
}
