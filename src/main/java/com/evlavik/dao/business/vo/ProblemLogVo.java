/*
 * Export row for one visitor quiz attempt. It records who answered, the scenario (1 regular
 * visitor, 2 contract worker), the score beside the total score, and when the answers were given.
 */
package com.evlavik.dao.business.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@Data
@ApiModel("访客答题记录导出")
public class ProblemLogVo {

    @ApiModelProperty("姓名")
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("身份证号")
    private String idcardNo;

    @ApiModelProperty("使用场景 1普通访客 2劳务人员")
    private Integer useType;

    @ApiModelProperty("得分")
    private Integer score;

    @ApiModelProperty("总分")
    private Integer totalScore;

    @ApiModelProperty("答题时间")
    private Date createDate;
}
