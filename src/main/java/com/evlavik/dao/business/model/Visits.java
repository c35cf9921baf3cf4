/*
 * Represents one visit application in visits. It carries the visitor's identity, plates, host and
 * staff references, planned and actual times, approval and on-site status, and the result of
 * delivery to an external access platform. The exist = false fields are not columns: the generic
 * insert, update and select ignore them. They only carry joined names, a timeout in minutes and
 * the chosen parking lot ids.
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
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("访客申请信息表")
@TableName("visits")
public class Visits extends BaseModel {

    /**
     * Here 0 is labour and 1 is ordinary, which differs from the 1 ordinary / 2 labour useType
     * codes in the quiz tables, so don't copy values between them.
     */
    @ApiModelProperty("类型 0劳务访客 1普通访客")
    private Integer type;

    @ApiModelProperty("访客姓名")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("身份证号")
    private String idcardNo;

    @ApiModelProperty("访客单位")
    private String companyName;

    @ApiModelProperty("人脸照片")
    private String faceImg;

    /**
     * Holds several plates in one comma-separated string, while VisitPark stores one plate per
     * row.
     */
    @ApiModelProperty("车牌号（逗号分隔）")
    private String carNos;

    @ApiModelProperty("访客微信openid")
    private String openid;

    @ApiModelProperty("来访事由")
    private Integer reasonId;

    @ApiModelProperty("被访人")
    private Integer memberId;

    @ApiModelProperty("提交人（内部人员）")
    private Integer createMemberId;

    @ApiModelProperty("接待人")
    private Integer receptMemberId;

    @ApiModelProperty("来访时间")
    private Date starttime;

    @ApiModelProperty("离开时间")
    private Date endtime;

    @ApiModelProperty("实际入园时间")
    private Date inDate;

    @ApiModelProperty("实际离园时间")
    private Date outDate;

    @ApiModelProperty("来源 0访客申请 1内部人员邀请或报备 2平台同步")
    private Integer sourceType;

    @ApiModelProperty("状态 0待审批 1审批中 2已通过 3已驳回 4已取消")
    private Integer status;

    @ApiModelProperty("在园状态 0在园 1已离园")
    private Integer levelStatus;

    @ApiModelProperty("海康预约单号")
    private String hkId;

    /**
     * hkStatus, hkDate and hkInfo together record each delivery attempt: the state code, when it
     * ran, and the returned message.
     */
    @ApiModelProperty("海康下发状态 0待下发 1已下发 2失败")
    private Integer hkStatus;

    @ApiModelProperty("海康下发时间")
    private Date hkDate;

    @ApiModelProperty("海康下发结果")
    private String hkInfo;

    @ApiModelProperty("被访人姓名")
    @TableField(exist = false)
    private String memberName;

    @ApiModelProperty("来访事由")
    @TableField(exist = false)
    private String reasonName;

    @ApiModelProperty("超时（分钟）")
    @TableField(exist = false)
    private Integer timeOut;

    /**
     * Not a column and without an API description, so these parking lot ids live only on the
     * object.
     */
    @TableField(exist = false)
    private List<Integer> parkIds;
}
