/*
 * Builds the read-only figures behind the dispatch, platform, energy and security dashboards.
 * Counts and sums come from MyBatis-Plus queries over jobs, platforms, groups, logs, warning
 * events, water/gas/oil readings and visits. Camera, door, region, event and electricity figures
 * come from static HKService calls, and the wrapped responses among them are unwrapped through
 * data(). Daily figures mostly start from today(), midnight of the current day, so they restart
 * each day. Small static helpers (count, decimal, percent) turn query rows into ints and
 * two-decimal BigDecimals, and no state is kept between calls beyond the injected mappers and
 * services.
 */
package com.evlavik.service.business.third.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.respose.CameraResponse;
import com.evlavik.core.haikang.model.param.respose.DeviceOnlineResponse;
import com.evlavik.core.haikang.model.param.respose.EventResponse;
import com.evlavik.core.haikang.model.param.respose.PageRegionInfoResponse;
import com.evlavik.core.haikang.model.param.respose.RegionEnergyListResponse;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.utils.Constants;
import com.evlavik.core.utils.DateUtil;
import com.evlavik.dao.business.PlatformGroupMapper;
import com.evlavik.dao.business.PlatformJobMapper;
import com.evlavik.dao.business.PlatformLogMapper;
import com.evlavik.dao.business.PlatformMapper;
import com.evlavik.dao.business.PlatformWarnEventMapper;
import com.evlavik.dao.business.PlatformWaterGasMapper;
import com.evlavik.dao.business.VisitsMapper;
import com.evlavik.dao.business.model.Platform;
import com.evlavik.dao.business.model.PlatformGroup;
import com.evlavik.dao.business.model.PlatformJob;
import com.evlavik.dao.business.model.PlatformLog;
import com.evlavik.dao.business.model.PlatformWarnEvent;
import com.evlavik.dao.business.model.PlatformWaterGas;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.dao.openapi.request.CarNumByStatusRequest;
import com.evlavik.dao.openapi.request.PlatformDataListRequest;
import com.evlavik.dao.web.response.platformReport.CarWorkSituationVO;
import com.evlavik.dao.web.response.platformReport.CarmeraListVO;
import com.evlavik.dao.web.response.platformReport.EnergyBoardVO;
import com.evlavik.dao.web.response.platformReport.EnergyDataVO;
import com.evlavik.dao.web.response.platformReport.OilDataVO;
import com.evlavik.dao.web.response.platformReport.OnSitDispatchBoardVO;
import com.evlavik.dao.web.response.platformReport.PlatformDurationVO;
import com.evlavik.dao.web.response.platformReport.PlatformGroupFinishVO;
import com.evlavik.dao.web.response.platformReport.PlatformWorkDataVO;
import com.evlavik.dao.web.response.platformReport.SecurityBoardVO;
import com.evlavik.dao.web.response.platformReport.SecurityDeviceDataVO;
import com.evlavik.dao.web.response.platformReport.VisitDataVO;
import com.evlavik.dao.web.response.platformReport.WaningEventDataVO;
import com.evlavik.dao.web.response.platformReport.WorkEfficiencyVO;
import com.evlavik.service.business.PlatformJobService;
import com.evlavik.service.business.third.BoardService;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static com.evlavik.core.utils.Constants.PlatformJobStatus.WORKING;
import static com.evlavik.core.utils.Constants.VISIT_IN;
import static com.evlavik.core.utils.Constants.VISIT_OUT;
import static com.evlavik.core.utils.Constants.VISIT_PASSED;
import static java.math.BigDecimal.ZERO;
import static java.util.stream.Collectors.toList;

@Service
public class BoardServiceImpl implements BoardService {

    @Autowired
    private PlatformJobMapper jobMapper;

    @Autowired
    private PlatformMapper platformMapper;

    @Autowired
    private PlatformGroupMapper groupMapper;

    @Autowired
    private PlatformLogMapper logMapper;

    @Autowired
    private PlatformWarnEventMapper warnEventMapper;

    @Autowired
    private PlatformWaterGasMapper waterGasMapper;

    @Autowired
    private VisitsMapper visitsMapper;

    @Autowired
    private PlatformJobService platformJobService;

    @Autowired
    private SystemDictDataBiz systemDictDataBiz;

