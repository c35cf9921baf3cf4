/*
 * Keeps each patrol scheme's tasks in step with its state. create and re-enabling call generate,
 * which adds tasks for periods that have none; disabling and deleting call cancelWaiting, which
 * cancels tasks still in TASK_WAIT through the task service. Each public change runs in a
 * transaction, so a failed line check in generate also undoes the scheme insert or status change.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.YwPatrolLineMapper;
import com.evlavik.dao.business.YwPatrolSchemeMapper;
import com.evlavik.dao.business.YwPatrolTaskMapper;
import com.evlavik.dao.business.model.YwPatrolLine;
import com.evlavik.dao.business.model.YwPatrolScheme;
import com.evlavik.dao.business.model.YwPatrolTask;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwPatrolSchemeService;
import com.evlavik.service.business.YwPatrolTaskService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static com.evlavik.core.constants.YwConstants.*;

/**
 * 巡检计划：新建或启用时，按周期（每天、每周、每月）在开始、结束日期之间生成尚未结束的任务，每个周期一条
 */
@Service
public class YwPatrolSchemeServiceImpl extends BaseServiceImpl<YwPatrolSchemeMapper, YwPatrolScheme> implements YwPatrolSchemeService {

    @Autowired
    private YwPatrolLineMapper lineMapper;

    @Autowired
    private YwPatrolTaskMapper taskMapper;

    /**
     * Tasks are created and cancelled through the task service rather than the mapper, so that
     * service's create and cancel logic applies.
     */
    @Autowired
    private YwPatrolTaskService taskService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer create(YwPatrolScheme scheme) {
        // Both dates are required because generate walks from the start date to the end date.
        if (scheme.getStartDate() == null || scheme.getEndDate() == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请填写计划的开始、结束日期");
        }
        scheme.setStatus(ENABLED);
        Integer id = super.create(scheme);
        generate(scheme);
        return id;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateStatus(YwPatrolScheme model) {
        // The stored scheme is loaded because generate needs its line, dates, times and period,
        // while the request only carries id, status and user.
        YwPatrolScheme scheme = findById(model.getId());
        if (scheme == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "计划不存在");
        }
        YwPatrolScheme status = new YwPatrolScheme();
        status.setId(scheme.getId());
        status.setStatus(model.getStatus());
        status.setLoginUserInfo(model.getLoginUserInfo());
        super.updateById(status);
        // Any status other than ENABLED cancels the waiting tasks.
        if (Constants.equalsInteger(model.getStatus(), ENABLED)) {
            scheme.setLoginUserInfo(model.getLoginUserInfo());
            // Tasks cancelled when the scheme was disabled do not count as planned, so re-enabling
            // creates new tasks for those periods if they have not ended.
            generate(scheme);
        } else {
            cancelWaiting(scheme.getId(), model.getLoginUserInfo());
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteById(Integer id, LoginUserInfo user) {
        super.deleteById(id, user);
        // The scheme row is deleted first; its waiting tasks are then cancelled, not deleted.
        cancelWaiting(id, user);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByIdInBatch(List<Integer> ids, LoginUserInfo user) {
        // All ids share the outer transaction, so one failure rolls back the whole batch.
        ids.forEach(id -> deleteById(id, user));
    }

    private void cancelWaiting(Integer schemeId, LoginUserInfo user) {
        taskMapper.selectList(new QueryWrapper<YwPatrolTask>().eq("scheme_id", schemeId).eq("status", TASK_WAIT))
                .forEach(task -> taskService.taskCancel(task.getId(), user));
    }

    private void generate(YwPatrolScheme scheme) {
        YwPatrolLine line = lineMapper.selectById(scheme.getLineId());
        // A missing or non-enabled line stops generation and rolls back the calling change.
        if (line == null || !Constants.equalsInteger(line.getStatus(), ENABLED)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "巡检路线不存在或已禁用");
        }
        // Existing periods are keyed by task start time in milliseconds; cancelled tasks are
        // excluded so their periods can be filled again.
        Set<Long> planned = taskMapper.selectList(new QueryWrapper<YwPatrolTask>().eq("scheme_id", scheme.getId()).ne("status", TASK_CANCELLED))
                .stream().map(t -> t.getStartDate().getTime()).collect(Collectors.toSet());
        Date now = new Date();
        // The end date is inclusive, and only the day part of each date is compared.
        for (LocalDate day = day(scheme.getStartDate()); !day.isAfter(day(scheme.getEndDate())); ) {
            // The period is a month, a week, or a day for any other type. plusMonths clamps to the
            // month's last day, so a monthly scheme starting on the 31st moves to the 30th in a
            // 30-day month and stays on the 30th after that.
            LocalDate next = Constants.equalsInteger(scheme.getPeriodType(), PERIOD_MONTH) ? day.plusMonths(1)
                    : Constants.equalsInteger(scheme.getPeriodType(), PERIOD_WEEK) ? day.plusWeeks(1) : day.plusDays(1);
            Date start = at(day, scheme.getBeginTime(), "00:00");
            // The task ends on the period's last day at the end time. Example: a daily period with
            // times 08:00 and 17:00 runs 08:00 to 17:00 on the same day. The last period is always
            // full length, so a weekly scheme whose end date falls mid-week still gets a full
            // week.
            Date end = at(next.minusDays(1), scheme.getEndTime(), "23:59");
            // Periods that have already ended are skipped, and so are periods that already have a
            // task with the same start, so calling generate again adds no duplicates.
            if (end.after(now) && !planned.contains(start.getTime())) {
                YwPatrolTask task = new YwPatrolTask();
                task.setSchemeId(scheme.getId());
                task.setLineId(scheme.getLineId());
                // The task name is the scheme name plus the period's first day in ISO form.
                task.setName(scheme.getName() + " " + day);
                task.setStartDate(start);
                task.setEndDate(end);
                task.setUserId(scheme.getUserId());
                task.setLoginUserInfo(scheme.getLoginUserInfo());
                taskService.create(task);
            }
            day = next;
        }
    }

    private static Date at(LocalDate day, String time, String otherwise) {
        // A null or empty time falls back to the whole-day bound. LocalTime.parse accepts hour and
        // minute, with optional seconds, and throws on any other text; the exception is not caught
        // here, so the transaction rolls back.
        return Date.from(day.atTime(LocalTime.parse(time == null || time.isEmpty() ? otherwise : time)).atZone(ZONE).toInstant());
    }
}
