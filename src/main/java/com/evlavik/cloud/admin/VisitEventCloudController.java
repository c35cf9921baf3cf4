/*
 * Exposes visit event records over HTTP under /cloudService/business/visitEvent, with create,
 * single and batch delete, update, paged query, Excel export and lookup by id. Each endpoint
 * requires the dm_user_token header and carries a permission string, then hands its input straight
 * to VisitEventService and wraps the result in ApiResponse. Unlike the sibling controllers, paging
 * goes through findVisitPage and export through findPageExcel rather than the generic findPage.
 * The only state is the injected service.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.VisitEvent;
import com.evlavik.service.business.VisitEventService;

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
 * 访客事件推送记录表 Controller
 */
@Api(tags = "访客事件推送记录表")
@RestController
@RequestMapping("/cloudService/business/visitEvent")
public class VisitEventCloudController extends BaseController {

    /**
     * Injected by Spring; every endpoint below delegates to this one service instance.
     */
    @Autowired
    private VisitEventService visitEventService;


    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:visitevent:create")
    public ApiResponse create(@RequestBody VisitEvent visitEvent, @RequestHeader("dm_user_token") String dmUserToken) {
        // Whatever create returns becomes the response payload. A request without the
        // dm_user_token header is rejected by Spring before this line runs.
        return ApiResponse.success(visitEventService.create(visitEvent));
    }

    /**
     * Deletion is mapped to GET. The literal /delete/batch route is more specific than
     * /delete/{id}, so Spring sends batch requests there and never binds "batch" as an id here.
     */
    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:visitevent:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        visitEventService.deleteById(id);
        return ApiResponse.success(null);
    }


    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:visitevent:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // Ids arrive comma separated. For example, "3,7," splits to ["3","7"] because split drops
        // trailing empty strings, giving [3, 7]. An empty entry, as in ",3", or a padded one such
        // as "3, 7" makes Integer.valueOf throw NumberFormatException.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // Runs only after every id has parsed, so a bad entry means no service call at all.
        visitEventService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:visitevent:update")
    public ApiResponse updateById(@RequestBody VisitEvent visitEvent, @RequestHeader("dm_user_token") String token) {
        // Nothing is echoed back; success carries a null payload.
        visitEventService.updateById(visitEvent);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:visitevent:query")
    public ApiResponse<PageData<VisitEvent>> findPage(@RequestBody PageWrap<VisitEvent> pageWrap, @RequestHeader("dm_user_token") String token) {
        // Filters and paging both come from the request body and are passed whole to
        // findVisitPage.
        return ApiResponse.success(visitEventService.findVisitPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:visitevent:exportExcel")
    public void exportExcel(@RequestBody PageWrap<VisitEvent> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // Rows come from findPageExcel, fed the same body shape as the page query. The file name
        // gets the current epoch milliseconds appended, so repeated exports get distinct names.
        // The workbook is written to the servlet response, which is why the method returns
        // nothing.
        ExcelExporter.build(VisitEvent.class)
                .export(visitEventService.findPageExcel(pageWrap), "访客出入事件_" + System.currentTimeMillis(), response);

    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:visitevent:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(visitEventService.findById(id));
    }
}
