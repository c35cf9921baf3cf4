/*
 * Serves REST endpoints under /cloudService/business/cars to create, delete, update, query, export
 * and import vehicle records, and to start a full vehicle sync. Each handler is tagged with a
 * business:cars:<action> permission string. Most handlers resolve the dm_user_token header through
 * the inherited getLoginUser and attach that user to the entity or query model before calling
 * CarsService. Results are wrapped in ApiResponse.success, except the export, which writes to the
 * servlet response. Import runs in two steps: the uploaded file is parsed into a list of cars, and
 * that same list is then passed on to dealCarsAuthBiz.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Cars;
import com.evlavik.service.business.CarsService;
import com.evlavik.service.business.ParkBookService;
import com.evlavik.service.business.impl.hksync.fhk.HkSyncVehicleFromHKServiceImpl;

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
 * 车辆信息表 前端控制器
 */
@Api(tags = "车辆信息表")
@RestController
@RequestMapping("/cloudService/business/cars")
public class CarsCloudController extends BaseController {


    /**
     * Does the create, delete, update, page, list, lookup and import work for the handlers below.
     */
    @Autowired
    private CarsService carsService;
    @Autowired
    private ParkBookService parkBookService;
    /**
     * Runs the full vehicle sync that the sync endpoint starts.
     */
    @Autowired
    private HkSyncVehicleFromHKServiceImpl hkSyncVehicleFromHKService;

    /**创建
     */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:cars:create")
    public ApiResponse create(@RequestBody Cars cars,@RequestHeader("dm_user_token") String token) {
        // The login user travels on the entity, so the service gets the data and the caller in one
        // object, and create's return value becomes the response payload.
        cars.setLoginUserInfo(this.getLoginUser(token));
        return ApiResponse.success(carsService.create(cars));
    }

    @ApiOperation(value = "根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:cars:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Deletion passes the resolved caller to the service along with the id.
        carsService.deleteById(id,this.getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:cars:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // ids is comma-separated, so "3,5,9" becomes [3, 5, 9]. An empty or non-numeric inner
        // segment, as in "3,,5", makes Integer.valueOf throw NumberFormatException before any
        // delete is made. split drops a trailing comma.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        carsService.deleteByIdInBatch(idList,this.getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:cars:update")
    public ApiResponse updateById(@RequestBody Cars cars, @RequestHeader("dm_user_token") String token) {
        cars.setLoginUserInfo(this.getLoginUser(token));
        // updateById hands back no value, so the response data is null.
        carsService.updateById(cars);
        return ApiResponse.success(null);
    }


    @ApiOperation(value = "全量同步车辆信息")
    @PostMapping("/sync")
    @CloudRequiredPermission("business:cars:sync")
    public ApiResponse sync(@RequestBody Cars cars, @RequestHeader("dm_user_token") String token) {
        // Calls syncVehicleData without passing it anything from the request, and reports success
        // once that call returns without throwing.
        hkSyncVehicleFromHKService.syncVehicleData();
        return ApiResponse.success(null);
    }




    @ApiOperation(value = "分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:cars:query")
    public ApiResponse<PageData<Cars>> findPage(@RequestBody PageWrap<Cars> pageWrap, @RequestHeader("dm_user_token") String token) {
        // The body must include a model, because the login user is set on it directly; if the
        // model is missing, a NullPointerException is thrown before the query runs.
        pageWrap.getModel().setLoginUserInfo(this.getLoginUser(token));
        return ApiResponse.success(carsService.findPage(pageWrap));
    }

    @ApiOperation(value = "列表查询")
    @PostMapping("/list")
    @CloudRequiredPermission("business:cars:query")
    public ApiResponse<List<Cars>> findList(@RequestBody Cars cars, @RequestHeader("dm_user_token") String token) {
        cars.setLoginUserInfo(this.getLoginUser(token));
        return ApiResponse.success(carsService.findList(cars));
    }

    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:cars:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Cars> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        pageWrap.getModel().setLoginUserInfo(this.getLoginUser(token));
        // The export reuses findPage and writes only that page's getRecords, so the sheet holds
        // the rows picked by the paging in the wrapper.
        ExcelExporter.build(Cars.class).export(carsService.findPage(pageWrap).getRecords(), "车辆信息表", response);
    }

    @ApiOperation(value = "根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:cars:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Looks up by id alone, without resolving a login user.
        return ApiResponse.success(carsService.findById(id));
    }

    @ApiOperation(value = "车辆信息导入", notes = "车辆信息导入")
    @PostMapping("/importExcel")
    @ApiImplicitParams(@ApiImplicitParam(name = "file", value = "file", required = true, paramType = "query", dataType = "file", dataTypeClass = File.class))
    @CloudRequiredPermission("business:cars:create")
    public ApiResponse<String> importExcel(@ApiParam("file") MultipartFile file, @RequestHeader("dm_user_token") String token) {
        // The caller goes into importBatch, and the list it returns goes to dealCarsAuthBiz. If
        // the import throws, the second step never runs, and the fixed success text is returned
        // only after both steps finish.
        List<Cars> carsList = carsService.importBatch(file, getLoginUser(token));
        carsService.dealCarsAuthBiz(carsList);
        return ApiResponse.success("导入成功");
    }


}
