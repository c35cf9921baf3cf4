/*
 * Camera entry keyed by cameraIndexCode and grouped under a region by regionIndexCode.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

/** 海康监控点；online（1 在线 0 离线）取自在线状态接口 */
@Data
public class CameraResponse {

    private String cameraIndexCode;

    private String cameraName;

    private String regionIndexCode;

    private Integer online;
}
