/*
 * Entity for hidden_danger_param. One table holds two kinds of lookup rows, told apart by type: 0
 * is a hazard area and 1 is a hazard type. Each row has a name, a sort order and a set of safety
 * officers.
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
@ApiModel("隐患区域配置类型信息表")
@TableName("hidden_danger_param")
public class HiddenDangerParam extends BaseModel {

    @ApiModelProperty("类型 0隐患区域 1隐患类型")
    private Integer type;

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    /**
     * Several member codes share one comma-separated String, so finding one member means splitting
     * the value. An equality condition on it would not work.
     */
    @ApiModelProperty("安全员（逗号分隔的人员编码）")
    private String memberIds;

    @ApiModelProperty("排序")
    private Integer sortnum;
}
