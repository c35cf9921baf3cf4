/*
 * Serves CRUD, paging, Excel export, lookup, handling and transfer endpoints for HiddenDanger
 * records, and each handler delegates to HiddenDangerService. Most write and query paths first
 * resolve the caller from the dm_user_token header through the inherited getLoginUser. They attach
 * that LoginUserInfo to the entity or to the page model, so the service receives the caller
 * together with the data. Create and update reject a caller with no login info or no member ID
 * before anything reaches the service. The only field is the injected service, and request data
 * lives only in each call's arguments.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.HiddenDanger;
import com.evlavik.service.business.HiddenDangerService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Objects;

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
 * 隐患信息表
 *
 */
@Api(tags = "隐患信息表")
@RestController
@RequestMapping("/cloudService/business/hiddenDanger")
public class HiddenDangerCloudController  extends BaseController {
    @Autowired
    private HiddenDangerService hiddenDangerService;


    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:hiddendanger:create")
    public ApiResponse create(@RequestBody HiddenDanger hiddenDanger, @RequestHeader("dm_user_token") String token){
        // Throws BusinessException with the NOT_ALLOWED code when the token yields no user, or a
        // user without a member ID, so an account with no member cannot create. The check must
        // stay before setLoginUserInfo and the service call so that nothing is handed on when a
        // caller is rejected.
        LoginUserInfo loginUserInfo=getLoginUser(token);
        if(Objects.isNull(loginUserInfo)|| Objects.isNull(loginUserInfo.getMemberId())){
            throw new BusinessException(ResponseStatus.NOT_ALLOWED.getCode(), "当前账户无法进行该操作");
        }
        hiddenDanger.setLoginUserInfo(loginUserInfo);
        return ApiResponse.success(hiddenDangerService.create(hiddenDanger));
    }

    @ApiOperation(value = "根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:hiddendanger:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        hiddenDangerService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:hiddendanger:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token){
        hiddenDangerService.deleteByIdInBatch(getIdList(ids));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:hiddendanger:update")
    public ApiResponse updateById(@RequestBody HiddenDanger hiddenDanger,@RequestHeader("dm_user_token") String token){
        // Runs the same member check as create before the service update, so a rejected caller
        // changes nothing. On success the response carries a null payload.
        LoginUserInfo loginUserInfo=getLoginUser(token);
        if(Objects.isNull(loginUserInfo)|| Objects.isNull(loginUserInfo.getMemberId())){
            throw new BusinessException(ResponseStatus.NOT_ALLOWED.getCode(), "当前账户无法进行该操作");
        }
        hiddenDanger.setLoginUserInfo(loginUserInfo);
        hiddenDangerService.updateById(hiddenDanger);
        return ApiResponse.success(null);
    }


    @ApiOperation(value = "分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:hiddendanger:query")
    public ApiResponse<PageData<HiddenDanger>> findPage(@RequestBody PageWrap<HiddenDanger> pageWrap,@RequestHeader("dm_user_token") String token) {
        // getModel() must not be null, because the caller's login info is written onto the model
        // before the query runs and the service reads it from there.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(hiddenDangerService.findPage(pageWrap));
    }

    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:hiddendanger:exportExcel")
    public void exportExcel(@RequestBody PageWrap<HiddenDanger> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token){
        // Sets the caller on the model the same way as findPage, then exports only the records of
        // the requested page.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        List<HiddenDanger>  list = hiddenDangerService.findPage(pageWrap).getRecords();
        ExcelExporter
                .build(HiddenDanger.class)
                .export(list,"隐患信息表",response);
    }


    @ApiOperation(value = "根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:hiddendanger:query")
    public ApiResponse<HiddenDanger> findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(hiddenDangerService.findById(id));
    }


    /**
     * This handler and transferHiddenDanger carry no CloudRequiredPermission. They attach
     * getLoginUser's result without the null and member ID check that create and update use, and
     * on success they return a fixed message string instead of data.
     */
    @ApiOperation(value = "隐患处理")
    @PostMapping("/dealHiddenDanger")
    public ApiResponse dealHiddenDanger(@RequestBody HiddenDanger hiddenDanger, @RequestHeader("dm_user_token") String token) {
        hiddenDanger.setLoginUserInfo(getLoginUser(token));
        hiddenDangerService.dealHiddenDanger(hiddenDanger);
        return ApiResponse.success("操作成功");
    }


    @ApiOperation(value = "隐患转交")
    @PostMapping("/transferHiddenDanger")
    public ApiResponse transferHiddenDanger(@RequestBody HiddenDanger hiddenDanger, @RequestHeader("dm_user_token") String token) {
        hiddenDanger.setLoginUserInfo(getLoginUser(token));
        hiddenDangerService.transferHiddenDanger(hiddenDanger);
        return ApiResponse.success("操作成功");
    }
}
