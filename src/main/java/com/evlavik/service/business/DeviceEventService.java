/*
 * Access event queries: a page of events joined with names for display, and an unpaged export of
 * all matches that accepts the same PageWrap, so one filter serves both the screen and the export.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.admin.response.DeviceEventDTO;
import com.evlavik.dao.business.model.DeviceEvent;
import com.evlavik.dao.system.vo.DeviceEventVo;
import com.evlavik.service.BaseService;

import java.util.List;

public interface DeviceEventService extends BaseService<DeviceEvent> {

    /** 一页门禁事件，带人员、单位与设备名称 */
    PageData<DeviceEventDTO> findDeviceEventDTOPage(PageWrap<DeviceEvent> pageWrap);

    /** 符合条件的全部记录，导出用 */
    List<DeviceEventVo> findDeviceEventExcel(PageWrap<DeviceEvent> pageWrap);
}
