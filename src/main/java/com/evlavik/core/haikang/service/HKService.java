/*
 * Wraps each Artemis platform endpoint the system uses in a static method, and all of them end in
 * post. post reads the host and credentials from the HK_PARAM dictionary, sends the JSON body,
 * parses the reply into BaseResponse with the caller's data type, and writes every call to the
 * interface log. page only builds the nested page type for one page; listAll repeats page from
 * page 1 until the list runs out and turns a failed reply into a BusinessException. Both static
 * collaborators are set by Spring through instance setters, so every static method needs this bean
 * to have been created first.
 */
package com.evlavik.core.haikang.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.haikang.model.param.BaseListPageResponse;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.AcsDeviceListRequest;
import com.evlavik.core.haikang.model.param.request.AppointmentRecordsRequest;
import com.evlavik.core.haikang.model.param.request.AppointmentRequest;
import com.evlavik.core.haikang.model.param.request.AuthConfigRequest;
import com.evlavik.core.haikang.model.param.request.AuthDownloadRequest;
import com.evlavik.core.haikang.model.param.request.AuthItemRequest;
import com.evlavik.core.haikang.model.param.request.CardRequest;
import com.evlavik.core.haikang.model.param.request.CrossRecordsRequest;
import com.evlavik.core.haikang.model.param.request.CustomBroadcastRequest;
import com.evlavik.core.haikang.model.param.request.EventSearchRequest;
import com.evlavik.core.haikang.model.param.request.FindDeviceAlarmListRequest;
import com.evlavik.core.haikang.model.param.request.FireChannelListRequest;
import com.evlavik.core.haikang.model.param.request.FireDeviceListRequest;
import com.evlavik.core.haikang.model.param.request.FireDeviceStatuslListRequest;
import com.evlavik.core.haikang.model.param.request.GetTodoListRequest;
import com.evlavik.core.haikang.model.param.request.HKGetServiceLoginUrlRequest;
import com.evlavik.core.haikang.model.param.request.NhEventPageListRequest;
import com.evlavik.core.haikang.model.param.request.OrgRequest;
import com.evlavik.core.haikang.model.param.request.PageRequest;
import com.evlavik.core.haikang.model.param.request.ParkListRequest;
import com.evlavik.core.haikang.model.param.request.ParkReservationAddRequest;
import com.evlavik.core.haikang.model.param.request.ParkReservationDelRequest;
import com.evlavik.core.haikang.model.param.request.PersonRequest;
import com.evlavik.core.haikang.model.param.request.PrivilegeGroupRequest;
import com.evlavik.core.haikang.model.param.request.SensorStatusListRequest;
import com.evlavik.core.haikang.model.param.request.TransparentChannelBodyRequest;
import com.evlavik.core.haikang.model.param.request.TransparentChannelHeadRequest;
import com.evlavik.core.haikang.model.param.respose.AppointmentRecordResponse;
import com.evlavik.core.haikang.model.param.respose.CameraResponse;
import com.evlavik.core.haikang.model.param.respose.CrossRecordResponse;
import com.evlavik.core.haikang.model.param.respose.DeviceOnlineResponse;
import com.evlavik.core.haikang.model.param.respose.EventResponse;
import com.evlavik.core.haikang.model.param.respose.FindDeviceAlarmListResponse;
import com.evlavik.core.haikang.model.param.respose.FireChannelListResponse;
import com.evlavik.core.haikang.model.param.respose.FireDeviceListResponse;
import com.evlavik.core.haikang.model.param.respose.FireDeviceStatusListResponse;
import com.evlavik.core.haikang.model.param.respose.OrgListResponse;
import com.evlavik.core.haikang.model.param.respose.PageRegionInfoResponse;
import com.evlavik.core.haikang.model.param.respose.ParkResponse;
import com.evlavik.core.haikang.model.param.respose.RegionEnergyListResponse;
import com.evlavik.core.haikang.model.param.respose.ResourceResponse;
import com.evlavik.core.haikang.model.param.respose.SensorStatusListResponse;
import com.evlavik.core.haikang.model.param.respose.VehicleResponse;
import com.evlavik.core.utils.Constants;
import com.evlavik.service.business.InterfaceLogService;
import com.hikvision.artemis.sdk.ArtemisHttpUtil;
import com.hikvision.artemis.sdk.config.ArtemisConfig;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 海康综合安防平台（Artemis）客户端。地址与密钥在每次调用时取自字典 HK_PARAM：
 * HK_HTTPS（http:// 或 https://）、HK_HOST（ip:端口）、HK_APPKEY、HK_APPSECRET；HK_ROOT_ORG 为根组织编码。
 * 新接口：加一个静态方法 return post("/api/...", 请求, 应答 data 的类型)；分页列表用 listAll。
 */
