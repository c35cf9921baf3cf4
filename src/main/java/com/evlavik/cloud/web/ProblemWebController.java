/*
 * Exposes two HTTP endpoints under /cloudService/web/problem for an H5 quiz page. A GET returns
 * the question list for a usage scenario, and a POST stores a finished answer set sent as JSON.
 * Each handler hands its input straight to one injected service and wraps that service's result in
 * ApiResponse.success with a fixed message. Any validation or persistence rules therefore live in
 * the services, and the controller keeps no state between calls.
 */
package com.evlavik.cloud.web;

import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.annotation.trace.Trace;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.wx.wxPlat.WxPlatNotice;
import com.evlavik.dao.web.reqeust.FinishAnswerDTO;
import com.evlavik.dao.web.response.ProblemsVO;
import com.evlavik.service.business.ProblemLogService;
import com.evlavik.service.business.ProblemsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 题目控制器
 */


@Api(tags = "【公众号】题目业务")
@Trace(exclude=true)
@RestController
@LoginNoRequired
@RequestMapping("/cloudService/web/problem")
public class ProblemWebController  {

    private static final Logger log= LoggerFactory.getLogger(ProblemWebController.class);
    @Autowired
    private ProblemsService problemsService;
    @Autowired
    private ProblemLogService problemLogService;
    @Autowired
    private WxPlatNotice wxPlatNotice;



    /**
     * useType is a required query parameter. Per the API docs, 2 means labour staff and 1 means an
     * ordinary visitor. Spring rejects the request before this method runs if the parameter is
     * missing or not an integer.
     */
    @ApiOperation(value = "获取题目数据",notes="H5")
    @GetMapping("/getProblemsVO")
    @ApiImplicitParams(
            @ApiImplicitParam(paramType = "query",dataType = "Integer",name = "useType",value = "使用场景 2劳务人员 1普通访客",required = true)
    )
    public ApiResponse<List<ProblemsVO>> getProblemsVO(@RequestParam Integer useType){
        return ApiResponse.success("查询成功",problemsService.getProblemsVO(useType));
    }


    /**
     * The JSON request body is bound into FinishAnswerDTO.
     */
    @ApiOperation(value = "保存答题记录",notes="H5")
    @PostMapping("/finishAnswer")
    public ApiResponse<Integer> finishAnswer(@RequestBody FinishAnswerDTO finishAnswerDTO){
        // Whatever Integer the log service returns becomes the response data unchanged.
        return ApiResponse.success("查询成功",problemLogService.finishAnswer(finishAnswerDTO));
    }


}
