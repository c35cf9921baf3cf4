/*
 * Entity for the areas table: a province, city and district tree linked by parentId, with type
 * giving depth 1 to 3.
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
@ApiModel("省市区信息表")
@TableName("areas")
public class Areas extends BaseModel {

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    /**
     * This is the parent node's id, so walking parentId climbs from district to city to province.
     */
    @ApiModelProperty("上级")
    private Integer parentId;

    @ApiModelProperty("类型 1省 2市 3区县")
    private Integer type;

    @ApiModelProperty("编码")
    private String code;

    @ApiModelProperty("排序")
    private Integer sortnum;
}
