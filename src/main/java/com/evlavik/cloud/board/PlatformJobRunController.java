/*
 * Serves the GET endpoints of a logistics dashboard under /cloudService/board/api/platformJobRun,
 * each wrapping its result in ApiResponse.success. Only platformJobList reads the database,
 * through the injected join mapper, which links job rows to platform, WMS job and book rows. The
 * other endpoints fill their view objects from a java.util.Random created inside the call, so
 * repeated requests return different numbers. No state is shared between requests apart from the
 * mapper, and the endpoints need no particular call order.
 */
package com.evlavik.cloud.board;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.utils.Constants;
import com.evlavik.core.utils.DateUtil;
import com.evlavik.dao.business.join.PlatformJobJoinMapper;
import com.evlavik.dao.business.model.Platform;
import com.evlavik.dao.business.model.PlatformBooks;
import com.evlavik.dao.business.model.PlatformJob;
import com.evlavik.dao.business.model.PlatformWmsJob;
import com.evlavik.dao.web.response.platformReport.GeneralVO;
import com.evlavik.dao.web.response.platformReport.JobDataVO;
import com.evlavik.dao.web.response.platformReport.PlatformJobRunBoardVO;
import com.evlavik.dao.web.response.platformReport.TransportMeasureVO;
import com.github.yulichang.wrapper.MPJLambdaWrapper;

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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 园区物流运行调度看板
 */
