/*
 * Serves the workbench REST API under /cloudService/business/staging. Every handler takes the
 * dm_user_token header, delegates to one of four injected services and wraps the result in
 * ApiResponse. Handlers that scope data to the caller resolve the token with getLoginUser from
 * BaseController and write the caller's member or user id into the request model before the
 * service call. Ids sent by the client in those fields are therefore overwritten. The head and
 * body endpoints hand the service a fresh, empty StagingDataVO to fill.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.admin.response.PCWorkPlatformDataVO;
import com.evlavik.dao.admin.response.StagingDataVO;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.dao.system.dto.NoticesDTO;
import com.evlavik.dao.system.model.Notices;
import com.evlavik.dao.web.response.InternalHomeVO;
import com.evlavik.service.business.ApproveService;
import com.evlavik.service.business.MemberService;
import com.evlavik.service.business.VisitsService;
import com.evlavik.service.system.NoticesService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 工作台相关
 */
@Api(tags = "工作台数据")
@RestController
@RequestMapping("/cloudService/business/staging")
public class StagingCloudController extends BaseController {

    /**
     * Services are field-injected by Spring; each handler uses exactly one of them for its data.
     */
    @Autowired
    private MemberService memberService;
    @Autowired
    private VisitsService visitsService;
    @Autowired
    private NoticesService noticesService;
    @Autowired
    private ApproveService approveService;

    @ApiOperation("头部数据")
    @GetMapping("/head")
    public ApiResponse<StagingDataVO> head(@RequestHeader("dm_user_token") String token)  {
        // The service receives a new empty value object and its return is sent back as the
        // response payload.
        return ApiResponse.success("查询成功",memberService.stagingHead(new StagingDataVO()));
    }

    @ApiOperation("主体数据")
    @GetMapping("/body")
    public ApiResponse<StagingDataVO> body(@RequestHeader("dm_user_token") String token)  {
        return ApiResponse.success("查询成功",memberService.stagingBody(new StagingDataVO()));
    }

    @ApiOperation("超时预警人员")
    @PostMapping("/timeoutPage")
    public ApiResponse<PageData<Visits>> timeoutPage(@RequestBody PageWrap<Visits> pageWrap,@RequestHeader("dm_user_token") String token)  {
        // Overwrites any levelStatus the client sent with VISIT_IN, so the retention page is
        // limited to visits in that state. The body must carry a model, since the setter is called
        // on it directly.
        pageWrap.getModel().setLevelStatus(Constants.VISIT_IN);
        return ApiResponse.success(visitsService.retentionPage(pageWrap));
    }

    @ApiOperation("超时预警人员离场")
    @GetMapping("/level")
    public ApiResponse level(@RequestParam Integer visitId,@RequestHeader("dm_user_token") String token)  {
        // The visit is looked up only by visitId; the token is not used to scope it here.
        visitsService.visitLevel(visitId);
        return ApiResponse.success("操作成功");
    }


    @ApiOperation(value = "任务中心头部 - H5",notes = "H5")
    @GetMapping("/taskCenterHead")
    @ApiImplicitParams({
            @ApiImplicitParam( paramType="query", dataType="Integer", name ="isDetail", value = " 是否查询详细 1是；0否" , required = true)
    })
    public ApiResponse<InternalHomeVO> taskCenterHead(@RequestParam Integer isDetail, @RequestHeader("dm_user_token") String token)  {
        // isDetail is required by Spring binding (1 = detailed, 0 = summary, per the parameter
        // doc), and the member id always comes from the token.
        return ApiResponse.success("查询成功",approveService.getHomeDataH5(getLoginUser(token).getMemberId(), isDetail));
    }

    @ApiOperation(value = "任务中心头部 - PC",notes = "PC")
    @PostMapping("/taskCenterHeadPC")
    public ApiResponse<InternalHomeVO> taskCenterHeadPC(@RequestBody NoticesDTO noticesDTO, @RequestHeader("dm_user_token") String token)  {
        LoginUserInfo loginUserInfo = getLoginUser(token);
        // Member id and user id both come from the resolved login, replacing any values in the
        // posted DTO before getHomeDataPC runs.
        noticesDTO.setMemberId(loginUserInfo.getMemberId());
        noticesDTO.setUserId(loginUserInfo.getId());
        return ApiResponse.success("查询成功",approveService.getHomeDataPC(noticesDTO));
    }

    @ApiOperation("任务中心分页")
    @PostMapping("/taskPage")
    public ApiResponse<PageData<Notices>> taskPage(@RequestBody PageWrap<NoticesDTO> pageWrap, @RequestHeader("dm_user_token") String token)  {
        LoginUserInfo loginUserInfo = getLoginUser(token);
        // Scopes the task page to the caller's member id; the pageWrap model must be present or
        // this call fails.
        pageWrap.getModel().setMemberId(loginUserInfo.getMemberId());
        return ApiResponse.success(noticesService.taskCanterPage(pageWrap));
    }

    @ApiOperation("标记已读")
    @GetMapping("/signRead")
    @ApiImplicitParams({
            @ApiImplicitParam( paramType="query", dataType="Integer", name ="noticesId", value = "记录主键" , required = false),
            @ApiImplicitParam( paramType="query", dataType="Integer", name ="signType", value = "标记类型：0=单个标记;1=标记全部未读" , required = false)
    })
    public ApiResponse signRead(Integer noticesId,
                                              @RequestParam Integer signType, @RequestHeader("dm_user_token") String token)  {
       LoginUserInfo loginUserInfo = getLoginUser(token);
        // signType 0 marks the single notice given by noticesId as read. Any other value, for
        // example 1, marks all of the caller's unread notices via the token's member id. A missing
        // signType is rejected by binding because it is a required request parameter.
        if(Constants.equalsInteger(signType, 0)) {
            noticesService.signReadById(noticesId);
        }else {
            noticesService.signRead(loginUserInfo.getMemberId());
        }
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("PC工作台")
    @GetMapping("/pCWorkPlatformData")
    @ApiImplicitParams({
            @ApiImplicitParam( paramType="query", dataType="Integer", name ="queryType", value = "查询类型：1=在园人数；2=报表数据；3=待办事项；4=超时预警" , required = true)
    })
    public ApiResponse<PCWorkPlatformDataVO> pCWorkPlatformData(@RequestParam Integer queryType,@RequestHeader("dm_user_token") String token)  {
        // The full login info is passed along with queryType, documented as 1 = on-site count, 2 =
        // reports, 3 = to-dos, 4 = timeout warnings, and the service picks what to fill.
        PCWorkPlatformDataVO pcWorkPlatformDataVO = visitsService.getPcWorkPlatformData(queryType, this.getLoginUser(token));
        return ApiResponse.success("查询成功", pcWorkPlatformDataVO);
    }
}
