/*
 * Entity for platform_show_param, which holds one row per dock a user chose to display, with its
 * order. Platform.isShow says whether such a row exists for the current user.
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
@ApiModel("月台_显示配置信息表")
@TableName("platform_show_param")
public class PlatformShowParam extends BaseModel {

    @ApiModelProperty("用户")
    private Integer userId;

    @ApiModelProperty("月台")
    private Integer platformId;

    @ApiModelProperty("排序")
    private Integer sortnum;
}
