/*
 * Page element of fireDeviceStatusSearch; updateTime is kept as the platform's raw string and is
 * not parsed.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

/** 消防设备部件状态 */
@Data
public class FireDeviceStatusListResponse {

    private String indexCode;

    private String name;

    private Integer status;

    private String updateTime;
}
