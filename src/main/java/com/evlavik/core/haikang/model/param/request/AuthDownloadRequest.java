/*
 * Body that starts a permission download to the listed resources, reusing
 * AuthConfigRequest.ResourceInfo entries.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.Data;

import java.util.List;

/** 海康门禁权限下载任务（应答 data.taskId） */
@Data
public class AuthDownloadRequest {

    private Integer taskType;

    private List<AuthConfigRequest.ResourceInfo> resourceInfos;
}
