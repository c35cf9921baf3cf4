/*
 * Exposes REST endpoints under /cloudService/business/tasks that create, update, delete, page
 * through, look up by id and export Tasks records. Each handler passes its input straight to the
 * injected TasksService and wraps any result in ApiResponse.success. Every handler binds the
 * dm_user_token header, so Spring rejects a request that lacks it before the method body runs,
 * though no handler here reads the value itself. Paging and Excel export share the same
 * TasksService.findPage call, so a filter that pages correctly exports the same rows.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Tasks;
import com.evlavik.service.business.TasksService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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
 * 安防下发平台任务信息表Controller
 *
 */
@Api(tags = "安防下发平台任务信息表")
@RestController
@RequestMapping("/cloudService/business/tasks")
public class TasksCloudController extends BaseController {

    /**
     * Injected by Spring; the handlers below add no logic beyond delegating to it, so validation
     * and persistence rules for tasks live in the service.
     */
    @Autowired
    private TasksService tasksService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
	@CloudRequiredPermission("business:tasks:create")
	public ApiResponse create(@RequestBody Tasks tasks,@RequestHeader("dm_user_token") String token)  {
		// Whatever create returns is wrapped as the response payload; an exception thrown by the
		// service propagates instead of producing a success wrapper.
		return ApiResponse.success(tasksService.create(tasks));
	}

	@ApiOperation("根据ID删除")
	@GetMapping("/delete/{id}")
	@CloudRequiredPermission("business:tasks:delete")
	public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token)  {
	    // The client gets a success response with a null payload once deleteById returns without
	    // throwing.
	    tasksService.deleteById(id);
        return ApiResponse.success(null);
	}

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
	@CloudRequiredPermission("business:tasks:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token) {

        // The raw comma-separated ids string is converted by the inherited getIdList, and the
        // whole list goes to one batch delete call rather than one call per id.
        tasksService.deleteByIdInBatch(getIdList(ids));
        return ApiResponse.success(null);
    }

	@ApiOperation("根据ID修改")
	@PostMapping("/updateById")
	@CloudRequiredPermission("business:tasks:update")
	public ApiResponse updateById(@RequestBody Tasks tasks,@RequestHeader("dm_user_token") String token)  {
	    tasksService.updateById(tasks);
        return ApiResponse.success(null);
	}

	@ApiOperation("分页查询")
	@PostMapping("/page")
	@CloudRequiredPermission("business:tasks:query")
	public ApiResponse<PageData<Tasks>> findPage(@RequestBody PageWrap<Tasks> pageWrap, @RequestHeader("dm_user_token") String token)  {
		return ApiResponse.success(tasksService.findPage(pageWrap));
	}
	
    @ApiOperation("导出Excel")
	@PostMapping("/exportExcel")
	@CloudRequiredPermission("business:tasks:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Tasks> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
		// Exports exactly the records findPage returns for this pageWrap, so the sheet mirrors one
		// paged query rather than a full table read; the file is written straight to the servlet
		// response, which is why the method returns void.
		ExcelExporter.build(Tasks.class).export(tasksService.findPage(pageWrap).getRecords(), "安防下发平台任务信息表", response);
    }

	@ApiOperation("根据ID查询")
	@GetMapping("/{id}")
	@CloudRequiredPermission("business:tasks:query")
	public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
		return ApiResponse.success(tasksService.findById(id));
	}

}
