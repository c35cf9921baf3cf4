/*
 * Handles admin requests on PlatformJob records under the platformJob path, covering CRUD, paging,
 * Excel export, a detail query and sign-in. Most handlers require a CloudRequiredPermission key
 * and pass their input straight to PlatformJobService, wrapping the outcome in
 * ApiResponse.success. Sign-in is the one path that resolves the caller from dm_user_token and
 * stores it on its DTO before the service acts. Export changes a field on each paged record before
 * writing them.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.PlatformJob;
import com.evlavik.dao.web.reqeust.JobDetailDTO;
import com.evlavik.dao.web.reqeust.SignInDTO;
import com.evlavik.service.business.PlatformJobService;
import com.github.xiaoymin.knife4j.core.util.CollectionUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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
 *   月台调度作业信息表 CloudController
 */
@Api(tags = "月台调度作业信息表")
@RestController
@RequestMapping("/cloudService/business/platformJob")
public class PlatformJobCloudController extends BaseController {

	@Autowired
	private PlatformJobService platformJobService;

	@PreventRepeat
	@ApiOperation(value = "新建")
	@PostMapping(value = "/create")
	@CloudRequiredPermission("business:platformjob:create")
	public ApiResponse create(@RequestBody PlatformJob platformJob,@RequestHeader("dm_user_token") String token) {
		// The service's create result becomes the response data; no login user is attached to the
		// job here.
		return ApiResponse.success(platformJobService.create(platformJob));
	}

	@ApiOperation(value = "根据ID删除")
	@GetMapping("/delete/{id}")
	@CloudRequiredPermission("business:platformjob:delete")
	public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
		// Single deletion calls the service's delete method, while batch deletion below goes
		// through deleteByIdInBatch.
		platformJobService.delete(id);
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "批量删除")
	@GetMapping(value = "/delete/batch")
	@CloudRequiredPermission("business:platformjob:delete")
	public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token) {
		// getIdList from BaseController parses the comma-separated ids, and its list is passed
		// straight to the service.
		platformJobService.deleteByIdInBatch(getIdList(ids));
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "根据ID修改")
	@PostMapping("/updateById")
	@CloudRequiredPermission("business:platformjob:update")
	public ApiResponse updateById(@RequestBody PlatformJob platformJob,@RequestHeader("dm_user_token") String token) {
		platformJobService.updateById(platformJob);
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "分页查询")
	@PostMapping("/page")
	@CloudRequiredPermission("business:platformjob:query")
	public ApiResponse<PageData<PlatformJob>> findPage(@RequestBody PageWrap<PlatformJob> pageWrap,@RequestHeader("dm_user_token") String token) {
		return ApiResponse.success(platformJobService.findPage(pageWrap));
	}

	@ApiOperation(value = "导出Excel")
	@PostMapping("/exportExcel")
	@CloudRequiredPermission("business:platformjob:exportExcel")
	public void exportExcel(@RequestBody PageWrap<PlatformJob> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token) {
		// Export reuses the paged query, so only the records of the requested page are written,
		// not every matching job.
		List<PlatformJob> platformJobList = platformJobService.findPage(pageWrap).getRecords();
		// The null-or-empty check skips the loop for an empty page; export is still called with
		// that list afterwards.
		if (CollectionUtils.isNotEmpty(platformJobList)) {
			for (PlatformJob platformJob : platformJobList) {
				// Every exported record has jobForm overwritten with 0 in memory. No save call
				// follows here, so the change appears only in the generated sheet.
				platformJob.setJobForm(0);
			}
		}
		// The sheet title is fixed, and the file is written into the servlet response rather than
		// returned.
		ExcelExporter.build(PlatformJob.class).export(platformJobList, "明远货运作业任务", response);
	}

	@ApiOperation(value = "根据ID查询")
	@GetMapping("/{id}")
	@CloudRequiredPermission("business:platformjob:query")
	public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
		return ApiResponse.success(platformJobService.findById(id));
	}

	@ApiOperation(value = "任务详情")
	@PostMapping("/jobDetail")
	@CloudRequiredPermission("business:platformjob:query")
	public ApiResponse<PlatformJob> jobDetail(@RequestBody  JobDetailDTO jobDetailDTO,@RequestHeader("dm_user_token") String token) {
		// The DTO goes to getDetail, and the single PlatformJob it returns becomes the response
		// data.
		return ApiResponse.success(platformJobService.getDetail(jobDetailDTO));
	}
	/**
	 * Unlike the other handlers, sign-in carries no CloudRequiredPermission key, only the required
	 * dm_user_token header.
	 */
	@ApiOperation(value = "任务签到")
	@PostMapping("/signIn")
	public ApiResponse signIn(@RequestBody  SignInDTO signInDTO,@RequestHeader("dm_user_token") String token) {
		// The caller resolved from the token is stored on the DTO before signIn, so the service
		// receives the user together with the sign-in data.
		signInDTO.setLoginUserInfo(getLoginUser(token));
		platformJobService.signIn(signInDTO);
		// On success the response data is this fixed message string, not a value returned by the
		// service.
		return ApiResponse.success("操作成功");
	}
}
