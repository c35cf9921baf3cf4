package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.SqlCondition;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import java.math.BigDecimal;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("月台信息表")
@TableName("platform")
public class Platform extends BaseModel {

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("月台分组")
    private Integer groupId;

    @ApiModelProperty("作业效率（分钟）")
    private BigDecimal workRate;

    @ApiModelProperty("状态 0启用 1禁用")
    private Integer status;

    @ApiModelProperty("海康月台编码")
    private String hkId;

    @ApiModelProperty("排序")
    private Integer sortnum;
}
