/*
 * Entity for parks, which holds one parking lot known to the hk platform. hkParentId links a lot
 * to its parent by hk code rather than by a local id, and hkDate records when the row was last
 * synchronised.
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

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("停车场信息表")
@TableName("parks")
public class Parks extends BaseModel {

    /**
     * As a query condition, a non-null name matches with LIKE.
     */
    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("海康停车场编码")
    private String hkId;

    @ApiModelProperty("海康上级停车场编码")
    private String hkParentId;

    @ApiModelProperty("海康同步时间")
    private Date hkDate;
}
