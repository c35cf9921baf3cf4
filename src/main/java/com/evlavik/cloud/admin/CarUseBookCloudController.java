/*
 * Handles vehicle-use bookings under /cloudService/business/carUseBook, delegating every endpoint
 * to CarUseBookService. Besides the usual create, delete, update, paged query, export and lookup,
 * it lists a car's bookings, finds free slots for a car on a day and revokes a booking. Creation
 * resolves the caller from the dm_user_token header, rejects a caller without a member id, and
 * writes the creator and member id onto the booking. Paged query and export attach the caller to
 * the filter model. Lookup by id passes the caller's member id, and revoke passes the whole
 * caller; delete and update pass nothing about the caller.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.CarUseBook;
import com.evlavik.dao.business.vo.DateIntervalVO;
import com.evlavik.service.business.CarUseBookService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Objects;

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
 * The Swagger tag groups these endpoints in the API docs, and all mappings below sit under this
 * base path.
 */
@Api(tags = "车辆_用车申请信息表")
@RestController
@RequestMapping("/cloudService/business/carUseBook")
public class CarUseBookCloudController extends BaseController {

    /**
     * Spring injects this service, the only collaborator the endpoints below call.
     */
    @Autowired
    private CarUseBookService carUseBookService;

    /**
     * <p>新建</p>
     *
     * @param carUseBook 新建信息
     * @return ApiResponse<CarUseBook> 新建结果
     */
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @PreventRepeat
    @CloudRequiredPermission("business:carusebook:create")
    public ApiResponse create(@RequestBody CarUseBook carUseBook, @RequestHeader("dm_user_token") String token) throws Exception {
        // The caller is resolved once and reused for the creator id, the member check and the
        // member id.
        LoginUserInfo loginUserInfo = getLoginUser(token);
        // The creator is set from the caller's id, not taken from the request body.
        carUseBook.setCreator(loginUserInfo.getId());
        // 非内部人员禁止进行预约操作
        if(Objects.isNull(loginUserInfo.getMemberId())){
            // A caller with a null member id gets a BusinessException carrying the NOT_ALLOWED
            // code, and nothing reaches the service.
            throw new BusinessException(ResponseStatus.NOT_ALLOWED.getCode(),"非内部人员无法进行该操作");
        }
        // The member id comes from the login user, so the value sent to the service is the
        // caller's member id whatever the body held.
        carUseBook.setMemberId(loginUserInfo.getMemberId());
        return ApiResponse.success(carUseBookService.create(carUseBook));
    }

    /**
     * <p>根据ID删除</p>
     *
     * @param id 删除对象ID
     * @return ApiResponse 删除结果
     */
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:carusebook:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // Deletion takes only the path id, and success answers with empty data.
        carUseBookService.deleteById(id);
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
    @CloudRequiredPermission("business:carusebook:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token) {
        // getIdList from the base class converts the ids query parameter into the list given to
        // deleteByIdInBatch.
        carUseBookService.deleteByIdInBatch(getIdList(ids));
        return ApiResponse.success(null);
    }

    /**
     * <p>根据ID修改</p>
     *
     * @param carUseBook 修改的信息
     * @return ApiResponse 修改结果
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:carusebook:update")
    public ApiResponse updateById(@RequestBody CarUseBook carUseBook,@RequestHeader("dm_user_token") String token) {
        // The body is passed to updateById as sent, without caller details.
        carUseBookService.updateById(carUseBook);
        return ApiResponse.success(null);
    }

    /**
     * <p>分页查询</p>
     *
     * @param pageWrap 分页参数
     * @return ApiResponse<CarUseBook> 列表
     */
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:carusebook:query")
    public ApiResponse<PageData<CarUseBook>> findPage(@RequestBody PageWrap<CarUseBook> pageWrap,@RequestHeader("dm_user_token") String token) {
        // The caller is attached to the filter model before the query runs. If getModel() returns
        // null, this line throws NullPointerException, so the body must include a model.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(carUseBookService.findPage(pageWrap));
    }

    /**
     * <p>导出Excel</p>
     *
     * @param pageWrap 分页参数
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:carusebook:exportExcel")
    public void exportExcel(@RequestBody PageWrap<CarUseBook> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token){
        // The same attachment as in findPage means the exported records come from the query a page
        // request by this caller would run.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        // Only the records of the page selected by pageWrap are written to the servlet response,
        // under the name 车辆_用车申请信息表.
        ExcelExporter.build(CarUseBook.class).export(this.carUseBookService.findPage(pageWrap).getRecords(), "车辆_用车申请信息表", response);
    }

    /**
     * <p>根据ID查询</p>
     *
     * @param id 对象ID
     * @return ApiResponse<CarUseBook> 车辆_用车申请信息表
     */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:carusebook:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // The caller's member id goes along with the lookup. As the check in create shows, it can
        // be null, and the service then receives that null.
        return ApiResponse.success(carUseBookService.findById(id,getLoginUser(token).getMemberId()));
    }

    /**
     * <p>查询车辆已预约时段</p>
     *
     * @param carUseBook 车辆信息
     * @return ApiResponse<List<CarUseBook>> 车辆_用车申请信息表
     */
    @ApiOperation(value = "查询车辆预约记录")
    @PostMapping(value = "/carUseBookList")
    public ApiResponse<List<CarUseBook>> carUseBookList(@RequestBody CarUseBook carUseBook,@RequestHeader("dm_user_token") String token) throws Exception  {
        // The body serves as the criteria for listing bookings and is passed to carUseBookList
        // unchanged.
        return ApiResponse.success(carUseBookService.carUseBookList(carUseBook));
    }

    /**
     * <p>查询可预约时间</p>
     *
     * @param dateDay 日期串 2019-12-20
     * @param carId 车辆ID
     * @return ApiResponse<List<DateIntervalVO>> 车辆_用车申请信息表
     */
    @ApiOperation(value = "查询车辆可预约时段")
    @GetMapping(value = "/carCanReservationDate")
    public ApiResponse<List<DateIntervalVO>> carCanReservationDate(@RequestParam Integer carId,@RequestParam String dateDay,@RequestHeader("dm_user_token") String token)    {
        // carId and the dateDay string go to checkDateUse, whose list of DateIntervalVO intervals
        // becomes the response data.
        return ApiResponse.success(carUseBookService.checkDateUse(carId,dateDay));
    }
    
    /**
     * Revokes the booking named by id. info has no annotation, so Spring binds it as an optional
     * request parameter that stays null when absent.
     */
    @ApiOperation(value = "申请撤销")
    @GetMapping(value = "/revoke")
    public ApiResponse revoke(@RequestParam Integer id,String info,@RequestHeader("dm_user_token") String token) {
    	// The resolved caller is passed to revoke so the service receives who is revoking along
    	// with the reason text.
    	carUseBookService.revoke(id, info, getLoginUser(token));
        // The reply carries the fixed text 操作成功 instead of the empty data the other writes return.
        return ApiResponse.success("操作成功");
    }

    
}