    /**
     * Status counts are copied by property name from carStatusNum, called with an empty request.
     * The jobs-signed-today count is set afterwards, so it wins if the copied object also has a
     * todayTotalNum property.
     */
    @Override
    public OnSitDispatchBoardVO getCnddCenterData() {
        OnSitDispatchBoardVO vo = new OnSitDispatchBoardVO();
        BeanUtils.copyProperties(platformJobService.carStatusNum(new CarNumByStatusRequest()), vo);
        vo.setTodayTotalNum(count(jobMapper, new QueryWrapper<PlatformJob>().ge("sign_date", today())));
        return vo;
    }

    @Override
    public List<PlatformGroupFinishVO> platformGroupFinish() {
        // Both maps come from one grouped query each. Finished means done_date from today on, and
        // total means sign_date from today on, so a job signed yesterday and finished today adds
        // to finishNum but not to totalNum.
        Map<Object, Integer> done = jobsPerGroup("done_date");
        Map<Object, Integer> total = jobsPerGroup("sign_date");
        // Every group appears, in sortnum then id order, with 0 for groups that have no matching
        // jobs.
        return groupMapper.selectList(new QueryWrapper<PlatformGroup>().orderByAsc("sortnum", "id")).stream().map(group -> {
            PlatformGroupFinishVO vo = new PlatformGroupFinishVO();
            vo.setGroupId(group.getId());
            vo.setGroupName(group.getName());
            vo.setFinishNum(done.getOrDefault(group.getId(), 0));
            vo.setTotalNum(total.getOrDefault(group.getId(), 0));
            return vo;
        }).collect(toList());
    }

    /** 日期列 dateColumn 在今天的任务数，按分组 */
    private Map<Object, Integer> jobsPerGroup(String dateColumn) {
        // Only the lower bound today() is applied, so rows dated later than today also count.
        Map<Object, Integer> counts = new HashMap<>();
        // COUNT(*) is read through Number because the driver decides its Java type. Jobs with no
        // group land under a null key, which HashMap accepts.
        jobMapper.selectMaps(new QueryWrapper<PlatformJob>().select("platform_group_id AS g", "COUNT(*) AS n").ge(dateColumn, today()).groupBy("platform_group_id"))
                .forEach(m -> counts.put(m.get("g"), ((Number) m.get("n")).intValue()));
        return counts;
    }

    @Override
    public CarWorkSituationVO carWorkSituation(int limit) {
        CarWorkSituationVO vo = new CarWorkSituationVO();
        vo.setSignInNum(count(jobMapper, new QueryWrapper<PlatformJob>().ge("sign_date", today())));
        vo.setWorkingNum(count(jobMapper, new QueryWrapper<PlatformJob>().eq("status", WORKING.getKey())));
        vo.setDoneNum(count(jobMapper, new QueryWrapper<PlatformJob>().ge("done_date", today())));
        // The log list holds at most limit rows created today, newest first, with id breaking ties
        // between equal timestamps.
        vo.setLogList(logMapper.selectList(new QueryWrapper<PlatformLog>().ge("create_date", today()).orderByDesc("create_date", "id").last("limit " + limit)));
        return vo;
    }

    @Override
    public List<PlatformWarnEvent> warningList(int limit) {
        // Warnings are not limited to today; this is simply the newest limit events overall.
        return warnEventMapper.selectList(new QueryWrapper<PlatformWarnEvent>().orderByDesc("create_date", "id").last("limit " + limit));
    }

    @Override
    public List<PlatformDurationVO> platformDuration() {
        // A null type means jobs of every type are counted.
        Map<Object, BigDecimal[]> done = doneToday(null);
        return enabledPlatforms().stream().map(platform -> {
            PlatformDurationVO vo = new PlatformDurationVO();
            vo.setPlatformId(platform.getId());
            vo.setPlatformName(platform.getName());
            // Summed minutes become hours with two decimals, for example 150 minutes giving 2.50.
            // A platform with no finished job gets {0, 0} and shows 0.00.
            vo.setWorkDuration(done.getOrDefault(platform.getId(), new BigDecimal[]{ZERO, ZERO})[1].divide(BigDecimal.valueOf(60), 2, RoundingMode.HALF_UP));
            return vo;
        }).collect(toList());
    }

