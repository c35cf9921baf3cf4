package com.evlavik.service.business.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.CustomBroadcastRequest;
import com.evlavik.core.haikang.model.param.request.TransparentChannelBodyRequest;
import com.evlavik.core.haikang.model.param.request.TransparentChannelHeadRequest;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.core.utils.Constants.PlatformJobStatus;
import com.evlavik.core.utils.DateUtil;
import com.evlavik.dao.business.PlatformBroadcastLogMapper;
import com.evlavik.dao.business.PlatformDeviceMapper;
import com.evlavik.dao.business.PlatformJobMapper;
import com.evlavik.dao.business.PlatformLogMapper;
import com.evlavik.dao.business.PlatformMapper;
import com.evlavik.dao.business.PlatformShowParamMapper;
import com.evlavik.dao.business.PlatformWarnEventMapper;
import com.evlavik.dao.business.PlatformWmsJobMapper;
import com.evlavik.dao.business.model.Platform;
import com.evlavik.dao.business.model.PlatformBroadcastLog;
import com.evlavik.dao.business.model.PlatformDevice;
import com.evlavik.dao.business.model.PlatformJob;
import com.evlavik.dao.business.model.PlatformLog;
import com.evlavik.dao.business.model.PlatformShowParam;
import com.evlavik.dao.business.model.PlatformWarnEvent;
import com.evlavik.dao.business.model.PlatformWmsJob;
import com.evlavik.dao.business.vo.LargeScreenDataVO;
import com.evlavik.dao.openapi.request.CarNumByStatusRequest;
import com.evlavik.dao.openapi.request.PlatformDataInfoRequest;
import com.evlavik.dao.openapi.request.PlatformDataListRequest;
import com.evlavik.dao.openapi.request.PlatformOrderNumByDateRequest;
import com.evlavik.dao.openapi.request.PlatformQueuingListRequest;
import com.evlavik.dao.openapi.response.CarNumByStatusResponse;
import com.evlavik.dao.openapi.response.PlatformDataInfoResponse;
import com.evlavik.dao.openapi.response.PlatformDataListResponse;
import com.evlavik.dao.openapi.response.PlatformOrderNumByDateResponse;
import com.evlavik.dao.openapi.response.PlatformQueuingListResponse;
import com.evlavik.dao.web.reqeust.ConfirmTaskDTO;
import com.evlavik.dao.web.reqeust.JobDetailDTO;
import com.evlavik.dao.web.reqeust.JobOperateDTO;
import com.evlavik.dao.web.reqeust.LineUpDetailDTO;
import com.evlavik.dao.web.reqeust.SignInDTO;
import com.evlavik.dao.web.response.DriverHomeVO;
import com.evlavik.dao.web.response.LineUpVO;
import com.evlavik.dao.web.response.PlatformWorkVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformJobService;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.evlavik.core.utils.Constants.PlatformJobStatus.*;

@Service
public class PlatformJobServiceImpl extends BaseServiceImpl<PlatformJobMapper, PlatformJob> implements PlatformJobService {

    private static final Logger log = LoggerFactory.getLogger(PlatformJobServiceImpl.class);

    /**
     * Statuses from which a job may still be cancelled; cancel() returns null instead of throwing
     * for any other status.
     */
    private static final PlatformJobStatus[] NOT_BEGUN = {WAIT_CONFIRM, WAIT_SIGN_IN, WAIT_CALL, CALLED, IN_WAIT, OVER_NUMBER};

    /** 各状态的提醒文字：%1$s 车牌，%2$s 月台 */
    private static final Map<Integer, String> REMINDERS = Map.of(IN_WAIT.getKey(), "请%1$s入园等待", CALLED.getKey(), "请%1$s到%2$s作业",
            TRANSFERING.getKey(), "请%1$s转至%2$s作业", DONE.getKey(), "%1$s作业完成", AUTHED_LEAVE.getKey(), "%1$s已授权离园");

