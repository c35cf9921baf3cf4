/*
 * Handles YwContractBill records under /cloudService/business/ywContractBill. Besides create,
 * delete, update, paging, export and lookup, it offers overdue and refundable bill queries,
 * pending bills per contract, payment-reminder data, a reminder document download and an SMS and
 * email send. Guarded endpoints read the dm_user_token header and carry a business:ywcontractbill
 * permission code, while dealDayBillCode and dealRoomStatus are marked LoginNoRequired and take no
 * token. Most endpoints delegate to YwContractBillService; dealRoomStatus drives YwContractService
 * instead.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.dto.YwSmsEmailBillCallDTO;
import com.evlavik.dao.business.model.YwContractBill;
import com.evlavik.dao.business.vo.YwContractBillCallDataVO;
import com.evlavik.dao.business.vo.YwContractBillDataVO;
import com.evlavik.service.business.YwContractBillService;
import com.evlavik.service.business.YwContractService;
import com.evlavik.service.business.impl.SmsEmailServiceImpl;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 运维合同账单信息表 前端控制器
 * </p>
 *
 */
@Api(tags = "运维合同账单信息表")
@RestController
@RequestMapping("/cloudService/business/ywContractBill")
public class YwContractBillCloudController extends BaseController {

    @Autowired
    private YwContractBillService ywContractBillService;
    /**
     * 新建
     */
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:ywcontractbill:create")
    public ApiResponse create(@RequestBody YwContractBill ywContractBill, @RequestHeader("dm_user_token") String stoken) {
        // The caller is attached to the bill before create, so the service reads the creator from
        // the entity; the return value of create becomes the payload.
        ywContractBill.setLoginUserInfo(getLoginUser(stoken));
        return ApiResponse.success(ywContractBillService.create(ywContractBill));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:ywcontractbill:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String stoken) {
        ywContractBillService.deleteById(id,getLoginUser(stoken));
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:ywcontractbill:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String stoken) {
        // ids arrives as one comma-separated string, for example "21,22" becomes [21, 22];
        // String.split drops trailing empty pieces, so "21,22," gives the same list.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String s : idArray) {
            // Any empty or non-numeric piece, such as the gap in "21,,22", makes Integer.valueOf
            // throw NumberFormatException, ending the request before deleteByIdInBatch is called.
            idList.add(Integer.valueOf(s));
        }
        ywContractBillService.deleteByIdInBatch(idList,getLoginUser(stoken));
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:ywcontractbill:update")
    public ApiResponse updateById(@RequestBody YwContractBill ywContractBill, @RequestHeader("dm_user_token") String stoken) {
        ywContractBill.setLoginUserInfo(getLoginUser(stoken));
        ywContractBillService.updateById(ywContractBill);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:ywcontractbill:query")
    public ApiResponse<PageData<YwContractBill>> findPage(@RequestBody PageWrap<YwContractBill> pageWrap, @RequestHeader("dm_user_token") String stoken) {
        pageWrap.getModel().setLoginUserInfo(getLoginUser(stoken));
        return ApiResponse.success(ywContractBillService.findPage(pageWrap));
    }

    @ApiOperation("逾期账单")
    @PostMapping("/findPageForOverdue")
    @CloudRequiredPermission("business:ywcontractbill:query")
    public ApiResponse<PageData<YwContractBill>> findPageForOverdue(@RequestBody PageWrap<YwContractBill> pageWrap, @RequestHeader("dm_user_token") String stoken) {
        pageWrap.getModel().setLoginUserInfo(getLoginUser(stoken));
        // Overdue paging uses the same request shape as findPage and also needs a non-null model,
        // because the login user is set on it before findPageForOverdue runs.
        return ApiResponse.success(ywContractBillService.findPageForOverdue(pageWrap));
    }

    @ApiOperation("可退款账单")
    @PostMapping("/getCanBackBill")
    @CloudRequiredPermission("business:ywcontractbill:query")
    public ApiResponse<List<YwContractBill>> getCanBackBill(@RequestBody YwContractBill model, @RequestHeader("dm_user_token") String stoken) {
        return ApiResponse.success(ywContractBillService.getCanBackBill(model));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:ywcontractbill:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwContractBill> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String stoken) {
        pageWrap.getModel().setLoginUserInfo(getLoginUser(stoken));
        // Rows come from findPage(...).getRecords(), so the workbook holds only the requested
        // page. The exporter writes into the servlet response, which is why nothing is returned.
        ExcelExporter.build(YwContractBill.class).export(ywContractBillService.findPage(pageWrap).getRecords(), "运维合同账单信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:ywcontractbill:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String stoken) {
        // This endpoint returns getDetail(id) rather than findById(id), so the payload is whatever
        // the service's detail lookup builds.
        return ApiResponse.success(ywContractBillService.getDetail(id));
    }

   /**
    * The concrete SmsEmailServiceImpl is injected here and used only as an argument to
    * ywContractBillService.sendSmsEmail.
    */
   @Autowired
    private  SmsEmailServiceImpl smsEmailService ;
    @Autowired
    private YwContractService ywContractService;
    @LoginNoRequired
    @ApiOperation("生成账单编号")
    @GetMapping("/dealDayBillCode")
    public ApiResponse dealDayBillCode() {
        // No token or input is taken: dealDayBillCode runs with no arguments, and the reply is a
        // fixed success string whatever the call produced.
        ywContractBillService.dealDayBillCode();
        return ApiResponse.success("生成成功");
    }
    @LoginNoRequired
    @ApiOperation("更新房源租赁状态")
    @GetMapping("/dealRoomStatus")
    public ApiResponse dealRoomStatus() {
        // The rent-contract status update runs first and the room lease status update second, in
        // the same request; if the first throws, the second never runs.
        ywContractService.updRentContractStatus();
        ywContractService.updRoomLeaseNowStatus() ;
        return ApiResponse.success("操作成功");
    }
    @CloudRequiredPermission("business:ywcontractbill:query")
    @ApiOperation("获取待处理账单")
    @GetMapping("/getWaitDealList")
    public ApiResponse<YwContractBillDataVO> getWaitDealList(@RequestParam Integer contractId, @RequestHeader("dm_user_token") String stoken){
        return ApiResponse.success(ywContractBillService.getWaitDealList(contractId));
    }

    @CloudRequiredPermission("business:ywcontractbill:query")
    @ApiOperation("获取批量催缴数据")
    @PostMapping ("/getNoticeCustomerData")
    public ApiResponse<List<YwContractBillCallDataVO>> getNoticeCustomerData(@RequestBody List<Integer> ids, @RequestHeader("dm_user_token") String stoken){
        // The body is a JSON array of bill ids, for example [21, 22], and the service returns a
        // list of YwContractBillCallDataVO built from them.
        return ApiResponse.success(ywContractBillService.getNoticeCustomerData(ids));
    }

    @CloudRequiredPermission("business:ywcontractbill:query")
    @ApiOperation("下载催费文件")
    @PostMapping("/downloadCallFeeDoc")
    public void downloadCallFeeDoc(@RequestBody List<Integer> ids, @RequestHeader("dm_user_token") String stoken, HttpServletResponse response){
        // The service receives the response and the login user and writes the file itself; the
        // method returns nothing, so any output is whatever downloadCallFeeDoc writes.
        ywContractBillService.downloadCallFeeDoc(ids,getLoginUser(stoken), response);
    }

    @CloudRequiredPermission("business:ywcontractbill:query")
    @ApiOperation("发送短信与邮件")
    @PostMapping("/sendSmsEmail")
    public ApiResponse sendSmsEmail(@RequestBody List<YwSmsEmailBillCallDTO> ywSmsEmailBillCallDTOList, @RequestHeader("dm_user_token") String stoken){
        // The whole posted DTO list goes to the service in one call, together with the injected
        // SmsEmailServiceImpl and the login user. Success with a null payload is returned once
        // sendSmsEmail returns without throwing.
        ywContractBillService.sendSmsEmail(ywSmsEmailBillCallDTOList,smsEmailService, getLoginUser(stoken));
        return ApiResponse.success(null);
    }
}
