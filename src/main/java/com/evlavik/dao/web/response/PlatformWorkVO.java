/*
 * One platform's live state: its id and name, the enabled flag where 0 means enabled, and the jobs
 * currently on it.
 */
package com.evlavik.dao.web.response;

import com.evlavik.dao.business.model.PlatformJob;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class PlatformWorkVO {

    private Integer platformId;

    private String platformName;

    @ApiModelProperty("月台状态 0启用 1禁用")
    private Integer status;

    @ApiModelProperty("月台上的当前任务（已叫号、作业中、转移中、异常挂起）")
    private List<PlatformJob> jobList;
}
