/*
 * Element of vehicleList, linking a plate to its owner's person code.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

/** 海康车辆 */
@Data
public class VehicleResponse {

    private String vehicleId;

    private String plateNo;

    private String personId;
}
