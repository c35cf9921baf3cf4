/*
 * Exposes visitor-application records over REST under /cloudService/business/visits. Each handler
 * reads the body, path or query values and delegates to VisitsService, or to the HK sync service
 * for date sync, then wraps the result in ApiResponse. Several handlers resolve the caller from
 * the dm_user_token header through the inherited getLoginUser and write that user or its member ID
 * into the data before delegating. Most endpoints carry a CloudRequiredPermission code, while
 * createFk, createVisit and resetPassword carry none, and resetPassword is marked LoginNoRequired.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.dto.ResetPasswordDTO;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.service.business.VisitsService;
import com.evlavik.service.business.impl.hksync.fhk.HkSyncVisitFromHKServiceImpl;
import com.evlavik.service.system.SystemUserService;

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
 * 访客申请信息表 云平台前端控制器
 * </p>
 */
@Api(tags = "访客申请信息表")
@RestController
@RequestMapping({"/cloudService/business/visits"})
public class VisitsCloudController extends BaseController {
    @Autowired
    private VisitsService visitsService;
    @Autowired
    private HkSyncVisitFromHKServiceImpl hkSyncVisitFromHKService;
    @Autowired
    private SystemUserService systemUserService;
    // The token header must be present for Spring to bind the call, but this method never reads
    // it, and the visit is passed to the service unchanged.
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/cloudService/create")
    @CloudRequiredPermission("business:visits:create")
    public ApiResponse create(@RequestBody Visits visits, @RequestHeader("dm_user_token") String dm_user_token){
        return ApiResponse.success(visitsService.create(visits));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:visits:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String dm_user_token){
        visitsService.deleteById(id);
        return ApiResponse.success(null);
    }


    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:visits:delete")
	public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String dm_user_token){
		// For "3,7,12" this yields [3, 7, 12]. An empty string, a blank entry or a padded entry
		// such as " 7" makes Integer.valueOf throw NumberFormatException before the service is
		// called, so nothing is deleted.
		String[] idArray = ids.split(",");
		List<Integer> idList = new ArrayList<>();
        for(String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        // IDs go to the service in request order, and duplicates are not removed here.
        visitsService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
	}

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:visits:update")
    public ApiResponse updateById(@RequestBody Visits visits, @RequestHeader("dm_user_token") String dm_user_token){
        visitsService.updateById(visits);
        return ApiResponse.success(null);
    }

    @ApiOperation("取消预约")
    @GetMapping("/visitCancel")
    @CloudRequiredPermission("business:visits:cancel")
    public ApiResponse visitCancel(@RequestParam Integer visitId, @RequestHeader("dm_user_token") String dm_user_token){
        visitsService.visitCancel(visitId);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据日期(starttime)同步访客数据")
	@PostMapping("/syncByDate")
    @CloudRequiredPermission("business:visits:sync")
    public ApiResponse syncByDate(@RequestBody Visits visits,@RequestHeader("dm_user_token") String dm_user_token) {
		// Only starttime is read from the body; every other field of the posted visit is ignored.
		hkSyncVisitFromHKService.syncVistAppointData(visits.getStarttime());
        return ApiResponse.success(null);
    }
    
    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:visits:query")
    public ApiResponse<PageData<Visits>> findPage(@RequestBody PageWrap<Visits> pageWrap, @RequestHeader("dm_user_token")String dm_user_token){
    	// The model must be non-null or this throws. It also overwrites any loginUserInfo the
    	// client sent, so the service always sees the token's user.
    	pageWrap.getModel().setLoginUserInfo(getLoginUser(dm_user_token));
        return ApiResponse.success(visitsService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:visits:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Visits> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token")String dm_user_token){
    	pageWrap.getModel().setLoginUserInfo(getLoginUser(dm_user_token));
        // Writes to the servlet response the records from the page findPage returns for this
        // pageWrap, so it follows the same login-user attachment as the paged query.
        ExcelExporter.build(Visits.class).export(visitsService.findPage(pageWrap).getRecords(),"访客申请信息表",response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:visits:query")
    public ApiResponse<Visits> findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String dm_user_token){
		// The caller's member ID is handed to the service along with the record ID.
		LoginUserInfo loginUserInfo = getLoginUser(dm_user_token);
		return ApiResponse.success(visitsService.findById(id,loginUserInfo.getMemberId())); 
    }

    @ApiOperation("滞留人员")
    @PostMapping("/retentionPage")
    @CloudRequiredPermission("business:visits:query")
    public ApiResponse<PageData<Visits>> retentionPage(@RequestBody PageWrap<Visits> pageWrap, @RequestHeader("dm_user_token") String dm_user_token){
        // Overrides any levelStatus the client sent. Unlike findPage, no login user is attached to
        // the model here.
        pageWrap.getModel().setLevelStatus(Constants.VISIT_IN);//认为已上访且未离访的为滞留人员
        return ApiResponse.success(visitsService.retentionPage(pageWrap));
    }

    @ApiOperation(value = "PC端访客记录提交",notes = "访客提交")
    @PostMapping(value = "/createFk")
    public ApiResponse createFk(@RequestBody Visits visits) {
        //来源 0=PC
        visits.setSourceType(0);
		ApiResponse response = ApiResponse.success("查询成功",visitsService.createFk(visits,false,1));
        return response;
    }

    @ApiOperation(value = "访客报备",notes = "访客报备")
    @PostMapping(value = "/createVisit")
    public ApiResponse createVisit(@RequestBody Visits visits, @RequestHeader("dm_user_token") String dm_user_token) {
        LoginUserInfo loginUserInfo = getLoginUser(dm_user_token);
        // The client's memberId is replaced by the caller's.
        visits.setMemberId(loginUserInfo.getMemberId());//被访人ID
        visits.setCreateMemberId(loginUserInfo.getMemberId());
        // This runs after memberId is set, so it copies the caller's member ID rather than any
        // client value, leaving all three IDs equal.
        visits.setReceptMemberId(visits.getMemberId());
        ApiResponse response = ApiResponse.success("查询成功",visitsService.visitReporting(visits));
        return response;
    }

    @ApiOperation("重置密码")
    @LoginNoRequired
    @PostMapping("/resetPassword")
    public ApiResponse resetPassword(@RequestBody ResetPasswordDTO resetPasswordDTO) {
        // Callable without login, so the DTO is the only input the service gets.
        visitsService.resetPassword(resetPasswordDTO);
        return ApiResponse.success("重置成功");
    }
    @ApiOperation("重新下发失败的预约")
    @GetMapping("/visitResend")
    @CloudRequiredPermission("business:visits:update")
    public ApiResponse visitResend(@RequestParam Integer visitId){
        visitsService.visitResend(visitId);
        return ApiResponse.success(null);
    }

}
