/*
 * Quiz submission carrying the respondent's identity, their WeChat openid, a scenario of 1 regular
 * visitor or 2 contract worker, and one Answer per question.
 */
package com.evlavik.dao.web.reqeust;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("提交答题")
public class FinishAnswerDTO {

    @ApiModelProperty("姓名")
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("身份证号")
    private String idcardNo;

    @ApiModelProperty("微信openid")
    private String openid;

    @ApiModelProperty("使用场景 1普通访客 2劳务人员")
    private Integer useType;

    @ApiModelProperty("各题作答")
    private List<Answer> answers;

    /**
     * Pairs a question id with the chosen answer, held as text.
     */
    @Data
    public static class Answer {

        @ApiModelProperty("题目")
        private Integer problemId;

        @ApiModelProperty("所选答案")
        private String answer;
    }
}