    @Override
    public List<WorkEfficiencyVO> workEfficiency(Integer type) {
        // realRate is total minutes divided by job count, the average minutes per finished job: 3
        // jobs over 100 minutes give 33.33.
        Map<Object, BigDecimal[]> done = doneToday(type);
        return enabledPlatforms().stream().map(platform -> {
            WorkEfficiencyVO vo = new WorkEfficiencyVO();
            vo.setPlatformId(platform.getId());
            vo.setPlatformName(platform.getName());
            vo.setWorkRate(platform.getWorkRate());
            // A platform with no finished job gets workNum 0 and a null realRate. Any platform in
            // the map has a count of at least 1, so the division never divides by zero.
            BigDecimal[] jobs = done.get(platform.getId());
            vo.setWorkNum(jobs == null ? 0 : jobs[0].intValue());
            vo.setRealRate(jobs == null ? null : jobs[1].divide(jobs[0], 2, RoundingMode.HALF_UP));
            return vo;
        }).collect(toList());
    }

    /** 今日完成的作业（type 为空不限类型），按月台：{任务数, 作业分钟数} */
    private Map<Object, BigDecimal[]> doneToday(Integer type) {
        Map<Object, BigDecimal[]> done = new HashMap<>();
        // TIMESTAMPDIFF gives whole minutes from start to finish per job. SUM skips jobs with a
        // null start_date, but they still count in n. IFNULL turns an all-null sum into 0, because
        // decimal() cannot parse a null value.
        jobMapper.selectMaps(new QueryWrapper<PlatformJob>().select("platform_id AS p", "COUNT(*) AS n", "IFNULL(SUM(TIMESTAMPDIFF(MINUTE, start_date, done_date)), 0) AS t")
                .ge("done_date", today()).eq(type != null, "type", type).groupBy("platform_id"))
                .forEach(m -> done.put(m.get("p"), new BigDecimal[]{decimal(m.get("n")), decimal(m.get("t"))}));
        return done;
    }

    /**
     * Only platforms with status 0 are listed, ordered by sortnum then id. These define the rows
     * of the duration and efficiency lists.
     */
    private List<Platform> enabledPlatforms() {
        return platformMapper.selectList(new QueryWrapper<Platform>().eq("status", 0).orderByAsc("sortnum", "id"));
    }

    @Override
    public List<PlatformWorkDataVO> platformWorkData() {
        // Each platform's data is copied into the VO by matching property names, so only fields
        // that exist on both sides carry over.
        return platformJobService.platformWorkingDataList(new PlatformDataListRequest()).stream().map(platform -> {
            PlatformWorkDataVO vo = new PlatformWorkDataVO();
            BeanUtils.copyProperties(platform, vo);
            return vo;
        }).collect(toList());
    }

    @Override
    public EnergyBoardVO centerEnergyData() {
        // In the two-month list, months[0] is the month compared against and months[1] is the
        // month shown. Water, gas and oil are type 0, 1 and 2 in the readings table, and
        // electricity comes from HKService keyed by the same month strings.
        List<String> months = DateUtil.getBeforMonth(new Date(), 2);
        Map<String, BigDecimal> water = waterGas(0, months.get(0)), gas = waterGas(1, months.get(0)), oil = waterGas(2, months.get(0));
        Map<String, BigDecimal> electric = data(HKService.monthEnergy(months));
        EnergyBoardVO vo = new EnergyBoardVO();
        vo.setWaterNum(water.getOrDefault(months.get(1), ZERO));
        // Each rate is the change from months[0] to months[1]: 200 rising to 250 gives 50 * 100 /
        // 200 = 25.00, and a months[0] total of 0 gives 0.
        vo.setWaterRata(rise(water, months));
        vo.setGasNum(gas.getOrDefault(months.get(1), ZERO));
        vo.setGasRata(rise(gas, months));
        vo.setOilNum(oil.getOrDefault(months.get(1), ZERO));
        vo.setOilRata(rise(oil, months));
        vo.setElectricNum(electric.getOrDefault(months.get(1), ZERO));
        vo.setElectricRata(rise(electric, months));
        return vo;
    }

    /** months[1] 较 months[0] 增减的百分比 */
    private static BigDecimal rise(Map<String, BigDecimal> sums, List<String> months) {
        // A month with no readings counts as zero on either side of the comparison.
        BigDecimal last = sums.getOrDefault(months.get(0), ZERO);
        return percent(sums.getOrDefault(months.get(1), ZERO).subtract(last), last);
    }

