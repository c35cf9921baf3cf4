/*
 * Entity for table yw_quick_user that links a user to a quick-access module. Each row is one
 * shortcut for one user, and sortnum sets the order of that user's shortcuts.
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
@ApiModel("工作台 - 用户快捷模块")
@TableName("yw_quick_user")
public class YwQuickUser extends BaseModel {

    @ApiModelProperty("用户")
    private Integer userId;

    @ApiModelProperty("快捷模块")
    private Integer quickModelId;

    @ApiModelProperty("排序")
    private Integer sortnum;
}
