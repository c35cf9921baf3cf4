/*
 * Jobs of one platform group split into two lists: those still waiting, ordered by queue number,
 * and those suspended by an exception.
 */
package com.evlavik.dao.web.response;

import com.evlavik.dao.business.model.PlatformJob;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class PlatformGroupWorkVO {

    @ApiModelProperty("等待中（待叫号、入园等待），按排队号")
    private List<PlatformJob> waitList;

    @ApiModelProperty("异常挂起")
    private List<PlatformJob> exceptionList;
}
