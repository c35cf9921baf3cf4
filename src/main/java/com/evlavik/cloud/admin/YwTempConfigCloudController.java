/*
 * Serves the admin HTTP endpoints for YwTempConfig records (create, delete, update, paged query,
 * Excel export, read by id) and reads and updates the call template through YwCallTempDataVO and
 * YwCallTempDataDTO. Each handler passes its input to YwTempConfigService and wraps the result in
 * ApiResponse. Every endpoint requires the dm_user_token header and a CloudRequiredPermission key.
 * The token is bound to a parameter, but no handler in this class reads it, so nothing about the
 * caller reaches the service. The Excel export runs the same paged query as findPage.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.dto.YwCallTempDataDTO;
import com.evlavik.dao.business.model.YwTempConfig;
import com.evlavik.dao.business.vo.YwCallTempDataVO;
import com.evlavik.service.business.YwTempConfigService;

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
 * Description: 催缴信息配置(管理端)
 **/
@Api(tags = "催缴信息配置")
@RestController
@RequestMapping("/cloudService/business/ywTempConfig")
public class YwTempConfigCloudController extends BaseController {

    @Autowired
    private YwTempConfigService ywTempConfigService;

    /**
     * PreventRepeat sits only on create, the one handler here that returns what the service
     * produced for a new record.
     */
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:ywtempconfig:create")
    public ApiResponse create(@RequestBody YwTempConfig ywTempConfig, @RequestHeader("dm_user_token") String jwt) {
        return ApiResponse.success(ywTempConfigService.create(ywTempConfig));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:ywtempconfig:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String jwt) {
        ywTempConfigService.deleteById(id);
        // The success response carries no data, so the caller learns only that the delete did not
        // throw.
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:ywtempconfig:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String jwt) {
        // The ids parameter is comma-separated. For example, "3,7,12" becomes [3, 7, 12]. A blank
        // or non-numeric element makes Integer.valueOf throw NumberFormatException before anything
        // is deleted; this includes "3,,7", "3, 7" with its space, and an empty ids value, which
        // splits to a single empty string. Trailing commas are dropped by split, so "3,7," yields
        // [3, 7].
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // All ids are handed to the service in one call rather than deleted one at a time.
        ywTempConfigService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:ywtempconfig:update")
    public ApiResponse updateById(@RequestBody YwTempConfig ywTempConfig, @RequestHeader("dm_user_token") String jwt) {
        ywTempConfigService.updateById(ywTempConfig);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:ywtempconfig:query")
    public ApiResponse<PageData<YwTempConfig>> findPage(@RequestBody PageWrap<YwTempConfig> pageWrap, @RequestHeader("dm_user_token") String jwt) {
        return ApiResponse.success(ywTempConfigService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:ywtempconfig:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwTempConfig> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String jwt) {
        // The rows come from findPage with the caller's PageWrap, so only the requested page of
        // records is written to the response, not every matching record.
        ExcelExporter.build(YwTempConfig.class).export(ywTempConfigService.findPage(pageWrap).getRecords(), "催缴信息配置", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:ywtempconfig:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String jwt) {
        return ApiResponse.success(ywTempConfigService.findById(id));
    }

    @ApiOperation("获取配置信息")
    @GetMapping("/getCallTemp")
    @CloudRequiredPermission("business:ywtempconfig:query")
    public ApiResponse<YwCallTempDataVO> getCallTemp(@RequestHeader("dm_user_token") String jwt) {
        // Takes no filter or id; the service alone decides which template data to return.
        return ApiResponse.success(ywTempConfigService.getCallTemp());
    }
    @ApiOperation("更新配置模板信息")
    @PostMapping("/updTempConfig")
    @CloudRequiredPermission("business:ywtempconfig:update")
    public ApiResponse updTempConfig(@RequestBody YwCallTempDataDTO ywCallTempDataDTO, @RequestHeader("dm_user_token") String jwt) {
        // The DTO goes to the service unchanged and the response carries no data; it is guarded by
        // the same update permission as updateById.
        ywTempConfigService.updTempConfig(ywCallTempDataDTO);
        return ApiResponse.success(null);
    }

}
