/*
 * Serves HTTP endpoints to create, delete, update, page through, look up, export and import
 * platform water, gas and fuel-usage records, each guarded by a permission annotation. The write
 * and import handlers resolve the dm_user_token header to a login user through BaseController's
 * getLoginUser and pass it to PlatformWaterGasService, which holds all the business logic. Export
 * runs the same paged query as /page, then picks a spreadsheet layout and sheet name from the
 * model's type field.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.model.PlatformWaterGas;
import com.evlavik.dao.business.vo.PlatformWaterGasForExcelVO;
import com.evlavik.service.business.PlatformWaterGasService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeanUtils;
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
 *
 *月台_用水用气信息记录表  前端控制器
 */
@Api(tags = "月台_用水用气信息记录表")
@RestController
@RequestMapping("/cloudService/business/platformWaterGas")
public class PlatformWaterGasCloudController extends BaseController {

    @Autowired
    private PlatformWaterGasService platformWaterGasService;
    
    
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create" )
    @CloudRequiredPermission(value = "business:platformwatergas:create")
    public ApiResponse create(@RequestBody PlatformWaterGas platformWaterGas,@RequestHeader("dm_user_token") String token){
        // The caller's identity travels inside the entity here, while the delete handlers pass it
        // to the service as a separate argument.
        platformWaterGas.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(platformWaterGasService.create(platformWaterGas));
    }
    
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}" )
    @CloudRequiredPermission(value = "business:platformwatergas:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        platformWaterGasService.deleteById(id,getLoginUser(token));
        return ApiResponse.success(null);
    }
    
    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch" )
    @CloudRequiredPermission(value = "business:platformwatergas:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token){
        // The ids are parsed before any deletion, so one bad entry aborts the whole batch: "3,7,9"
        // becomes [3, 7, 9], but "3, 7", "3,,7" or an empty string makes Integer.valueOf throw
        // NumberFormatException.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id:idArray){
            idList.add(Integer.valueOf(id));
        }
        platformWaterGasService.deleteByIdInBatch(idList,getLoginUser(token));
        return ApiResponse.success(null);
    }
    
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById" )
    @CloudRequiredPermission(value = "business:platformwatergas:update")
    public ApiResponse updateById(@RequestBody PlatformWaterGas platformWaterGas,@RequestHeader("dm_user_token") String token){
        platformWaterGas.setLoginUserInfo(getLoginUser(token));
        // The service receives the entity with the user info already set, the same way create
        // does.
        platformWaterGasService.updateById(platformWaterGas);
        return ApiResponse.success(null);
    }
    
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page" )
    @CloudRequiredPermission(value = "business:platformwatergas:query")
    public ApiResponse<PageData<PlatformWaterGas>> findPage(@RequestBody
            PageWrap<PlatformWaterGas> pageWrap,@RequestHeader("dm_user_token") String token){
        // Whatever filters and paging settings pageWrap carries are handed to the service
        // unchanged.
        return ApiResponse.success(platformWaterGasService.findPage(pageWrap));
    }

    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel" )
    @CloudRequiredPermission(value = "business:platformwatergas:exportExcel")
    public void exportExcel(@RequestBody PageWrap<PlatformWaterGas> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token){
        // Only the records of the page described by pageWrap are exported, not every matching row.
        List<PlatformWaterGas> waterGasPageData = platformWaterGasService.findPage(pageWrap).getRecords();
        // The water/gas layout is used only when the model and its type are both non-null and the
        // type is not 2. A null model, a null type or type 2 falls through to the fuel sheet built
        // from the raw entity.
        if (Objects.nonNull(pageWrap.getModel()) && Objects.nonNull(pageWrap.getModel().getType()) && !Constants.equalsInteger(pageWrap.getModel().getType(),2)) {
            List<PlatformWaterGasForExcelVO> pageData = new ArrayList<>();
            for (PlatformWaterGas platformWaterGas:waterGasPageData) {
                PlatformWaterGasForExcelVO platformWaterGasForExcelVO = new PlatformWaterGasForExcelVO();
                // Only properties with matching names and compatible types are copied, so VO
                // fields that have no counterpart on the entity keep their default values.
                BeanUtils.copyProperties(platformWaterGas,platformWaterGasForExcelVO);
                pageData.add(platformWaterGasForExcelVO);
            }
            // Type 0 names the sheet for water records, and any other type that reached this
            // branch, such as 1, names it for gas.
            ExcelExporter.build(PlatformWaterGasForExcelVO.class)
                    .export(pageData, Constants.equalsInteger(pageWrap.getModel().getType(),0) ? "月台_用水信息记录表" : "月台_用气信息记录表", response);
        }else {
            ExcelExporter.build(PlatformWaterGas.class)
                    .export(waterGasPageData, "月台_油耗信息记录表", response);
        }
    }

    @ApiOperation(value = "油耗信息导入")
    @PostMapping(value = "/importExcel" )
    @ApiImplicitParams({
            // Declares the multipart file for the API docs, since the method parameter itself has
            // no request annotation.
            @ApiImplicitParam(name = "file", value = "file", required = true, paramType = "query", dataType = "file", dataTypeClass = File.class),
    })
    @CloudRequiredPermission(value = "business:platformwatergas:create")
    public ApiResponse<String> importExcel(@ApiParam("file") MultipartFile file, @RequestHeader("dm_user_token") String token){
        // Importing uses the create permission. The service's String result is returned to the
        // caller as the response data.
        return ApiResponse.success(platformWaterGasService.importBatch(file,getLoginUser(token)));
    }

    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}" )
    @CloudRequiredPermission(value = "business:platformwatergas:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        // The service's result is wrapped as is, with no check here for a missing record.
        return ApiResponse.success(platformWaterGasService.findById(id));
    }

}