@Api(tags = {"【看板大屏】园区物流运行调度看板"})
@RestController
@RequestMapping("/cloudService/board/api/platformJobRun")
public class PlatformJobRunController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(PlatformJobRunController.class);
    // Multi-table join mapper, used here only by platformJobList to run the joined job query.
    @Autowired
    private PlatformJobJoinMapper platformJobJoinMapper;

    @LoginNoRequired
    @ApiOperation(value = "中心数据")
    @GetMapping("/centerData")
    public ApiResponse<PlatformJobRunBoardVO> centerData(){
        PlatformJobRunBoardVO data = new PlatformJobRunBoardVO();
        Random random = new Random();
        // nextInt(100) yields 0 to 99, so the monthly total is a multiple of 10000 between 0 and
        // 990000; for example, a draw of 37 gives 370000.
        data.setMonthOutTotal(BigDecimal.valueOf(random.nextInt(100)).multiply(new BigDecimal(10000)));
        data.setMonthOutTotalOnYear(BigDecimal.valueOf(random.nextInt(10)));
        data.setMonthOutTimes(random.nextInt(1000));
        // This must run after the monthly total is set, because it reads it back; the yearly total
        // is always eleven times the monthly one, so 370000 becomes 4070000.
        data.setYearOutTotal(data.getMonthOutTotal().multiply(new BigDecimal(11)));
        data.setYearOutTotalOnYear(BigDecimal.valueOf(random.nextInt(10)));
        // The yearly count is a separate draw times 11, so it is not tied to monthOutTimes.
        data.setYearOutTimes(random.nextInt(1000)*11);
        data.setTodayInRata(new BigDecimal(random.nextInt(100)));
        // The monthly in-rate is the daily value times 30; for example, 42 becomes 1260. The same
        // rule applies to the out-rate two lines below.
        data.setMonthInRata(data.getTodayInRata().multiply(new BigDecimal(30)));
        data.setTodayOutRata(new BigDecimal(random.nextInt(100)));
        data.setMonthOutRata(data.getTodayOutRata().multiply(new BigDecimal(30)));
        data.setStockMax(new BigDecimal(random.nextInt(1000)));
        // Copies stockMax, so stock total and stock max are always equal.
        data.setStockTotal(new BigDecimal(data.getStockMax().intValue()));
        return ApiResponse.success(data);
    }

    @LoginNoRequired
    @ApiOperation(value = "运输任务分析")
    @GetMapping("/transportMeasure")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query",dataType = "Integer" ,name = "queryType" ,value ="查询类型：0=周；1=月；2=年；" ,required = true ),
    })
    public ApiResponse<List<TransportMeasureVO>> transportMeasure(@RequestParam Integer queryType){
        List<TransportMeasureVO> list = new ArrayList<>();
        Random random = new Random();
        // Queries the last 7 days by default, which covers queryType 0 and any value other than 1
        // or 2.
        List<String> dayList = DateUtil.getBeforDays(new Date(),7);
        if(Constants.equalsInteger(queryType,1)){
            dayList = DateUtil.getBeforDays(new Date(),30);
        }else if(Constants.equalsInteger(queryType,2)){
            // Type 2 switches from day strings to 12 month strings, and each string becomes one
            // chart point.
            dayList = DateUtil.getBeforMonth(new Date(),12);
        }
        // Builds one entry per date string, in the order DateUtil returns them.
        for (String str : dayList){
            TransportMeasureVO data = new TransportMeasureVO();
            data.setPlanDate(str);
            data.setPlanTimes(random.nextInt(200));
            data.setPlanTaskNum(new BigDecimal(random.nextInt(1000)));
            // Sets finished equal to planned, so every point shows full completion.
            data.setFinishTaskNum(new BigDecimal(data.getPlanTaskNum().intValue()));
            list.add(data);
        }
        return ApiResponse.success(list);
    }

    @LoginNoRequired
    @ApiOperation(value = "当日运输任务")
    @GetMapping("/platformJobList")
    public ApiResponse<List<PlatformJob>> platformJobList(){
        // These are left joins, so a job is kept even without a matching platform, WMS job or book
        // row. If several book rows share one job id, that job appears once per book row.
        List<PlatformJob> list = platformJobJoinMapper.selectJoinList(PlatformJob.class, new MPJLambdaWrapper<PlatformJob>()
                .selectAll(PlatformJob.class)
                .selectAs(PlatformBooks::getId, PlatformJob::getBookId)
                .selectAs(Platform::getName, PlatformJob::getPlatformName)
                .selectAs(Platform::getWorkRate, PlatformJob::getWorkRate)
                .selectAs(PlatformWmsJob::getCarrierName, PlatformJob::getCarrierName)
                .selectAs(PlatformWmsJob::getRepertotyAddress, PlatformJob::getRepertotyAddress)
                .leftJoin(Platform.class,Platform::getId, PlatformJob::getPlatformId)
                .leftJoin(PlatformWmsJob.class, PlatformWmsJob::getCarryBillCode,PlatformJob::getBillCode)
                .leftJoin(PlatformBooks.class, PlatformBooks::getJobId, PlatformJob::getId)
                .eq(PlatformJob::getIsdeleted, 0)
                .in(PlatformJob::getStatus, new Object[]{Constants.PlatformJobStatus.WAIT_CALL.getKey(), Constants.PlatformJobStatus.CALLED.getKey() , Constants.PlatformJobStatus.IN_WAIT.getKey(),Constants.PlatformJobStatus.WORKING.getKey(),Constants.PlatformJobStatus.TRANSFERING.getKey(),Constants.PlatformJobStatus.EXCEPTION.getKey(),Constants.PlatformJobStatus.DONE.getKey()})
                .orderByDesc(PlatformJob::getSignNum)
                .last(" limit 20 ")
        );
        return ApiResponse.success(list);
    }

    @LoginNoRequired
    @ApiOperation(value = "出入库任务量")
    @GetMapping("/jobData")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query",dataType = "Integer" ,name = "queryType" ,value ="查询类型：0=出库；1=入库；" ,required = true ),
    })
    public ApiResponse<JobDataVO> jobData(@RequestParam Integer queryType){
        Random random = new Random();
        JobDataVO jobDataVO = new JobDataVO();
        jobDataVO.setPlanTaskNum(BigDecimal.valueOf(random.nextInt(1000)));
        // Finished equals planned, the same rule as in transportMeasure.
        jobDataVO.setFinishTaskNum(BigDecimal.valueOf(jobDataVO.getPlanTaskNum().intValue()));
        return ApiResponse.success(jobDataVO);
    }

    @LoginNoRequired
    @ApiOperation(value = "今日入库量统计")
    @GetMapping("/totalInList")
    public ApiResponse<List<GeneralVO>> totalInList(){
        List<GeneralVO> list = new ArrayList<>();
        // Runs for i from 1 to 3, giving three entries named 厂区名称_1 to 厂区名称_3, each with a value
        // from 0 to 999.
        for (int i = 1; i < 4; i++) {
            Random random = new Random();
            GeneralVO data = new GeneralVO();
            data.setName("厂区名称_"+i);
            data.setNum(BigDecimal.valueOf(random.nextInt(1000)));
            list.add(data);
        }
        return ApiResponse.success(list);
    }

    @LoginNoRequired
    @ApiOperation(value = "库存情况")
    @GetMapping("/stockList")
    public ApiResponse<List<GeneralVO>> stockList(){
        List<GeneralVO> list = new ArrayList<>();
        // Runs for i from 1 to 9, giving nine entries named 名称1 to 名称9, each with a value from 0
        // to 999.
        for (int i = 1; i < 10; i++) {
            Random random = new Random();
            GeneralVO data = new GeneralVO();
            data.setName("名称"+i);
            data.setNum(BigDecimal.valueOf(random.nextInt(1000)));
            list.add(data);
        }
        return ApiResponse.success(list);
    }

}
