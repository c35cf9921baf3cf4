/*
 * Holds one selectable visit reason in visit_reason, with a name and a sort number.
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

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("访客事由信息表")
@TableName("visit_reason")
public class VisitReason extends BaseModel {

    /**
     * Name filters built from this entity use LIKE, so a fragment of the reason text matches.
     */
    @ApiModelProperty("事由")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("排序")
    private Integer sortnum;
}
