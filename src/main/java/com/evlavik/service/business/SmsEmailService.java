/*
 * Service contract for SmsEmail send records, covering verification-code SMS, bill SMS and email
 * sends, each of which returns an Integer.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.SmsEmail;
import com.evlavik.service.BaseService;

public interface SmsEmailService extends BaseService<SmsEmail> {

    /** 发送短信验证码，返回记录 id（不返回验证码） */
    Integer sendSms(SmsEmail smsEmail);

    /** objId：关联对象（客户），可为空 */
    Integer sendBillSms(String content, String phone, Integer objId);

    Integer sendEmail(String email, String content, Integer objId);
}
