/*
 * Entity for retention, which holds one person on site with their entry time. Name, phone, id
 * number and company are plain columns next to memberId, so a row can be read without joining
 * member.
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
@ApiModel("在厂人员信息表")
@TableName("retention")
public class Retention extends BaseModel {

    @ApiModelProperty("人员")
    private Integer memberId;

    /**
     * Codes 0 to 3 match Member.type, which also has 4 for operations.
     */
    @ApiModelProperty("人员类型 0劳务 1访客 2内部 3司机")
    private Integer type;

    /**
     * As a query condition, a non-null name matches with LIKE.
     */
    @ApiModelProperty("姓名")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("身份证号")
    private String idcardNo;

    /**
     * Stored as text, unlike Member, which refers to its organisation by companyId.
     */
    @ApiModelProperty("单位")
    private String companyName;

    @ApiModelProperty("入场时间")
    private Date eventDate;
}
