package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.YwLinePointMapper;
import com.evlavik.dao.business.YwPatrolTaskMapper;
import com.evlavik.dao.business.YwPatrolTaskRecordMapper;
import com.evlavik.dao.business.model.YwLinePoint;
import com.evlavik.dao.business.model.YwPatrolTask;
import com.evlavik.dao.business.model.YwPatrolTaskRecord;
import com.evlavik.dao.system.NoticesMapper;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwPatrolTaskService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.util.List;

import static com.evlavik.core.constants.YwConstants.*;

/**
 * 巡检任务：新建时按路线上的巡检点顺序生成待巡检记录，并给执行人一条待办
 */
@Service
public class YwPatrolTaskServiceImpl extends BaseServiceImpl<YwPatrolTaskMapper, YwPatrolTask> implements YwPatrolTaskService {

    @Autowired
    private YwLinePointMapper linePointMapper;

    @Autowired
    private YwPatrolTaskRecordMapper recordMapper;

    @Autowired
    private NoticesMapper noticesMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer create(YwPatrolTask task) {
        // Both dates are required. The start date also becomes the date of the to-do notice.
        if (task.getStartDate() == null || task.getEndDate() == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请填写任务的开始、结束时间");
        }
        // A new task always starts waiting, whatever status the caller sent.
        task.setStatus(TASK_WAIT);
        Integer id = super.create(task);
        // The task is saved first because its id is the task id of every record. A line with no
        // points gives a task with no records.
        for (YwLinePoint link : linePointMapper.selectList(new QueryWrapper<YwLinePoint>().eq("line_id", task.getLineId()).orderByAsc("sortnum"))) {
            YwPatrolTaskRecord record = new YwPatrolTaskRecord();
            record.setTaskId(id);
            record.setPointId(link.getPointId());
            record.setSortnum(link.getSortnum());
            record.setStatus(RECORD_TODO);
            record.setCreateDate(task.getCreateDate());
            recordMapper.insert(record);
        }
        // No notice is written when the task has no user id.
        YwTodos.open(noticesMapper, task.getUserId(), "巡检任务：" + task.getName(), NOTICE_PATROL_TASK, id, task.getStartDate());
        return id;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void taskCancel(Integer id, LoginUserInfo user) {
        YwPatrolTask task = findById(id);
        // Only waiting or running tasks can be cancelled. A missing task gets the same error.
        if (task == null || !(Constants.equalsInteger(task.getStatus(), TASK_WAIT) || Constants.equalsInteger(task.getStatus(), TASK_RUNNING))) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "只能取消待执行或执行中的任务");
        }
        // Only id, status and the acting user are set here, instead of saving the loaded task with
        // its other fields.
        YwPatrolTask cancel = new YwPatrolTask();
        cancel.setId(id);
        cancel.setStatus(TASK_CANCELLED);
        cancel.setLoginUserInfo(user);
        super.updateById(cancel);
        YwTodos.close(noticesMapper, NOTICE_PATROL_TASK, id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteById(Integer id, LoginUserInfo user) {
        super.deleteById(id, user);
        // Records are removed by task id after the task itself, and both roll back together if
        // either fails.
        recordMapper.delete(new QueryWrapper<YwPatrolTaskRecord>().eq("task_id", id));
        YwTodos.close(noticesMapper, NOTICE_PATROL_TASK, id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByIdInBatch(List<Integer> ids, LoginUserInfo user) {
        // Each id goes through deleteById, so every task's records and notice are cleaned up, all
        // within this method's transaction.
        ids.forEach(id -> deleteById(id, user));
    }
}
