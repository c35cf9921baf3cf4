/*
 * Carries door-access grants through three passes that are called separately. syncEmpowerData
 * hands waiting grants to EmpowerService.send. syncEmpowerResultData polls each distinct download
 * task of sent grants and moves that task's grants to done or failed. syncEmpowerDetailData then
 * checks each grant marked done with TASK_DONE against the platform's permission items for that
 * person and door, and rewrites its status and info. TASK_DONE is the marker that links the second
 * pass to the third, so grants reach the detail check only after the result pass has run.
 */
package com.evlavik.service.business.impl.hksync;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.DeviceMapper;
import com.evlavik.dao.business.EmpowerMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.Device;
import com.evlavik.dao.business.model.Empower;
import com.evlavik.dao.business.model.Member;
import com.evlavik.service.business.EmpowerService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 门禁授权的定时下发与结果回读：待下发 → 已下发（下载任务）→ 任务完成（完成，send_info 为 TASK_DONE）→ 核对设备上的权限条目
 */
@Service
public class HkSyncEmpowerServiceImpl {

    /**
     * Written into send_info by the result pass and used as a filter by the detail pass. Both must
     * keep the exact same text, or the detail pass finds no rows.
     */
    private static final String TASK_DONE = "下载任务完成";

    @Autowired
    private EmpowerService empowerService;

    @Autowired
    private EmpowerMapper empowerMapper;

    @Autowired
    private MemberMapper memberMapper;

    @Autowired
    private DeviceMapper deviceMapper;

    /** 正常人员的待下发授权 */
    public void syncEmpowerData() {
        // The subquery keeps only grants whose member is not deleted and has normal status. Grants
        // of any other member stay waiting and are picked up once the member qualifies.
        empowerService.send(empowerMapper.selectList(new QueryWrapper<Empower>().eq("send_status", Constants.SEND_WAIT)
                .inSql("member_id", "select id from member where isdeleted = 0 and status = " + Constants.MEMBER_NORMAL)));
    }

    /** 已下发授权的下载任务：完成的记为完成，平台不认的记为失败，平台无应答的下次再查 */
    public void syncEmpowerResultData() {
        // The distinct select returns one value per task, so a task shared by many grants is
        // polled once. The cast below expects hk_task_id to be a string column.
        for (Object taskId : empowerMapper.selectObjs(new QueryWrapper<Empower>().select("distinct hk_task_id").eq("send_status", Constants.SEND_SENT).isNotNull("hk_task_id"))) {
            BaseResponse<JSONObject> answer = HKService.authTaskProgress((String) taskId);
            // && binds tighter than ||, so the pass skips only when there is no answer, or when
            // the answer is ok but the download is not finished. A failed answer falls through and
            // marks the task failed with the platform's message.
            if (answer == null || HKService.ok(answer) && !answer.getData().getBooleanValue("isDownloadFinished")) {
                continue;
            }
            Empower done = new Empower();
            done.setSendStatus(HKService.ok(answer) ? Constants.SEND_DONE : Constants.SEND_FAIL);
            done.setSendInfo(HKService.ok(answer) ? TASK_DONE : HKService.msg(answer));
            done.setSendDate(new Date());
            // The filter on the still-sent status keeps this update from overwriting grants of the
            // same task that have already moved to another status.
            empowerMapper.update(done, new QueryWrapper<Empower>().eq("hk_task_id", taskId).eq("send_status", Constants.SEND_SENT));
        }
    }

    /** 任务完成的授权逐条核对平台上人员 × 门禁点的权限条目：有则已下载到设备，无则失败 */
    public void syncEmpowerDetailData() {
        for (Empower empower : empowerMapper.selectList(new QueryWrapper<Empower>().eq("send_status", Constants.SEND_DONE).eq("send_info", TASK_DONE))) {
            Member member = memberMapper.selectById(empower.getMemberId());
            Device door = deviceMapper.selectById(empower.getDeviceId());
            List<JSONObject> items;
            try {
                // A missing member, a member without an hk id, or a missing door counts as an
                // empty item list. The grant is then marked failed without calling the platform.
                items = member == null || member.getHkId() == null || door == null ? Collections.emptyList() : HKService.authItems(member.getHkId(), door.getNo());
            } catch (BusinessException e) {
                // On a platform error the row keeps TASK_DONE, so it is checked again on the next
                // run.
                continue;
            }
            Empower done = new Empower();
            // Only id, status and info are set. A success rewrites send_info to a different text,
            // so the row drops out of the next detail query even though its status stays done.
            done.setId(empower.getId());
            done.setSendStatus(items.isEmpty() ? Constants.SEND_FAIL : Constants.SEND_DONE);
            done.setSendInfo(items.isEmpty() ? "设备上无此权限" : "已下载到设备");
            empowerMapper.updateById(done);
        }
    }
}
