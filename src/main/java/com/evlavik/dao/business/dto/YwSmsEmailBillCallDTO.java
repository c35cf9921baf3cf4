/*
 * Lombok data holder keyed by customerId that pairs each contact channel with its prepared text.
 */
package com.evlavik.dao.business.dto;

import lombok.Data;

/**
 * 一个客户的催缴短信与邮件：手机号与短信内容都有时发短信，邮箱与邮件内容都有时发邮件
 */
@Data
public class YwSmsEmailBillCallDTO {

    private Integer customerId;

    private String phone;

    private String email;

    private String smsContent;

    private String emailContent;
}
