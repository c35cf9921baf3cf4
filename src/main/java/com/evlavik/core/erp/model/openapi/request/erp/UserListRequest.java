/*
 * Request body for a full ERP staff sync, holding only the page size used while paging through all
 * staff.
 */
package com.evlavik.core.erp.model.openapi.request.erp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("ERP人员全量同步")
public class UserListRequest {

    @ApiModelProperty("每页条数（逐页取完），默认100")
    private Integer pageSize;
}
