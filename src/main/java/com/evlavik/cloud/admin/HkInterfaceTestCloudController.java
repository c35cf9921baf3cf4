package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.haikang.model.param.BaseListPageResponse;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.CustomBroadcastRequest;
import com.evlavik.core.haikang.model.param.request.FindDeviceAlarmListRequest;
import com.evlavik.core.haikang.model.param.request.FireChannelListRequest;
import com.evlavik.core.haikang.model.param.request.FireDeviceListRequest;
import com.evlavik.core.haikang.model.param.request.FireDeviceStatuslListRequest;
import com.evlavik.core.haikang.model.param.request.GetTodoListRequest;
import com.evlavik.core.haikang.model.param.request.NhEventPageListRequest;
import com.evlavik.core.haikang.model.param.request.ParkReservationAddRequest;
import com.evlavik.core.haikang.model.param.request.ParkReservationDelRequest;
import com.evlavik.core.haikang.model.param.request.SensorStatusListRequest;
import com.evlavik.core.haikang.model.param.request.TransparentChannelBodyRequest;
import com.evlavik.core.haikang.model.param.request.TransparentChannelHeadRequest;
import com.evlavik.core.haikang.model.param.respose.FindDeviceAlarmListResponse;
import com.evlavik.core.haikang.model.param.respose.FireChannelListResponse;
import com.evlavik.core.haikang.model.param.respose.FireDeviceListResponse;
import com.evlavik.core.haikang.model.param.respose.FireDeviceStatusListResponse;
import com.evlavik.core.haikang.model.param.respose.SensorStatusListResponse;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.model.Device;
import com.evlavik.service.business.DeviceService;
import com.evlavik.service.business.impl.hksync.HkSyncImgServiceImpl;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 海康威视接口测试控制类
 *
 */

@Api(tags = "海康接口测试工具接口")
@RestController
@RequestMapping("/cloudService/business/hktest")
public class HkInterfaceTestCloudController extends BaseController {

    @Autowired
    private SystemDictDataBiz systemDictDataBiz;
    /**
     * Used by the two image endpoints, which start member and platform-event image processing.
     */
    @Autowired
    private HkSyncImgServiceImpl hkSyncImgService;

    /**
     * Supplies the LED device list that testLedAll loops over.
     */
    @Autowired
    private DeviceService deviceService;

    @ApiOperation("【海康】测试LED显示屏")
    @PostMapping("/testLedAll")
    @CloudRequiredPermission("business:hksync:test")
    public ApiResponse<List<Map<String,Object>>> testLedAll(@RequestBody TransparentChannelBodyRequest request, HttpServletResponse response) {
        // Ability and treaty type stay the same for every device in the loop; only the device
        // index code changes per iteration.
        TransparentChannelHeadRequest head = new TransparentChannelHeadRequest();
        head.setAbility("cld");
        head.setTreatyType("haixuan_led_net");
        head.setDeviceIndexCode("6a5498e9df924befbb9530e467e5e809");
        // Filters to devices of type Constants.DEVICE_LED with isdeleted equal to 0.
        Device query =new Device();
        query.setType(Constants.DEVICE_LED);
        query.setIsdeleted(0);
        List<Device> list = deviceService.findList(query);
        List<Map<String,Object>> dList = new ArrayList<>();
        // The base text is read once before the loop so each device gets base plus its own name,
        // e.g. "Hi" with devices A and B gives "Hi[A]" then "Hi[B]", not "Hi[A][B]"; params and a
        // non-empty regions list are required, or this line throws.
        String content = request.getParams().getRegions().get(0).getContent();
        // A null list skips all calls and returns an empty data list.
        if(list!=null){
            for (Device d:list){
                // The head and the body both carry the device number, so each call addresses that
                // device; the shared request object keeps the last device's values after the loop.
                head.setDeviceIndexCode(d.getNo());
                request.getParams().setIndexCode(d.getNo());
                request.getParams().getRegions().get(0).setContent(content+"["+d.getName()+"]");
                // The response of each call is stored as-is under "result", so callers must
                // inspect each entry to see per-device outcomes.
                BaseResponse res = HKService.transparentchannel(head,request);
                Map<String,Object> dn = new HashMap<>();
                dn.put("name",d.getName());
                dn.put("id",d.getNo());//海康渠道编号
                // Records the content actually sent to this device, read back after it was
                // rewritten.
                dn.put("content",request.getParams().getRegions().get(0).getContent());
                dn.put("result",res);
                dList.add(dn);
            }
        }
        // Success here only means the loop finished; individual device results are inside the
        // list.
        return ApiResponse.success(dList);
    }
    @ApiOperation("【海康】测试LED显示屏")
    @PostMapping("/testLed")
    @CloudRequiredPermission("business:hksync:test")
    public ApiResponse<BaseResponse> testLed(@RequestBody TransparentChannelBodyRequest request, HttpServletResponse response) {
        // Builds the same head as testLedAll but always targets the fixed device index code, while
        // the body's index code comes unchanged from the caller.
        TransparentChannelHeadRequest head = new TransparentChannelHeadRequest();
        head.setAbility("cld");
        head.setTreatyType("haixuan_led_net");
        head.setDeviceIndexCode("6a5498e9df924befbb9530e467e5e809");
        return ApiResponse.success(HKService.transparentchannel(head,request));
    }



