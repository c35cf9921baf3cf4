/*
 * Input for adding one labor worker: name, phone, ID card number, sex as an integer code, the
 * labor company's id and a face photo string.
 */
package com.evlavik.dao.admin.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("劳务人员")
public class LaborMemberDTO {

    @ApiModelProperty("姓名")
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("身份证号")
    private String idcardNo;

    @ApiModelProperty("性别")
    private Integer sex;

    @ApiModelProperty("劳务公司")
    private Integer companyId;

    @ApiModelProperty("人脸照片")
    private String faceImg;
}
