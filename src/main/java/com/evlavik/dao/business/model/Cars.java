/*
 * Entity for the cars table: plate, category, owner and external sync data. The idList,
 * parkIdList, startTime and endTime fields are transient request fields for batch park
 * authorisation and are never stored.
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
@ApiModel("车辆信息表")
@TableName("cars")
public class Cars extends BaseModel {

    @ApiModelProperty("车牌号")
    @TableField(condition = SqlCondition.LIKE)
    private String code;

    @ApiModelProperty("车辆分类")
    private Integer categoryId;

    @ApiModelProperty("所属人员")
    private Integer memberId;

    /**
     * hkId and hkDate record the external code and the time of the last sync.
     */
    @ApiModelProperty("海康车辆编码")
    private String hkId;

    @ApiModelProperty("海康同步时间")
    private Date hkDate;

    /**
     * Transient display names; exist = false keeps them out of every generated statement.
     */
    @ApiModelProperty("车辆分类名称")
    @TableField(exist = false)
    private String categoryName;

    @ApiModelProperty("所属人员姓名")
    @TableField(exist = false)
    private String memberName;

    /** 批量授权的车辆 */
    @TableField(exist = false)
    private List<Integer> idList;

    /** 授权的停车场 */
    @TableField(exist = false)
    private List<Integer> parkIdList;

    /** 授权开始时间 */
    @TableField(exist = false)
    private Date startTime;

    /** 授权结束时间 */
    @TableField(exist = false)
    private Date endTime;
}
