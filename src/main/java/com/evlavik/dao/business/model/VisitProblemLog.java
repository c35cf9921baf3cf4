/*
 * Records one quiz attempt in visit_problem_log. It holds who answered, for which usage scene, the
 * score against the total, and the raw answers as JSON text.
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

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("访客答题记录表")
@TableName("visit_problem_log")
public class VisitProblemLog extends BaseModel {

    @ApiModelProperty("姓名")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("身份证号")
    private String idcardNo;

    /**
     * 1 means ordinary visitor and 2 means labour staff, which are the same codes
     * VisitProblems.useType uses.
     */
    @ApiModelProperty("使用场景 1普通访客 2劳务人员")
    private Integer useType;

    @ApiModelProperty("得分")
    private Integer score;

    @ApiModelProperty("总分")
    private Integer totalScore;

    /**
     * Kept as a single JSON string rather than as structured fields.
     */
    @ApiModelProperty("答题内容（JSON）")
    private String content;

    @ApiModelProperty("微信openid")
    private String openid;
}
