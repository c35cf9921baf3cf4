/*
 * Defines one quiz question in visit_problems with its title, type, JSON options, answer, points,
 * usage scene and display order.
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
@ApiModel("试题信息表")
@TableName("visit_problems")
public class VisitProblems extends BaseModel {

    /**
     * Entity-based queries search titles with LIKE.
     */
    @ApiModelProperty("题目")
    @TableField(condition = SqlCondition.LIKE)
    private String title;

    @ApiModelProperty("题型 0单选 1多选 2判断")
    private Integer type;

    @ApiModelProperty("选项（JSON）")
    private String options;

    @ApiModelProperty("答案")
    private String answer;

    @ApiModelProperty("分值")
    private Integer score;

    /**
     * Uses the same 1/2 scene codes as VisitProblemLog.useType, so questions and attempts share
     * one meaning per code.
     */
    @ApiModelProperty("使用场景 1普通访客 2劳务人员")
    private Integer useType;

    @ApiModelProperty("排序")
    private Integer sortnum;
}
