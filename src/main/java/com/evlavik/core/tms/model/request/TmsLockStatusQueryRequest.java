/*
 * Request body asking TMS for the electronic lock status of several contracts at once.
 */
package com.evlavik.core.tms.model.request;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class TmsLockStatusQueryRequest {

    @ApiModelProperty("合同号")
    private List<String> contractNumbers;
}
