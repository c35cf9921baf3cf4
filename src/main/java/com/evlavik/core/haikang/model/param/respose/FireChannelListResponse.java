/*
 * Page element of fireChannelSearch, linking a sensor to its device's index code.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

/** 消防传感器 */
@Data
public class FireChannelListResponse {

    private String indexCode;

    private String name;

    private String deviceIndexCode;
}
