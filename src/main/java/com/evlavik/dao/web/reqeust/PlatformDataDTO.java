/*
 * Selects all platforms (0) or only the platforms in the user's display settings (1).
 */
package com.evlavik.dao.web.reqeust;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class PlatformDataDTO {

    @ApiModelProperty("查询类型 0全部月台 1本人显示配置中的月台")
    private Integer queryType;
}
