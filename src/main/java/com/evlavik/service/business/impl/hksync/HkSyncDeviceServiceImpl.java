/*
 * Pulls the door, LED screen and broadcast resource lists from HKService and merges each into the
 * local device table, one device type per call. Each public method fetches one list and passes it
 * to sync with its type constant. sync limits the local side to rows of that type that already
 * have a platform code, so devices of other types and unlinked devices are never paired with
 * platform items. HkSyncs.upsert does the merge itself.
 */
package com.evlavik.service.business.impl.hksync;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.haikang.model.param.request.AcsDeviceListRequest;
import com.evlavik.core.haikang.model.param.respose.ResourceResponse;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.DeviceMapper;
import com.evlavik.dao.business.model.Device;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * 从海康平台全量同步设备：门禁点、LED屏、广播点，设备编号为平台编码；平台出错时抛出 BusinessException
 */
@Service
public class HkSyncDeviceServiceImpl {

    @Autowired
    private DeviceMapper deviceMapper;

    public String syncHkDevices(AcsDeviceListRequest request) {
        return sync(Constants.DEVICE_DOOR, HKService.doorList(request));
    }

    public String syncHkDevices(Device device) {
        return syncHkDevices(new AcsDeviceListRequest());
    }

    public String syncHkLed(Device device) {
        return sync(Constants.DEVICE_LED, HKService.ledList());
    }

    public String syncHkBroadcast(Device device) {
        return sync(Constants.DEVICE_BROADCAST, HKService.broadcastList());
    }

    private String sync(int type, List<ResourceResponse> items) {
        // The local rows are read before the upsert. Rows are paired with items by comparing the
        // local no with the platform index code. The factory builds a new Device that already
        // carries the type, so new rows fall inside the same type scope on the next run.
        return HkSyncs.upsert(deviceMapper, deviceMapper.selectList(new QueryWrapper<Device>().eq("type", type).isNotNull("no")), Device::getNo,
                items, ResourceResponse::getIndexCode, () -> {
                    Device device = new Device();
                    device.setType(type);
                    return device;
                }, (device, item) -> {
                    // The applier writes only no and name, so every other column of a paired
                    // device is left to other code.
                    device.setNo(item.getIndexCode());
                    device.setName(item.getName());
                });
    }
}
