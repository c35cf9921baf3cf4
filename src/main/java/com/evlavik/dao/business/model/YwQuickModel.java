/*
 * Stores a shortcut tile for the workbench in yw_quick_model with a name, icon, link, sort order
 * and default flag.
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
@ApiModel("工作台 - 快捷模块")
@TableName("yw_quick_model")
public class YwQuickModel extends BaseModel {

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("图标")
    private String icon;

    @ApiModelProperty("链接")
    private String url;

    @ApiModelProperty("排序")
    private Integer sortnum;

    /**
     * 1 marks a default shortcut and 0 an ordinary one. Here 1 means yes, unlike the status flags,
     * where 0 is enabled.
     */
    @ApiModelProperty("默认 0否 1是")
    private Integer isDefault;
}
