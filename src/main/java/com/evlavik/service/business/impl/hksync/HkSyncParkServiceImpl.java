/*
 * Keeps the local park list and the car crossing events in step with the platform. syncHkParks
 * indexes the local linked parks by hk_id, then for each platform park either updates the paired
 * row or inserts a new one. Parks left unpaired are deleted only on a full sync. syncParkRecords
 * pulls one calendar day of crossing records and inserts those not yet stored, so running it twice
 * for the same day adds nothing.
 */
package com.evlavik.service.business.impl.hksync;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.ParkListRequest;
import com.evlavik.core.haikang.model.param.respose.CrossRecordResponse;
import com.evlavik.core.haikang.model.param.respose.ParkResponse;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.dao.business.CarEventMapper;
import com.evlavik.dao.business.ParksMapper;
import com.evlavik.dao.business.model.CarEvent;
import com.evlavik.dao.business.model.Parks;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 海康平台的停车场与过车记录
 */
@Service
public class HkSyncParkServiceImpl {

    @Autowired
    private ParksMapper parksMapper;

    @Autowired
    private CarEventMapper carEventMapper;

    /** 平台停车场按 hk_id 新增或修改；未指定编码（全量）时平台已无的删除；返回"同步成功"或平台的说明 */
    public String syncHkParks(ParkListRequest request) {
        BaseResponse<List<ParkResponse>> answer = HKService.parkList(request);
        if (!HKService.ok(answer)) {
            return HKService.msg(answer);
        }
        // If two local rows share an hk_id, the merge function keeps the first. The other row is
        // never paired, so it is neither updated nor deleted here.
        Map<String, Parks> local = parksMapper.selectList(new QueryWrapper<Parks>().isNotNull("hk_id")).stream()
                .collect(Collectors.toMap(Parks::getHkId, Function.identity(), (a, b) -> a));
        for (ParkResponse item : answer.getData()) {
            // remove both finds the row and marks it as seen. After the loop, the map holds only
            // the parks the platform no longer lists.
            Parks park = local.remove(item.getParkIndexCode());
            if (park == null) {
                park = new Parks();
                // createDate is set only on new rows, while hkDate is refreshed on every row
                // written in this loop.
                park.setCreateDate(new Date());
            }
            park.setHkId(item.getParkIndexCode());
            park.setName(item.getParkName());
            park.setHkParentId(item.getParentParkIndexCode());
            park.setHkDate(new Date());
            // A row read from the table has an id and a new one does not yet, and that is how
            // update and insert are told apart.
            if (park.getId() == null) {
                parksMapper.insert(park);
            } else {
                parksMapper.updateById(park);
            }
        }
        // When specific codes are requested, the answer covers only those parks. Deleting the
        // leftovers then would remove every other park, so deletion runs only when no codes are
        // given.
        if (StringUtils.isBlank(request.getParkIndexCodes())) {
            local.values().forEach(park -> parksMapper.deleteById(park.getId()));
        }
        return "同步成功";
    }

    /** 平台 day 当天（空为今天）的过车记录，未记过的（按过车记录编码）记为停车场事件；平台出错时抛出 BusinessException */
    public void syncParkRecords(Date day) {
        // Truncating to the start of the day and adding one day gives a full-day window. For
        // example, a call at 15:30 queries from 00:00 that day to 00:00 the next day.
        Date start = DateUtils.truncate(day == null ? new Date() : day, Calendar.DAY_OF_MONTH);
        for (CrossRecordResponse record : HKService.crossRecords(start, DateUtils.addDays(start, 1))) {
            // These rows go to the same car_event table that pushed park events fill, and the
            // duplicate check is on event_id.
            if (carEventMapper.selectCount(new QueryWrapper<CarEvent>().eq("event_id", record.getCrossRecordSyscode())) > 0) {
                continue;
            }
            CarEvent event = new CarEvent();
            event.setEventId(record.getCrossRecordSyscode());
            event.setHappenTime(record.getCrossTime());
            event.setPlateNo(record.getPlateNo());
            event.setParkIndex(record.getParkSyscode());
            event.setParkName(record.getParkName());
            event.setGateName(record.getEntranceName());
            event.setRoadwayName(record.getRoadwayName());
            event.setInoutType(record.getVehicleOut());
            event.setPicUrl(record.getVehiclePicUri());
            event.setCreateDate(new Date());
            carEventMapper.insert(event);
        }
    }
}
