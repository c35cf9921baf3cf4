/*
 * Entity for approve_param: one approver rule per template level, with type choosing how the
 * approvers are found.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("审批模版配置信息表")
@TableName("approve_param")
public class ApproveParam extends BaseModel {

    @ApiModelProperty("审批模版")
    private Integer templId;

    @ApiModelProperty("审批级别")
    private Integer level;

    @ApiModelProperty("审批人类型 0被访人 1指定人员 2被访人部门负责人")
    private Integer type;

    /**
     * Several member ids are stored in one comma-separated string, so callers must split and parse
     * it.
     */
    @ApiModelProperty("指定人员（逗号分隔）")
    private String memberIds;

    /**
     * Not a column; exist = false leaves it out of the generated SQL.
     */
    @ApiModelProperty("指定人员姓名")
    @TableField(exist = false)
    private String memberNames;
}
