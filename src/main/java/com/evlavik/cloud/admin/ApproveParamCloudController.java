/*
 * Serves HTTP endpoints under /cloudService/business/approveParam for approval template
 * configuration rows, delegating each call to the injected ApproveParamService and wrapping its
 * result in ApiResponse.success. Every handler requires the dm_user_token header, though none
 * resolves a user from it. Writes pass the entity through unchanged, reads return service results
 * directly, and export pipes the current page of results into an Excel file on the servlet
 * response. getApproveParamData returns an aggregated configuration view with no request filter.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.ApproveParam;
import com.evlavik.dao.business.vo.ApproveParamDataVO;
import com.evlavik.service.business.ApproveParamService;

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
 *  审批模版配置信息表（Controller层）
 */
@Api(tags = "审批模版配置信息表")
@RestController
@RequestMapping("/cloudService/business/approveParam")    
public class ApproveParamCloudController extends BaseController{
    /**
     * The single collaborator; all handlers share this Spring-injected instance.
     */
    @Autowired
    private ApproveParamService approveParamService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:approveparam:create")
    public ApiResponse create(@RequestBody ApproveParam approveParam, @RequestHeader("dm_user_token") String token){
        // The created object returned by the service is sent back as the payload, unlike update
        // and delete, which reply with a null payload.
        return ApiResponse.success(approveParamService.create(approveParam));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:approveparam:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        approveParamService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:approveparam:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token){
        // Each comma-separated piece must be a plain integer: "7,8," gives [7, 8], while "7,,8"
        // throws NumberFormatException while parsing, so the batch delete is never reached.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        approveParamService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:approveparam:update")
    public ApiResponse updateById(@RequestBody ApproveParam approveParam, @RequestHeader("dm_user_token") String token){
        // Returns a null payload, so a caller needing the stored row must query it again through
        // findById or the page endpoint.
        approveParamService.updateById(approveParam);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:approveparam:query")
    public ApiResponse<PageData<ApproveParam>> findPage(@RequestBody PageWrap<ApproveParam> pageWrap, @RequestHeader("dm_user_token") String token){
        return ApiResponse.success(approveParamService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:approveparam:exportExcel")
    public void exportExcel(@RequestBody PageWrap<ApproveParam> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token){
        // The export is bounded by pageWrap's paging, since it takes getRecords() from the same
        // findPage call the page endpoint uses.
        ExcelExporter.build(ApproveParam.class).export(approveParamService.findPage(pageWrap).getRecords(), "审批模版配置信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:approveparam:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        return ApiResponse.success(approveParamService.findById(id));
    }

    @ApiOperation("获取配置信息")
    @GetMapping("/getApproveParamData")
    @CloudRequiredPermission("business:approveparam:query")
    public ApiResponse<ApproveParamDataVO> getApproveParamData( @RequestHeader("dm_user_token") String token){
        // Takes no filter or body; apart from the token header the result depends only on the
        // service.
        return ApiResponse.success(approveParamService.getApproveParamData());
    }
}
