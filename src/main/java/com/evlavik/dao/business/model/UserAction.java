/*
 * Entity for user_action, which holds one logged action by a member, with an Integer action type
 * and free-text content.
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
@ApiModel("人员操作记录日志")
@TableName("user_action")
public class UserAction extends BaseModel {

    @ApiModelProperty("人员")
    private Integer memberId;

    /**
     * The entity lists no codes for this value.
     */
    @ApiModelProperty("操作类型")
    private Integer type;

    @ApiModelProperty("操作内容")
    private String content;
}
