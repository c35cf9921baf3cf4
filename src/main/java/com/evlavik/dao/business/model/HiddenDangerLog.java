/*
 * Entity for hidden_danger_log, which holds one history entry per action on a hazard. The entry
 * links to the hazard through hiddenDangerId and to the person who acted through memberId.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("隐患操作历史表")
@TableName("hidden_danger_log")
public class HiddenDangerLog extends BaseModel {

    @ApiModelProperty("隐患")
    private Integer hiddenDangerId;

    /**
     * The codes are 0 report, 1 handle and 2 hand over.
     */
    @ApiModelProperty("操作 0上报 1处理 2转交")
    private Integer type;

    @ApiModelProperty("内容")
    private String content;

    @ApiModelProperty("操作人")
    private Integer memberId;
}