    /** 自 fromMonth（yyyy-MM）起每月的用量 */
    private Map<String, BigDecimal> waterGas(int type, String fromMonth) {
        Map<String, BigDecimal> sums = new HashMap<>();
        // Rows are grouped on the formatted month alias, so each key is a yyyy-MM string matching
        // the month list. The lower bound is the first day of fromMonth, and there is no upper
        // bound.
        waterGasMapper.selectMaps(new QueryWrapper<PlatformWaterGas>().select("DATE_FORMAT(time_info, '%Y-%m') AS m", "SUM(num) AS n")
                .eq("type", type).ge("time_info", fromMonth + "-01").groupBy("m")).forEach(m -> sums.put((String) m.get("m"), decimal(m.get("n"))));
        return sums;
    }

    @Override
    public RegionEnergyListResponse energyRegionData() {
        // The current month is passed as yyyy-MM. A failed response becomes a BusinessException
        // inside data().
        return data(HKService.regionEnergy(DateFormatUtils.format(new Date(), "yyyy-MM")));
    }

    @Override
    public List<EnergyDataVO> loadEnergyCurve() {
        // The points follow the iteration order of the map HKService returns, one EnergyDataVO per
        // entry.
        return data(HKService.loadCurve(DateFormatUtils.format(new Date(), "yyyy-MM-dd"))).entrySet().stream()
                .map(point -> energy(point.getKey(), point.getValue())).collect(toList());
    }

