/*
 * Declares the dock platform job workflow used by drivers, dock staff, timeout checks and
 * large-screen or open-API views. A job moves from WAIT_CONFIRM to WAIT_SIGN_IN through
 * confirmTask. signIn then puts it in the WAIT_CALL queue, and the dock calls it, starts and
 * finishes the work and authorises leaving before leavePark closes it. OVER_NUMBER jobs re-enter
 * the queue through signIn. CURRENT lists the statuses that hold a platform and WAITING those
 * still queued, so occupancy and queue checks should use these lists. sendInPark and cancelInPark
 * keep the LED and broadcast notices in step with each move.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants.PlatformJobStatus;
import com.evlavik.dao.business.model.Platform;
import com.evlavik.dao.business.model.PlatformJob;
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
import com.evlavik.service.BaseService;

import java.util.List;

/**
 * 月台作业任务及其状态流转：每一步先校验当前状态（不允许时 BusinessException），改状态并记 PlatformLog，返回带月台名的任务
 */
public interface PlatformJobService extends BaseService<PlatformJob> {

    /** 占用月台的当前任务状态 */
    List<Integer> CURRENT = List.of(PlatformJobStatus.CALLED.getKey(), PlatformJobStatus.WORKING.getKey(),
            PlatformJobStatus.TRANSFERING.getKey(), PlatformJobStatus.EXCEPTION.getKey());

    /** 排队中的任务状态 */
    List<Integer> WAITING = List.of(PlatformJobStatus.WAIT_CALL.getKey(), PlatformJobStatus.IN_WAIT.getKey());

    /**
     * Takes only the job id and returns nothing, so callers learn of a refusal only through an
     * exception.
     */
    void delete(Integer id);

    /** 任务及其 WMS 通知单 */
    PlatformJob getDetail(JobDetailDTO dto);

    /** 待签到、已过号 → 待叫号，取当天下一个排队号 */
    void signIn(SignInDTO dto);

    /** 待确认 → 待签到，司机为本人 */
    void confirmTask(ConfirmTaskDTO dto);

    /**
     * Works from the login user passed in rather than from a request body, as checkDriver does, so
     * the caller supplies the current session's user.
     */
    DriverHomeVO getDriverHome(LoginUserInfo user);

    /** 任务须是该司机的（司机或司机手机号为本人），否则 NOT_ALLOWED；未登录 NOT_LOGIN */
    void checkDriver(Integer jobId, LoginUserInfo user);

    /** 排队号及今天排在前面的同组（无组时全园）等待车辆数 */
    LineUpVO lineUpDetail(LineUpDetailDTO dto);

    /**
     * Returns LargeScreenDataVO, the same base type that queueList's PlatformQueuingListResponse
     * extends, so both screens share its fields.
     */
    LargeScreenDataVO getLargeScreenData();

    /** 作业中超过月台作业效率（分钟）→ 预警（类型0） */
    void timeOutWork();

    /** 入园等待超过字典 PLATFORM_PARAM/CALL_IN_TIMEOUT 分钟 → 预警（类型1） */
    void timeOutCallIn();

    /** 已叫号超过字典 PLATFORM_PARAM/REPORT_TIMEOUT 分钟未开始作业 → 预警（类型2） */
    void timeOutReport();

    /** 分组下的月台，带当前任务和本人显示配置 */
    List<Platform> getPlatformList(Integer groupId, LoginUserInfo user);

    /**
     * Keyed by platform id, not by job id, unlike the job operations around it.
     */
    PlatformWorkVO getPlatformWorkVOById(Integer platformId);

    /** 按模型的非空字段筛选，按排队号 */
    PageData<PlatformJob> platformCallList(PageWrap<PlatformJob> pageWrap);

    /** 待叫号 → 入园等待 */
    PlatformJob platformInPark(JobOperateDTO dto);

    /** 待叫号、入园等待、异常挂起、转移中 → 已叫号到启用的月台 */
    PlatformJob platformCallNumber(JobOperateDTO dto);

    /** 已叫号、作业中、异常挂起 → 转移中到另一月台，两个月台的提醒随之更新 */
    PlatformJob platformMove(JobOperateDTO dto);

    /** 入园等待、已叫号 → 已过号（重新签到再排队） */
    PlatformJob platformOverNumber(JobOperateDTO dto);

    /** 已叫号、作业中、转移中 → 异常挂起（须填原因） */
    PlatformJob platformErr(JobOperateDTO dto);

    /** 已叫号、转移中、异常挂起 → 作业中 */
    PlatformJob beginWork(JobOperateDTO dto);

    /** 作业中 → 作业完成 */
    PlatformJob finishWork(JobOperateDTO dto);

    /** 异常挂起、作业完成 → 已授权离园 */
    PlatformJob powerLevel(JobOperateDTO dto);

    /** 开始作业前的任务 → 已取消，并撤下提醒；已开始作业的不动，返回 null */
    PlatformJob cancel(Integer jobId, String action, LoginUserInfo user);

    /** 该车牌作业完成、已授权离园的任务 → 已离园（车辆驶出园区） */
    void leavePark(String plate);

    /** 按任务当前状态向其月台（无月台时为其分组各月台）的 LED 和广播下发提醒；从不抛出 */
    void sendInPark(PlatformJob job);

    /** 清空这些 LED 上的提醒；从不抛出 */
    void cancelInPark(PlatformJob job);

    /**
     * Open-API query: a request type paired with a response type, like the four methods below.
     */
    PlatformOrderNumByDateResponse orderNumByDate(PlatformOrderNumByDateRequest request);

    /**
     * Returns one entry per platform; PlatformWorkDataVO extends this response type, and its job
     * fields stay empty when the platform has no current job.
     */
    List<PlatformDataListResponse> platformWorkingDataList(PlatformDataListRequest request);

    /**
     * An overload of the list method above that is chosen by request type and returns a single
     * response; a bare null argument would not compile because both overloads match.
     */
    PlatformDataInfoResponse platformWorkingDataList(PlatformDataInfoRequest request);

    /**
     * The request type has no fields, so the result depends only on stored data.
     */
    CarNumByStatusResponse carStatusNum(CarNumByStatusRequest request);

    /**
     * The request type has no fields; the response reuses LargeScreenDataVO and, per its own note,
     * holds the call queue (CALLED, IN_WAIT) and the waiting queue (WAIT_CALL), so it does not
     * match the WAITING grouping.
     */
    PlatformQueuingListResponse queueList(PlatformQueuingListRequest request);
}
