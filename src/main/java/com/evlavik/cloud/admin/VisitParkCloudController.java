package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.VisitPark;
import com.evlavik.service.business.VisitParkService;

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
 * 访客报备停车库关联表 Controller
 */
@Api(tags = "访客报备停车库关联表")
@RestController
@RequestMapping("/cloudService/business/visitPark")
public class VisitParkCloudController extends BaseController {

    /**
     * Injected by Spring; this is the only collaborator the endpoints use.
     */
    @Autowired
    private VisitParkService visitParkService;


    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:visitpark:create")
    public ApiResponse create(@RequestBody VisitPark visitPark, @RequestHeader("dm_user_token") String dmUserToken) {
        // The service's create result is returned to the caller as the payload.
        return ApiResponse.success(visitParkService.create(visitPark));
    }

    /**
     * Served over GET. Spring prefers the literal /delete/batch pattern over this one, so a batch
     * call is not parsed as an id.
     */
    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:visitpark:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        visitParkService.deleteById(id);
        return ApiResponse.success(null);
    }


    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:visitpark:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // For example, "4,9" yields [4, 9], and a trailing comma as in "4,9," is dropped by split.
        // A leading comma or a space, as in "4, 9", leaves a token that Integer.valueOf rejects
        // with NumberFormatException.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // Reached only after every id has parsed, so a bad token means no service call at all.
        visitParkService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:visitpark:update")
    public ApiResponse updateById(@RequestBody VisitPark visitPark, @RequestHeader("dm_user_token") String token) {
        // The updated entity is not returned; success carries null.
        visitParkService.updateById(visitPark);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:visitpark:query")
    public ApiResponse<PageData<VisitPark>> findPage(@RequestBody PageWrap<VisitPark> pageWrap, @RequestHeader("dm_user_token") String token) {
        // The PageWrap body carries both the filter model and the paging settings to findPage.
        return ApiResponse.success(visitParkService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:visitpark:exportExcel")
    public void exportExcel(@RequestBody PageWrap<VisitPark> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // Only getRecords of the requested page are exported, so the sheet holds that one page of
        // rows, not every match. The file name is fixed, and the output streams into the servlet
        // response.
        ExcelExporter.build(VisitPark.class)
                .export(visitParkService.findPage(pageWrap).getRecords(), "访客报备停车库关联表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:visitpark:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Wraps the findById result unchanged.
        return ApiResponse.success(visitParkService.findById(id));
    }
}
