/*
 * Total, online and offline counts for one kind of security device, labelled by a display name
 * rather than an id.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

/** 一类安防设备的在线情况 */
@Data
public class SecurityDeviceDataVO {

    private String name;

    private Integer totalNum;

    private Integer onlineNum;

    private Integer offlineNum;
}
