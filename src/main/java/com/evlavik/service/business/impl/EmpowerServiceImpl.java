/*
 * Access-grant service: pages get member and device names filled in, and send pushes each grant to
 * the platform as a door permission and writes the outcome back on the grant row. For each grant,
 * send calls addAuth with one person and one door, and only if that succeeds calls downloadAuth
 * for the same door. The status written back reflects the last call made. A grant whose member,
 * member hkId or device is missing is skipped, and its row is not updated.
 */
package com.evlavik.service.business.impl;

import com.alibaba.fastjson.JSONObject;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.AuthConfigRequest;
import com.evlavik.core.haikang.model.param.request.AuthDownloadRequest;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.DeviceMapper;
import com.evlavik.dao.business.EmpowerMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.Device;
import com.evlavik.dao.business.model.Empower;
import com.evlavik.dao.business.model.Member;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.EmpowerService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@Service
public class EmpowerServiceImpl extends BaseServiceImpl<EmpowerMapper, Empower> implements EmpowerService {

    /** 未给结束时间的授权：海康可设的最晚时间 */
    private static final String NO_END = "2037-12-31T23:59:59+08:00";

    @Autowired
    private MemberMapper memberMapper;

    @Autowired
    private DeviceMapper deviceMapper;

    @Override
    public PageData<Empower> findPage(PageWrap<Empower> pageWrap) {
        PageData<Empower> page = super.findPage(pageWrap);
        // Two selects per record; a missing member or device gives a null name instead of an
        // error.
        for (Empower empower : page.getRecords()) {
            Member member = memberMapper.selectById(empower.getMemberId());
            Device device = deviceMapper.selectById(empower.getDeviceId());
            empower.setMemberName(member == null ? null : member.getName());
            empower.setDeviceName(device == null ? null : device.getName());
        }
        return page;
    }

    @Override
    public void send(List<Empower> empowers) {
        // One formatter per call, since SimpleDateFormat is not thread-safe; the XXX pattern
        // writes the zone offset in the +08:00 form that NO_END also uses.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        for (Empower empower : empowers) {
            Member member = memberMapper.selectById(empower.getMemberId());
            Device door = deviceMapper.selectById(empower.getDeviceId());
            // The platform needs the member's hkId and the device no, so grants without them are
            // left for a later send rather than marked failed.
            if (member == null || member.getHkId() == null || door == null) {
                continue;
            }
            // The same one-door list is reused for the download request below.
            List<AuthConfigRequest.ResourceInfo> doors = Collections.singletonList(new AuthConfigRequest.ResourceInfo(door.getNo(), "door"));
            AuthConfigRequest auth = new AuthConfigRequest();
            auth.setPersonDatas(Collections.singletonList(new AuthConfigRequest.PersonData("person", Collections.singletonList(member.getHkId()))));
            auth.setResourceInfos(doors);
            // A missing start becomes the moment of sending; a missing end becomes NO_END.
            auth.setStartTime(iso.format(empower.getStartTime() == null ? new Date() : empower.getStartTime()));
            auth.setEndTime(empower.getEndTime() == null ? NO_END : iso.format(empower.getEndTime()));
            BaseResponse<?> answer = HKService.addAuth(auth);
            // done carries only the id and the send fields, so the update below leaves the grant's
            // other columns as built here.
            Empower done = new Empower();
            if (HKService.ok(answer)) {
                AuthDownloadRequest download = new AuthDownloadRequest();
                download.setTaskType(4);
                download.setResourceInfos(doors);
                BaseResponse<JSONObject> task = HKService.downloadAuth(download);
                // From here, answer is the download's answer. Status and info then describe the
                // download when addAuth succeeded, and describe addAuth when it failed.
                answer = task;
                // taskId is read from data only when the download answer is ok; otherwise the task
                // id stays null.
                done.setHkTaskId(HKService.ok(task) ? task.getData().getString("taskId") : null);
            }
            done.setId(empower.getId());
            // Example: addAuth ok and download failed gives SEND_FAIL, the download's message and
            // a null task id; addAuth failed gives SEND_FAIL with the addAuth message.
            done.setSendStatus(HKService.ok(answer) ? Constants.SEND_SENT : Constants.SEND_FAIL);
            done.setSendInfo(HKService.msg(answer));
            done.setSendDate(new Date());
            mapper.updateById(done);
        }
    }
}
