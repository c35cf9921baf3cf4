/*
 * Exposes two POST endpoints that trigger full synchronization of ERP organizations and ERP
 * personnel. Each hands its request body to the ERP sync service and wraps the returned string in
 * a success response. Both endpoints are guarded by a cloud permission check and a
 * repeat-prevention annotation. The token header must be present for Spring to bind the request,
 * but the method bodies never read it.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.erp.model.openapi.request.erp.OrgListRequest;
import com.evlavik.core.erp.model.openapi.request.erp.UserListRequest;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.service.business.ext.ERPSyncService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 *  ERP数据同步接口
 * </p>
 *
 */
@Api(tags = "ERP数据同步接口")
@RestController
@RequestMapping("/cloudService/business/erpsync")
public class ERPSyncCloudController extends BaseController {

    /**
     * The only state, shared by both endpoints.
     */
    @Autowired
    private ERPSyncService erpSyncService;

    /**
     * 全量同步ERP组织
     * @return
     */
    @PreventRepeat
    @ApiOperation("【ERP】全量同步ERP组织接口")
    @PostMapping("/getCompanies")
    @CloudRequiredPermission("business:erpsync:company")
    public ApiResponse getCompanies(@RequestBody OrgListRequest param, @RequestHeader("dm_user_token") String token) {
        // No error handling here, so any exception from the sync propagates to the caller.
        String result = erpSyncService.syncCompany(param);
        return ApiResponse.success(result);
    }

    /**
     * 全量同步ERP人员
     * @return
     */
    @PreventRepeat
    @ApiOperation("【ERP】全量同步ERP人员接口")
    @PostMapping("/getUsers")
    @CloudRequiredPermission("business:erpsync:users")
    public ApiResponse getUsers(@RequestBody UserListRequest param, @RequestHeader("dm_user_token") String token) {
        // Mirrors the company endpoint, using the user request type.
        String result = erpSyncService.syncUsers(param);
        return ApiResponse.success(result);
    }

}
