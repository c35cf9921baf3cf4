/*
 * Request naming the booking to revoke by its id.
 */
package com.evlavik.dao.web.reqeust;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class RevokeDTO {

    @ApiModelProperty("预约")
    private Integer id;
}
