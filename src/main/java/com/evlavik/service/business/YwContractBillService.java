/*
 * Service contract for lease contract bills. It extends BaseService with a detail read, an overdue
 * page, selection of refundable bills, daily bill numbering, and a payment-call flow.
 * getNoticeCustomerData and downloadCallFeeDoc work from bill ids, while sendSmsEmail works from
 * per-bill DTOs and receives as an argument the SmsEmailService it sends through.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.dto.YwSmsEmailBillCallDTO;
import com.evlavik.dao.business.model.YwContractBill;
import com.evlavik.dao.business.vo.YwContractBillCallDataVO;
import com.evlavik.dao.business.vo.YwContractBillDataVO;
import com.evlavik.service.BaseService;

import java.util.List;
import javax.servlet.http.HttpServletResponse;

public interface YwContractBillService extends BaseService<YwContractBill> {

    YwContractBill getDetail(Integer id);

    PageData<YwContractBill> findPageForOverdue(PageWrap<YwContractBill> pageWrap);

    /** 可退款账单：已收款且账期在退租日期（未退租为今天）之后的应收账单 */
    List<YwContractBill> getCanBackBill(YwContractBill model);

    /** 没有编号的账单编号为 ZD+日期+当日序号 */
    void dealDayBillCode();

    YwContractBillDataVO getWaitDealList(Integer contractId);

    List<YwContractBillCallDataVO> getNoticeCustomerData(List<Integer> ids);

    /** 催缴通知书（docx），每个客户一页 */
    void downloadCallFeeDoc(List<Integer> ids, LoginUserInfo user, HttpServletResponse response);

    void sendSmsEmail(List<YwSmsEmailBillCallDTO> list, SmsEmailService smsEmailService, LoginUserInfo user);
}
