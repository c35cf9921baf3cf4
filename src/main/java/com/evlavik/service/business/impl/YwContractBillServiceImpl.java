/*
 * Manages contract bills. Its list and detail views attach the contract code and customer name,
 * and it also lists overdue and refundable bills, numbers bills daily and builds payment
 * reminders. A bill's unpaid amount is its receivable fee minus its received fee.
 * getNoticeCustomerData groups the chosen bills by customer, sums what is still owed on receivable
 * bills and renders SMS, email and document text from the call templates. downloadCallFeeDoc and
 * sendSmsEmail both build on that data. The static nz and status helpers are shared with the
 * revenue service, which recomputes a bill's status after each payment.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.YwContractBillMapper;
import com.evlavik.dao.business.YwContractMapper;
import com.evlavik.dao.business.YwContractRevenueMapper;
import com.evlavik.dao.business.YwCustomerMapper;
import com.evlavik.dao.business.dto.YwSmsEmailBillCallDTO;
import com.evlavik.dao.business.model.YwContract;
import com.evlavik.dao.business.model.YwContractBill;
import com.evlavik.dao.business.model.YwContractRevenue;
import com.evlavik.dao.business.model.YwCustomer;
import com.evlavik.dao.business.model.YwTempConfig;
import com.evlavik.dao.business.vo.YwCallTempDataVO;
import com.evlavik.dao.business.vo.YwContractBillCallDataVO;
import com.evlavik.dao.business.vo.YwContractBillDataVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.SmsEmailService;
import com.evlavik.service.business.YwContractBillService;
import com.evlavik.service.business.YwTempConfigService;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.evlavik.core.constants.YwConstants.*;
import static com.evlavik.service.business.impl.YwNames.values;

@Service
public class YwContractBillServiceImpl extends BaseServiceImpl<YwContractBillMapper, YwContractBill> implements YwContractBillService {

    private static final Logger log = LoggerFactory.getLogger(YwContractBillServiceImpl.class);

    @Autowired
    private YwContractMapper contractMapper;

    @Autowired
    private YwCustomerMapper customerMapper;

    @Autowired
    private YwContractRevenueMapper revenueMapper;

    @Autowired
    private YwTempConfigService tempConfigService;

    /**
     * Treats a missing amount as zero so that sums and comparisons never meet null.
     */
    static BigDecimal nz(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    /** 按已收与应收金额的账单状态 */
    static int status(BigDecimal received, BigDecimal receivable) {
        // received must be non-null. Examples with receivable 500: received 0 gives unpaid, 300
        // gives part paid, and 500 or 600 gives settled. A null receivable counts as 0, so any
        // positive receipt settles the bill.
        return received.signum() <= 0 ? BILL_UNPAID : received.compareTo(nz(receivable)) >= 0 ? BILL_SETTLED : BILL_PART_PAID;
    }

    @Override
    public PageData<YwContractBill> findPage(PageWrap<YwContractBill> pageWrap) {
        // Pages through the inherited query, then attaches contract codes and customer names to
        // that page's records.
        PageData<YwContractBill> page = super.findPage(pageWrap);
        fill(page.getRecords());
        return page;
    }

    @Override
    public YwContractBill getDetail(Integer id) {
        // Returns null when the id is unknown; otherwise the bill also carries its revenue entries
        // in id order.
        YwContractBill bill = findById(id);
        if (bill != null) {
            fill(List.of(bill));
            bill.setRevenueList(revenueMapper.selectList(new QueryWrapper<YwContractRevenue>().eq("bill_id", id).orderByAsc("id")));
        }
        return bill;
    }

    @Override
    public PageData<YwContractBill> findPageForOverdue(PageWrap<YwContractBill> pageWrap) {
        LocalDate today = LocalDate.now(ZONE);
        // Combines the caller's filters with the same overdue rule as the workbench count:
        // receivable, unpaid or part paid, and a plan pay date before today in ZONE.
        PageData<YwContractBill> page = PageData.from(mapper.selectPage(new Page<>(pageWrap.getPage(), pageWrap.getCapacity()),
                wrapper(pageWrap.getModel()).eq("bill_type", BILL_RECEIVABLE).in("status", BILL_UNPAID, BILL_PART_PAID)
                        .lt("plan_pay_date", date(today))));
        // Only dates before today pass the filter, so overdueDays is at least 1. A plan pay date
        // three days before today gives 3.
        fill(page.getRecords()).forEach(b -> b.setOverdueDays((int) ChronoUnit.DAYS.between(day(b.getPlanPayDate()), today)));
        return page;
    }

    @Override
    public List<YwContractBill> getCanBackBill(YwContractBill model) {
        YwContract contract = model.getContractId() == null ? null : contractMapper.selectById(model.getContractId());
        // The cutoff is the contract's back date; when there is no contract or no back date, the
        // current time is used instead.
        Date since = contract != null && contract.getBackDate() != null ? contract.getBackDate() : new Date();
        // Keeps receivable bills that have money received and an end date after the cutoff.
        return fill(mapper.selectList(wrapper(model).eq("bill_type", BILL_RECEIVABLE).gt("received_fee", 0).gt("end_date", since)));
    }

    @Override
    public void dealDayBillCode() {
        // The prefix is "ZD" followed by today's date in ZONE in basic ISO form, which has no
        // separators.
        String prefix = "ZD" + LocalDate.now(ZONE).format(DateTimeFormatter.BASIC_ISO_DATE);
        // The sequence continues from codes already issued under today's prefix: with 3 existing
        // codes, the next bills get 0004, then 0005.
        long seq = mapper.selectCount(new QueryWrapper<YwContractBill>().likeRight("code", prefix));
        // Every bill still without a code is numbered in id order under today's prefix, whatever
        // day the bill was created.
        for (YwContractBill bill : mapper.selectList(new QueryWrapper<YwContractBill>().isNull("code").orderByAsc("id"))) {
            // A fresh entity holding only the id and code is saved, so the update leaves the other
            // columns of the loaded row alone.
            YwContractBill coded = new YwContractBill();
            coded.setId(bill.getId());
            // %04d pads to four digits; past 9999 the number simply grows longer.
            coded.setCode(prefix + String.format("%04d", ++seq));
            mapper.updateById(coded);
        }
    }

    @Override
    public YwContractBillDataVO getWaitDealList(Integer contractId) {
        // Only open bills, meaning unpaid or part paid, are listed, soonest plan pay date first.
        List<YwContractBill> bills = fill(mapper.selectList(new QueryWrapper<YwContractBill>().eq("contract_id", contractId)
                .in("status", BILL_UNPAID, BILL_PART_PAID).orderByAsc("plan_pay_date")));
        YwContractBillDataVO vo = new YwContractBillDataVO();
        vo.setBillList(bills);
        // Receivable and payable amounts are summed separately, each over the bills of its own
        // type.
        vo.setReceivableFee(unpaid(bills, BILL_RECEIVABLE));
        vo.setPayableFee(unpaid(bills, BILL_PAYABLE));
        return vo;
    }

    @Override
    public List<YwContractBillCallDataVO> getNoticeCustomerData(List<Integer> ids) {
        // LinkedHashMap keeps customers in the order their first bill was returned. All bills
        // without a customer id share one group under the null key.
        Map<Integer, List<YwContractBill>> byCustomer = new LinkedHashMap<>();
        (ids.isEmpty() ? new ArrayList<YwContractBill>() : fill(mapper.selectBatchIds(ids)))
                .forEach(b -> byCustomer.computeIfAbsent(b.getCustomerId(), k -> new ArrayList<>()).add(b));
        // The templates are fetched once and reused for every customer group.
        YwCallTempDataVO temp = tempConfigService.getCallTemp();
        List<YwContractBillCallDataVO> list = new ArrayList<>();
        byCustomer.forEach((customerId, bills) -> {
            YwCustomer customer = customerId == null ? null : customerMapper.selectById(customerId);
            YwContractBillCallDataVO vo = new YwContractBillCallDataVO();
            vo.setCustomerId(customerId);
            if (customer != null) {
                vo.setCustomerName(customer.getName());
                vo.setPhone(customer.getPhone());
                vo.setEmail(customer.getEmail());
            }
            vo.setBillList(bills);
            // The total covers only receivable bills, although billList holds every selected bill
            // of the customer.
            vo.setTotalFee(unpaid(bills, BILL_RECEIVABLE));
            // The content is null when the matching template or its content is missing.
            vo.setSmsContent(text(temp.getSmsTemp(), vo));
            vo.setEmailContent(text(temp.getEmailTemp(), vo));
            list.add(vo);
        });
        return list;
    }

    @Override
    public void downloadCallFeeDoc(List<Integer> ids, LoginUserInfo user, HttpServletResponse response) {
        // The file template may be null; the title then falls back to the default, and the body
        // lines become empty.
        YwTempConfig temp = tempConfigService.getCallTemp().getFileTemp();
        List<YwContractBillCallDataVO> notices = getNoticeCustomerData(ids);
        // try-with-resources closes the document whether writing succeeds or fails.
        try (XWPFDocument doc = new XWPFDocument()) {
            for (int i = 0; i < notices.size(); i++) {
                XWPFParagraph title = doc.createParagraph();
                title.setAlignment(ParagraphAlignment.CENTER);
                // Every notice after the first starts on a new page, giving one printed notice per
                // customer.
                title.setPageBreak(i > 0);
                XWPFRun run = title.createRun();
                run.setBold(true);
                run.setFontSize(16);
                run.setText(temp == null || temp.getTitle() == null ? "缴费通知单" : temp.getTitle());
                // A null body becomes an empty string, which yields one empty paragraph. Otherwise
                // each newline-separated line becomes its own paragraph.
                for (String line : StringUtils.defaultString(text(temp, notices.get(i))).split("\n")) {
                    doc.createParagraph().createRun().setText(line);
                }
            }
            response.setContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            // The Chinese file name is URL-encoded as UTF-8 so that it survives the HTTP header.
            response.setHeader("Content-Disposition", "attachment;filename="
                    + URLEncoder.encode("催缴通知书", StandardCharsets.UTF_8) + ".docx");
            doc.write(response.getOutputStream());
        } catch (IOException e) {
            // IOException is rethrown unchecked, so callers need not declare it.
            throw new IllegalStateException("生成催缴文件失败", e);
        }
    }

    @Override
    public void sendSmsEmail(List<YwSmsEmailBillCallDTO> list, SmsEmailService smsEmailService, LoginUserInfo user) {
        for (YwSmsEmailBillCallDTO call : list) {
            // Each channel is tried on its own and only when both the address and the content are
            // non-blank; a customer can therefore receive an SMS, an email, both or neither.
            if (StringUtils.isNoneBlank(call.getPhone(), call.getSmsContent())) {
                send(() -> smsEmailService.sendBillSms(call.getSmsContent(), call.getPhone(), call.getCustomerId()));
            }
            if (StringUtils.isNoneBlank(call.getEmail(), call.getEmailContent())) {
                send(() -> smsEmailService.sendEmail(call.getEmail(), call.getEmailContent(), call.getCustomerId()));
            }
        }
    }

    /** 失败的发送已记下（SmsEmail），其余照发 */
    private static void send(Runnable send) {
        try {
            // Only BusinessException is caught and logged, so the loop goes on to the next
            // message. Any other exception ends sendSmsEmail.
            send.run();
        } catch (BusinessException e) {
            log.warn(e.getMessage());
        }
    }

    private static BigDecimal unpaid(List<YwContractBill> bills, int billType) {
        // Example: receivable 500 with 200 received, plus receivable 300 with nothing received,
        // gives 300 + 300 = 600. Overpaid bills subtract from the total.
        return bills.stream().filter(b -> Constants.equalsInteger(b.getBillType(), billType))
                .map(b -> nz(b.getReceivableFee()).subtract(nz(b.getReceivedFee()))).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /** 模板的占位符：${customerName}、${totalFee}、${billInfo}（每张账单的账期、应付日期与未缴金额） */
    private static String text(YwTempConfig temp, YwContractBillCallDataVO vo) {
        // Returns null when there is no template, which callers turn into empty text.
        if (temp == null || temp.getContent() == null) {
            return null;
        }
        // Each bill is rendered with its period, plan pay date and unpaid amount, and the pieces
        // are joined with a full-width semicolon. Missing dates print as empty text.
        String bills = vo.getBillList().stream().map(b -> String.format("%s至%s 应付日期%s 未缴%s元", text(b.getStartDate()),
                text(b.getEndDate()), text(b.getPlanPayDate()), nz(b.getReceivableFee()).subtract(nz(b.getReceivedFee()))))
                .collect(Collectors.joining("；"));
        // String.replace substitutes every occurrence of each placeholder. A missing customer name
        // becomes empty text, and toPlainString keeps the total out of scientific notation.
        return temp.getContent().replace("${customerName}", StringUtils.defaultString(vo.getCustomerName()))
                .replace("${totalFee}", vo.getTotalFee().toPlainString()).replace("${billInfo}", bills);
    }

    private static String text(Date date) {
        return date == null ? "" : day(date).toString();
    }

    /**
     * Resolves contract codes and customer names through maps keyed by id. Ids absent from a map
     * leave the field null. The same list is returned, so calls can chain.
     */
    private List<YwContractBill> fill(List<YwContractBill> list) {
        Map<Integer, String> contracts = values(contractMapper, list.stream().map(YwContractBill::getContractId), YwContract::getCode);
        Map<Integer, String> customers = values(customerMapper, list.stream().map(YwContractBill::getCustomerId), YwCustomer::getName);
        list.forEach(b -> {
            b.setContractCode(contracts.get(b.getContractId()));
            b.setCustomerName(customers.get(b.getCustomerId()));
        });
        return list;
    }
}