@Component
public class HKService {

    private static final Logger log = LoggerFactory.getLogger(HKService.class);

    /**
     * Static so that the static methods can reach it; only setDict assigns it, when Spring wires
     * this bean, and it stays null before that.
     */
    private static SystemDictDataBiz dict;

    /**
     * Spring calls this instance setter on the singleton bean, and the setter writes the static
     * field the static methods read.
     */
    @Autowired
    public void setDict(SystemDictDataBiz systemDictDataBiz) {
        dict = systemDictDataBiz;
    }

    /**
     * Static for the same reason as dict; post writes every call through it, so post cannot work
     * before setInterfaceLogs has run.
     */
    private static InterfaceLogService interfaceLogs;

    @Autowired
    public void setInterfaceLogs(InterfaceLogService interfaceLogService) {
        interfaceLogs = interfaceLogService;
    }

    /**
     * Read from the dictionary on every call, so an edited root code applies without a restart.
     */
    public static String rootOrg() {
        return param("HK_ROOT_ORG");
    }

    public static BaseResponse<OrgListResponse> addOrg(OrgRequest request) {
        return post("/api/resource/v1/org/single/add", request, OrgListResponse.class);
    }

    public static BaseResponse<Object> updateOrg(OrgRequest request) {
        return post("/api/resource/v1/org/single/update", request, Object.class);
    }

    public static BaseResponse<Object> deleteOrgs(List<String> indexCodes) {
        // singletonMap wraps the list so that the body is {"indexCodes": [...]}; the other
        // single-key bodies below follow the same pattern.
        return post("/api/resource/v1/org/batch/delete", Collections.singletonMap("indexCodes", indexCodes), Object.class);
    }

    public static List<OrgListResponse> orgList() {
        // A new PageRequest each time, because listAll overwrites the request's page number as it
        // walks the pages.
        return listAll("/api/resource/v1/org/orgList", new PageRequest(), OrgListResponse.class);
    }

    /** data.personId：人员编码（请求未给时由平台生成） */
    public static BaseResponse<JSONObject> addPerson(PersonRequest request) {
        return post("/api/resource/v2/person/single/add", request, JSONObject.class);
    }

    public static BaseResponse<Object> updatePerson(PersonRequest request) {
        return post("/api/resource/v1/person/single/update", request, Object.class);
    }

    /** 删除人员，连同其人脸、卡片与门禁权限 */
    public static BaseResponse<Object> deletePersons(List<String> personIds) {
        return post("/api/resource/v1/person/batch/delete", Collections.singletonMap("personIds", personIds), Object.class);
    }

    public static List<PersonRequest> personList() {
        return listAll("/api/resource/v2/person/personList", new PageRequest(), PersonRequest.class);
    }

    /** faceData：照片的 Base64；人员已有人脸时替换 */
    public static BaseResponse<Object> addFace(String personId, String faceData) {
        // The body is built inline as a JSONObject, with fluentPut returning the object for
        // chaining, because no request class exists for it.
        return post("/api/resource/v1/face/single/add", new JSONObject().fluentPut("personId", personId).fluentPut("faceData", faceData), Object.class);
    }

    public static BaseResponse<Object> bindCards(CardRequest request) {
        return post("/api/cis/v1/card/bindings", request, Object.class);
    }

    public static BaseResponse<Object> lossCards(CardRequest request) {
        return post("/api/cis/v1/card/batch/loss", request, Object.class);
    }

    public static BaseResponse<Object> unLossCards(CardRequest request) {
        return post("/api/cis/v1/card/batch/unLoss", request, Object.class);
    }

    public static BaseResponse<Object> deleteCards(CardRequest request) {
        return post("/api/cis/v1/card/deletion", request, Object.class);
    }

    public static BaseResponse<Object> addAuth(AuthConfigRequest request) {
        return post("/api/acps/v1/auth_config/add", request, Object.class);
    }

