/*
 * Flat row for exporting members to a spreadsheet. Organization and position are names rather than
 * ids, and work status is 0 employed or 1 left.
 */
package com.evlavik.dao.business.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@Data
public class MemberExcelVO {

    @ApiModelProperty("姓名")
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("身份证号")
    private String idcardNo;

    @ApiModelProperty("组织")
    private String companyName;

    @ApiModelProperty("岗位")
    private String positionName;

    @ApiModelProperty("在职状态 0在职 1离职")
    private Integer workStatus;

    @ApiModelProperty("创建时间")
    private Date createDate;
}
