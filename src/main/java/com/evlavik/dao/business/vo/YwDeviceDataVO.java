/*
 * Device overview payload that combines status counts from YwDeviceStatusDataVO with a tree of
 * category counts from YwDeviceParentCateDataVO.
 */
package com.evlavik.dao.business.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("运维设备情况")
public class YwDeviceDataVO {

    @ApiModelProperty("状态统计")
    private YwDeviceStatusDataVO statusData;

    @ApiModelProperty("分类统计")
    private List<YwDeviceParentCateDataVO> cateDataList;
}
