/*
 * Exposes HTTP endpoints for car event records: create, update, delete, look up by id, page
 * through, export to Excel, and start a sync of park records for a date. Each handler declares a
 * permission code and needs a dm_user_token header, which Spring requires before the handler runs,
 * and then hands the work to CarEventService. The sync endpoint alone calls the park sync service.
 * Paging and export share one query method, so an export holds exactly the rows of the page the
 * same wrapper would return.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.admin.response.CarEventDTO;
import com.evlavik.dao.business.model.CarEvent;
import com.evlavik.service.business.CarEventService;
import com.evlavik.service.business.impl.hksync.HkSyncParkServiceImpl;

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

@Api(tags = "停车场事件推送记录表")
@RestController
@RequestMapping("/cloudService/business/carEvent")
public class CarEventCloudController extends BaseController {
    /**
     * Used only by syncByDate.
     */
    @Autowired
    private HkSyncParkServiceImpl hkSyncParkService;

    /**
     * Backs every endpoint except syncByDate.
     */
    @Autowired
    private CarEventService carEventService;

    /**
     * <p>新建</p>
     *
     * @param carEvent 新建信息
     * @return ApiResponse<CarEvent> 新建结果
     */
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission("business:carevent:create")
    @PreventRepeat
    public ApiResponse create(@RequestBody CarEvent carEvent,@RequestHeader("dm_user_token") String token) {
    // The service result is returned as the response payload; PreventRepeat on this method guards
    // against duplicate submissions.
    return ApiResponse.success(carEventService.create(carEvent));
    }

    /**
     * <p>根据ID删除</p>
     *
     * @param id 删除对象ID
     * @return ApiResponse 删除结果
     */
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:carevent:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        carEventService.deleteById(id);
        // The response carries no payload, so the caller learns only that no exception was thrown.
        return ApiResponse.success(null);
    }

    /**
     * <p>批量删除</p>
     *
     * @param ids ID集合
     * @return ApiResponse 批量删除结果
     */
    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:carevent:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token) {
        // Ids arrive as one comma-separated string; for example "3,7,9" becomes [3, 7, 9].
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            // Integer.valueOf throws NumberFormatException on any non-numeric piece, such as " 7"
            // with a space or the empty piece from ",7". A trailing comma in "3,7," is harmless
            // because split drops trailing empty strings.
            idList.add(Integer.valueOf(id));
        }
        // The whole list goes to the service in one call, so parsing fails before anything is
        // deleted.
        carEventService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    /**
     * <p>根据ID修改</p>
     *
     * @param carEvent 修改的信息
     * @return ApiResponse 修改结果
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:carevent:update")
    public ApiResponse updateById(@RequestBody CarEvent carEvent,@RequestHeader("dm_user_token") String token) {
        // Which record changes is decided by the id inside the request body.
        carEventService.updateById(carEvent);
        return ApiResponse.success(null);
    }


    /**
     * <p>分页查询</p>
     *
     * @param pageWrap 分页参数
     * @return ApiResponse<CarEvent> 列表
     */
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:carevent:query")
    public ApiResponse<PageData<CarEventDTO>> findPage(@RequestBody PageWrap<CarEvent> pageWrap,@RequestHeader("dm_user_token") String token) {
        // The rows come back as CarEventDTO rather than the CarEvent entity, so callers get the
        // DTO's fields.
        return ApiResponse.success(carEventService.findVisitCarPage(pageWrap));
    }

    /**
     * <p>导出Excel</p>
     *
     * @param pageWrap 分页参数
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:carevent:exportExcel")
    public void exportExcel(@RequestBody PageWrap<CarEvent> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token){
        // Only the records of the requested page are written, so a full export needs a page size
        // that covers every row. The file is written straight into the servlet response, and
        // nothing is returned.
        ExcelExporter.build(CarEventDTO.class).export(this.carEventService.findVisitCarPage(pageWrap).getRecords(), "停车场事件推送记录表", response);
    }

    /**
     * <p>根据日期(starttime)同步过车数据</p>
     */
    @ApiOperation(value = "根据日期(starttime)同步过车数据")
    @PostMapping("/syncByDate")
    @CloudRequiredPermission("business:carevent:sync")
    public ApiResponse syncByDate(@RequestBody CarEvent param,@RequestHeader("dm_user_token") String token) {
        // Only the body's createDate is read and used as the sync date; the other CarEvent fields
        // are ignored.
        this.hkSyncParkService.syncParkRecords(param.getCreateDate());
        return ApiResponse.success(null);
    }
    /**
     * <p>根据ID查询</p>
     *
     * @param id 对象ID
     * @return ApiResponse<CarEvent> 停车场事件推送记录表
     */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:carevent:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // The entity is returned as found, wrapped in a success response.
        return ApiResponse.success(carEventService.findById(id));
    }

}
