/*
 * Columns shared by every table entity; it extends LoginUserModel, so each entity also carries
 * whatever that class declares.
 */
package com.evlavik.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * 每张表共有的字段
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BaseModel extends LoginUserModel {

    /**
     * IdType.AUTO leaves the key to the database's auto-increment on insert.
     */
    @ApiModelProperty("主键")
    @TableId(type = IdType.AUTO)
    private Integer id;

    private Integer creator;

    @ApiModelProperty("创建时间")
    private Date createDate;

    private Integer editor;

    private Date editDate;

    /**
     * MyBatis-Plus logical-delete flag: a delete marks the row instead of removing it, and queries
     * skip marked rows.
     */
    @TableLogic
    private Integer isdeleted;

    @ApiModelProperty("备注")
    private String remark;
}
