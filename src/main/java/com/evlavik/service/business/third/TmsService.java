/*
 * Calls three TMS endpoints through one generic post helper. The base URL is read from the
 * dictionary on every call, and the HTTP POST is done by WmsService.post. Every call is logged in
 * the WMS interface log as an outgoing call of type 0. Failures are returned as a response with
 * code 500, not thrown.
 */
package com.evlavik.service.business.third;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.core.tms.model.request.TmsLockStatusQueryRequest;
import com.evlavik.core.tms.model.request.TmsOrderInfoRequest;
import com.evlavik.core.tms.model.request.TmsOrderListRequest;
import com.evlavik.core.tms.model.response.TmsBaseResponse;
import com.evlavik.core.tms.model.response.TmsLockStatusQueryResponse;
import com.evlavik.core.tms.model.response.TmsOrderInfoResponse;
import com.evlavik.core.tms.model.response.TmsOrderListResponse;
import com.evlavik.core.utils.Constants;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * TMS（字典 TMS_PARAM/TMS_URL）：电子锁状态、合同列表、合同详情；每次调用记入 WMS 接口日志
 */
@Service
public class TmsService {

    @Autowired
    private WmsService wmsService;

    @Autowired
    private SystemDictDataBiz systemDictDataBiz;

    public TmsBaseResponse<List<TmsLockStatusQueryResponse>> lockStatusQuery(TmsLockStatusQueryRequest request) {
        // The empty anonymous TypeReference keeps the full generic type, such as a list of lock
        // statuses, so fastjson can build the nested data.
        return post("/lockStatusQuery", "电子锁上锁时间", request, new TypeReference<>() {});
    }

    public TmsBaseResponse<List<TmsOrderListResponse>> orderList(TmsOrderListRequest request) {
        return post("/orderList", "合同列表", request, new TypeReference<>() {});
    }

    public TmsBaseResponse<TmsOrderInfoResponse> orderInfo(TmsOrderInfoRequest request) {
        return post("/orderInfo", "合同详情", request, new TypeReference<>() {});
    }

    /** 应答原样返回；调用不成时为 code 500 及原因 */
    private <T> TmsBaseResponse<T> post(String path, String name, Object request, TypeReference<TmsBaseResponse<T>> type) {
        // url stays null if the dictionary lookup fails, and the log entry then has no URL.
        String url = null;
        String body = JSON.toJSONString(request);
        String answer = null;
        TmsBaseResponse<T> response = null;
        try {
            // The dictionary entry's code holds the TMS base URL, with the endpoint path appended
            // to it.
            url = systemDictDataBiz.queryByCode("TMS_PARAM", "TMS_URL").getCode() + path;
            answer = WmsService.post(url, body);
            response = JSON.parseObject(answer, type);
        } catch (RuntimeException e) {
            answer = String.valueOf(e);
        }
        // Also covers an empty reply body. In that case the msg ends with "null".
        if (response == null) {
            response = new TmsBaseResponse<>();
            response.setCode(500);
            response.setMsg("TMS调用失败：" + answer);
        }
        wmsService.saveInterfaceLog(url, "【TMS】" + name, body, Constants.equalsInteger(response.getCode(), 200) ? 0 : 1, answer, 0);
        return response;
    }
}
