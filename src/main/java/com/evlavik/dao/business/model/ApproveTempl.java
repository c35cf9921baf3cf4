/*
 * Entity for approve_templ, a named approval template for one visitor type, with its level rules
 * attached as a transient list.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.SqlCondition;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("审批模版信息表")
@TableName("approve_templ")
public class ApproveTempl extends BaseModel {

    @ApiModelProperty("类型 0劳务访客 1普通访客 2访客报备")
    private Integer type;

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    /**
     * Not persisted; the ApproveParam rows it holds refer back to this template through templId.
     */
    @TableField(exist = false)
    private List<ApproveParam> paramList;
}