    public static BaseResponse<Object> deleteAuth(AuthConfigRequest request) {
        return post("/api/acps/v1/auth_config/delete", request, Object.class);
    }

    /** data.taskId：下载任务编号 */
    public static BaseResponse<JSONObject> downloadAuth(AuthDownloadRequest request) {
        return post("/api/acps/v1/authDownload/task/simpleDownload", request, JSONObject.class);
    }

    public static BaseResponse transparentchannel(TransparentChannelHeadRequest head, TransparentChannelBodyRequest body) {
        // Head and body travel as one JSON object under the keys head and body; the raw
        // BaseResponse return fixes no data type for callers.
        return post("/api/v1/transparentchannel", new JSONObject().fluentPut("head", head).fluentPut("body", body), Object.class);
    }

    public static BaseResponse<Object> customBroadcast(CustomBroadcastRequest request) {
        return post("/api/v1/customBroadcast", request, Object.class);
    }

    /** 平台消息服务发送短信 */
    public static BaseResponse<Object> sendSms(String phone, String content) {
        return post("/api/nms/v1/sms/send", new JSONObject().fluentPut("phone", phone).fluentPut("content", content), Object.class);
    }

    public static List<VehicleResponse> vehicleList() {
        return listAll("/api/resource/v2/vehicle/advance/vehicleList", new PageRequest(), VehicleResponse.class);
    }

    /** 编码为空白时不作筛选（全部停车场） */
    public static BaseResponse<List<ParkResponse>> parkList(ParkListRequest request) {
        // Turns an empty or whitespace-only code string into null; fastjson leaves null fields out
        // by default, so the platform gets no park filter. This writes back into the caller's
        // request object.
        request.setParkIndexCodes(StringUtils.defaultIfBlank(request.getParkIndexCodes(), null));
        // The anonymous TypeReference subclass captures List<ParkResponse>, which a plain Class
        // cannot express, so post parses data as that list.
        return post("/api/resource/v1/park/parkList", request, new TypeReference<List<ParkResponse>>() {}.getType());
    }

    /** 时间段 [start, end) 内的过车记录 */
    public static List<CrossRecordResponse> crossRecords(Date start, Date end) {
        // Created on each call because SimpleDateFormat is not thread-safe; XXX writes the zone
        // offset of the JVM's default zone, in the form +08:00.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        CrossRecordsRequest request = new CrossRecordsRequest();
        request.setStartTime(iso.format(start));
        request.setEndTime(iso.format(end));
        // CrossRecordsRequest goes to listAll, so it is a PageRequest, and all pages in the window
        // are gathered.
        return listAll("/api/pms/v1/crossRecords/page", request, CrossRecordResponse.class);
    }

    public static List<ResourceResponse> doorList(AcsDeviceListRequest request) {
        // Uses the caller's request, so any filter set on it applies to every page listAll
        // fetches.
        return listAll("/api/resource/v2/door/search", request, ResourceResponse.class);
    }

    public static List<ResourceResponse> ledList() {
        return listAll("/api/resource/v1/led/search", new PageRequest(), ResourceResponse.class);
    }

    public static List<ResourceResponse> broadcastList() {
        return listAll("/api/resource/v1/audioPoint/search", new PageRequest(), ResourceResponse.class);
    }

    /** 月台；status 0 启用，1 停用 */
    public static List<ResourceResponse> platformList(PageRequest request) {
        // Filters on the caller's PageRequest apply to every page; status here is the enabled
        // flag, not live work status.
        return listAll("/api/resource/v1/platform/search", request, ResourceResponse.class);
    }

    public static BaseResponse<List<ResourceResponse>> platformStatus(List<String> indexCodes) {
        // Unlike platformList, this is a single unpaged call that returns the status of the given
        // codes in one list.
        return post("/api/resource/v1/platform/status", Collections.singletonMap("indexCodes", indexCodes), new TypeReference<List<ResourceResponse>>() {}.getType());
    }

    /** 元素：privilegeGroupId、privilegeGroupName */
    public static List<JSONObject> privilegeGroups(PrivilegeGroupRequest request) {
        // Elements stay untyped JSONObject because no response class is declared for privilege
        // groups.
        return listAll("/api/visitor/v1/privilege/group", request, JSONObject.class);
    }