    @Override
    public List<EnergyDataVO> energyDataList(Integer type) {
        // Types 0 to 2 read the twelve-month totals from the readings table, and Constants.THREE
        // reads electricity from HKService. Any other value is rejected as a bad request.
        List<String> months = DateUtil.getBeforMonth(new Date(), 12);
        Map<String, BigDecimal> sums;
        if (type != null && type >= 0 && type < Constants.THREE) {
            sums = waterGas(type, months.get(0));
        } else if (Constants.equalsInteger(type, Constants.THREE)) {
            sums = data(HKService.monthEnergy(months));
        } else {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "类型错误");
        }
        // The result always has one point per month in months order, and months with no data get
        // 0.
        return months.stream().map(month -> energy(month, sums.getOrDefault(month, ZERO))).collect(toList());
    }

    private static EnergyDataVO energy(String dateStr, BigDecimal num) {
        EnergyDataVO vo = new EnergyDataVO();
        vo.setDateStr(dateStr);
        vo.setNum(num);
        return vo;
    }

    @Override
    public List<OilDataVO> energyLastMonthOilSort() {
        // month is midnight on the first day of this month, so the range covers the whole of last
        // month, from its first day up to but not including this month.
        Date month = DateUtils.truncate(new Date(), Calendar.MONTH);
        // Type 2 readings are summed per car code, and only the seven largest totals are kept,
        // largest first.
        List<OilDataVO> list = waterGasMapper.selectMaps(new QueryWrapper<PlatformWaterGas>().select("car_code AS c", "SUM(num) AS n").eq("type", 2)
                .ge("time_info", DateUtils.addMonths(month, -1)).lt("time_info", month).groupBy("car_code").orderByDesc("n").last("limit 7")).stream().map(m -> {
                    OilDataVO vo = new OilDataVO();
                    vo.setCarNo((String) m.get("c"));
                    vo.setQuantity(decimal(m.get("n")));
                    return vo;
                }).collect(toList());
        // Because of the descending order, every entry carries the first and largest quantity. On
        // an empty list forEach never runs, so get(0) is not reached.
        list.forEach(vo -> vo.setMaxOil(list.get(0).getQuantity()));
        return list;
    }

    @Override
    public SecurityBoardVO centerSecurityData() {
        // The camera total is the number of devices returned, and online ones are those reporting
        // 1. retentionNum counts visitors still marked in whose endtime has passed on any date,
        // unlike the today-only figure in visitSecurityData.
        List<DeviceOnlineResponse> cameras = HKService.cameraOnline();
        SecurityBoardVO vo = new SecurityBoardVO();
        vo.setCameraTotal(cameras.size());
        vo.setCameraOnlineNum(online(cameras));
        vo.setTodayAlarmNum(todayAlarms(eventTypes("HK_REGION_EVENTS"), eventTypes("HK_BEHAVIOR_EVENTS")).size());
        vo.setTodayVisitNum(count(visitsMapper, todayVisits()));
        vo.setRetentionNum(count(visitsMapper, new QueryWrapper<Visits>().eq("level_status", VISIT_IN).lt("endtime", new Date())));
        return vo;
    }

    @Override
    public List<SecurityDeviceDataVO> securityDeviceData() {
        // Each entry makes its own HKService call: cameras come first, then doors.
        return List.of(devices("监控点", HKService.cameraOnline()), devices("门禁", HKService.doorOnline()));
    }

    private static SecurityDeviceDataVO devices(String name, List<DeviceOnlineResponse> devices) {
        SecurityDeviceDataVO vo = new SecurityDeviceDataVO();
        vo.setName(name);
        vo.setTotalNum(devices.size());
        vo.setOnlineNum(online(devices));
        // Offline is derived rather than queried, so any device not reporting 1 counts as offline:
        // 10 devices with 7 online give 3 offline.
        vo.setOfflineNum(devices.size() - vo.getOnlineNum());
        return vo;
    }

    private static int online(List<DeviceOnlineResponse> devices) {
        return (int) devices.stream().filter(device -> Constants.equalsInteger(device.getOnline(), 1)).count();
    }

    @Override
    public WaningEventDataVO warningEventData(Integer type) {
        // Type 1 limits the list to region events and type 2 to behaviour events, while any other
        // value shows all of them. The three counts always cover every event today, whatever the
        // type.
        List<String> region = eventTypes("HK_REGION_EVENTS"), behavior = eventTypes("HK_BEHAVIOR_EVENTS");
        List<EventResponse> events = todayAlarms(region, behavior);
        List<String> shown = Constants.equalsInteger(type, 1) ? region : Constants.equalsInteger(type, 2) ? behavior : null;
        WaningEventDataVO vo = new WaningEventDataVO();
        vo.setTotalNum(events.size());
        vo.setRegionAlarmNum((int) events.stream().filter(event -> region.contains(event.getEventType())).count());
        vo.setBehaviorAlarmNum((int) events.stream().filter(event -> behavior.contains(event.getEventType())).count());
        // The list holds the ten most recent events by happen time.
        vo.setEventList(events.stream().filter(event -> shown == null || shown.contains(event.getEventType()))
                .sorted(Comparator.comparing(EventResponse::getHappenTime).reversed()).limit(10).collect(toList()));
        return vo;
    }

    private List<String> eventTypes(String label) {
        // The dictionary row under HK_PARAM stores the event types as one comma-separated code,
        // which is split into a fixed-size list.
        return Arrays.asList(systemDictDataBiz.queryByCode("HK_PARAM", label).getCode().split(","));
    }

    private static List<EventResponse> todayAlarms(List<String> region, List<String> behavior) {
        // The window runs from midnight today up to but not including midnight tomorrow, and both
        // type lists are sent as a single comma-joined string.
        return HKService.events(today(), DateUtils.addDays(today(), 1), String.join(",", region) + "," + String.join(",", behavior));
    }

    @Override
    public List<PageRegionInfoResponse> getRegionTree(CarmeraListVO param) {
        List<PageRegionInfoResponse> regions = regionsWithCameras();
        Map<String, List<PageRegionInfoResponse>> children = regions.stream().collect(Collectors.groupingBy(region -> String.valueOf(region.getParentIndexCode())));
        regions.forEach(region -> region.setChildren(children.getOrDefault(region.getIndexCode(), new ArrayList<>())));
        // With a region code given, only its direct children are returned, each carrying its
        // subtree.
        if (StringUtils.isNotBlank(param.getRegionIndexCode())) {
            return children.getOrDefault(param.getRegionIndexCode(), new ArrayList<>());
        }
        // Otherwise the roots are the regions whose parent code matches no region in the list. For
        // example, A with an unknown parent and B under A give [A], with B among A's children.
        Set<String> codes = regions.stream().map(PageRegionInfoResponse::getIndexCode).collect(Collectors.toSet());
        return regions.stream().filter(region -> !codes.contains(region.getParentIndexCode())).collect(toList());
    }

    @Override
    public List<PageRegionInfoResponse> regionList(CarmeraListVO param) {
        // The list is flat: with a region code, only regions whose direct parent is that code are
        // kept. A blank code or name leaves that filter off, and names match by substring.
        return regionsWithCameras().stream().filter(region -> StringUtils.isBlank(param.getRegionIndexCode()) || param.getRegionIndexCode().equals(region.getParentIndexCode()))
                .filter(region -> StringUtils.isBlank(param.getName()) || StringUtils.contains(region.getName(), param.getName())).collect(toList());
    }

    private static List<PageRegionInfoResponse> regionsWithCameras() {
        // Online flags are indexed by device code so each camera can take its own. A camera
        // missing from the online list gets null. The cameras are then grouped by region code, and
        // each region receives its list, empty when it has none.
        Map<String, Integer> online = new HashMap<>();
        HKService.cameraOnline().forEach(device -> online.put(device.getIndexCode(), device.getOnline()));
        Map<String, List<CameraResponse>> cameras = HKService.cameras().stream().peek(camera -> camera.setOnline(online.get(camera.getCameraIndexCode())))
                .collect(Collectors.groupingBy(camera -> String.valueOf(camera.getRegionIndexCode())));
        List<PageRegionInfoResponse> regions = HKService.regions();
        regions.forEach(region -> region.setCameraList(cameras.getOrDefault(region.getIndexCode(), new ArrayList<>())));
        return regions;
    }

    @Override
    public String getCarmeraPreviemUrl(CarmeraListVO param) {
        // Protocol defaults to hls and stream type to 0 when not given. The url field is read from
        // the unwrapped data.
        if (StringUtils.isBlank(param.getCameraIndexCode())) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请选择监控点");
        }
        return data(HKService.cameraPreviewUrl(param.getCameraIndexCode(), StringUtils.defaultIfBlank(param.getProtocol(), "hls"),
                param.getStreamType() == null ? 0 : param.getStreamType())).getString("url");
    }

    @Override
    public VisitDataVO visitSecurityData() {
        // Every figure is limited to today's visits. A fresh todayVisits() is built for each count
        // because eq and isNull add to the wrapper, so reusing one would stack conditions. Each
        // rate is count * 100 / register, so 3 departed out of 8 registered gives 37.50.
        int register = count(visitsMapper, todayVisits());
        VisitDataVO vo = new VisitDataVO();
        vo.setRegisterVisitNum(register);
        vo.setRegisterVisitRata(percent(register, register));
        vo.setLevelNum(count(visitsMapper, todayVisits().eq("level_status", VISIT_OUT)));
        vo.setLevelRata(percent(vo.getLevelNum(), register));
        // Waiting means approved with no level_status yet.
        vo.setWaitVisitNum(count(visitsMapper, todayVisits().eq("status", VISIT_PASSED).isNull("level_status")));
        vo.setWaitVisitRata(percent(vo.getWaitVisitNum(), register));
        vo.setRetentionNum(count(visitsMapper, todayVisits().eq("level_status", VISIT_IN).lt("endtime", new Date())));
        vo.setRetentionRata(percent(vo.getRetentionNum(), register));
        return vo;
    }

    /** 来访时间在今天、未驳回未取消的访客申请 */
    private QueryWrapper<Visits> todayVisits() {
        // A new wrapper is returned on each call, because callers append their own conditions to
        // it.
        return new QueryWrapper<Visits>().ge("starttime", today()).lt("starttime", DateUtils.addDays(today(), 1)).le("status", VISIT_PASSED);
    }

    /** part 占 whole 的百分比，whole 为 0 时为 0 */
    private static BigDecimal percent(Object part, Object whole) {
        // Any numeric type is accepted through its string form. The result keeps two decimals,
        // rounded half up, so 1 of 3 gives 33.33 and a negative part gives a negative rate.
        BigDecimal base = decimal(whole);
        return base.signum() == 0 ? ZERO : decimal(part).multiply(BigDecimal.valueOf(100)).divide(base, 2, RoundingMode.HALF_UP);
    }

    /**
     * Math.toIntExact throws ArithmeticException if the count exceeds the int range, rather than
     * wrapping.
     */
    private static <T> int count(BaseMapper<T> mapper, QueryWrapper<T> where) {
        return Math.toIntExact(mapper.selectCount(where));
    }

    /**
     * A null value becomes the string "null", which the BigDecimal constructor rejects with
     * NumberFormatException.
     */
    private static BigDecimal decimal(Object number) {
        return new BigDecimal(String.valueOf(number));
    }

    /**
     * DateUtils.truncate cuts the current time back to midnight in the JVM's default time zone.
     */
    private static Date today() {
        return DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH);
    }

    /**
     * HKService.ok decides success. On failure, the whole dashboard request fails with
     * SERVER_ERROR and the platform's message, rather than returning partial figures.
     */
    private static <T> T data(BaseResponse<T> answer) {
        if (!HKService.ok(answer)) {
            throw new BusinessException(ResponseStatus.SERVER_ERROR.getCode(), "安防平台：" + HKService.msg(answer));
        }
        return answer.getData();
    }
}
