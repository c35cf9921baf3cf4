/*
 * Covers message templates, call-for-fee notices and the SMS and email routes. An EmayStub server
 * and a GreenMail SMTP server start once for the class on free ports, and before each test
 * EmayService and the mail sender are pointed at them by reflection. Sends therefore land where
 * the tests can read them. Call-for-fee data is built from a contract's bills, rendered as a Word
 * document and sent by SMS and email. A wrong secret key on EmayService makes SMS sends fail.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.dao.business.SmsEmailMapper;
import com.evlavik.dao.business.model.SmsEmail;
import com.evlavik.service.business.third.EmayService;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.HkPlatform;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import stubs.EmayStub;

import javax.mail.internet.MimeMessage;
import java.io.ByteArrayInputStream;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Message templates; call-for-fee data, document, SMS (Emay stand-in) and email (GreenMail); the SMS and email routes. */
class YwNoticeTest extends YwTestBase {

    static EmayStub emay;

    /**
     * Its received list grows across tests, so counts are taken against the length before a send.
     */
    static GreenMail mail;

    @Autowired
    EmayService emayService;

    @Autowired
    JavaMailSenderImpl mailSender;

    @Autowired
    SmsEmailMapper smsEmailMapper;

    @BeforeAll
    static void startStandIns() throws Exception {
        emay = (EmayStub) new EmayStub().start(0);
        mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.start();
    }

    @AfterAll
    static void stopStandIns() {
        emay.stop();
        mail.stop();
    }

    /**
     * Runs before every test, so it also undoes the wrong secretKey that tests set.
     */
    @BeforeEach
    void pointAtStandIns() {
        ReflectionTestUtils.setField(emayService, "url", "http://127.0.0.1:" + emay.port());
        ReflectionTestUtils.setField(emayService, "secretKey", EmayStub.SECRET_KEY);
        mailSender.setPort(mail.getSmtp().getPort());
    }

    @Test
    void manageTemplatesAndTheCallForFeeTemplates() throws Exception {
        signIn();
        crud(P + "ywTempConfig", JSON.parseObject("{'type':0,'title':'短信A','content':'内容'}"), "title", "短信B");
        // getCallTemp returns three templates, for SMS, email and the document, with types 0, 1
        // and 2.
        JSONObject temps = ok(get(P + "ywTempConfig/getCallTemp"));
        JSONObject sms = temps.getJSONObject("smsTemp");
        assertEquals("0|1|2", sms.getIntValue("type") + "|" + temps.getJSONObject("emailTemp").getIntValue("type") + "|"
                + temps.getJSONObject("fileTemp").getIntValue("type"));

        // The SMS template is updated by its id, while the fileTemp without an id is saved with
        // type 2; placeholders such as ${customerName} are stored as written.
        ok(post(P + "ywTempConfig/updTempConfig", JSON.parseObject("{'smsTemp':{'id':" + sms.getInteger("id")
                + ",'content':'${customerName}请缴${totalFee}元'},'fileTemp':{'title':'催缴函','content':'请缴费'}}")));
        temps = ok(get(P + "ywTempConfig/getCallTemp"));
        assertEquals(sms.getInteger("id"), temps.getJSONObject("smsTemp").getInteger("id"));
        assertEquals("${customerName}请缴${totalFee}元", temps.getJSONObject("smsTemp").getString("content"));
        assertEquals("催缴函|2", temps.getJSONObject("fileTemp").getString("title") + "|" + temps.getJSONObject("fileTemp").getIntValue("type"));
    }

