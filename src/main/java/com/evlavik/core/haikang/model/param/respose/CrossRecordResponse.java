/*
 * One vehicle passage record from HKService.crossRecords, naming the park, entrance, roadway and
 * plate; vehicleOut gives the direction and crossTime is parsed into a Date.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

import java.util.Date;

/** 海康过车记录 */
@Data
public class CrossRecordResponse {

    private String crossRecordSyscode;

    private String parkSyscode;

    private String parkName;

    private String entranceName;

    private String roadwayName;

    private String plateNo;

    /** 0 入场，1 出场 */
    private Integer vehicleOut;

    private Date crossTime;

    private String vehiclePicUri;
}
