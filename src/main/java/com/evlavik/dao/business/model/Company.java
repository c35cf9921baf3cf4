/*
 * Entity for the company table: organisations form a tree through parentId, and each carries
 * external sync fields. The transient childList holds child nodes when the tree is assembled in
 * memory.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.SqlCondition;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("企业信息表")
@TableName("company")
public class Company extends BaseModel {

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    /**
     * Type codes: 0 labour company, 1 internal organisation, 2 designated organisation.
     */
    @ApiModelProperty("类型 0劳务公司 1内部组织 2指定组织")
    private Integer type;

    @ApiModelProperty("分类")
    private Integer categoryId;

    @ApiModelProperty("上级组织")
    private Integer parentId;

    @ApiModelProperty("状态 0启用 1禁用")
    private Integer status;

    @ApiModelProperty("排序")
    private Integer sortnum;

    @ApiModelProperty("编码")
    private String code;

    @ApiModelProperty("ERP编码")
    private String erpId;

    @ApiModelProperty("海康组织编码")
    private String hkId;

    /**
     * Codes: 0 waiting to send, 1 sent, 2 failed; hkDate records when it was sent.
     */
    @ApiModelProperty("海康下发状态 0待下发 1已下发 2失败")
    private Integer hkStatus;

    @ApiModelProperty("海康下发时间")
    private Date hkDate;

    /**
     * Starts as an empty list, so children can be added without a null check; exist = false keeps
     * it out of SQL.
     */
    @TableField(exist = false)
    private List<Company> childList = new ArrayList<>();
}
