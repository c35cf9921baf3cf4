/*
 * Node of the organization tree: parentId points to the node above and childList holds the nodes
 * below. Type codes follow the COMPANY_ constants in Constants.
 */
package com.evlavik.dao.admin.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("组织树节点")
public class CompanyDTO {

    @ApiModelProperty("主键")
    private Integer id;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("类型 0劳务公司 1内部组织 2指定组织")
    private Integer type;

    @ApiModelProperty("上级组织")
    private Integer parentId;

    @ApiModelProperty("下级组织")
    private List<CompanyDTO> childList;
}
