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

    /** 账单与合同、客户名称、收支流水 */
    YwContractBill getDetail(Integer id);

    /** 逾期未结清的应收账单 */
    PageData<YwContractBill> findPageForOverdue(PageWrap<YwContractBill> pageWrap);

    /** 可退款账单：已收款且账期在退租日期（未退租为今天）之后的应收账单 */
    List<YwContractBill> getCanBackBill(YwContractBill model);

    /** 给没有编号的账单编号：ZD+日期+当日序号 */
    void dealDayBillCode();

    YwContractBillDataVO getWaitDealList(Integer contractId);

    /** 按客户分组的催缴数据 */
    List<YwContractBillCallDataVO> getNoticeCustomerData(List<Integer> ids);

    /** 催缴通知书（docx），每个客户一页 */
    void downloadCallFeeDoc(List<Integer> ids, LoginUserInfo user, HttpServletResponse response);

    /** 发送催缴短信与邮件；发送失败的记下后继续 */
    void sendSmsEmail(List<YwSmsEmailBillCallDTO> list, SmsEmailService smsEmailService, LoginUserInfo user);
}