    @Test
    void callForFeeDataDocumentAndSends() throws Exception {
        site();
        JSONArray bills = bills(contract(start, start.plusMonths(6).minusDays(1), room101, room102));
        String ids = "[" + bills.getJSONObject(0).getInteger("id") + "," + bills.getJSONObject(1).getInteger("id") + "]";

        // Both bills belong to one customer, so the data holds one entry of 4800.00 listing both
        // bills.
        JSONArray data = ok(post(P + "ywContractBill/getNoticeCustomerData", JSON.parseArray(ids)));
        assertEquals(1, data.size());
        JSONObject call = data.getJSONObject(0);
        assertEquals("星河科技|13800000001|4800.00|2", call.getString("customerName") + "|" + call.getString("phone") + "|"
                + call.getString("totalFee") + "|" + call.getJSONArray("billList").size());
        assertTrue(call.getString("smsContent").contains("星河科技您好，您有未缴费用4800.00元"), call.getString("smsContent"));
        // The email text names the first bill's period, from start to three months less a day.
        assertTrue(call.getString("emailContent").contains(start + "至" + start.plusMonths(3).minusDays(1)), call.getString("emailContent"));

        // Posts the bill ids and reads the returned .docx text through XWPFWordExtractor.
        byte[] doc = bytes(MockMvcRequestBuilders.post(P + "ywContractBill/downloadCallFeeDoc").contentType(MediaType.APPLICATION_JSON).content(ids));
        String text = new XWPFWordExtractor(new XWPFDocument(new ByteArrayInputStream(doc))).getText();
        assertTrue(text.startsWith("缴费通知单\n星河科技：") && text.contains("合计4800.00元"), text);

        int mails = mail.getReceivedMessages().length;
        // customerId is added to the entry; the failed SMS below is saved with it as objId.
        ok(post(P + "ywContractBill/sendSmsEmail", JSON.parseArray("[" + call.fluentPut("customerId", customer) + "]")));
        Map<String, String> sms = emay.messages.get(emay.messages.size() - 1);
        // The last message the EmayStub server received carries the customer's phone and the
        // smsContent built above.
        assertEquals("13800000001|" + call.getString("smsContent"), sms.get("mobiles") + "|" + sms.get("content"));
        MimeMessage email = mail.getReceivedMessages()[mails];
        assertEquals("缴费通知|finance@xinghe.test", email.getSubject() + "|" + email.getAllRecipients()[0]);
        assertEquals(call.getString("emailContent"), email.getContent().toString().trim());

        // With a wrong key the SMS fails but the email still goes, so two mails arrive in all, and
        // the SMS is saved with status 1.
        ReflectionTestUtils.setField(emayService, "secretKey", "wrong");
        ok(post(P + "ywContractBill/sendSmsEmail", JSON.parseArray("[" + call.fluentPut("smsContent", "再次催缴") + "]")));
        assertEquals(mails + 2, mail.getReceivedMessages().length);
        SmsEmail failed = smsEmailMapper.selectOne(new QueryWrapper<SmsEmail>().eq("content", "再次催缴"));
        assertEquals("1|" + customer, failed.getStatus() + "|" + failed.getObjId());
    }

    @Test
    void verificationCodeAndTheTestSends() throws Exception {
        // sendSms stores a six-digit code, sends it to the phone and returns the record id.
        Integer id = ok(post(P + "smsEmail/sendSms", JSON.parseObject("{'phone':'13900000002'}")));
        SmsEmail sent = smsEmailMapper.selectById(id);
        assertTrue(sent.getCode().matches("\\d{6}"));
        assertTrue(emay.messages.get(emay.messages.size() - 1).get("content").contains(sent.getCode()));
        assertEquals("13900000002", emay.messages.get(emay.messages.size() - 1).get("mobiles"));

        signIn("business:smsconfig:test");
        assertEquals("操作成功", ok(post(P + "smsEmail/testSendSms", JSON.parseObject("{'phone':'13900000003','content':'测试短信'}"))));
        assertEquals("测试短信", emay.messages.get(emay.messages.size() - 1).get("content"));
        // testSendSmsHk sends through HkPlatform, whose sms entries hold phone and content;
        // without a phone it answers 5000.
        HkPlatform hk = hk();
        assertEquals("操作成功", ok(post(P + "smsEmail/testSendSmsHk", JSON.parseObject("{'phone':'13900000005','content':'平台短信'}"))));
        assertEquals("13900000005|平台短信", hk.kind("sms").values().stream().map(m -> m.get("phone") + "|" + m.get("content")).findFirst().orElse(null));
        assertEquals(5000, post(P + "smsEmail/testSendSmsHk", JSON.parseObject("{'content':'无号码'}")).getIntValue("code"));
        assertEquals("操作成功", ok(post(P + "smsEmail/testSendEmail", JSON.parseObject("{'email':'ops@park.test','content':'测试邮件'}"))));
        MimeMessage[] mails = mail.getReceivedMessages();
        assertEquals("ops@park.test|测试邮件", mails[mails.length - 1].getAllRecipients()[0] + "|" + mails[mails.length - 1].getContent().toString().trim());

        // With the wrong key the verification SMS fails with 5000 and ERROR_SIGN in the message; a
        // test email with no recipient is refused with 4000.
        ReflectionTestUtils.setField(emayService, "secretKey", "wrong");
        JSONObject refused = post(P + "smsEmail/sendSms", JSON.parseObject("{'phone':'13900000004'}"));
        assertEquals("5000:发送失败：短信发送失败：ERROR_SIGN", refused.getString("code") + ":" + refused.getString("message"));
        assertEquals(4000, post(P + "smsEmail/testSendEmail", JSON.parseObject("{'content':'无收件人'}")).getIntValue("code"));
    }
}
