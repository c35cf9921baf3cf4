/*
 * Serves device records with the device name filled in, for both paged lists and single details.
 * Both paths load rows through the base service and hand them to fill, which resolves every device
 * name in one batch lookup through YwNames.values.
 */
package com.evlavik.service.business.impl;

import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.YwDeviceMapper;
import com.evlavik.dao.business.YwDeviceRecordMapper;
import com.evlavik.dao.business.model.YwDevice;
import com.evlavik.dao.business.model.YwDeviceRecord;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwDeviceRecordService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.evlavik.service.business.impl.YwNames.values;

@Service
public class YwDeviceRecordServiceImpl extends BaseServiceImpl<YwDeviceRecordMapper, YwDeviceRecord> implements YwDeviceRecordService {

    @Autowired
    private YwDeviceMapper deviceMapper;

    @Override
    public PageData<YwDeviceRecord> findPage(PageWrap<YwDeviceRecord> pageWrap) {
        PageData<YwDeviceRecord> page = super.findPage(pageWrap);
        fill(page.getRecords());
        return page;
    }

    @Override
    public YwDeviceRecord getDetail(Integer id) {
        YwDeviceRecord record = findById(id);
        // A single record is wrapped in a one-element list so the batch fill can serve it; a
        // missing record returns null without a name query.
        return record == null ? null : fill(Collections.singletonList(record)).get(0);
    }

    private List<YwDeviceRecord> fill(List<YwDeviceRecord> list) {
        // Null device ids are dropped before the query, and a record whose device is not found
        // gets a null name.
        Map<Integer, String> devices = values(deviceMapper, list.stream().map(YwDeviceRecord::getDeviceId), YwDevice::getName);
        list.forEach(r -> r.setDeviceName(devices.get(r.getDeviceId())));
        return list;
    }
}
