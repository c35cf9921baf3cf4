/*
 * Exposes REST endpoints under /cloudService/business/trainTime that create, update, delete, page
 * through, look up by id, export and bulk-import TrainTime records through the injected
 * TrainTimeService. Every handler binds the dm_user_token header, so Spring rejects a request
 * without it, but only the import handler reads the token, to find the logged-in user. Batch
 * delete parses its ids locally instead of using the inherited helper. Paging and Excel export
 * both call findPage, so they return the same rows for the same pageWrap.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.TrainTime;
import com.evlavik.service.business.TrainTimeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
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
import org.springframework.web.multipart.MultipartFile;

/**
 * 人员培训有效期记录Controller
 *
 */
@Api(tags = "人员培训有效期记录")
@RestController
@RequestMapping("/cloudService/business/trainTime")
public class TrainTimeCloudController extends BaseController {

    /**
     * Injected by Spring; all reads, writes, parsing of uploaded spreadsheets and user attribution
     * are delegated to it.
     */
    @Autowired
    private TrainTimeService trainTimeService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
	@CloudRequiredPermission("business:traintime:create")
	public ApiResponse create(@RequestBody TrainTime trainTime, @RequestHeader("dm_user_token") String token)  {
		return ApiResponse.success(trainTimeService.create(trainTime));
	}

	@ApiOperation("根据ID删除")
	@GetMapping("/delete/{id}")
	@CloudRequiredPermission("business:traintime:delete")
	public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token)  {
	    trainTimeService.deleteById(id);
        return ApiResponse.success(null);
	}

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
	@CloudRequiredPermission("business:traintime:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
      // For "3,7,12" the loop builds [3, 7, 12]; String.split drops trailing empty strings, so
      // "3,7," also yields [3, 7], while ",3" yields a leading empty string.
      String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            // Integer.valueOf throws NumberFormatException on an empty segment, spaces such as "
            // 7", or a number outside int range, so the request fails before any delete is issued.
            idList.add(Integer.valueOf(id));
        }

        // All parsed ids go to the service in one call, so a single bad id blocks the whole batch.
        trainTimeService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

	@ApiOperation("根据ID修改")
	@PostMapping("/updateById")
	@CloudRequiredPermission("business:traintime:update")
	public ApiResponse updateById(@RequestBody TrainTime trainTime, @RequestHeader("dm_user_token") String token)  {
	    trainTimeService.updateById(trainTime);
        return ApiResponse.success(null);
	}

	@ApiOperation("分页查询")
	@PostMapping("/page")
	@CloudRequiredPermission("business:traintime:query")
	public ApiResponse<PageData<TrainTime>> findPage(@RequestBody PageWrap<TrainTime> pageWrap, @RequestHeader("dm_user_token") String token)  {
		return ApiResponse.success(trainTimeService.findPage(pageWrap));
	}
	
    @ApiOperation("导出Excel")
	@PostMapping("/exportExcel")
	@CloudRequiredPermission("business:traintime:exportExcel")
    public void exportExcel(@RequestBody PageWrap<TrainTime> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
		// Only the records of the requested page are exported, because the list comes from
		// findPage(pageWrap).getRecords(); the sheet is streamed into the response, hence the void
		// return.
		ExcelExporter.build(TrainTime.class).export(trainTimeService.findPage(pageWrap).getRecords(), "人员培训有效期记录", response);
    }

	@ApiOperation("根据ID查询")
	@GetMapping("/{id}")
	@CloudRequiredPermission("business:traintime:query")
	public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
		return ApiResponse.success(trainTimeService.findById(id));
	}

	@ApiOperation(value = "培训有效期批量导入" ,notes = "保单申请")
	@PostMapping("/importExcel")
	@ApiImplicitParams({
			// Declares the multipart file for Swagger only; the actual binding comes from the
			// MultipartFile parameter below.
			@ApiImplicitParam(name = "file" ,  value = "file",  required = true,paramType = "query",dataType = "file",dataTypeClass = File.class),
	})
	@CloudRequiredPermission("business:traintime:create")
	public ApiResponse<String> importExcel(@ApiParam("file") MultipartFile file, @RequestHeader("dm_user_token") String token) {
		// The token is resolved to the caller by the inherited getLoginUser and passed with the
		// upload, so the service can attribute imported rows; the String it returns is wrapped as
		// the response payload.
		return ApiResponse.success(trainTimeService.importBatch(file,getLoginUser(token)));
	}
}
