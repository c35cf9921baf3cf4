/*
 * Serves the fire-control dashboard endpoints by filling view objects with java.util.Random values
 * instead of calling any service. Each request creates its own Random, so the numbers change on
 * every call. Every count comes from nextInt(bound), which yields 0 to bound minus 1. Some values
 * are derived from others so the figures stay consistent: per-system totals are sums of their
 * parts, alarm sub-counts are drawn no larger than their parent count, and the protected-device
 * count equals the planned total.
 */
package com.evlavik.cloud.board;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.dao.web.response.platformReport.AlarmDataVO;
import com.evlavik.dao.web.response.platformReport.AlarmHandleDataVO;
import com.evlavik.dao.web.response.platformReport.DeviceAlarmDataVO;
import com.evlavik.dao.web.response.platformReport.FightingAdminBoardVO;
import com.evlavik.dao.web.response.platformReport.YearDeviceDataVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 消防管控大屏
 */
@Api(tags = "【看板大屏】消防管控大屏")
@RestController
@RequestMapping("/cloudService/board/api/fightingAdmin")
public class FightingAdminController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(FightingAdminController.class);

    @LoginNoRequired
    @ApiOperation("中心数据")
    @GetMapping("/centerData")
    public ApiResponse<FightingAdminBoardVO> centerData() {
        // Sets six counts independently, each from 0 to 19, so online and offline numbers have no
        // relation to each other.
        FightingAdminBoardVO data = new FightingAdminBoardVO();
        Random random = new Random();
        data.setOfflineDeviceNum(random.nextInt(20));
        data.setOnlineDeviceNum(random.nextInt(20));
        data.setErrDeviceNum(random.nextInt(20));
        data.setShieldDeviceNum(random.nextInt(20));
        data.setTodayDangerNum(random.nextInt(20));
        data.setDealDangerNum(random.nextInt(20));
        return ApiResponse.success(data);
    }

    @LoginNoRequired
    @ApiOperation("今日各系统设备状态及告警数量")
    @GetMapping("/deviceAlarmData")
    public ApiResponse<List<DeviceAlarmDataVO>> deviceAlarmData() {
        List<DeviceAlarmDataVO> deviceAlarmDataVOList = new ArrayList<>();
        DeviceAlarmDataVO deviceAlarmDataVO;
        Random random = new Random();
        // Builds exactly five rows, labelled 设备名称_1 through 设备名称_5.
        for (int i = 1; i <= 5; i++) {
            deviceAlarmDataVO = new DeviceAlarmDataVO();
            deviceAlarmDataVO.setDeviceTypeName("设备名称_" + i);
            deviceAlarmDataVO.setAlarmNum(random.nextInt(20));
            deviceAlarmDataVO.setErrNum(random.nextInt(20));
            deviceAlarmDataVO.setOfflineNum(random.nextInt(20));
            deviceAlarmDataVO.setShieldNum(random.nextInt(20));
            // statusTotal is the sum of the four counts just set, for example 3+5+0+7=15. Its
            // highest possible value is 4×19=76.
            deviceAlarmDataVO.setStatusTotal(deviceAlarmDataVO.getAlarmNum() + deviceAlarmDataVO.getErrNum() + deviceAlarmDataVO.getOfflineNum() + deviceAlarmDataVO.getShieldNum());
            deviceAlarmDataVOList.add(deviceAlarmDataVO);
        }
        return ApiResponse.success(deviceAlarmDataVOList);
    }


    @LoginNoRequired
    @ApiOperation("报警信息")
    @GetMapping("/alarmData")
    public ApiResponse<AlarmDataVO> alarmData() {
        AlarmDataVO alarmDataVO = new AlarmDataVO();
        Random random = new Random();
        // totalNum is drawn from 0 to 29.
        alarmDataVO.setTotalNum(random.nextInt(30));
        // 上限加1，避免上一级为0时nextInt抛出异常
        alarmDataVO.setRealNum(random.nextInt(alarmDataVO.getTotalNum() + 1));
        // Each bound in this chain is the previous count plus one, so every value is at most its
        // parent. For example, totalNum 10 gives realNum from 0 to 10, and realNum 4 then gives
        // errNum from 0 to 4.
        alarmDataVO.setErrNum(random.nextInt(alarmDataVO.getRealNum() + 1));
        // liftNum and processingNum are each drawn separately from 0 to errNum.
        alarmDataVO.setLiftNum(random.nextInt(alarmDataVO.getErrNum() + 1));
        alarmDataVO.setProcessingNum(random.nextInt(alarmDataVO.getErrNum() + 1));
        return ApiResponse.success(alarmDataVO);
    }


    @LoginNoRequired
    @ApiOperation("告警处理分析")
    @GetMapping("/alarmHandleData")
    public ApiResponse<List<AlarmHandleDataVO>> alarmHandleData(@RequestParam Integer type) {
        List<AlarmHandleDataVO> alarmHandleDataVOList = new ArrayList<>();
        AlarmHandleDataVO alarmHandleDataVO;
        Random random = new Random();
        // Produces twelve rows labelled 1月 to 12月, with four independent counts per row, each from
        // 0 to 19.
        for (int i = 1; i <= 12; i++) {
            alarmHandleDataVO = new AlarmHandleDataVO();
            alarmHandleDataVO.setMonthStr(i + "月");
            alarmHandleDataVO.setAlarmNum(random.nextInt(20));
            alarmHandleDataVO.setErrNum(random.nextInt(20));
            alarmHandleDataVO.setLiftNum(random.nextInt(20));
            alarmHandleDataVO.setProcessingNum(random.nextInt(20));
            alarmHandleDataVOList.add(alarmHandleDataVO);
        }
        return ApiResponse.success(alarmHandleDataVOList);
    }


    @LoginNoRequired
    @ApiOperation("本年消防设备/设施维护情况")
    @GetMapping("/yearDeviceData")
    public ApiResponse<YearDeviceDataVO> yearDeviceData() {
        Random random = new Random();
        YearDeviceDataVO yearDeviceDataVO = new YearDeviceDataVO();
        // monthAddNum falls from 0 to 99, and planProtectTotal from 0 to 999.
        yearDeviceDataVO.setMonthAddNum(random.nextInt(100));
        yearDeviceDataVO.setPlanProtectTotal(random.nextInt(1000));
        // protectNum copies the planned total, so the board always shows maintenance as fully
        // complete, for example 420 of 420.
        yearDeviceDataVO.setProtectNum(yearDeviceDataVO.getPlanProtectTotal());
        return ApiResponse.success(yearDeviceDataVO);
    }
}
