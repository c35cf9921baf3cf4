/*
 * Device service that adds two things to the inherited CRUD: a device list trimmed to a few
 * columns, and pushing text to an LED screen device. For the LED path, the device is loaded and
 * checked to be of LED type. A head and a body, both keyed by the device's no, are then built and
 * sent through HKService.transparentchannel. Any answer that HKService.ok rejects becomes a
 * server-error BusinessException carrying the platform message.
 */
package com.evlavik.service.business.impl;

import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.TransparentChannelBodyRequest;
import com.evlavik.core.haikang.model.param.request.TransparentChannelHeadRequest;
import com.evlavik.core.haikang.model.param.request.TransparentChannelSingleRequest;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.DeviceMapper;
import com.evlavik.dao.business.model.Device;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.DeviceService;
import org.springframework.stereotype.Service;

import java.util.List;

@Service
public class DeviceServiceImpl extends BaseServiceImpl<DeviceMapper, Device> implements DeviceService {

    @Override
    public List<Device> findIdAndNameList(Device device) {
        // Only id, name and no are selected, so every other field of the returned devices is null;
        // the filter conditions come from the inherited wrapper built on the given device.
        return mapper.selectList(wrapper(device).select("id", "name", "no"));
    }

    @Override
    public void setLedContent(TransparentChannelSingleRequest request) {
        // A null device id short-circuits to null, so it gets the same not-found error as an
        // unknown id or a device of another type.
        Device led = request.getDeviceId() == null ? null : mapper.selectById(request.getDeviceId());
        if (led == null || !Constants.equalsInteger(led.getType(), Constants.DEVICE_LED)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "LED屏不存在");
        }
        TransparentChannelHeadRequest head = new TransparentChannelHeadRequest();
        head.setAbility("cld");
        head.setTreatyType("haixuan_led_net");
        head.setDeviceIndexCode(led.getNo());
        TransparentChannelBodyRequest body = new TransparentChannelBodyRequest();
        body.setMethod("showText");
        // The device no is used twice: as the head's device index code here and as the params
        // index code in the body.
        body.getParams().setIndexCode(led.getNo());
        TransparentChannelBodyRequest.Region region = new TransparentChannelBodyRequest.Region();
        region.setContent(request.getContent());
        // The whole content goes into one region, added to the params' existing regions list
        // rather than a new one.
        body.getParams().getRegions().add(region);
        BaseResponse<?> answer = HKService.transparentchannel(head, body);
        // A failed call is reported with the platform's own message prefixed, so the caller sees
        // why the screen rejected it.
        if (!HKService.ok(answer)) {
            throw new BusinessException(ResponseStatus.SERVER_ERROR.getCode(), "安防平台：" + HKService.msg(answer));
        }
    }
}
