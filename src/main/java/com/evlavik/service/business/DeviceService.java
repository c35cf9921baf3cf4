/*
 * Device CRUD plus a slim list for group pickers, and setting LED text through a haikang
 * transparent channel request.
 */
package com.evlavik.service.business;

import com.evlavik.core.haikang.model.param.request.TransparentChannelSingleRequest;
import com.evlavik.dao.business.model.Device;
import com.evlavik.service.BaseService;

import java.util.List;

public interface DeviceService extends BaseService<Device> {

    /** 符合条件设备的主键、名称与海康编码，供门禁组选择 */
    List<Device> findIdAndNameList(Device device);

    /** 经海康透明通道设置 LED 屏文案 */
    void setLedContent(TransparentChannelSingleRequest request);
}
