/*
 * Reminder payload for one customer: the customer, a contact phone and email, the bills owed with
 * their total fee, and the ready-made SMS and email texts.
 */
package com.evlavik.dao.business.vo;

import com.evlavik.dao.business.model.YwContractBill;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 一个客户的催缴数据，短信与邮件内容已按模板填好
 */
@Data
public class YwContractBillCallDataVO {

    private Integer customerId;

    private String customerName;

    private String phone;

    private String email;

    private List<YwContractBill> billList;

    private BigDecimal totalFee;

    private String smsContent;

    private String emailContent;
}
