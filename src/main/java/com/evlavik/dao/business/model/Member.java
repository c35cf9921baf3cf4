/*
 * Entity for table member, which holds one person of any kind (labour, visitor, internal, driver
 * or operations). It stores identity data, organisation and position ids, several status flags, a
 * face image and identifiers in other systems. The last four fields are marked exist = false, so
 * MyBatis-Plus leaves them out of generated SQL. They stay null after a plain select and carry
 * joined names and id lists alongside the entity.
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
@ApiModel("人员信息表")
@TableName("member")
public class Member extends BaseModel {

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

    @ApiModelProperty("性别")
    private Integer sex;

    @ApiModelProperty("类型 0劳务 1访客 2内部 3司机 4运维")
    private Integer type;

    @ApiModelProperty("组织")
    private Integer companyId;

    @ApiModelProperty("岗位")
    private Integer positionId;

    @ApiModelProperty("工号")
    private String code;

    /**
     * status (normal, frozen, blacklisted) is kept apart from workStatus (employed or left), so a
     * person who has left can still have status 0.
     */
    @ApiModelProperty("状态 0正常 1冻结 2拉黑")
    private Integer status;

    @ApiModelProperty("可被拜访 0否 1是")
    private Integer canVisit;

    @ApiModelProperty("在职状态 0在职 1离职")
    private Integer workStatus;

    @ApiModelProperty("部门负责人 0否 1是")
    private Integer headStatus;

    @ApiModelProperty("人脸照片")
    private String faceImg;

    @ApiModelProperty("ERP编码")
    private String erpId;

    @ApiModelProperty("海康人员编码")
    private String hkId;

    /**
     * Pairs with hkDate: 0 pending, 1 sent, 2 failed.
     */
    @ApiModelProperty("海康下发状态 0待下发 1已下发 2失败")
    private Integer hkStatus;

    @ApiModelProperty("海康下发时间")
    private Date hkDate;

    @ApiModelProperty("微信openid")
    private String openid;

    @ApiModelProperty("组织名称")
    @TableField(exist = false)
    private String companyName;

    @ApiModelProperty("岗位名称")
    @TableField(exist = false)
    private String positionName;

    /**
     * Not a column; a list of ids carried with the entity, which MyBatis-Plus never reads or
     * writes.
     */
    @TableField(exist = false)
    private List<Integer> ids;

    /**
     * Not a column; the stored links are member_role rows (MemberRole), each pairing a memberId
     * with one roleId.
     */
    @TableField(exist = false)
    private List<Integer> roleIds;
}
