/*
 * Entity for table hidden_danger, which holds one reported hazard. areaId, typeId, content and
 * imgs describe the report, and memberId identifies who filed it. checkMemberId, status, dealInfo,
 * dealImgs and dealDate describe the handling and are kept apart from the report's own text and
 * images.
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
@ApiModel("隐患信息表")
@TableName("hidden_danger")
public class HiddenDanger extends BaseModel {

    @ApiModelProperty("隐患区域")
    private Integer areaId;

    @ApiModelProperty("隐患类型")
    private Integer typeId;

    /**
     * As a query condition, a non-null content is matched with LIKE, so any fragment of the
     * description finds the row.
     */
    @ApiModelProperty("隐患描述")
    @TableField(condition = SqlCondition.LIKE)
    private String content;

    /**
     * Images are kept in one String column, not in a separate table.
     */
    @ApiModelProperty("隐患图片")
    private String imgs;

    @ApiModelProperty("上报人")
    private Integer memberId;

    @ApiModelProperty("处理人")
    private Integer checkMemberId;

    @ApiModelProperty("状态 0待处理 1已处理")
    private Integer status;

    @ApiModelProperty("处理说明")
    private String dealInfo;

    @ApiModelProperty("处理图片")
    private String dealImgs;

    @ApiModelProperty("处理时间")
    private Date dealDate;
}
