/*
 * REST endpoints under /cloudService/business/ywContract that hand YwContract records to
 * YwContractService and wrap each result in ApiResponse.success. Every handler requires the
 * dm_user_token header, and Spring rejects a request without it before the method runs. Most
 * handlers resolve the header through the inherited getLoginUser and either attach the result to
 * the posted model or pass it beside the ids, so the service can see the caller. The controller
 * keeps no state of its own beyond the injected service. Reads page, list or look up by id, and
 * exportExcel writes a page of records into the servlet response instead of returning JSON.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwContract;
import com.evlavik.dao.business.model.YwContractBill;
import com.evlavik.service.business.YwContractService;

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
 * 运维合同信息表
 */
@Api(tags = "运维合同信息表")
@RestController
@RequestMapping("/cloudService/business/ywContract")
public class YwContractCloudController extends BaseController {

    @Autowired
    private YwContractService ywContractService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:ywcontract:create")
    public ApiResponse create(@RequestBody YwContract ywContract,@RequestHeader("dm_user_token") String token) {
        // The caller is attached before delegating, so the service's create sees the login user on
        // the contract itself. Whatever create returns becomes the payload unchanged.
        ywContract.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywContractService.create(ywContract));
    }
    @PreventRepeat
    @ApiOperation("根据参数预生成账单信息")
    @PostMapping("/getBillList")
    @CloudRequiredPermission("business:ywcontract:create")
    public ApiResponse<List<YwContractBill>> getBillList(@RequestBody YwContract ywContract,@RequestHeader("dm_user_token") String token) {
        // This endpoint is guarded by the same create permission code as create, so any caller who
        // may create may also request this list. The service builds it from the posted contract
        // fields, and it comes back as List<YwContractBill>.
        ywContract.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywContractService.getBillList(ywContract));
    }

    @PreventRepeat
    @ApiOperation("退租")
    @PostMapping("/backRent")
    @CloudRequiredPermission("business:ywcontract:update")
    public ApiResponse backRent(@RequestBody YwContract ywContract,@RequestHeader("dm_user_token") String token) {
        // This endpoint uses the update permission code. The login user travels on the contract
        // body, and the result of backRent is returned as is.
        ywContract.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywContractService.backRent(ywContract));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:ywcontract:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // Only an id arrives, so the login user goes to the service as a separate argument. The
        // response is success with null data once the service returns without throwing.
        ywContractService.deleteById(id,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:ywcontract:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token) {
        // ids is a comma list such as "3,7,12", which gives [3, 7, 12]. split drops trailing empty
        // pieces, but a blank middle piece ("3,,7"), a space, an empty string or a non-number
        // makes Integer.valueOf throw NumberFormatException before the service is called. A
        // malformed list therefore deletes nothing in this request.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        ywContractService.deleteByIdInBatch(idList,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:ywcontract:update")
    public ApiResponse updateById(@RequestBody YwContract ywContract,@RequestHeader("dm_user_token") String token) {
        ywContract.setLoginUserInfo(getLoginUser(token));
        // Nothing from the update comes back to the client; the payload is null on success.
        ywContractService.updateById(ywContract);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:ywcontract:query")
    public ApiResponse<PageData<YwContract>> findPage(@RequestBody PageWrap<YwContract> pageWrap,@RequestHeader("dm_user_token") String token) {
        // getModel() is used without a check, so the PageWrap body must include a model. The
        // caller is set on that model before the paged query runs.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywContractService.findPage(pageWrap));
    }
    @ApiOperation("列表")
    @PostMapping("/list")
    @CloudRequiredPermission("business:ywcontract:query")
    public ApiResponse<List<YwContract>> list(@RequestBody YwContract model, @RequestHeader("dm_user_token") String token) {
        // No login user is attached here, so the service receives only the posted model.
        return ApiResponse.success(ywContractService.findList(model));
    }
    @ApiOperation("根据退租日期查询账单数据")
    @PostMapping("/findForBills")
    @CloudRequiredPermission("business:ywcontract:query")
    public ApiResponse<YwContract> findForBills(@RequestBody YwContract model, @RequestHeader("dm_user_token") String token) {
        // This returns the single YwContract that the service builds from the posted model. Like
        // list, it passes no login user.
        return ApiResponse.success(ywContractService.findForBills(model));
    }

        @ApiOperation("导出Excel")
        @PostMapping("/exportExcel")
        @CloudRequiredPermission("business:ywcontract:exportExcel")
        public void exportExcel(@RequestBody PageWrap<YwContract> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token) {
            // The export takes only the records of the page that findPage returns for this
            // PageWrap, so the request's paging fields limit the rows. ExcelExporter writes
            // straight into the servlet response with the given title string, which is why the
            // method returns void.
            pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
            ExcelExporter.build(YwContract.class).export(ywContractService.findPage(pageWrap).getRecords(), "运维合同信息表", response);
        }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:ywcontract:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // The token header is required by the mapping but not read here. The found contract is
        // returned as the service gives it.
        return ApiResponse.success(ywContractService.findById(id));
    }




}
