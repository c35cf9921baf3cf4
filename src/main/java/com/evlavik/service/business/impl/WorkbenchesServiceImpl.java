/*
 * Backs a user's workbench from several mappers at once. It keeps a per-user ordered list of
 * quick-access entries, falling back to the default entries when the user has none. It groups the
 * user's notices of one month by day and counts the work items shown on the desk. It also pages
 * the user's own notices. getYwQuickList reads the rows that updMyYwQuickModel replaces. Because
 * an empty saved list falls back to the defaults, clearing a user's choices restores the defaults
 * rather than showing nothing.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.YwContractBillMapper;
import com.evlavik.dao.business.YwPatrolTaskMapper;
import com.evlavik.dao.business.YwProblemMapper;
import com.evlavik.dao.business.YwQuickModelMapper;
import com.evlavik.dao.business.YwQuickUserMapper;
import com.evlavik.dao.business.YwWorkorderMapper;
import com.evlavik.dao.business.model.YwContractBill;
import com.evlavik.dao.business.model.YwPatrolTask;
import com.evlavik.dao.business.model.YwProblem;
import com.evlavik.dao.business.model.YwQuickModel;
import com.evlavik.dao.business.model.YwQuickUser;
import com.evlavik.dao.business.model.YwWorkorder;
import com.evlavik.dao.business.vo.MonthDataResponse;
import com.evlavik.dao.business.vo.WorkDeskDataResponse;
import com.evlavik.dao.system.NoticesMapper;
import com.evlavik.dao.system.model.Notices;
import com.evlavik.service.business.WorkbenchesService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import static com.evlavik.core.constants.YwConstants.*;
import static com.evlavik.service.business.impl.YwNames.values;

@Service
public class WorkbenchesServiceImpl implements WorkbenchesService {

    @Autowired
    private YwQuickModelMapper quickModelMapper;

    @Autowired
    private YwQuickUserMapper quickUserMapper;

    @Autowired
    private NoticesMapper noticesMapper;

    @Autowired
    private YwWorkorderMapper workorderMapper;

    @Autowired
    private YwPatrolTaskMapper taskMapper;

    @Autowired
    private YwProblemMapper problemMapper;

    @Autowired
    private YwContractBillMapper billMapper;

    @Override
    public List<YwQuickModel> getYwQuickList(LoginUserInfo user) {
        // A null user gets an empty selection, so the defaults below are returned without querying
        // user rows.
        List<YwQuickUser> mine = user == null ? List.of()
                : quickUserMapper.selectList(new QueryWrapper<YwQuickUser>().eq("user_id", user.getId()).orderByAsc("sortnum"));
        if (mine.isEmpty()) {
            // Defaults are entries flagged is_default = 1, ordered by sortnum and then id.
            return quickModelMapper.selectList(new QueryWrapper<YwQuickModel>().eq("is_default", 1).orderByAsc("sortnum", "id"));
        }
        // Builds a lookup from quick model id to model for all ids in the user's saved rows.
        Map<Integer, YwQuickModel> models = values(quickModelMapper, mine.stream().map(YwQuickUser::getQuickModelId), Function.identity());
        // Walks the user's rows in their saved sortnum order. Rows whose model id no longer
        // resolves are dropped rather than returned as null.
        return mine.stream().map(m -> models.get(m.getQuickModelId())).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Replaces the user's selection wholesale inside one transaction, so a failed insert restores
     * the previous rows. The user must be non-null.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updMyYwQuickModel(List<Integer> idList, LoginUserInfo user) {
        // All old rows are removed first; an empty idList therefore leaves the user with no rows,
        // and getYwQuickList then returns the defaults.
        quickUserMapper.delete(new QueryWrapper<YwQuickUser>().eq("user_id", user.getId()));
        for (int i = 0; i < idList.size(); i++) {
            YwQuickUser mine = new YwQuickUser();
            mine.setUserId(user.getId());
            mine.setQuickModelId(idList.get(i));
            // sortnum is the 1-based list position: for idList [7, 3], model 7 gets 1 and model 3
            // gets 2. Duplicate ids are inserted as given.
            mine.setSortnum(i + 1);
            mine.setCreator(user.getId());
            mine.setCreateDate(new Date());
            quickUserMapper.insert(mine);
        }
    }

    @Override
    public List<MonthDataResponse> getMonthNotices(String yearMonth, LoginUserInfo user) {
        // Input must be in yyyy-MM form; anything that does not parse becomes a BAD_REQUEST
        // business error instead of a raw parse exception.
        YearMonth month;
        try {
            month = YearMonth.parse(yearMonth);
        } catch (DateTimeParseException e) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "月份格式为 yyyy-MM");
        }
        // The range starts on the first day of the month, inclusive, and ends on the first day of
        // the next month, exclusive. plusMonths carries December over into January of the next
        // year. The TreeMap sorts the day keys ascending, and only days that have notices appear.
        Map<String, List<Notices>> days = noticesMapper.selectList(new QueryWrapper<Notices>().eq("user_id", user.getId())
                        .ge("create_date", date(month.atDay(1))).lt("create_date", date(month.plusMonths(1).atDay(1))).orderByAsc("create_date", "id"))
                .stream().collect(Collectors.groupingBy(n -> day(n.getCreateDate()).toString(), TreeMap::new, Collectors.toList()));
        // Each day's count equals the size of that day's list, and the notices keep their
        // create_date and id order.
        return days.entrySet().stream().map(e -> {
            MonthDataResponse data = new MonthDataResponse();
            data.setDay(e.getKey());
            data.setNum(e.getValue().size());
            data.setNoticesList(e.getValue());
            return data;
        }).collect(Collectors.toList());
    }

    /**
     * Mixes global and personal counts. Workorders waiting for dispatch and problems waiting are
     * counted for everyone. Workorders waiting to be handled and patrol tasks that are waiting or
     * running are counted only for this user.
     */
    @Override
    public WorkDeskDataResponse workDeskData(LoginUserInfo user) {
        WorkDeskDataResponse data = new WorkDeskDataResponse();
        data.setWorkorderWaitDispatch(workorderMapper.selectCount(new QueryWrapper<YwWorkorder>().eq("status", ORDER_WAIT_DISPATCH)));
        data.setWorkorderWaitDeal(workorderMapper.selectCount(new QueryWrapper<YwWorkorder>().eq("status", ORDER_WAIT_DEAL)
                .eq("deal_user_id", user.getId())));
        data.setPatrolTaskNum(taskMapper.selectCount(new QueryWrapper<YwPatrolTask>().eq("user_id", user.getId())
                .in("status", Arrays.asList(TASK_WAIT, TASK_RUNNING))));
        data.setProblemWaitNum(problemMapper.selectCount(new QueryWrapper<YwProblem>().eq("status", PROBLEM_WAIT)));
        // A receivable bill counts as overdue while it is unpaid or part paid and its plan pay
        // date is before today in ZONE. A bill due today is not yet counted.
        data.setOverdueBillNum(billMapper.selectCount(new QueryWrapper<YwContractBill>().eq("bill_type", BILL_RECEIVABLE)
                .in("status", Arrays.asList(BILL_UNPAID, BILL_PART_PAID)).lt("plan_pay_date", date(LocalDate.now(ZONE)))));
        return data;
    }

    @Override
    public PageData<Notices> getMyNotices(PageWrap<Notices> pageWrap, LoginUserInfo user) {
        // A missing filter model is replaced by an empty one, so the page always has a model to
        // carry the user id.
        Notices model = pageWrap.getModel() == null ? new Notices() : pageWrap.getModel();
        // Overwrites any userId in the caller's filter, so the page only holds the current user's
        // notices; this also changes the model inside pageWrap.
        model.setUserId(user.getId());
        // The newest notices come first, with id breaking ties within the same create_date.
        return PageData.from(noticesMapper.selectPage(new Page<>(pageWrap.getPage(), pageWrap.getCapacity()),
                new QueryWrapper<>(model).orderByDesc("create_date", "id")));
    }
}
