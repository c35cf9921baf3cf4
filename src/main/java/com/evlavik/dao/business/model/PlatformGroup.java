/*
 * Entity for platform_group, which holds a named, sortable group of docks with an enable flag.
 * Platform.groupId and PlatformReason.groupId refer to it.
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
@ApiModel("月台_分组信息表")
@TableName("platform_group")
public class PlatformGroup extends BaseModel {

    /**
     * As a query condition, a non-null name matches with LIKE.
     */
    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("排序")
    private Integer sortnum;

    @ApiModelProperty("状态 0启用 1禁用")
    private Integer status;

    /**
     * Not a column; it holds the group's Platform rows when they are assembled together and is
     * null after a plain select.
     */
    @TableField(exist = false)
    private List<Platform> platformList;
}
