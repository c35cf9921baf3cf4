/*
 * Service contract for YwDevice, extending BaseService with reads by id and by code, a board
 * summary over all devices, and two statistics queries filtered by a YwDevice model. The category
 * query returns a Set.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwDevice;
import com.evlavik.dao.business.vo.YwDeviceDataVO;
import com.evlavik.dao.business.vo.YwDeviceParentCateDataVO;
import com.evlavik.dao.business.vo.YwDeviceStatusDataVO;
import com.evlavik.service.BaseService;

import java.util.Set;

public interface YwDeviceService extends BaseService<YwDevice> {

    /** 全部设备的状态统计与分类统计（公众看板） */
    YwDeviceDataVO getYwDeviceData();

    YwDevice getDetail(Integer id);

    YwDevice findByCode(String code);

    /** 条件内设备按分类计数，归到上级分类 */
    Set<YwDeviceParentCateDataVO> getDeviceCateData(YwDevice model);

    YwDeviceStatusDataVO getDeviceStatus(YwDevice model);
}
