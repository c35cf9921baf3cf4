/*
 * Notice or to-do entity for table notices. It is addressed to a member and a user, points at a
 * related record through objType and objId, and has a status of 0 unread or 1 read.
 */
package com.evlavik.dao.system.model;

import com.baomidou.mybatisplus.annotation.SqlCondition;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("通知待办")
@TableName("notices")
public class Notices extends BaseModel {

    @ApiModelProperty("人员")
    private Integer memberId;

    @ApiModelProperty("用户")
    private Integer userId;

    /**
     * When the entity is a query condition, title is matched with LIKE, as it is through
     * NoticesDTO.
     */
    @ApiModelProperty("标题")
    @TableField(condition = SqlCondition.LIKE)
    private String title;

    @ApiModelProperty("内容")
    private String content;

    @ApiModelProperty("关联对象类型")
    private Integer objType;

    @ApiModelProperty("关联对象")
    private Integer objId;

    @ApiModelProperty("状态 0未读 1已读")
    private Integer status;
}
