/*
 * Sends verification codes, bill texts and emails. A log row is built before each send, then save
 * records success or failure and rethrows failures. Both text-message paths share sms, while email
 * takes its subject from the configured email template.
 */
package com.evlavik.service.business.impl;

import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.dao.business.SmsEmailMapper;
import com.evlavik.dao.business.model.SmsEmail;
import com.evlavik.dao.business.model.YwTempConfig;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.SmsEmailService;
import com.evlavik.service.business.YwTempConfigService;
import com.evlavik.service.business.third.EmayService;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Service;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import java.security.SecureRandom;

import static com.evlavik.core.constants.YwConstants.*;

/**
 * 短信经亿美网关，邮件经 SMTP（spring.mail.*，发件人 spring.mail.properties.mail.from）；每次发送记一行，失败时抛出 BusinessException
 */
@Service
public class SmsEmailServiceImpl extends BaseServiceImpl<SmsEmailMapper, SmsEmail> implements SmsEmailService {

    /**
     * A single SecureRandom instance serves all calls, so verification codes are not predictable
     * from earlier ones.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    @Autowired
    private EmayService emayService;

    @Autowired
    private JavaMailSender mailSender;

    @Autowired
    private YwTempConfigService tempConfigService;

    @Override
    public Integer sendSms(SmsEmail smsEmail) {
        // nextInt(1000000) gives 0 to 999999 and %06d pads it to six digits, so 4217 becomes
        // 004217.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        return sms(smsEmail.getPhone(), "您的验证码为" + code + "，10分钟内有效，请勿泄露。", code, null);
    }

    @Override
    public Integer sendBillSms(String content, String phone, Integer objId) {
        return sms(phone, content, null, objId);
    }

    private Integer sms(String phone, String content, String code, Integer objId) {
        // row validates recipient and content first, so blank input throws before any gateway call
        // or log row.
        SmsEmail row = row(SEND_SMS, phone, content, objId);
        row.setCode(code);
        try {
            // The gateway's return value is stored as the result. Only BusinessException is caught
            // and logged as a failure; other exceptions propagate without a log row.
            row.setResult(emayService.sendSms(phone, content));
            return save(row, null);
        } catch (BusinessException e) {
            return save(row, e.getMessage());
        }
    }

    @Override
    public Integer sendEmail(String email, String content, Integer objId) {
        SmsEmail row = row(SEND_EMAIL, email, content, objId);
        YwTempConfig temp = tempConfigService.getCallTemp().getEmailTemp();
        try {
            MimeMessage message = mailSender.createMimeMessage();
            message.setFrom();
            message.setRecipients(Message.RecipientType.TO, email);
            // Falls back to a default bill-notice subject when there is no email template or its
            // title is blank; subject and body are encoded as UTF-8.
            message.setSubject(temp == null || StringUtils.isBlank(temp.getTitle()) ? "缴费通知" : temp.getTitle(), "UTF-8");
            message.setText(content, "UTF-8");
            mailSender.send(message);
            return save(row, null);
        } catch (MessagingException | MailException e) {
            return save(row, e.getMessage());
        }
    }

    private static SmsEmail row(int type, String to, String content, Integer objId) {
        if (StringUtils.isAnyBlank(to, content)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请填写收件人与内容");
        }
        SmsEmail row = new SmsEmail();
        row.setType(type);
        // Only the field that matches the type holds the recipient; the other stays null.
        row.setPhone(type == SEND_SMS ? to : null);
        row.setEmail(type == SEND_EMAIL ? to : null);
        row.setContent(content);
        row.setObjId(objId);
        return row;
    }

    /** 记下这次发送；error 不为空时为失败，记下后抛出 */
    private Integer save(SmsEmail row, String error) {
        // The row is created before the exception is thrown, so failed sends remain recorded. The
        // error text is cut to its first 500 characters.
        row.setStatus(error == null ? SEND_OK : SEND_FAILED);
        if (error != null) {
            row.setResult(StringUtils.left(error, 500));
        }
        create(row);
        if (error != null) {
            throw new BusinessException(ResponseStatus.SERVER_ERROR.getCode(), "发送失败：" + error);
        }
        return row.getId();
    }
}