    /**
     * Device type codes in platform_device.type. The broadcast log uses 0 and 1 for the same two
     * kinds instead.
     */
    private static final int LED = 1, BROADCAST = 2;

    @Autowired
    private PlatformMapper platformMapper;

    @Autowired
    private PlatformLogMapper platformLogMapper;

    @Autowired
    private PlatformWmsJobMapper platformWmsJobMapper;

    @Autowired
    private PlatformDeviceMapper platformDeviceMapper;

    @Autowired
    private PlatformBroadcastLogMapper platformBroadcastLogMapper;

    @Autowired
    private PlatformShowParamMapper platformShowParamMapper;

    @Autowired
    private PlatformWarnEventMapper platformWarnEventMapper;

    @Autowired
    private SystemDictDataBiz systemDictDataBiz;

    @Override
    public void delete(Integer id) {
        deleteById(id);
    }

    @Override
    public PlatformJob getDetail(JobDetailDTO dto) {
        PlatformJob job = named(List.of(load(dto.getJobId()))).get(0);
        job.setWmsJobList(platformWmsJobMapper.selectList(new QueryWrapper<PlatformWmsJob>().eq("job_id", job.getId()).orderByAsc("id")));
        return job;
    }

    @Override
    public void signIn(SignInDTO dto) {
        change(dto.getJobId(), dto.getLoginUserInfo(), "签到", WAIT_CALL, job -> {
            // Sign numbers restart each day: today's highest plus one, so the first sign-in of the
            // day gets 1. An over-numbered job signs in again and gets a fresh number at the end
            // of the queue.
            Object last = mapper.selectObjs(new QueryWrapper<PlatformJob>().select("IFNULL(MAX(sign_num), 0)").ge("sign_date", today())).get(0);
            job.setSignNum(((Number) last).intValue() + 1);
            job.setSignDate(new Date());
        }, WAIT_SIGN_IN, OVER_NUMBER);
    }

    @Override
    public void confirmTask(ConfirmTaskDTO dto) {
        LoginUserInfo user = user(dto.getLoginUserInfo());
        // Confirming binds the job to the confirming driver's member id.
        change(dto.getJobId(), user, "司机确认任务", WAIT_SIGN_IN, job -> job.setDriverId(user.getMemberId()), WAIT_CONFIRM);
    }

    @Override
    public DriverHomeVO getDriverHome(LoginUserInfo user) {
        user(user);
        DriverHomeVO vo = new DriverHomeVO();
        // The driver match is grouped with and() so the OR stays inside the status filter. Jobs
        // match by member id or phone, newest first.
        vo.setJobList(named(mapper.selectList(new QueryWrapper<PlatformJob>().notIn("status", keys(AUTHED_LEAVE, LEAVED, CANCEL))
                .and(w -> w.eq("driver_id", user.getMemberId()).or().eq("driver_phone", user.getMobile())).orderByDesc("id"))));
        return vo;
    }

    @Override
    public void checkDriver(Integer jobId, LoginUserInfo user) {
        PlatformJob job = load(jobId);
        // user() throws NOT_LOGIN before any field is read. Access is granted by a matching member
        // id or a non-blank matching mobile.
        if (!(user(user).getMemberId() != null && user.getMemberId().equals(job.getDriverId())
                || StringUtils.isNotBlank(user.getMobile()) && user.getMobile().equals(job.getDriverPhone()))) {
            throw new BusinessException(ResponseStatus.NOT_ALLOWED);
        }
    }

    @Override
    public LineUpVO lineUpDetail(LineUpDetailDTO dto) {
        PlatformJob job = load(dto.getJobId());
        LineUpVO vo = new LineUpVO();
        vo.setSignNum(job.getSignNum());
        vo.setStatus(job.getStatus());
        // Counts jobs in WAITING statuses signed in today with a smaller number, within the job's
        // group when it has one. For example, if 3, 5 and 8 are waiting, job 8 gets 2. A job not
        // itself waiting gets 0.
        vo.setLineUpNum(!WAITING.contains(job.getStatus()) ? 0 : Math.toIntExact(mapper.selectCount(new QueryWrapper<PlatformJob>()
                .in("status", WAITING).eq(job.getPlatformGroupId() != null, "platform_group_id", job.getPlatformGroupId()).lt("sign_num", job.getSignNum()).ge("sign_date", today()))));
        return vo;
    }

