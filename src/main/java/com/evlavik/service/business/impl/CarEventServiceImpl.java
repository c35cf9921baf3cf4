/*
 * Queries vehicle entry and exit events for paging and for Excel export. Both use the same join
 * query, so the page and the export show the same rows in the same order. Each event is
 * left-joined to passed, undeleted visits whose time window contains the event and whose car
 * number list contains the plate, which adds the visitor's id, name, phone and company. The export
 * turns the numeric in/out type into a text label.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.admin.response.CarEventDTO;
import com.evlavik.dao.business.CarEventMapper;
import com.evlavik.dao.business.model.CarEvent;
import com.evlavik.dao.system.vo.CarEventVo;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.CarEventService;
import com.github.yulichang.wrapper.MPJLambdaWrapper;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

import java.util.List;
import java.util.stream.Collectors;

@Service
public class CarEventServiceImpl extends BaseServiceImpl<CarEventMapper, CarEvent> implements CarEventService {

    @Override
    public PageData<CarEventDTO> findVisitCarPage(PageWrap<CarEvent> pageWrap) {
        // Page number and capacity come from pageWrap, and query accepts a null model.
        return PageData.from(mapper.selectJoinPage(new Page<>(pageWrap.getPage(), pageWrap.getCapacity()), CarEventDTO.class, query(pageWrap.getModel())));
    }

    @Override
    public List<CarEventVo> findPageExcel(PageWrap<CarEvent> pageWrap) {
        return mapper.selectJoinList(CarEventDTO.class, query(pageWrap.getModel())).stream().map(event -> {
            CarEventVo vo = new CarEventVo();
            BeanUtils.copyProperties(event, vo);
            // inoutType 1 gives the exit label, any other non-null value gives the entry label,
            // and null stays null.
            vo.setInout(event.getInoutType() == null ? null : Constants.equalsInteger(event.getInoutType(), 1) ? "出场" : "入场");
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * 模型的非空字段（车牌模糊）与发生时间段 [startTime, endTime)，最近发生的在前；
     * 关联发生时在有效期内、车牌在其车辆中的已通过来访
     */
    private MPJLambdaWrapper<CarEvent> query(CarEvent model) {
        // A null model is replaced by an empty one so the time-filter getters below can be called.
        CarEvent m = model == null ? new CarEvent() : model;
        // The visit join is raw SQL against the event alias t. The LIKE test matches the plate
        // anywhere inside car_nos, and an event that fits several visits appears once per visit.
        // The time range includes startTime and excludes endTime, and either bound may be left
        // null.
        return new MPJLambdaWrapper<>(m).selectAll(CarEvent.class)
                .select("v.id AS visit_id", "v.name AS visit_name", "v.phone AS visit_phone", "v.company_name AS visit_company_name")
                .leftJoin("visits v ON v.isdeleted = 0 AND v.status = " + Constants.VISIT_PASSED
                        + " AND t.happen_time BETWEEN v.starttime AND v.endtime AND v.car_nos LIKE CONCAT('%', t.plate_no, '%')")
                .ge(m.getStartTime() != null, CarEvent::getHappenTime, m.getStartTime())
                .lt(m.getEndTime() != null, CarEvent::getHappenTime, m.getEndTime())
                .orderByDesc(CarEvent::getHappenTime, CarEvent::getId);
    }
}
