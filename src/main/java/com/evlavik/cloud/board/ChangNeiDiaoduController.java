/*
 * Serves the on-site dispatch board's HTTP GET endpoints under one base path, each marked as
 * needing no login. Every handler makes exactly one call on the shared BoardService and wraps what
 * it returns in ApiResponse.success, with no checks or changes of its own. The two recent-list
 * endpoints first turn an optional size into a positive limit. The efficiency endpoint forwards
 * its required type unchanged. The controller keeps no request state, so the endpoints can be
 * called in any order.
 */
package com.evlavik.cloud.board;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.model.PlatformWarnEvent;
import com.evlavik.dao.web.response.platformReport.CarWorkSituationVO;
import com.evlavik.dao.web.response.platformReport.OnSitDispatchBoardVO;
import com.evlavik.dao.web.response.platformReport.PlatformDurationVO;
import com.evlavik.dao.web.response.platformReport.PlatformGroupFinishVO;
import com.evlavik.dao.web.response.platformReport.PlatformWorkDataVO;
import com.evlavik.dao.web.response.platformReport.WorkEfficiencyVO;
import com.evlavik.service.business.third.BoardService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 场内调度看板
 */
@Api(tags = "【看板大屏】场内调度看板")
@RestController
@RequestMapping("/cloudService/board/api/onSitDispatch")
public class ChangNeiDiaoduController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(ChangNeiDiaoduController.class);

    /**
     * Spring injects this field, and it is the only collaborator every handler uses. All data,
     * including whatever "today" or "recent" means, is decided by the service.
     */
    @Autowired
    private BoardService boardService;

    /**
     * 中心数据-今日车辆作业情况统计数据
     */
    @LoginNoRequired
    @ApiOperation("中心数据-今日车辆作业情况统计数据")
    @GetMapping("/centerData")
    public ApiResponse<OnSitDispatchBoardVO> centerData() {
        // Returns the service's aggregate object as it comes back. This layer does no null check,
        // so a null result is still wrapped as a success.
        OnSitDispatchBoardVO data = boardService.getCnddCenterData();
        return ApiResponse.success(data);
    }

    /**
     * 今日月台完成订单
     */
    @LoginNoRequired
    @ApiOperation("今日月台完成订单统计")
    @GetMapping("/platformGroupFinish")
    public ApiResponse<List<PlatformGroupFinishVO>> platformGroupFinish() {
        // Returns the per-platform finished-order list for today as the service gives it, with no
        // sorting or filtering here.
        List<PlatformGroupFinishVO> platformGroupFinishVOList = boardService.platformGroupFinish();
        return ApiResponse.success(platformGroupFinishVOList);
    }

    /**
     * 今日车辆作业情况-近N条日志列表
     */
    @LoginNoRequired
    @ApiOperation("今日车辆作业情况-近N条日志列表")
    @ApiImplicitParams({@ApiImplicitParam(paramType = "query", dataType = "Integer", name = "size", value = "查询最近记录数的记录条数，默认7条", required = false)})
    @GetMapping("/carWorkSituation")
    public ApiResponse<CarWorkSituationVO> carWorkSituation(@RequestParam(required = false) Integer size) {
        // 未传或非正数时默认取7条
        int limit = Constants.formatIntegerNum(size) > 0 ? size : 7;
        // The service receives the normalised limit, never the raw parameter. It decides which
        // records count as the most recent.
        CarWorkSituationVO carWorkSituationVO = boardService.carWorkSituation(limit);
        return ApiResponse.success(carWorkSituationVO);
    }

    /**
     * 实时告警-近N条列表
     */
    @LoginNoRequired
    @ApiOperation("实时告警-近N条列表")
    @ApiImplicitParams({@ApiImplicitParam(paramType = "query", dataType = "Integer", name = "size", value = "查询最近记录数的记录条数，默认7条", required = false)})
    @GetMapping("/warningList")
    public ApiResponse<List<PlatformWarnEvent>> warningList(@RequestParam(required = false) Integer size) {
        // 未传或非正数时默认取7条
        int limit = Constants.formatIntegerNum(size) > 0 ? size : 7;
        // Uses the same limit rule as the vehicle-log endpoint, so both lists default to the same
        // length when no size is given.
        List<PlatformWarnEvent> data = boardService.warningList(limit);
        return ApiResponse.success(data);
    }

    /**
     * 今日月台工作时长趋势
     */
    @LoginNoRequired
    @ApiOperation("今日月台工作时长趋势")
    @GetMapping("/platformDuration")
    public ApiResponse<List<PlatformDurationVO>> platformDuration() {
        // Gives back the duration trend list unchanged. Its points and their order come from the
        // service.
        List<PlatformDurationVO> platformDurationList = boardService.platformDuration();
        return ApiResponse.success(platformDurationList);
    }

    /**
     * 实时作业效率
     */
    @LoginNoRequired
    @ApiOperation("实时作业效率")
    @GetMapping("/workEfficiency")
    @ApiImplicitParams({@ApiImplicitParam(paramType = "query", dataType = "Integer", name = "type", value = "查询类型：0=入库；1=出库,默认 0", required = true)})
    public ApiResponse<List<WorkEfficiencyVO>> workEfficiency(@RequestParam Integer type) {
        // Because type is a required request parameter, Spring rejects a request that omits it
        // before this method runs. Any value sent is forwarded without a range check.
        List<WorkEfficiencyVO> workEfficiencyVOList = boardService.workEfficiency(type);
        return ApiResponse.success(workEfficiencyVOList);
    }

    /**
     * 实时月台作业信息
     */
    @LoginNoRequired
    @ApiOperation("实时月台作业信息")
    @GetMapping("/platformWorkData")
    public ApiResponse<List<PlatformWorkDataVO>> platformWorkData() {
        // Gives back the live per-platform work list as the service builds it, with no paging or
        // limit.
        List<PlatformWorkDataVO> platformWorkDataVOList = boardService.platformWorkData();
        return ApiResponse.success(platformWorkDataVOList);
    }
}