    @Override
    public LargeScreenDataVO getLargeScreenData() {
        return queues(new LargeScreenDataVO());
    }

    @Override
    public PlatformQueuingListResponse queueList(PlatformQueuingListRequest request) {
        return queues(new PlatformQueuingListResponse());
    }

    private <T extends LargeScreenDataVO> T queues(T vo) {
        // Call list is CALLED and IN_WAIT, wait list is WAIT_CALL, both ordered by sign number.
        // Neither is limited to today.
        vo.setCallList(byStatus(CALLED, IN_WAIT));
        vo.setWaitList(byStatus(WAIT_CALL));
        return vo;
    }

    private List<PlatformJob> byStatus(PlatformJobStatus... status) {
        return named(mapper.selectList(new QueryWrapper<PlatformJob>().in("status", keys(status)).orderByAsc("sign_num", "id")));
    }

    @Override
    public void timeOutWork() {
        // Docks are loaded once per run. A job whose dock is missing or has no work rate never
        // raises a work timeout.
        Map<Integer, Platform> docks = platformMapper.selectList(null).stream().collect(Collectors.toMap(Platform::getId, p -> p));
        warn(0, WORKING, "作业超时", job -> {
            Platform dock = docks.get(job.getPlatformId());
            return dock != null && dock.getWorkRate() != null && minutesSince(job.getStartDate()) > dock.getWorkRate().doubleValue();
        });
    }

    @Override
    public void timeOutCallIn() {
        // The dictionary value is read as whole minutes; a non-numeric value throws.
        int limit = Integer.parseInt(systemDictDataBiz.queryByCode("PLATFORM_PARAM", "CALL_IN_TIMEOUT").getCode());
        warn(1, IN_WAIT, "入园超时", job -> minutesSince(job.getEditDate()) > limit);
    }

    @Override
    public void timeOutReport() {
        int limit = Integer.parseInt(systemDictDataBiz.queryByCode("PLATFORM_PARAM", "REPORT_TIMEOUT").getCode());
        warn(2, CALLED, "报到超时", job -> minutesSince(job.getCallDate()) > limit);
    }

    /** 该状态下超时且尚无此类预警的任务各记一条预警 */
    private void warn(int type, PlatformJobStatus status, String what, Predicate<PlatformJob> late) {
        mapper.selectList(new QueryWrapper<PlatformJob>().eq("status", status.getKey())
                .notInSql("id", "select job_id from platform_warn_event where isdeleted = 0 and job_id is not null and type = " + type))
                .stream().filter(late).forEach(job -> {
                    PlatformWarnEvent event = new PlatformWarnEvent();
                    event.setJobId(job.getId());
                    event.setPlatformId(job.getPlatformId());
                    event.setCarCodeFront(job.getCarCodeFront());
                    event.setType(type);
                    event.setContent(job.getCarCodeFront() + what);
                    event.setCreateDate(new Date());
                    platformWarnEventMapper.insert(event);
                });
    }

    /**
     * A null date gives 0, so it never exceeds a positive limit. For example, 90 seconds ago gives
     * 1.5.
     */
    private static double minutesSince(Date date) {
        return date == null ? 0 : (System.currentTimeMillis() - date.getTime()) / 60000.0;
    }

