/*
 * One transport task row: car plate, status already rendered as text, address and task date.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.util.Date;

@Data
public class TransportTaskVO {

    private String carNo;

    private String statusStr;

    private String address;

    private Date taskDate;
}