    public static BaseResponse<Object> cancelEventSub(List<Integer> eventTypes) {
        return post("/api/eventService/v1/eventUnSubscriptionByEventTypes", Collections.singletonMap("eventTypes", eventTypes), Object.class);
    }

    /** data：组件登录地址 */
    public static BaseResponse<String> serviceLoginUrl(HKGetServiceLoginUrlRequest request) {
        return post("/api/v1/component/loginUrl", request, String.class);
    }

    /** 平台门户菜单（type 为下标）的免密登录路径，门户凭 token 回调 /cloudService/hk/api/water/decodeToken；未知菜单为 null */
    public static String getMenuUrl(Integer type, String token) {
        String[] menus = {"/portal/ui/visitor", "/portal/ui/parking", "/portal/ui/acs", "/portal/ui/video"};
        // Checks for null and out-of-range values before indexing: type 1 with token abc gives
        // /portal/ui/parking?token=abc, and type 4 or -1 gives null. The token is appended exactly
        // as given.
        return type == null || type < 0 || type >= menus.length ? null : menus[type] + "?token=" + token;
    }

    /** data：照片的 Base64 */
    public static BaseResponse<String> personPicture(String personId) {
        return post("/api/resource/v1/person/picture_data", Collections.singletonMap("personId", personId), String.class);
    }

    /** data.isDownloadFinished */
    public static BaseResponse<JSONObject> authTaskProgress(String taskId) {
        return post("/api/acps/v1/authDownload/task/progress", Collections.singletonMap("taskId", taskId), JSONObject.class);
    }

    /** 人员在门禁点上的权限条目（元素：personId、resourceIndexCode） */
    public static List<JSONObject> authItems(String personId, String door) {
        // AuthItemRequest is passed to listAll, so it is a PageRequest and its pages are walked
        // like those of any other list.
        return listAll("/api/acps/v1/auth_item/list/search", new AuthItemRequest(personId, door), JSONObject.class);
    }

    /** data.reserveOrderNo */
    public static BaseResponse<JSONObject> parkReservationAddition(ParkReservationAddRequest request) {
        return post("/api/pms/v1/reservation/addition", request, JSONObject.class);
    }

    public static BaseResponse<Object> parkReservationDeletion(ParkReservationDelRequest request) {
        return post("/api/pms/v1/reservation/deletion", request, Object.class);
    }

    public static BaseResponse<BaseListPageResponse<JSONObject>> getTodoListPage(GetTodoListRequest request) {
        // Returns one page only; the caller sets and advances pageNo itself, unlike listAll.
        return page("/api/itms/v1/todo/page", request, JSONObject.class);
    }

    /** data.access_token：平台代管的微信公众号令牌 */
    public static BaseResponse<JSONObject> wxAccessToken(String configId, String tageId) {
        return post("/api/wx/v1/accessToken", new JSONObject().fluentPut("configId", configId).fluentPut("tageId", tageId), JSONObject.class);
    }

    public static BaseResponse<BaseListPageResponse<JSONObject>> nhEventPageList(NhEventPageListRequest request) {
        // Same single-page pattern as getTodoListPage, with the rows left as JSONObject.
        return page("/api/nh/v1/event/page", request, JSONObject.class);
    }

    public static BaseResponse<BaseListPageResponse<SensorStatusListResponse>> sensorStatusSearch(SensorStatusListRequest request) {
        // The five fire-protection searches here and below each return one typed page, so the
        // caller handles paging.
        return page("/api/fpms/v1/sensor/status/search", request, SensorStatusListResponse.class);
    }

    public static BaseResponse<BaseListPageResponse<FireChannelListResponse>> fireChannelSearch(FireChannelListRequest request) {
        return page("/api/fpms/v1/channel/search", request, FireChannelListResponse.class);
    }

    public static BaseResponse<BaseListPageResponse<FireDeviceListResponse>> fireDeviceSearch(FireDeviceListRequest request) {
        return page("/api/fpms/v1/device/search", request, FireDeviceListResponse.class);
    }

    public static BaseResponse<BaseListPageResponse<FireDeviceStatusListResponse>> fireDeviceStatusSearch(FireDeviceStatuslListRequest request) {
        return page("/api/fpms/v1/device/status/search", request, FireDeviceStatusListResponse.class);
    }

