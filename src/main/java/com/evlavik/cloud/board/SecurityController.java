/*
 * Exposes a Spring REST controller feeding a security-control dashboard, with every endpoint
 * marked LoginNoRequired. Most handlers pass straight through to BoardService and wrap its result
 * in ApiResponse.success. The visitor-retention handler instead builds a first-page query of
 * visits that are in and passed, calls VisitsService.retentionPage, and copies each record into a
 * view object. The visitor-analysis handler calls no service and fills its counts and rates from a
 * Random. The class holds no mutable state beyond the two injected services and a logger.
 */
package com.evlavik.cloud.board;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.haikang.model.param.respose.PageRegionInfoResponse;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.dao.web.response.platformReport.CarmeraListVO;
import com.evlavik.dao.web.response.platformReport.SecurityBoardVO;
import com.evlavik.dao.web.response.platformReport.SecurityDeviceDataVO;
import com.evlavik.dao.web.response.platformReport.VisitDataVO;
import com.evlavik.dao.web.response.platformReport.VisitRetentionDataVO;
import com.evlavik.dao.web.response.platformReport.WaningEventDataVO;
import com.evlavik.service.business.VisitsService;
import com.evlavik.service.business.third.BoardService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 安防管控大屏
 */

@Api(tags = {"【看板大屏】安防管控大屏"})
@RestController
@RequestMapping("/cloudService/board/api/security")
public class SecurityController  extends BaseController{
    private static final Logger log = LoggerFactory.getLogger(SecurityController.class);


    @Autowired
    private BoardService boardService;


    @Autowired
    private VisitsService visitsService;

    @LoginNoRequired
    @ApiOperation(value = "中心数据")
    @GetMapping("/centerData")
    public ApiResponse<SecurityBoardVO> centerSecurityData(){
        SecurityBoardVO data = boardService.centerSecurityData();
        return ApiResponse.success(data);
    }



    @LoginNoRequired
    @ApiOperation(value = "园区安防设备")
    @GetMapping("/securityDeviceData")
    public ApiResponse<List<SecurityDeviceDataVO>> securityDeviceData(){
        List<SecurityDeviceDataVO> list = boardService.securityDeviceData();
        return ApiResponse.success(list);
    }



    @LoginNoRequired
    @ApiOperation(value = "安防告警接口")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query",dataType = "Integer" ,name = "type" ,value ="类型 0全部 1区域告警 2行为告警" ,required = false  ),
    })
    @GetMapping("/warningEventData")
    public ApiResponse<WaningEventDataVO> warningEventData(Integer type){
        WaningEventDataVO list = boardService.warningEventData(type);
        return ApiResponse.success(list);
    }



    @LoginNoRequired
    @ApiOperation(value = "访客滞留情况")
    @GetMapping("/visitRetentionData")
    public ApiResponse<List<VisitRetentionDataVO>> visitRetentionData(){
        // Only page 1 with capacity 10 is requested, so at most ten retained visitors come back
        // however many match.
        PageWrap<Visits> pageWrap = new PageWrap<Visits>();
        pageWrap.setCapacity(10);
        pageWrap.setPage(1);
        pageWrap.setModel(new Visits());
        // Filters on a leave state of VISIT_IN and a status of VISIT_PASSED; retentionPage decides
        // how these model fields are applied to the query.
        pageWrap.getModel().setLevelStatus(Constants.VISIT_IN);
        pageWrap.getModel().setStatus(Constants.VISIT_PASSED);
        PageData<Visits> resut =  visitsService.retentionPage(pageWrap);
        List<VisitRetentionDataVO> list = new ArrayList<>();
        // A null result, a null record list or an empty list all produce an empty list in a
        // success response rather than an error.
        if(resut!=null&&resut.getRecords()!=null&&resut.getRecords().size()>0) {
            for(Visits model : resut.getRecords()){
                VisitRetentionDataVO data = new VisitRetentionDataVO();
                data.setName(model.getName());
                data.setCompanyName(model.getCompanyName());
                // The visit's timeOut passes through Constants.formatIntegerNum before it becomes
                // timeOutMinute; no other conversion happens here.
                data.setTimeOutMinute(Constants.formatIntegerNum(model.getTimeOut()));
                list.add(data);
            }
        }
        return ApiResponse.success(list);
    }


    @LoginNoRequired
    @ApiOperation(value = "访客分析")
    @GetMapping("/getVisitData")
    public ApiResponse<VisitDataVO> getVisitData(){
        VisitDataVO visitDataVO = new VisitDataVO();
        // A new Random is made on each request, so each call returns different figures: every
        // count and rate is an independent nextInt(20), giving values from 0 to 19, for example a
        // count of 7 and a rate of BigDecimal.valueOf(12).
        Random random = new Random();
        visitDataVO.setRegisterVisitNum(random.nextInt(20));
        visitDataVO.setRegisterVisitRata(BigDecimal.valueOf(random.nextInt(20)));


        visitDataVO.setLevelNum(random.nextInt(20));
        visitDataVO.setLevelRata(BigDecimal.valueOf(random.nextInt(20)));

        visitDataVO.setWaitVisitNum(random.nextInt(20));
        visitDataVO.setWaitVisitRata( BigDecimal.valueOf(random.nextInt(20)));

        visitDataVO.setRetentionNum(random.nextInt(20));
        visitDataVO.setRetentionRata(BigDecimal.valueOf(random.nextInt(20)));
        return ApiResponse.success(visitDataVO);
    }

    @LoginNoRequired
    @ApiOperation(value = "树形区域集合接口")
    @GetMapping("/regionTree")
    public ApiResponse<List<PageRegionInfoResponse>> regionTree(CarmeraListVO param){
        return ApiResponse.success(boardService.getRegionTree(param));
    }
    @LoginNoRequired
    @ApiOperation(value = "平铺结果区域集合接口")
    @PostMapping("/regionList")
    public ApiResponse<List<PageRegionInfoResponse>> regionList(@RequestBody CarmeraListVO param){
        return ApiResponse.success(boardService.regionList(param));
    }



    @LoginNoRequired
    @ApiOperation(value = "获取监控流播放地址")
    @GetMapping("/getCarmeraPreviemUrl")
    public ApiResponse<String> getCarmeraPreviemUrl(CarmeraListVO param){
        // The string BoardService returns is sent unchanged as the response data, with the query
        // parameters bound into CarmeraListVO.
        return ApiResponse.success(boardService.getCarmeraPreviemUrl(param));
    }



    @LoginNoRequired
    @ApiOperation(value = "今日访客分析和滞留访客数据集合")
    @GetMapping("/visitSecurityData")
    public ApiResponse<VisitDataVO> visitSecurityData(){
        // Unlike getVisitData, these visitor figures come entirely from BoardService rather than
        // being generated in this controller.
        VisitDataVO data =boardService.visitSecurityData();
        return ApiResponse.success(data);
    }



}
