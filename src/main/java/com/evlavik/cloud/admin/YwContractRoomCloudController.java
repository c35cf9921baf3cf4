/*
 * REST endpoints under /cloudService/business/ywContractRoom that relay YwContractRoom records to
 * YwContractRoomService and wrap results in ApiResponse.success. Every handler requires the
 * dm_user_token header. All handlers except findById resolve it with the inherited getLoginUser,
 * attaching the caller to the posted model or passing it next to the ids. Besides create, delete,
 * update, paging and export, two endpoints return unpaged lists: findList and getContractRoom.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwContractRoom;
import com.evlavik.service.business.YwContractRoomService;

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
 * 运维合同房源关联信息表
 */
@Api(tags = "运维合同房源关联信息表")
@RestController
@RequestMapping("/cloudService/business/ywContractRoom")
public class YwContractRoomCloudController extends BaseController {

    @Autowired
    private YwContractRoomService ywContractRoomService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:ywcontractroom:create")
    public ApiResponse create(@RequestBody YwContractRoom ywContractRoom,@RequestHeader("dm_user_token") String token) {
        // Attaching the caller first lets the service's create see who acted, and its return value
        // becomes the payload.
        ywContractRoom.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywContractRoomService.create(ywContractRoom));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:ywcontractroom:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // Only the id arrives, so the login user is passed as a separate argument. Success carries
        // null data.
        ywContractRoomService.deleteById(id,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:ywcontractroom:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token) {
        // "2,6" becomes [2, 6], and split ignores a trailing comma. A blank middle piece, a space
        // or a non-number throws NumberFormatException before deleteByIdInBatch runs, so nothing
        // is deleted in that request.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        ywContractRoomService.deleteByIdInBatch(idList,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:ywcontractroom:update")
    public ApiResponse updateById(@RequestBody YwContractRoom ywContractRoom,@RequestHeader("dm_user_token") String token) {
        // The caller travels on the body into updateById, which returns nothing to the client.
        ywContractRoom.setLoginUserInfo(getLoginUser(token));
        ywContractRoomService.updateById(ywContractRoom);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:ywcontractroom:query")
    public ApiResponse<PageData<YwContractRoom>> findPage(@RequestBody PageWrap<YwContractRoom> pageWrap,@RequestHeader("dm_user_token") String token) {
        // getModel() is used without a check, so the PageWrap body must include a model. The
        // caller is set on it before the paged query.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywContractRoomService.findPage(pageWrap));
    }

        @ApiOperation("导出Excel")
        @PostMapping("/exportExcel")
        @CloudRequiredPermission("business:ywcontractroom:exportExcel")
        public void exportExcel(@RequestBody PageWrap<YwContractRoom> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token) {
            // Only the records of the requested page go to the exporter, which writes into the
            // response directly, so the method returns void.
            pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
            ExcelExporter.build(YwContractRoom.class).export(ywContractRoomService.findPage(pageWrap).getRecords(), "运维合同房源关联信息表", response);
        }
    @ApiOperation("查询列表")
    @PostMapping("/list")
    @CloudRequiredPermission("business:ywcontractroom:query")
    public ApiResponse<List<YwContractRoom>> findList(@RequestBody YwContractRoom pageWrap,@RequestHeader("dm_user_token") String token) {
        // Despite its name, the pageWrap parameter is a single YwContractRoom. It gets the caller
        // attached and goes to findList, and the whole unpaged list comes back.
        pageWrap.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywContractRoomService.findList(pageWrap));
    }
    @ApiOperation("查询合同或账单房间信息")
    @PostMapping("/getContractRoom")
    @CloudRequiredPermission("business:ywcontractroom:query")
    public ApiResponse<List<YwContractRoom>> getContractRoom(@RequestBody YwContractRoom pageWrap,@RequestHeader("dm_user_token") String token) {
        // This has the same shape as findList: one YwContractRoom body with the caller attached is
        // passed to getContractRoom, and its list is returned unchanged.
        pageWrap.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywContractRoomService.getContractRoom(pageWrap));
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:ywcontractroom:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // This is the only handler here that does not resolve the token. The record is returned as
        // the service finds it.
        return ApiResponse.success(ywContractRoomService.findById(id));
    }




}