    public static BaseResponse<BaseListPageResponse<FindDeviceAlarmListResponse>> findDeviceAlarmPage(FindDeviceAlarmListRequest request) {
        return page("/api/fpms/v1/alarm/search", request, FindDeviceAlarmListResponse.class);
    }

    /** data.orderId：预约单号 */
    public static BaseResponse<JSONObject> addAppointment(AppointmentRequest request) {
        return post("/api/visitor/v2/appointment", request, JSONObject.class);
    }

    /** 取消访客预约 */
    public static BaseResponse<Object> cancelAppointment(String orderId) {
        return post("/api/visitor/v1/appointment/cancel", Collections.singletonMap("orderId", orderId), Object.class);
    }

    /** 来访时间在 [begin, end) 的访客预约记录 */
    public static List<AppointmentRecordResponse> appointmentRecords(Date begin, Date end) {
        // Same ISO pattern as crossRecords, but DateFormatUtils is thread-safe, so no formatter
        // has to be created per call.
        String format = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
        return listAll("/api/visitor/v2/appointment/records", new AppointmentRecordsRequest(DateFormatUtils.format(begin, format),
                DateFormatUtils.format(end, format)), AppointmentRecordResponse.class);
    }

    /** 看板：全部区域 */
    public static List<PageRegionInfoResponse> regions() {
        // Returns a flat list; any tree in children is left for the caller to build.
        return listAll("/api/resource/v1/regions", new PageRequest(), PageRegionInfoResponse.class);
    }

    public static List<CameraResponse> cameras() {
        return listAll("/api/resource/v1/cameras", new PageRequest(), CameraResponse.class);
    }

    /** data.url：监控点的取流地址；protocol 如 hls、rtsp、ws，streamType 0 主码流 1 子码流 */
    public static BaseResponse<JSONObject> cameraPreviewUrl(String cameraIndexCode, String protocol, Integer streamType) {
        return post("/api/video/v2/cameras/previewURLs", new JSONObject().fluentPut("cameraIndexCode", cameraIndexCode)
                .fluentPut("protocol", protocol).fluentPut("streamType", streamType).fluentPut("transmode", 1), JSONObject.class);
    }

    public static List<DeviceOnlineResponse> cameraOnline() {
        return listAll("/api/nms/v1/online/camera/get", new PageRequest(), DeviceOnlineResponse.class);
    }

    public static List<DeviceOnlineResponse> doorOnline() {
        return listAll("/api/nms/v1/online/acs_device/get", new PageRequest(), DeviceOnlineResponse.class);
    }

    /** 发生时间在 [start, end) 内、类型在 eventTypes（逗号分隔）中的事件 */
    public static List<EventResponse> events(Date start, Date end, String eventTypes) {
        String format = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
        EventSearchRequest request = new EventSearchRequest();
        request.setStartTime(DateFormatUtils.format(start, format));
        request.setEndTime(DateFormatUtils.format(end, format));
        request.setEventTypes(eventTypes);
        // eventTypes is passed through unchanged as the comma-separated string.
        return listAll("/api/els/v1/events/search", request, EventResponse.class);
    }

    /** 用电的三个接口（路径为本项目与平台的约定）：某月（yyyy-MM）的总量、同比、环比和各区域用量 */
    public static BaseResponse<RegionEnergyListResponse> regionEnergy(String month) {
        return post("/api/energy/v1/region/statistics", Collections.singletonMap("month", month), RegionEnergyListResponse.class);
    }

    /** 各月（yyyy-MM）的用电量 */
    public static BaseResponse<Map<String, BigDecimal>> monthEnergy(List<String> months) {
        // The TypeReference gives post the full Map<String, BigDecimal> type, so data parses into
        // a month-to-amount map.
        return post("/api/energy/v1/month/statistics", Collections.singletonMap("months", months), new TypeReference<Map<String, BigDecimal>>() {}.getType());
    }

    /** 某天（yyyy-MM-dd）各时刻（HH:mm，升序）的用电负荷（kW） */
    public static BaseResponse<TreeMap<String, BigDecimal>> loadCurve(String day) {
        // Asking for a TreeMap makes the parsed times iterate in key order, and zero-padded HH:mm
        // strings sort lexically in time order, so 09:30 comes before 10:00.
        return post("/api/energy/v1/load/curve", Collections.singletonMap("date", day), new TypeReference<TreeMap<String, BigDecimal>>() {}.getType());
    }

