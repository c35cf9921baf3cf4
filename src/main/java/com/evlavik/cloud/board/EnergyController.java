/*
 * Serves the read-only GET endpoints of the energy dashboard screen. Each handler makes one call
 * on the injected BoardService and wraps whatever it returns in ApiResponse.success. The
 * controller keeps no state of its own beyond that service, so the handlers are independent and
 * can be called in any order. Every route is marked @LoginNoRequired.
 */
package com.evlavik.cloud.board;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.haikang.model.param.respose.RegionEnergyListResponse;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.dao.web.response.platformReport.EnergyBoardVO;
import com.evlavik.dao.web.response.platformReport.EnergyDataVO;
import com.evlavik.dao.web.response.platformReport.OilDataVO;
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
 * 能耗看板
 */
@Api(tags = "【看板大屏】能耗看板")
@RestController
@RequestMapping("/cloudService/board/api/energy")
public class EnergyController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(EnergyController.class);

    /**
     * Spring injects this service, and every handler in the controller shares it; all figures
     * shown on the board are computed behind these calls.
     */
    @Autowired
    private BoardService boardService;

    /**
     * 看板大屏-中心数据
     */
    @LoginNoRequired
    @ApiOperation("中心数据")
    @GetMapping("/centerData")
    public ApiResponse<EnergyBoardVO> centerData() {
        // The service result goes into the success envelope without checks, so an empty or absent
        // value is passed on as it is.
        EnergyBoardVO data = boardService.centerEnergyData();
        return ApiResponse.success(data);
    }

    /**
     * 用电总能耗同比、环比和区域用电量集合
     */
    @LoginNoRequired
    @ApiOperation("用电总能耗同比、环比和区域用电量集合")
    @GetMapping("/energyRegionData")
    public ApiResponse<RegionEnergyListResponse> energyRegionData() {
        // Returns the region electricity list together with year-on-year and period-on-period
        // totals, exactly as the service builds them.
        RegionEnergyListResponse data = boardService.energyRegionData();
        return ApiResponse.success(data);
    }

    /**
     * 实时负荷曲线
     */
    @LoginNoRequired
    @ApiOperation("实时负荷曲线")
    @GetMapping("/loadCurve")
    public ApiResponse<List<EnergyDataVO>> loadCurve() {
        // The load-curve points keep the order in which the service returns them.
        List<EnergyDataVO> loadCurveList = boardService.loadEnergyCurve();
        return ApiResponse.success(loadCurveList);
    }

    /**
     * 月能耗、油耗分析
     */
    @LoginNoRequired
    @ApiOperation("月能耗、油耗分析")
    @GetMapping("/energyDataList")
    @ApiImplicitParams({@ApiImplicitParam(paramType = "query", dataType = "Integer", name = "type", value = "查询类型：0=水；1=气；2=油耗；3=用电", required = true)})
    public ApiResponse<List<EnergyDataVO>> energyDataList(@RequestParam Integer type) {
        // The type parameter is required, so Spring rejects a request without it before this call
        // runs. The value is not range-checked here, and the Swagger note lists 0 to 3.
        List<EnergyDataVO> energyDataVOList = boardService.energyDataList(type);
        return ApiResponse.success(energyDataVOList);
    }

    /**
     * 上月油耗排行
     */
    @LoginNoRequired
    @ApiOperation("上月油耗排行")
    @GetMapping("/lastMonthOil")
    public ApiResponse<List<OilDataVO>> lastMonthOil() {
        // Returns last month's oil-consumption ranking in the service's order, with no sorting or
        // trimming here.
        List<OilDataVO> oilDataVOList = boardService.energyLastMonthOilSort();
        return ApiResponse.success(oilDataVOList);
    }
}
