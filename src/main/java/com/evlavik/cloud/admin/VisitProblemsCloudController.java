package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.VisitProblems;
import com.evlavik.service.business.VisitProblemsService;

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
 * 试题信息表 Controller
 */
@Api(tags = "试题信息表")
@RestController
@RequestMapping("/cloudService/business/visitProblems")
public class VisitProblemsCloudController extends BaseController {

    /**
     * Injected by Spring; all seven endpoints call into this service.
     */
    @Autowired
    private VisitProblemsService visitProblemsService;


    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:visitproblems:create")
    public ApiResponse create(@RequestBody VisitProblems visitProblems, @RequestHeader("dm_user_token") String dmUserToken) {
        // Returns the service's create result; requests without the dm_user_token header are
        // refused before binding completes.
        return ApiResponse.success(visitProblemsService.create(visitProblems));
    }

    /**
     * Delete is exposed as GET. The fixed /delete/batch route wins over /delete/{id} in Spring's
     * matching, so "batch" is never bound as an id here.
     */
    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:visitproblems:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        visitProblemsService.deleteById(id);
        return ApiResponse.success(null);
    }


    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:visitproblems:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // Ids are comma separated: "1,2,5" becomes [1, 2, 5]. A stray leading comma or a space
        // such as "1, 2" leaves a token that makes Integer.valueOf throw NumberFormatException.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // Reached only when every token parsed, so partial lists are never sent.
        visitProblemsService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:visitproblems:update")
    public ApiResponse updateById(@RequestBody VisitProblems visitProblems, @RequestHeader("dm_user_token") String token) {
        // On success the response payload is null; the caller does not get the updated row back.
        visitProblemsService.updateById(visitProblems);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:visitproblems:query")
    public ApiResponse<PageData<VisitProblems>> findPage(@RequestBody PageWrap<VisitProblems> pageWrap, @RequestHeader("dm_user_token") String token) {
        // Filtering and page size both come from the PageWrap body.
        return ApiResponse.success(visitProblemsService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:visitproblems:exportExcel")
    public void exportExcel(@RequestBody PageWrap<VisitProblems> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // getRecords limits the sheet to the single page selected by the body. The file name is
        // constant, and the spreadsheet is written to the response rather than returned.
        ExcelExporter.build(VisitProblems.class)
                .export(visitProblemsService.findPage(pageWrap).getRecords(), "试题信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:visitproblems:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Wraps the lookup result unchanged.
        return ApiResponse.success(visitProblemsService.findById(id));
    }
}
