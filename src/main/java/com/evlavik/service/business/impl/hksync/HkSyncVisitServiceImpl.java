/*
 * Sends approved visit applications that are waiting for sync (status VISIT_PASSED, hk_status
 * HK_WAIT) to the platform as appointments through HKService.addAppointment. When an appointment
 * is accepted, it reserves a parking space for each plate at each car park reported for the visit,
 * through HkSyncImgServiceImpl.reserve. The outcome is written back to each visit: HK_DONE with
 * the platform orderId, or HK_FAIL keeping the earlier hk_id. hk_info collects the appointment
 * message and every failed plate reservation. Reservation order numbers are stored comma-joined on
 * each VisitPark row.
 */
package com.evlavik.service.business.impl.hksync;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.AppointmentRequest;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.DeviceRoleMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.ParksMapper;
import com.evlavik.dao.business.VisitParkMapper;
import com.evlavik.dao.business.VisitsMapper;
import com.evlavik.dao.business.model.DeviceRole;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.VisitPark;
import com.evlavik.dao.business.model.Visits;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringJoiner;
import java.util.stream.Collectors;

/**
 * 审批通过的访客申请下发为海康访客预约（被访人须已下发到平台，权限组为同类型访客门禁组的平台权限组），报备的停车场逐个预约车位
 */
@Service
public class HkSyncVisitServiceImpl {

    @Autowired
    private VisitsMapper visitsMapper;

    @Autowired
    private MemberMapper memberMapper;

    @Autowired
    private DeviceRoleMapper deviceRoleMapper;

    @Autowired
    private VisitParkMapper visitParkMapper;

    @Autowired
    private ParksMapper parksMapper;

    @Autowired
    private HkSyncImgServiceImpl hkSyncImgService;

    /** 已通过、待下发的申请：成功记下预约单号（hk_status 1），失败记下原因（hk_status 2） */
    public void syncVisitData() {
        // XXX prints the zone as an offset such as +08:00. One formatter is created per run and
        // used only inside this loop.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        for (Visits visit : visitsMapper.selectList(new QueryWrapper<Visits>().eq("status", Constants.VISIT_PASSED).eq("hk_status", Constants.HK_WAIT))) {
            // A visit without memberId gets no host, so receptionistId stays null and the
            // appointment call below is skipped.
            Member host = visit.getMemberId() == null ? null : memberMapper.selectById(visit.getMemberId());
            AppointmentRequest request = new AppointmentRequest();
            request.setReceptionistId(host == null ? null : host.getHkId());
            request.setVisitStartTime(visit.getStarttime() == null ? null : iso.format(visit.getStarttime()));
            request.setVisitEndTime(visit.getEndtime() == null ? null : iso.format(visit.getEndtime()));
            request.setVisitorName(visit.getName());
            request.setPhoneNo(visit.getPhone());
            request.setCertificateNo(visit.getIdcardNo());
            // Only the first plate goes on the appointment. For "A1,B2" it sends "A1", and a null
            // carNos stays null.
            request.setPlateNo(StringUtils.substringBefore(visit.getCarNos(), ","));
            // Every device role of the same type as the visit that has a platform id gives one
            // privilege group.
            request.setPrivilegeGroupIds(deviceRoleMapper.selectList(new QueryWrapper<DeviceRole>().eq("type", visit.getType()).isNotNull("hk_id"))
                    .stream().map(DeviceRole::getHkId).collect(Collectors.toList()));
            // The platform is called only when the host has a platform id. Otherwise answer stays
            // null, and the message below records that the host was never synced.
            BaseResponse<JSONObject> answer = request.getReceptionistId() == null ? null : HKService.addAppointment(request);
            StringBuilder info = new StringBuilder(request.getReceptionistId() == null ? "被访人未下发到安防平台" : HKService.msg(answer));
            // Parking is reserved only after the appointment itself is accepted.
            if (HKService.ok(answer)) {
                for (VisitPark park : visitParkMapper.selectList(new QueryWrapper<VisitPark>().eq("visit_id", visit.getId()))) {
                    StringJoiner orders = new StringJoiner(",");
                    // Plates come from the park's own carNo when it is not blank, otherwise from
                    // the visit's full carNos. For example, a blank park carNo with "A1,B2" makes
                    // two reservations. defaultString turns null into "", which splits to no
                    // plates, so no reservation is made.
                    for (String plate : StringUtils.split(StringUtils.defaultString(StringUtils.defaultIfBlank(park.getCarNo(), visit.getCarNos())), ',')) {
                        // parksMapper.selectById may return null for an unknown park id. A null
                        // reply is recorded as the park not being synced.
                        BaseResponse<JSONObject> reserved = hkSyncImgService.reserve(parksMapper.selectById(park.getParkId()), plate.trim(),
                                visit.getPhone(), visit.getStarttime(), visit.getEndtime());
                        if (!HKService.ok(reserved)) {
                            // A failed plate is only appended to hk_info, after a full-width
                            // semicolon. The visit still ends HK_DONE, because its status depends
                            // on the appointment alone.
                            info.append("；").append(plate).append("车位预约失败：").append(reserved == null ? "停车场未同步到安防平台" : reserved.getMsg());
                        } else {
                            orders.add(reserved.getData().getString("reserveOrderNo"));
                        }
                    }
                    // hk_id on the park row is overwritten on every run. Two successes give
                    // "R1,R2", and no success gives an empty string.
                    visitParkMapper.update(null, new UpdateWrapper<VisitPark>().set("hk_id", orders.toString()).eq("id", park.getId()));
                }
            }
            // On failure the old hk_id is kept, so an earlier order id is not erased. Once the row
            // is no longer HK_WAIT, the query at the top will not pick it up again.
            visitsMapper.update(null, new UpdateWrapper<Visits>().set("hk_status", HKService.ok(answer) ? Constants.HK_DONE : Constants.HK_FAIL)
                    .set("hk_id", HKService.ok(answer) ? answer.getData().getString("orderId") : visit.getHkId())
                    .set("hk_info", info.toString()).set("hk_date", new Date()).eq("id", visit.getId()));
        }
    }
}
