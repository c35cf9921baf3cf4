/*
 * Queries door access events for paging and for Excel export through one shared join, so both list
 * the same rows in the same order. Each event is left-joined to its member by member_id, to that
 * member's company, and to the device whose number equals the event's srcIndex. This adds the
 * person's name, phone and type plus the company and device names. The export turns the in/out
 * code into a text label.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.admin.response.DeviceEventDTO;
import com.evlavik.dao.business.DeviceEventMapper;
import com.evlavik.dao.business.model.Company;
import com.evlavik.dao.business.model.Device;
import com.evlavik.dao.business.model.DeviceEvent;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.system.vo.DeviceEventVo;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.DeviceEventService;
import com.github.yulichang.wrapper.MPJLambdaWrapper;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

import java.util.List;
import java.util.stream.Collectors;

@Service
public class DeviceEventServiceImpl extends BaseServiceImpl<DeviceEventMapper, DeviceEvent> implements DeviceEventService {

    @Override
    public PageData<DeviceEventDTO> findDeviceEventDTOPage(PageWrap<DeviceEvent> pageWrap) {
        // selectJoinPage maps the joined columns onto DeviceEventDTO through the selectAs aliases.
        return PageData.from(mapper.selectJoinPage(new Page<>(pageWrap.getPage(), pageWrap.getCapacity()), DeviceEventDTO.class, query(pageWrap.getModel())));
    }

    @Override
    public List<DeviceEventVo> findDeviceEventExcel(PageWrap<DeviceEvent> pageWrap) {
        return mapper.selectJoinList(DeviceEventDTO.class, query(pageWrap.getModel())).stream().map(event -> {
            DeviceEventVo vo = new DeviceEventVo();
            BeanUtils.copyProperties(event, vo);
            // inOut 1 gives the entry label, any other non-null value gives the exit label, and
            // null stays null.
            vo.setInOut(event.getInOut() == null ? null : Constants.equalsInteger(event.getInOut(), 1) ? "进" : "出");
            return vo;
        }).collect(Collectors.toList());
    }

    /** 模型的非空字段（门禁点名称模糊）与发生时间段 [startTime, endTime)，最近发生的在前；人员按 member_id，设备按编码 */
    private MPJLambdaWrapper<DeviceEvent> query(DeviceEvent model) {
        // A null model becomes an empty one so the time-filter getters can be called.
        DeviceEvent m = model == null ? new DeviceEvent() : model;
        // Left joins keep events whose member, company or device is missing, with those names
        // null. The company join goes through the member, so an event with no member has no
        // company name either. The time range includes startTime and excludes endTime, and either
        // bound may be left null.
        return new MPJLambdaWrapper<>(m).selectAll(DeviceEvent.class)
                .selectAs(Member::getName, DeviceEventDTO::getPersonName)
                .selectAs(Member::getPhone, DeviceEventDTO::getPersonPhone)
                .selectAs(Member::getType, DeviceEventDTO::getPersonType)
                .selectAs(Company::getName, DeviceEventDTO::getCompanyName)
                .selectAs(Device::getName, DeviceEventDTO::getDeviceName)
                .leftJoin(Member.class, Member::getId, DeviceEvent::getMemberId)
                .leftJoin(Company.class, Company::getId, Member::getCompanyId)
                .leftJoin(Device.class, Device::getNo, DeviceEvent::getSrcIndex)
                .ge(m.getStartTime() != null, DeviceEvent::getHappenTime, m.getStartTime())
                .lt(m.getEndTime() != null, DeviceEvent::getHappenTime, m.getEndTime())
                .orderByDesc(DeviceEvent::getHappenTime, DeviceEvent::getId);
    }
}
