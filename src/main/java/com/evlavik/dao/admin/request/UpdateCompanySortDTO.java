/*
 * Moves one organisation a single step up or down in the sort order.
 */
package com.evlavik.dao.admin.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@Data
@ApiModel("组织排序")
public class UpdateCompanySortDTO {

    @ApiModelProperty("组织")
    @NotNull
    private Integer id;

    /**
     * NotBlank only rejects blank text; the up and down values themselves are not enforced here.
     */
    @ApiModelProperty("方向 up上移 down下移")
    @NotBlank
    private String direction;
}