    @Override
    public List<Platform> getPlatformList(Integer groupId, LoginUserInfo user) {
        Set<Integer> shown = platformShowParamMapper.selectList(new QueryWrapper<PlatformShowParam>().eq("user_id", user(user).getId()))
                .stream().map(PlatformShowParam::getPlatformId).collect(Collectors.toSet());
        // Jobs without a dock are dropped; docks without jobs get an empty list.
        Map<Integer, List<PlatformJob>> jobs = current(null).stream().filter(j -> j.getPlatformId() != null)
                .collect(Collectors.groupingBy(PlatformJob::getPlatformId));
        List<Platform> docks = platformMapper.selectList(new QueryWrapper<Platform>().eq("group_id", groupId).orderByAsc("sortnum", "id"));
        docks.forEach(p -> {
            p.setJobList(jobs.getOrDefault(p.getId(), List.of()));
            // 1 when this user has chosen to show the dock, otherwise 0.
            p.setIsShow(shown.contains(p.getId()) ? 1 : 0);
        });
        return docks;
    }

    @Override
    public PlatformWorkVO getPlatformWorkVOById(Integer platformId) {
        Platform dock = dock(platformId, false);
        PlatformWorkVO vo = new PlatformWorkVO();
        vo.setPlatformId(dock.getId());
        vo.setPlatformName(dock.getName());
        vo.setStatus(dock.getStatus());
        vo.setJobList(current(platformId));
        return vo;
    }

    /** 月台（null 为全部）上的当前任务，按叫号时间 */
    private List<PlatformJob> current(Integer platformId) {
        return named(mapper.selectList(new QueryWrapper<PlatformJob>().in("status", CURRENT)
                .eq(platformId != null, "platform_id", platformId).orderByAsc("call_date", "id")));
    }

    @Override
    public PageData<PlatformJob> platformCallList(PageWrap<PlatformJob> pageWrap) {
        IPage<PlatformJob> page = mapper.selectPage(new Page<>(pageWrap.getPage(), pageWrap.getCapacity()),
                new QueryWrapper<>(pageWrap.getModel()).orderByAsc("sign_num", "id"));
        named(page.getRecords());
        return PageData.from(page);
    }

    @Override
    public PlatformJob platformInPark(JobOperateDTO dto) {
        return change(dto.getJobId(), dto.getLoginUserInfo(), "叫号入园", IN_WAIT, null, WAIT_CALL);
    }

    @Override
    public PlatformJob platformCallNumber(JobOperateDTO dto) {
        // Only docks with status 0 can take a job.
        Platform dock = dock(dto.getPlatformId(), true);
        return change(dto.getJobId(), dto.getLoginUserInfo(), "叫号到" + dock.getName(), CALLED, job -> {
            job.setPlatformId(dock.getId());
            job.setPlatformGroupId(dock.getGroupId());
            // Reset on every call, which restarts the report timeout.
            job.setCallDate(new Date());
        }, WAIT_CALL, IN_WAIT, EXCEPTION, TRANSFERING);
    }

