/*
 * Work order entity for table yw_workorder. An order is created in the back office (origin 0) or
 * from a reported problem (origin 1, which carries problemId). It is dispatched to a handler with
 * a time and a note, then handled with its own notes, time and images. Status runs 0 awaiting
 * dispatch, 1 awaiting handling, 2 done.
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
@ApiModel("运维工单信息表")
@TableName("yw_workorder")
public class YwWorkorder extends BaseModel {

    @ApiModelProperty("工单编号")
    private String code;

    /**
     * When the entity is a query condition, title is matched with LIKE, while code is matched
     * exactly.
     */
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

    @ApiModelProperty("来源 0后台创建 1问题上报")
    private Integer origin;

    @ApiModelProperty("问题")
    private Integer problemId;

    @ApiModelProperty("状态 0待分派 1待处理 2已完成")
    private Integer status;

    @ApiModelProperty("处理人")
    private Integer dealUserId;

    @ApiModelProperty("分派时间")
    private Date dispatchDate;

    @ApiModelProperty("分派说明")
    private String dispatchInfo;

    @ApiModelProperty("处理说明")
    private String dealInfo;

    @ApiModelProperty("处理时间")
    private Date dealDate;

    @ApiModelProperty("处理图片")
    private String dealImgurl;
}
