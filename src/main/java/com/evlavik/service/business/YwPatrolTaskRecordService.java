/*
 * Service contract for patrol task records, one per point in a task. It adds a detail read, result
 * submission, and two scan lookups whose keys are carried inside a YwPatrolTaskRecord model.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.YwPatrolTaskRecord;
import com.evlavik.service.BaseService;

public interface YwPatrolTaskRecordService extends BaseService<YwPatrolTaskRecord> {

    YwPatrolTaskRecord getDetail(Integer id);

    /** 执行人提交一个巡检点的结果 */
    void patrolData(YwPatrolTaskRecord record);

    /** 扫码：巡检点（code）在任务（taskId）中的记录 */
    YwPatrolTaskRecord getPointRecordByCode(YwPatrolTaskRecord model);

    /** 扫码：巡检点（code 或 pointId）在登录用户当前进行的任务中的记录 */
    YwPatrolTaskRecord getRecordByUserPoint(YwPatrolTaskRecord model, LoginUserInfo user);
}