    public static boolean ok(BaseResponse<?> answer) {
        // Only the string code "0" counts as success; a null reply, which post returns when the
        // call failed, is a failure.
        return answer != null && "0".equals(answer.getCode());
    }

    public static String msg(BaseResponse<?> answer) {
        // Falls back to a fixed text when post returned null, so callers always have a message to
        // show.
        return answer == null ? "安防平台无应答" : answer.getMsg();
    }

    /** 逐页取完一个分页列表；平台出错时抛出 BusinessException（平台的 msg） */
    public static <E> List<E> listAll(String path, PageRequest request, Class<E> element) {
        // Rows gathered across all pages, in the order the platform returns them.
        List<E> all = new ArrayList<>();
        for (int page = 1; ; page++) {
            // Overwrites the caller's pageNo on each round; the same request object is reused for
            // every page.
            request.setPageNo(page);
            BaseResponse<BaseListPageResponse<E>> answer = page(path, request, element);
            if (!ok(answer)) {
                // Any failed page aborts the whole fetch, and the pages already gathered are
                // discarded with the exception.
                throw new BusinessException(ResponseStatus.SERVER_ERROR.getCode(), "安防平台：" + msg(answer));
            }
            List<E> list = answer.getData().getList();
            all.addAll(list);
            // Stops on an empty page or once the rows requested so far cover total. With pageSize
            // 100 and total 250 the checks give 100, 200, then 300 >= 250, so there are three
            // calls. The empty-page test also ends the loop when total claims more rows than the
            // platform actually returns.
            if (list.isEmpty() || page * request.getPageSize() >= answer.getData().getTotal()) {
                return all;
            }
        }
    }

    private static <E> BaseResponse<BaseListPageResponse<E>> page(String path, PageRequest request, Class<E> element) {
        // The TypeReference constructor puts element in place of E, so CameraResponse.class gives
        // BaseListPageResponse<CameraResponse>, which post then wraps again in BaseResponse.
        return post(path, request, new TypeReference<BaseListPageResponse<E>>(element) {}.getType());
    }

    /** 签名 POST JSON 到 /artemis + path，应答按 BaseResponse<data> 解析；连不上或应答不可读时为 null */
    public static <T> BaseResponse<T> post(String path, Object request, Type data) {
        // Declared before the try so that the log call below still sees whatever was reached
        // before a failure.
        String answer = null;
        BaseResponse<T> result = null;
        try {
            // ArtemisConfig keeps these in static fields that every call shares; setting them on
            // each call lets dictionary edits take effect on the next request.
            ArtemisConfig.host = param("HK_HOST");
            ArtemisConfig.appKey = param("HK_APPKEY");
            ArtemisConfig.appSecret = param("HK_APPSECRET");
            // The map's key is the scheme read from HK_HTTPS and its value is the path with the
            // /artemis prefix; the SDK uses the host, appKey and appSecret set just above.
            answer = ArtemisHttpUtil.doPostStringArtemis(Collections.singletonMap(param("HK_HTTPS"), "/artemis" + path),
                    JSON.toJSONString(request), null, null, "application/json");
            // TypeReference with data fills in T, so OrgListResponse.class yields
            // BaseResponse<OrgListResponse>, and a Type built by another TypeReference yields
            // deeper generics such as a list or a page.
            result = JSON.parseObject(answer, new TypeReference<BaseResponse<T>>(data) {});
        } catch (RuntimeException e) {
            // Only runtime exceptions are caught: connection or parse failures are logged with the
            // path and leave result null, which callers detect with ok.
            log.error("海康接口 {} 调用失败", path, e);
        }
        // Every call is logged, whether it succeeded or not: status 0 when ok and 1 otherwise,
        // with answer null when nothing came back.
        interfaceLogs.saveInterfaceLog(ArtemisConfig.host + "/artemis" + path, "安防平台", JSON.toJSONString(request), ok(result) ? 0 : 1, answer, Constants.INTERFACE_HK);
        return result;
    }

    private static String param(String label) {
        // Looks up the HK_PARAM dictionary entry by label and returns the entry's code field,
        // which holds the setting's value.
        return dict.queryByCode("HK_PARAM", label).getCode();
    }
}
