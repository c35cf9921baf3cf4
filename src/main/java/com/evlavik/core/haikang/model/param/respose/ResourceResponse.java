/*
 * Shared element type for doorList, ledList, broadcastList, platformList and platformStatus.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

/** 海康资源（门禁点、LED屏、广播点、月台）：编码、名称、状态 */
@Data
public class ResourceResponse {

    private String indexCode;

    private String name;

    private Integer status;
}
