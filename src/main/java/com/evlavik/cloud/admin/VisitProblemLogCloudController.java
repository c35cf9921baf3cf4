package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.VisitProblemLog;
import com.evlavik.service.business.VisitProblemLogService;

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
 * 访客答题记录表 Controller
 */
@Api(tags = "访客答题记录表")
@RestController
@RequestMapping("/cloudService/business/visitProblemLog")
public class VisitProblemLogCloudController extends BaseController {

    /**
     * Injected by Spring and shared by every endpoint; the controller holds no other state.
     */
    @Autowired
    private VisitProblemLogService visitProblemLogService;


    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:visitproblemlog:create")
    public ApiResponse create(@RequestBody VisitProblemLog visitProblemLog, @RequestHeader("dm_user_token") String dmUserToken) {
        // The created result from the service is wrapped directly; the header is mandatory, so
        // requests without it never reach here.
        return ApiResponse.success(visitProblemLogService.create(visitProblemLog));
    }

    /**
     * A GET route; the literal /delete/batch path outranks this variable one in Spring's matching,
     * so the two do not collide.
     */
    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:visitproblemlog:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        visitProblemLogService.deleteById(id);
        return ApiResponse.success(null);
    }


    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:visitproblemlog:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // Splits the query parameter on commas: "12,15" gives [12, 15] and "12,15," gives the
        // same, since trailing empties are dropped. An entry such as "" or " 15" is rejected by
        // Integer.valueOf with NumberFormatException.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // Called only once all ids have parsed, in a single call.
        visitProblemLogService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:visitproblemlog:update")
    public ApiResponse updateById(@RequestBody VisitProblemLog visitProblemLog, @RequestHeader("dm_user_token") String token) {
        // No payload comes back on success, only null.
        visitProblemLogService.updateById(visitProblemLog);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:visitproblemlog:query")
    public ApiResponse<PageData<VisitProblemLog>> findPage(@RequestBody PageWrap<VisitProblemLog> pageWrap, @RequestHeader("dm_user_token") String token) {
        // The request body supplies both the filter model and the page settings.
        return ApiResponse.success(visitProblemLogService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:visitproblemlog:exportExcel")
    public void exportExcel(@RequestBody PageWrap<VisitProblemLog> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // The export covers just the records of the page named in the body, since it takes
        // getRecords from one findPage call. It uses a fixed file name and writes straight to the
        // response.
        ExcelExporter.build(VisitProblemLog.class)
                .export(visitProblemLogService.findPage(pageWrap).getRecords(), "访客答题记录表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:visitproblemlog:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Returns the findById result as the payload without transformation.
        return ApiResponse.success(visitProblemLogService.findById(id));
    }
}
