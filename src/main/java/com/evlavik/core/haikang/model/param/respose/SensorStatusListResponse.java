/*
 * Page element of sensorStatusSearch; updateTime is the platform's raw string, not a Date.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

/** 消防传感器部件状态 */
@Data
public class SensorStatusListResponse {

    private String indexCode;

    private String name;

    private Integer status;

    private String updateTime;
}
