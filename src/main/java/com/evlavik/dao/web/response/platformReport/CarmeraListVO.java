package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

/** 选监控点：regionIndexCode 上级区域，name 区域名称（含），cameraIndexCode 监控点，protocol 取流协议（默认 hls），streamType 0主码流（默认）1子码流 */
@Data
public class CarmeraListVO {

    private String regionIndexCode;

    private String name;

    private String cameraIndexCode;

    private String protocol;

    /**
     * Integer, so null stands for the default main stream (0).
     */
    private Integer streamType;
}