    @Override
    public PlatformJob platformMove(JobOperateDTO dto) {
        Platform dock = dock(dto.getPlatformId(), true);
        // The job is loaded before the change, because change() works on a copy. It keeps the old
        // dock, so cancelInPark clears the old dock's LEDs before the new dock is told.
        PlatformJob before = load(dto.getJobId());
        // Moving to the current dock is rejected.
        if (dock.getId().equals(before.getPlatformId())) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请选择另一个月台");
        }
        PlatformJob job = change(dto.getJobId(), dto.getLoginUserInfo(), "转移到" + dock.getName(), TRANSFERING, j -> {
            j.setPlatformId(dock.getId());
            j.setPlatformGroupId(dock.getGroupId());
        }, CALLED, WORKING, EXCEPTION);
        cancelInPark(before);
        sendInPark(job);
        return job;
    }

    @Override
    public PlatformJob platformOverNumber(JobOperateDTO dto) {
        return change(dto.getJobId(), dto.getLoginUserInfo(), "过号", OVER_NUMBER, null, IN_WAIT, CALLED);
    }

    @Override
    public PlatformJob platformErr(JobOperateDTO dto) {
        if (StringUtils.isBlank(dto.getReason())) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请填写异常原因");
        }
        return change(dto.getJobId(), dto.getLoginUserInfo(), "异常挂起：" + dto.getReason(), EXCEPTION, null, CALLED, WORKING, TRANSFERING);
    }

    @Override
    public PlatformJob beginWork(JobOperateDTO dto) {
        return change(dto.getJobId(), dto.getLoginUserInfo(), "开始作业", WORKING, job -> {
            // Set only on the first start. Resuming after a transfer or exception keeps the
            // original start, which the work timeout measures from.
            if (job.getStartDate() == null) {
                job.setStartDate(new Date());
            }
        }, CALLED, TRANSFERING, EXCEPTION);
    }

    @Override
    public PlatformJob finishWork(JobOperateDTO dto) {
        return change(dto.getJobId(), dto.getLoginUserInfo(), "完成作业", DONE, job -> job.setDoneDate(new Date()), WORKING);
    }

    @Override
    public PlatformJob powerLevel(JobOperateDTO dto) {
        return change(dto.getJobId(), dto.getLoginUserInfo(), "授权离园", AUTHED_LEAVE, null, EXCEPTION, DONE);
    }

    @Override
    public PlatformJob cancel(Integer jobId, String action, LoginUserInfo user) {
        // Checked up front so that cancelling a started or finished job is a silent no-op, not an
        // error.
        if (!keys(NOT_BEGUN).contains(load(jobId).getStatus())) {
            return null;
        }
        PlatformJob job = change(jobId, user, action, CANCEL, null, NOT_BEGUN);
        cancelInPark(job);
        return job;
    }

    @Override
    public void leavePark(String plate) {
        for (PlatformJob job : mapper.selectList(new QueryWrapper<PlatformJob>().eq("car_code_front", plate).in("status", keys(DONE, AUTHED_LEAVE)))) {
            // Every finished or authorised job for the plate leaves. With no user, the log creator
            // is null.
            change(job.getId(), null, "车辆离园", LEAVED, null, DONE, AUTHED_LEAVE);
        }
    }

    /** 当前状态属于 from 时改为 to（set 先改其他字段），记操作日志；改的是副本，调用方先前取得的任务不变 */
    private PlatformJob change(Integer jobId, LoginUserInfo user, String action, PlatformJobStatus to, Consumer<PlatformJob> set, PlatformJobStatus... from) {
        PlatformJob job = new PlatformJob();
        BeanUtils.copyProperties(load(jobId), job);
        Integer before = job.getStatus();
        if (!keys(from).contains(before)) {
            // An unknown status shows as an empty name in the message.
            String now = Arrays.stream(PlatformJobStatus.values()).filter(s -> s.getKey().equals(before)).map(PlatformJobStatus::getName).findFirst().orElse("");
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "任务" + now + "，不能" + action);
        }
        if (set != null) {
            set.accept(job);
        }
        job.setStatus(to.getKey());
        job.setLoginUserInfo(user);
        updateById(job);
        PlatformLog row = new PlatformLog();
        row.setJobId(jobId);
        row.setPlatformId(job.getPlatformId());
        row.setCarCodeFront(job.getCarCodeFront());
        row.setContent(action);
        row.setBeforeStatus(before);
        row.setAfterStatus(to.getKey());
        row.setCreator(user == null ? null : user.getId());
        row.setCreateDate(new Date());
        platformLogMapper.insert(row);
        // The dock name is filled again because set may have moved the job to another dock.
        return named(List.of(job)).get(0);
    }

    @Override
    public void sendInPark(PlatformJob job) {
        // Only statuses with an entry in REMINDERS send anything; others do nothing.
        String reminder = job == null ? null : REMINDERS.get(job.getStatus());
        if (reminder != null) {
            remind(job, String.format(reminder, job.getCarCodeFront(), job.getPlatformName()), true);
        }
    }

    @Override
    public void cancelInPark(PlatformJob job) {
        if (job != null) {
            // Blank text clears the LEDs; broadcast devices are not addressed.
            remind(job, "", false);
        }
    }

    /** 向任务月台（无月台时为其分组各月台）的 LED（及广播）下发，每次下发记一条记录 */
    private void remind(PlatformJob job, String content, boolean broadcast) {
        // Any device or call error is only logged, so the caller's operation does not fail. It
        // does stop delivery to the remaining devices.
        try {
            QueryWrapper<PlatformDevice> query = new QueryWrapper<PlatformDevice>().in("type", broadcast ? List.of(LED, BROADCAST) : List.of(LED));
            if (job.getPlatformId() != null) {
                query.eq("platform_id", job.getPlatformId());
            } else {
                // A job without a dock addresses every dock in its group.
                query.inSql("platform_id", "select id from platform where isdeleted = 0 and group_id = " + job.getPlatformGroupId());
            }
            for (PlatformDevice device : platformDeviceMapper.selectList(query)) {
                boolean led = Constants.equalsInteger(device.getType(), LED);
                BaseResponse<?> answer;
                if (led) {
                    TransparentChannelHeadRequest head = new TransparentChannelHeadRequest();
                    head.setAbility("cld");
                    head.setTreatyType("haixuan_led_net");
                    head.setDeviceIndexCode(device.getHkId());
                    TransparentChannelBodyRequest body = new TransparentChannelBodyRequest();
                    body.setMethod("showText");
                    body.getParams().setIndexCode(device.getHkId());
                    TransparentChannelBodyRequest.Region region = new TransparentChannelBodyRequest.Region();
                    region.setContent(content);
                    body.getParams().getRegions().add(region);
                    answer = HKService.transparentchannel(head, body);
                } else {
                    CustomBroadcastRequest request = new CustomBroadcastRequest();
                    request.setAudioPointIndexCode(List.of(device.getHkId()));
                    request.setContent(content);
                    answer = HKService.customBroadcast(request);
                }
                PlatformBroadcastLog row = new PlatformBroadcastLog();
                row.setJobId(job.getId());
                row.setPlatformId(device.getPlatformId());
                row.setDeviceId(device.getDeviceId());
                // Log type 0 is LED and 1 is broadcast. Status 0 means the call reported success,
                // 1 failure.
                row.setType(led ? 0 : 1);
                row.setContent(content);
                row.setStatus(HKService.ok(answer) ? 0 : 1);
                row.setResponse(JSON.toJSONString(answer));
                row.setCreateDate(new Date());
                platformBroadcastLogMapper.insert(row);
            }
        } catch (RuntimeException e) {
            log.error("月台提醒下发失败：任务 {}", job.getId(), e);
        }
    }

    @Override
    public PlatformOrderNumByDateResponse orderNumByDate(PlatformOrderNumByDateRequest request) {
        // Defaults to 7 days. The first entry is used as the lower bound, so the list must start
        // with the earliest day.
        List<String> days = DateUtil.getBeforDays(new Date(), request.getDays() == null ? 7 : request.getDays());
        Map<String, Integer> counts = new HashMap<>();
        mapper.selectMaps(new QueryWrapper<PlatformJob>().select("DATE_FORMAT(create_date, '%Y-%m-%d') AS d", "type", "COUNT(*) AS n")
                .ge("create_date", days.get(0)).in("type", 0, 1).groupBy("d", "type"))
                .forEach(m -> counts.put(m.get("d") + "/" + m.get("type"), ((Number) m.get("n")).intValue()));
        PlatformOrderNumByDateResponse response = new PlatformOrderNumByDateResponse();
        response.setDateList(days);
        days.forEach(d -> {
            response.getInNumList().add(counts.getOrDefault(d + "/0", 0));
            response.getOutNumList().add(counts.getOrDefault(d + "/1", 0));
        });
        return response;
    }

    @Override
    public List<PlatformDataListResponse> platformWorkingDataList(PlatformDataListRequest request) {
        Map<Integer, PlatformJob> jobs = new HashMap<>();
        // current() is ordered by call date, so putIfAbsent keeps each dock's earliest-called job.
        current(null).forEach(job -> jobs.putIfAbsent(job.getPlatformId(), job));
        return platformMapper.selectList(new QueryWrapper<Platform>().orderByAsc("sortnum", "id")).stream()
                .map(dock -> work(new PlatformDataListResponse(), dock, jobs.get(dock.getId()))).collect(Collectors.toList());
    }

    @Override
    public PlatformDataInfoResponse platformWorkingDataList(PlatformDataInfoRequest request) {
        List<PlatformJob> jobs = current(request.getPlatformId());
        // The dock need not be enabled. With no current job, only the dock fields are filled.
        return work(new PlatformDataInfoResponse(), dock(request.getPlatformId(), false), jobs.isEmpty() ? null : jobs.get(0));
    }

    private static <T extends PlatformDataListResponse> T work(T response, Platform dock, PlatformJob job) {
        if (job != null) {
            // Id, status and type are set after the copy under the response's own names.
            BeanUtils.copyProperties(job, response);
            response.setJobId(job.getId());
            response.setJobStatus(job.getStatus());
            response.setJobType(job.getType());
        }
        response.setPlatformId(dock.getId());
        response.setPlatformName(dock.getName());
        return response;
    }

    @Override
    public CarNumByStatusResponse carStatusNum(CarNumByStatusRequest request) {
        Map<Integer, Integer> counts = new HashMap<>();
        mapper.selectMaps(new QueryWrapper<PlatformJob>().select("status", "COUNT(*) AS n")
                .in("status", keys(WAIT_CALL, IN_WAIT, CALLED, TRANSFERING, WORKING, EXCEPTION)).groupBy("status"))
                .forEach(m -> counts.put(((Number) m.get("status")).intValue(), ((Number) m.get("n")).intValue()));
        CarNumByStatusResponse response = new CarNumByStatusResponse();
        response.setWaitCall(counts.getOrDefault(WAIT_CALL.getKey(), 0));
        response.setInWait(counts.getOrDefault(IN_WAIT.getKey(), 0));
        // Transferring jobs count as called.
        response.setCalled(counts.getOrDefault(CALLED.getKey(), 0) + counts.getOrDefault(TRANSFERING.getKey(), 0));
        response.setWorking(counts.getOrDefault(WORKING.getKey(), 0));
        response.setException(counts.getOrDefault(EXCEPTION.getKey(), 0));
        // Counts every job finished since midnight today, whatever its status now.
        response.setDone(Math.toIntExact(mapper.selectCount(new QueryWrapper<PlatformJob>().ge("done_date", today()))));
        return response;
    }

    private PlatformJob load(Integer id) {
        // A null id and a missing row both report that the task does not exist.
        PlatformJob job = id == null ? null : findById(id);
        if (job == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "任务不存在");
        }
        return job;
    }

    private Platform dock(Integer id, boolean enabled) {
        Platform dock = id == null ? null : platformMapper.selectById(id);
        // With enabled, a dock whose status is not 0 is rejected as well.
        if (dock == null || enabled && !Constants.equalsInteger(dock.getStatus(), 0)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), enabled ? "请选择启用的月台" : "月台不存在");
        }
        return dock;
    }

    private static LoginUserInfo user(LoginUserInfo user) {
        if (user == null) {
            throw new BusinessException(ResponseStatus.NOT_LOGIN);
        }
        return user;
    }

    /** 填月台名 */
    private List<PlatformJob> named(List<PlatformJob> jobs) {
        // Skips the name lookup for empty lists. Jobs without a known dock get a null name.
        if (!jobs.isEmpty()) {
            Map<Integer, String> names = platformMapper.names();
            jobs.forEach(job -> job.setPlatformName(names.get(job.getPlatformId())));
        }
        return jobs;
    }

    private static List<Integer> keys(PlatformJobStatus... status) {
        return Arrays.stream(status).map(PlatformJobStatus::getKey).collect(Collectors.toList());
    }

    private static Date today() {
        // Midnight today in the server's time zone.
        return DateUtils.truncate(new Date(), Calendar.DATE);
    }
}
