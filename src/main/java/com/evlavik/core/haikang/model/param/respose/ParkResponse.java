/*
 * Element of parkList's data; parentParkIndexCode links a sub-park to its parent.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

/** 海康停车场 */
@Data
public class ParkResponse {

    private String parkIndexCode;

    private String parkName;

    private String parentParkIndexCode;
}
