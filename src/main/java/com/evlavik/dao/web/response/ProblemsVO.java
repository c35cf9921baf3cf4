/*
 * Exam question sent to the client without its answer. The options stay a raw JSON string for the
 * client to parse, and type selects single choice, multiple choice or true/false.
 */
package com.evlavik.dao.web.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("题目（不含答案）")
public class ProblemsVO {

    @ApiModelProperty("题目编码")
    private Integer id;

    @ApiModelProperty("题目")
    private String title;

    @ApiModelProperty("题型 0单选 1多选 2判断")
    private Integer type;

    @ApiModelProperty("选项（JSON）")
    private String options;

    @ApiModelProperty("分值")
    private Integer score;
}