    @ApiOperation("【海康】测试广播播报")
    @PostMapping("/testBroadcast")
    @CloudRequiredPermission("business:hksync:test")
    public ApiResponse<BaseResponse> testBroadcast(@RequestBody CustomBroadcastRequest request, HttpServletResponse response) {
        // Forwards the broadcast request unchanged and returns the platform's response inside a
        // success wrapper.
        return ApiResponse.success(HKService.customBroadcast(request));
    }
    @ApiOperation("【海康】测试车辆预约")
    @PostMapping("/testParkReservation")
    @CloudRequiredPermission("business:hksync:test")
    public ApiResponse<BaseResponse> testParkReservation(@RequestBody ParkReservationAddRequest param, HttpServletResponse response) {
        // Passes the reservation body straight to the HKService add call; the HK response is
        // returned inside the success envelope.
        return ApiResponse.success(HKService.parkReservationAddition(param));
    }

    @ApiOperation("【海康】测试车辆预约取消")
    @PostMapping("/testParkReservationDeletion")
    @CloudRequiredPermission("business:hksync:test")
    public ApiResponse<BaseResponse> testParkReservationDeletion(@RequestBody ParkReservationDelRequest param, HttpServletResponse response) {
        // Passes the reservation-deletion body straight through; any failure shows only inside the
        // returned BaseResponse.
        return ApiResponse.success(HKService.parkReservationDeletion(param));
    }
    @ApiOperation("【海康】获取代办列表")
    @PostMapping("/getTodoListPage")
    @LoginNoRequired
    public ApiResponse<BaseResponse> getTodoListPage(@RequestBody GetTodoListRequest request, HttpServletResponse response) {
        // Carries LoginNoRequired rather than the test permission, and forwards the paging request
        // unchanged.
        return ApiResponse.success(HKService.getTodoListPage(request));
    }



    @ApiOperation("【海康】测试人脸图片下载")
    @PostMapping("/testDonwLoadMemberImg")
    @CloudRequiredPermission("business:hksync:test")
    public ApiResponse<BaseResponse> testDonwLoadMemberImg() {
        // Returns success with null data once startDealMemberImg returns; no result from that work
        // is reported here.
        hkSyncImgService.startDealMemberImg();
        return ApiResponse.success(null);
    }
    @ApiOperation("【海康】测试月台事件图片下载")
    @PostMapping("/testDonwLoadPlatformImg")
    @CloudRequiredPermission("business:hksync:test")
    public ApiResponse<BaseResponse> testDonwLoadPlatformImg() {
        // Same pattern as the member image endpoint, but for platform event images.
        hkSyncImgService.startDealPlatformEventImg();
        return ApiResponse.success(null);
    }
    @ApiOperation("【海康】测试获取微信公众号")
    @GetMapping("/testWxToken")
    @CloudRequiredPermission("business:hksync:test")
    public ApiResponse<BaseResponse> testWxToken(@RequestParam String configId,@RequestParam String tageId, HttpServletResponse response) {
        // Both query parameters are required by @RequestParam and are passed on in the order
        // configId, tageId.
        return ApiResponse.success(HKService.wxAccessToken(configId,tageId));
    }
    @ApiOperation("【海康】测试分页获取告警事件")
    @PostMapping("/nhEventPageList")
    @LoginNoRequired
    public ApiResponse<BaseResponse> nhEventPageList(@RequestBody NhEventPageListRequest param, HttpServletResponse response) {
        // Forwards the event paging request as received; paging values are not checked here.
        return ApiResponse.success(HKService.nhEventPageList(param));
    }


    @ApiOperation("【海康】分页查询消防传感器部件状态")
    @PostMapping("/sensorStatusSearch")
    @LoginNoRequired
    public ApiResponse<BaseResponse<BaseListPageResponse<SensorStatusListResponse>>>  sensorStatusSearch(@RequestBody SensorStatusListRequest param, HttpServletResponse response) {
        // The generic return type exposes a paged list of sensor status entries inside the HK
        // response.
        return ApiResponse.success(HKService.sensorStatusSearch(param));
    }

    @ApiOperation("【海康】查询消防传感器列表")
    @PostMapping("/fireChannelSearch")
    @LoginNoRequired
    public ApiResponse<BaseResponse<BaseListPageResponse<FireChannelListResponse>>> fireChannelSearch(@RequestBody FireChannelListRequest param, HttpServletResponse response) {
        // Pass-through to fireChannelSearch, returning a paged channel list inside the HK
        // response.
        return ApiResponse.success(HKService.fireChannelSearch(param));
    }

    @ApiOperation("【海康】海康询消防设备列表")
    @PostMapping("/fireDeviceSearch")
    @LoginNoRequired
    public ApiResponse<BaseResponse<BaseListPageResponse<FireDeviceListResponse>>> fireDeviceSearch(@RequestBody FireDeviceListRequest param, HttpServletResponse response) {
        // Pass-through to fireDeviceSearch with the body unchanged.
        return ApiResponse.success(HKService.fireDeviceSearch(param));
    }



    @ApiOperation("【海康】分页查询消防设备部件状态")
    @PostMapping("/fireDeviceStatusSearch")
    @LoginNoRequired
    public ApiResponse<BaseResponse<BaseListPageResponse<FireDeviceStatusListResponse>>>  fireDeviceStatusSearch(@RequestBody FireDeviceStatuslListRequest param, HttpServletResponse response) {
        // Pass-through to fireDeviceStatusSearch; the paged status entries arrive inside the HK
        // response.
        return ApiResponse.success(HKService.fireDeviceStatusSearch(param));
    }

    @ApiOperation("【海康】分页查询设备下的所有报警记录")
    @PostMapping("/findDeviceAlarmPage")
    @LoginNoRequired
    public ApiResponse<BaseResponse<BaseListPageResponse<FindDeviceAlarmListResponse>>>  findDeviceAlarmPage(@RequestBody FindDeviceAlarmListRequest param, HttpServletResponse response) {
        // Pass-through to findDeviceAlarmPage; like the other query endpoints it needs no login
        // and returns the HK paged response as-is.
        return ApiResponse.success(HKService.findDeviceAlarmPage(param));
    }
}
