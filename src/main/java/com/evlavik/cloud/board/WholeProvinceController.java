/*
 * Serves six GET endpoints marked @LoginNoRequired for a province-wide storage dashboard, each
 * filling its response objects from a new java.util.Random, so values change on every request. The
 * endpoints share no state, and each wraps its result in ApiResponse.success. Within a call, some
 * values are drawn using an earlier one as the bound, which keeps actual figures below their plan
 * figures and makes the fuel ranking non-increasing. Date labels for the time-series endpoints
 * come from DateUtil.
 */
package com.evlavik.cloud.board;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.utils.Constants;
import com.evlavik.core.utils.DateUtil;
import com.evlavik.dao.web.response.platformReport.ArriveGoodsVO;
import com.evlavik.dao.web.response.platformReport.OilDataVO;
import com.evlavik.dao.web.response.platformReport.SalesOperationVO;
import com.evlavik.dao.web.response.platformReport.StockRataVO;
import com.evlavik.dao.web.response.platformReport.TransportTaskVO;
import com.evlavik.dao.web.response.platformReport.WholeProvinceBoardVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 全省一库制 看板
 */
@Api(tags = "【看板大屏】全省一库制管理看板")
@RestController
@RequestMapping("/cloudService/board/api/wholeProvince")
public class WholeProvinceController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(WholeProvinceController.class);



    /***************************************************************************************************************************************
     *
     *                                                                      接口
     **************************************************************************************************************************************/

    /**
     * 中心数据
     */
    @LoginNoRequired
    @ApiOperation("中心数据")
    @GetMapping(value="/centerData")
    public ApiResponse<WholeProvinceBoardVO> centerData(){
        WholeProvinceBoardVO data =new WholeProvinceBoardVO();
        // A fresh Random per request means two calls never share a sequence; every field below is
        // an independent draw unless its bound reads an earlier field.
        Random rand = new Random();
        data.setYearOutTotal(BigDecimal.valueOf(rand.nextInt(200)));
        data.setYearOutTotalOnYear(BigDecimal.valueOf(rand.nextInt(10)));
        data.setYearOutTimes(rand.nextInt(200));
        // nextInt(100) gives 0 to 99, and dividing by 100 at scale 2 with HALF_UP turns it into a
        // fraction, e.g. 57 becomes 0.57.
        data.setYearProvinceRata(BigDecimal.valueOf(rand.nextInt(100)).divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_UP));
        // This plan value is read back on the next statement as the exclusive upper bound for the
        // actual inbound total.
        data.setYearInPlanTotal(BigDecimal.valueOf(rand.nextInt(200)));
        // nextInt needs a positive bound, so a zero plan value is treated as 1
        data.setYearInTotal(BigDecimal.valueOf(rand.nextInt(Math.max(data.getYearInPlanTotal().intValue(),1))));
        data.setYearInTotalOnYear(BigDecimal.valueOf(rand.nextInt(10)));
        data.setYearInTimes(rand.nextInt(200));
        data.setOutPlanTotal(BigDecimal.valueOf(rand.nextInt(200)));
        data.setOutPlanTimes(rand.nextInt(200));
        // Drawn below the planned total set two lines up, e.g. a plan of 150 yields an actual of 0
        // to 149.
        data.setOutTotal(BigDecimal.valueOf(rand.nextInt(Math.max(data.getOutPlanTotal().intValue(),1))));
        // Same bounding as the total above, using the planned trip count as the limit.
        data.setOutTimes(rand.nextInt(Math.max(data.getOutPlanTimes().intValue(),1)));
        // Unlike yearProvinceRata, this rate stays a whole number from 0 to 99 with no division.
        data.setOutRata(BigDecimal.valueOf(rand.nextInt(100)));
        return ApiResponse.success(data);
    }

    /**
     * 近七日到货情况
     */
    @LoginNoRequired
    @ApiOperation("近七日到货情况")
    @GetMapping(value="/arriveGoodsList")
    public ApiResponse<List<ArriveGoodsVO>> arriveGoodsList(){
        List<ArriveGoodsVO> list = new ArrayList<>();

        Random rand = new Random();
        // One item is built per label returned for the last seven days, in the order DateUtil
        // gives them.
        List<String> dayList = DateUtil.getBeforDays(new Date(),7);
        for(String str : dayList){
            ArriveGoodsVO data =new ArriveGoodsVO();
            data.setDateStr(str);
            // Arrived and in-transit amounts are separate draws from 0 to 999, with no relation
            // between them.
            data.setArriveNum(new BigDecimal(rand.nextInt(1000)));
            data.setInTransitNum(new BigDecimal(rand.nextInt(1000)));
            list.add(data);
        }
        return ApiResponse.success(list);
    }

    /**
     * 当前运输任务
     */
    @LoginNoRequired
    @ApiOperation("当前运输任务")
    @GetMapping(value="/transportTaskList")
    public ApiResponse<List<TransportTaskVO>> transportTaskList(){
        List<TransportTaskVO> list = new ArrayList<>();
        Random rand = new Random();
        // Runs with i from 1 to 10, so exactly ten tasks are returned; i itself is not used in the
        // body.
        for(int i = 1;i<11;i++){
            TransportTaskVO data = new TransportTaskVO();
            // Each nextInt(9) yields a digit from 0 to 8, giving the fixed prefix followed by four
            // such digits.
            data.setCarNo("皖A8"+rand.nextInt(9)+rand.nextInt(9)+rand.nextInt(9)+rand.nextInt(9));
            // Status and address are the same for every task, and the task date is the time of the
            // request.
            data.setStatusStr("到达卸货地");
            data.setAddress("安徽合肥");
            data.setTaskDate(new Date());
            list.add(data);
        }

        return ApiResponse.success(list);
    }



    /**
     * 进销存运营
     */
    @LoginNoRequired
    @ApiOperation("进销存运营")
    @GetMapping(value="/salesOperationList")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType="query", dataType="Integer", name="queryType", value="查询类型：0=周；1=月；2=年；", required=true)
    })
    public ApiResponse<List<SalesOperationVO>> salesOperationList(@RequestParam Integer queryType){
        List<SalesOperationVO> list = new ArrayList<>();

        Random rand = new Random();
        // The seven-day list is the default, so queryType 0 and any value other than 1 or 2
        // produce weekly data.
        List<String> dayList = DateUtil.getBeforDays(new Date(),7);
        if(Constants.equalsInteger(queryType,1)){
            // queryType 1 switches to thirty daily labels.
            dayList = DateUtil.getBeforDays(new Date(),30);
        }else if(Constants.equalsInteger(queryType,2)){
            // queryType 2 switches to twelve monthly labels, so the year view has twelve items.
            dayList = DateUtil.getBeforMonth(new Date(),12);
        }
        for(String str : dayList){
            SalesOperationVO data =new SalesOperationVO();
            data.setDateStr(str);
            // Stock, inbound and outbound amounts are independent draws from 0 to 999 for each
            // label.
            data.setStockNum(new BigDecimal(rand.nextInt(1000)));
            data.setTotalInNum(new BigDecimal(rand.nextInt(1000)));
            data.setTotalOutNum(new BigDecimal(rand.nextInt(1000)));
            list.add(data);
        }
        return ApiResponse.success(list);
    }

    /**
     * 库存利用率
     */
    @LoginNoRequired
    @ApiOperation("库存利用率")
    @GetMapping(value="/energyDataList")
    public ApiResponse<List<StockRataVO>> energyDataList(){
        List<StockRataVO> energyDataVOList = new ArrayList<>();
        Random rand = new Random();
        // Builds five places named with suffixes 1 to 5.
        for(int i = 1;i<=5;i++){
            StockRataVO data =new StockRataVO();
            data.setPlaceName("地点_"+i);
            data.setNowStockNum(new BigDecimal(rand.nextInt(200)));
            data.setStockRataNum(new BigDecimal(rand.nextInt(200)));
            // Total stock is drawn from 0 to 99, separately from the current stock and rate values
            // drawn from 0 to 199 above.
            data.setTotalStockNum(new BigDecimal(rand.nextInt(100)));
            energyDataVOList.add(data);
        }

        return ApiResponse.success(energyDataVOList);
    }



    /**
     * 上月油耗排行
     */
    @LoginNoRequired
    @ApiOperation("上月油耗排行")
    @GetMapping(value="/lastMonthOil")
    public ApiResponse<List<OilDataVO>> lastMonthOil(){
        List<OilDataVO> oilDataVOList = new ArrayList<>();

        Random rand = new Random();
        // maxOil keeps the first car's quantity so that every item can report the top value.
        BigDecimal maxOil = BigDecimal.ZERO;
        BigDecimal lastOil = BigDecimal.ZERO;
        for(int i = 1;i<=7;i++){
            OilDataVO oilDataVO = new OilDataVO();
            oilDataVO.setCarNo("皖A8"+rand.nextInt(9)+rand.nextInt(9)+rand.nextInt(9)+rand.nextInt(9));
            // Only the first car draws freely from 0 to 99; later cars are bounded by the value
            // before them.
            if(i==1){
                oilDataVO.setQuantity(new BigDecimal(rand.nextInt(100)));
                maxOil = oilDataVO.getQuantity();
            }else{
                // each value stays below the previous one; a zero previous value is treated as 1
                oilDataVO.setQuantity(new BigDecimal(rand.nextInt(Math.max(lastOil.intValue(),1))));
            }

            // Carries this quantity forward as the bound for the next car, e.g. 60 then a draw
            // from 0 to 59; once a value is 0, all later values are 0.
            lastOil =  oilDataVO.getQuantity();
            // Every item gets the same maximum, the first car's quantity.
            oilDataVO.setMaxOil(maxOil);
            oilDataVOList.add(oilDataVO);

        }
        return ApiResponse.success(oilDataVOList);
    }


}
