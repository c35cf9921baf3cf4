/*
 * Records a reported problem in yw_problem with title, content, project, location, photo and the
 * reporter's contact details, then how staff handled it. A report is either closed or turned into
 * a work order, and the work order's id is kept in workorderId.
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

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("运维问题上报信息表")
@TableName("yw_problem")
public class YwProblem extends BaseModel {

    @ApiModelProperty("标题")
    @TableField(condition = SqlCondition.LIKE)
    private String title;

    @ApiModelProperty("内容")
    private String content;

    @ApiModelProperty("项目")
    private Integer projectId;

    @ApiModelProperty("位置")
    private String location;

    @ApiModelProperty("图片")
    private String imgurl;

    /**
     * The reporter is a free-text name and phone, not a user id like dealUserId.
     */
    @ApiModelProperty("上报人")
    private String name;

    @ApiModelProperty("联系电话")
    private String phone;

    /**
     * Status follows dealType: turning the report into a work order (dealType 1) gives status 1,
     * and closing it (dealType 0) gives status 2.
     */
    @ApiModelProperty("状态 0待处理 1已转工单 2已关闭")
    private Integer status;

    @ApiModelProperty("处理方式 0关闭 1转工单")
    private Integer dealType;

    @ApiModelProperty("处理说明")
    private String dealInfo;

    @ApiModelProperty("处理人")
    private Integer dealUserId;

    @ApiModelProperty("处理时间")
    private Date dealDate;

    @ApiModelProperty("工单")
    private Integer workorderId;
}
