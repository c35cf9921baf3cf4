/*
 * Stores a visitor profile in the visitor table with name, phone, ID card number, employer and
 * face photo.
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
@ApiModel("访客信息表")
@TableName("visitor")
public class Visitor extends BaseModel {

    /**
     * LIKE matching applies to name when the entity is used as a query condition.
     */
    @ApiModelProperty("姓名")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("身份证号")
    private String idcardNo;

    @ApiModelProperty("单位")
    private String companyName;

    /**
     * A String field, so the photo is held as text such as a path and not as raw bytes.
     */
    @ApiModelProperty("人脸照片")
    private String faceImg;
}
