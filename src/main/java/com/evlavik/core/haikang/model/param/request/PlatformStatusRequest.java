/*
 * Holds the platform index codes for one platform status query.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.Data;

import java.util.List;

/** 海康月台状态查询：月台编码，空为本系统已同步的全部月台 */
@Data
public class PlatformStatusRequest {

    private List<String> indexCodes;
}
