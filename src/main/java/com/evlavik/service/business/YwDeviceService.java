package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwDevice;
import com.evlavik.dao.business.vo.YwDeviceDataVO;
import com.evlavik.service.BaseService;

public interface YwDeviceService extends BaseService<YwDevice> {

    /** 全部设备的状态统计与分类统计（公众看板） */
    YwDeviceDataVO getYwDeviceData();
}
