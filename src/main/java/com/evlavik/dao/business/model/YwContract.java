/*
 * Models a lease contract in yw_contract with its code, project, customer, term, status and
 * move-out details. The five exist = false fields are not columns. They carry the customer name
 * and the related rooms, terms and bills, which are stored in YwContractRoom, YwContractDetail and
 * YwContractBill and keyed there by contractId.
 */
package com.evlavik.dao.business.model;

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
@ApiModel("运维合同信息表")
@TableName("yw_contract")
public class YwContract extends BaseModel {

    @ApiModelProperty("合同编号")
    private String code;

    @ApiModelProperty("项目")
    private Integer projectId;

    @ApiModelProperty("客户")
    private Integer customerId;

    @ApiModelProperty("开始日期")
    private Date startDate;

    @ApiModelProperty("结束日期")
    private Date endDate;

    @ApiModelProperty("状态 0未开始 1执行中 2已到期 3已退租")
    private Integer status;

    /**
     * Paired with backReason for the moved-out case, status 3.
     */
    @ApiModelProperty("退租日期")
    private Date backDate;

    @ApiModelProperty("退租原因")
    private String backReason;

    @ApiModelProperty("客户名称")
    @TableField(exist = false)
    private String customerName;

    /**
     * Plain room ids alongside roomList, which holds full YwContractRoom rows with location names
     * and area.
     */
    @TableField(exist = false)
    private List<Integer> roomIdList;

    @TableField(exist = false)
    private List<YwContractRoom> roomList;

    @TableField(exist = false)
    private List<YwContractDetail> detailList;

    @TableField(exist = false)
    private List<YwContractBill> billList;
}
