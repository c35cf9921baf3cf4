/*
 * One car log line with the front plate, platform name, message text and time.
 * PlatformWarnEventListResponse extends it.
 */
package com.evlavik.dao.openapi.response;

import lombok.Data;

import java.util.Date;

@Data
public class CarLogsListResponse {

    private String carCodeFront;

    private String platformName;

    private String content;

    private Date createDate;
}
