package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.YwPatrolPointMapper;
import com.evlavik.dao.business.YwPatrolTaskMapper;
import com.evlavik.dao.business.YwPatrolTaskRecordMapper;
import com.evlavik.dao.business.model.YwPatrolPoint;
import com.evlavik.dao.business.model.YwPatrolTask;
import com.evlavik.dao.business.model.YwPatrolTaskRecord;
import com.evlavik.dao.system.NoticesMapper;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwPatrolTaskRecordService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import static com.evlavik.core.constants.YwConstants.*;
import static com.evlavik.service.business.impl.YwNames.values;

@Service
public class YwPatrolTaskRecordServiceImpl extends BaseServiceImpl<YwPatrolTaskRecordMapper, YwPatrolTaskRecord> implements YwPatrolTaskRecordService {

    @Autowired
    private YwPatrolPointMapper pointMapper;

    @Autowired
    private YwPatrolTaskMapper taskMapper;

    @Autowired
    private NoticesMapper noticesMapper;

    @Override
    public PageData<YwPatrolTaskRecord> findPage(PageWrap<YwPatrolTaskRecord> pageWrap) {
        PageData<YwPatrolTaskRecord> page = super.findPage(pageWrap);
        fill(page.getRecords());
        return page;
    }

    @Override
    public YwPatrolTaskRecord getDetail(Integer id) {
        return one(findById(id));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void patrolData(YwPatrolTaskRecord model) {
        YwPatrolTaskRecord record = findById(model.getId());
        // A missing record leaves the task null, so the check below throws before record is used.
        YwPatrolTask task = record == null ? null : taskMapper.selectById(record.getTaskId());
        Date now = new Date();
        // Only tasks in TASK_WAIT or TASK_RUNNING are accepted. The window includes both ends: a
        // task is refused only when its start is after now or its end is before now.
        if (task == null || !open(task) || task.getStartDate().after(now) || task.getEndDate().before(now)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "任务不存在、未开始或已结束");
        }
        LoginUserInfo user = model.getLoginUserInfo();
        // A task with no assigned user can be done by anyone, even without login info; an assigned
        // task needs that same user signed in.
        if (task.getUserId() != null && (user == null || !task.getUserId().equals(user.getId()))) {
            throw new BusinessException(ResponseStatus.NOT_ALLOWED.getCode(), "不是该任务的执行人");
        }
        // A new object carries only the record's id and the result fields, so task and point are
        // not taken from the caller's model.
        YwPatrolTaskRecord done = new YwPatrolTaskRecord();
        done.setId(record.getId());
        done.setStatus(RECORD_DONE);
        done.setResult(model.getResult());
        done.setContent(model.getContent());
        done.setImgurl(model.getImgurl());
        done.setUserId(user == null ? null : user.getId());
        done.setDealDate(now);
        done.setLoginUserInfo(user);
        super.updateById(done);

        YwPatrolTask progress = new YwPatrolTask();
        progress.setId(task.getId());
        progress.setStatus(TASK_RUNNING);
        // The count runs after the update in the same transaction, so this record no longer counts
        // as to-do. With three points of which two are done, submitting the third gives 0, and the
        // task becomes TASK_DONE with its notices closed; otherwise it is set to TASK_RUNNING.
        if (mapper.selectCount(new QueryWrapper<YwPatrolTaskRecord>().eq("task_id", task.getId()).eq("status", RECORD_TODO)) == 0) {
            progress.setStatus(TASK_DONE);
            progress.setFinishDate(now);
            YwTodos.close(noticesMapper, NOTICE_PATROL_TASK, task.getId());
        }
        taskMapper.updateById(progress);
    }

    @Override
    public YwPatrolTaskRecord getPointRecordByCode(YwPatrolTaskRecord model) {
        // Looks only in the task named by the model; limit 1 keeps selectOne to one row when a
        // point appears more than once in that task.
        YwPatrolPoint point = point(model);
        return point == null ? null : one(mapper.selectOne(new QueryWrapper<YwPatrolTaskRecord>()
                .eq("task_id", model.getTaskId()).eq("point_id", point.getId()).last("limit 1")));
    }

    @Override
    public YwPatrolTaskRecord getRecordByUserPoint(YwPatrolTaskRecord model, LoginUserInfo user) {
        YwPatrolPoint point = point(model);
        Date now = new Date();
        // Takes only this user's tasks in TASK_WAIT or TASK_RUNNING whose window covers now.
        // Without a user or a point the list is empty, and null is returned without querying
        // records.
        List<Integer> tasks = user == null || point == null ? Collections.emptyList() : taskMapper.selectList(new QueryWrapper<YwPatrolTask>()
                .eq("user_id", user.getId()).in("status", Arrays.asList(TASK_WAIT, TASK_RUNNING)).le("start_date", now).ge("end_date", now))
                .stream().map(YwPatrolTask::getId).collect(Collectors.toList());
        // Among those tasks, the record with the lowest status value wins, then the one with the
        // lowest id.
        return tasks.isEmpty() ? null : one(mapper.selectOne(new QueryWrapper<YwPatrolTaskRecord>().in("task_id", tasks)
                .eq("point_id", point.getId()).orderByAsc("status", "id").last("limit 1")));
    }

    private YwPatrolPoint point(YwPatrolTaskRecord model) {
        // A code, when given, takes precedence over pointId.
        return model.getCode() == null ? pointMapper.selectById(model.getPointId())
                : pointMapper.selectOne(new QueryWrapper<YwPatrolPoint>().eq("code", model.getCode()).last("limit 1"));
    }

    private static boolean open(YwPatrolTask task) {
        return Constants.equalsInteger(task.getStatus(), TASK_WAIT) || Constants.equalsInteger(task.getStatus(), TASK_RUNNING);
    }

    private YwPatrolTaskRecord one(YwPatrolTaskRecord record) {
        return record == null ? null : fill(Collections.singletonList(record)).get(0);
    }

    private List<YwPatrolTaskRecord> fill(List<YwPatrolTaskRecord> list) {
        // Points are kept whole because both code and name are copied, while tasks are kept only
        // by name. A record whose point or task is not found gets null names.
        Map<Integer, YwPatrolPoint> points = values(pointMapper, list.stream().map(YwPatrolTaskRecord::getPointId), Function.identity());
        Map<Integer, String> tasks = values(taskMapper, list.stream().map(YwPatrolTaskRecord::getTaskId), YwPatrolTask::getName);
        list.forEach(r -> {
            YwPatrolPoint point = points.get(r.getPointId());
            r.setCode(point == null ? null : point.getCode());
            r.setPointName(point == null ? null : point.getName());
            r.setTaskName(tasks.get(r.getTaskId()));
        });
        return list;
    }
}
