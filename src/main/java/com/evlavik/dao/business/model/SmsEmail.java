/*
 * Entity for sms_email, which holds one sent SMS or email. It stores the recipient phone or
 * address, the content, an optional code, the related object id, the send status and the result
 * text.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("短信邮件信息表")
@TableName("sms_email")
public class SmsEmail extends BaseModel {

    @ApiModelProperty("类型 0短信 1邮件")
    private Integer type;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("邮箱")
    private String email;

    @ApiModelProperty("内容")
    private String content;

    /**
     * A verification code stored beside the message it was sent in.
     */
    @ApiModelProperty("验证码")
    private String code;

    @ApiModelProperty("关联对象（客户）")
    private Integer objId;

    /**
     * 0 sent, 1 failed. The result field holds the accompanying text.
     */
    @ApiModelProperty("状态 0已发送 1失败")
    private Integer status;

    @ApiModelProperty("结果")
    private String result;
}
