/*
 * Category count node whose childList holds second-level categories of the same type.
 */
package com.evlavik.dao.business.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
@ApiModel("设备分类统计")
public class YwDeviceParentCateDataVO {

    @ApiModelProperty("分类")
    private Integer categoryId;

    @ApiModelProperty("分类名称")
    private String categoryName;

    @ApiModelProperty("设备数")
    private Integer num;

    /**
     * Starts as an empty list, so children can be added without a null check.
     */
    @ApiModelProperty("二级分类")
    private List<YwDeviceParentCateDataVO> childList = new ArrayList<>();
}
