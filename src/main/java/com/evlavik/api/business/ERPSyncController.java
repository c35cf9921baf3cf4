/*
 * Exposes two POST endpoints that pass an ERP organization or user list request straight to
 * ERPSyncService and return the service's string result through ApiResponse.success. The
 * controller keeps no state beyond the injected service, so each request is one service call.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * ERP数据同步接口
 * </p>
 *

 */
@Api(tags = "ERP数据同步接口")
@RestController
@RequestMapping("/business/erpsync")
public class ERPSyncController extends BaseController {


    @Autowired
    private ERPSyncService erpSyncService;

    @PreventRepeat
    @ApiOperation("【ERP】全量同步ERP组织接口")
    @PostMapping("/getCompanies")
    public ApiResponse getCompanies(@RequestBody OrgListRequest param) {
        // The synchronization happens in the service; its returned text is handed back unchanged
        // as the response payload.
        String result = erpSyncService.syncCompany(param);
        return ApiResponse.success(result);
    }

    @PreventRepeat
    @ApiOperation("【ERP】全量同步ERP人员接口")
    @PostMapping("/getUsers")
    public ApiResponse getUsers(@RequestBody UserListRequest param) {
        // Same flow as the organization endpoint, but for people, through syncUsers.
        String result = erpSyncService.syncUsers(param);
        return ApiResponse.success(result);
    }
}
