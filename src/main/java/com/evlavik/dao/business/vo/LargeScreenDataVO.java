/*
 * Queue payload for a large display. It holds the jobs already called or waiting inside, and the
 * jobs still waiting, ordered by queue number.
 */
package com.evlavik.dao.business.vo;

import com.evlavik.dao.business.model.PlatformJob;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class LargeScreenDataVO {

    @ApiModelProperty("已叫号、入园等待")
    private List<PlatformJob> callList;

    @ApiModelProperty("待叫号，按排队号")
    private List<PlatformJob> waitList;
}
