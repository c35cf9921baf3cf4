/*
 * Serves the visitor-facing HTTP endpoints under /cloudService/web/visitor, marked as not
 * requiring login. Each handler hands its work to the member, visit or visit-reason service and
 * wraps the result in a success ApiResponse. A visitor first exchanges a WeChat authorization code
 * for a WxAuthorizeVO, then can look up the person to visit, list visit reasons, submit a visit
 * record, and read a visit's detail or a paged list of visits. Only detail reads a token header,
 * resolving the caller through the inherited getLoginUser. visitPage rejects requests that carry
 * no openid before querying.
 */
package com.evlavik.cloud.web;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.annotation.trace.Trace;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.model.VisitReason;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.dao.web.reqeust.CheckVisitedDTO;
import com.evlavik.dao.web.response.MemberVO;
import com.evlavik.dao.web.response.VisitDetailVO;
import com.evlavik.dao.web.response.WxAuthorizeVO;
import com.evlavik.service.business.MemberService;
import com.evlavik.service.business.VisitReasonService;
import com.evlavik.service.business.VisitsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "【公众号】访客业务")
@Trace(exclude=true)
@RestController
@LoginNoRequired
@RequestMapping("/cloudService/web/visitor")
public class VisitorWebController extends BaseController {

    private static final Logger log= LoggerFactory.getLogger(VisitorWebController.class);

    @Autowired
    private MemberService memberService;

    @Autowired
    private VisitsService visitsService;

    @Autowired
    private VisitReasonService visitReasonService;

    @ApiOperation(value = "访客微信授权",notes="访客微信授权获取openId")
    @GetMapping("/wxAuthorize")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query",dataType = "String",name = "code",value = "授权码",required = true),
            @ApiImplicitParam(paramType = "query",dataType = "Integer",name = "source",value = "来源:0=司机；1=访客；2=内部员工",required = true)
    })
    public ApiResponse<WxAuthorizeVO> wxAuthorize(@RequestParam String code,@RequestParam Integer source){
        // The source value from the query string is passed to the service unchanged; the API docs
        // list 0 as driver, 1 as visitor and 2 as internal employee.
        WxAuthorizeVO wxAuthorizeVO = memberService.wxAuthorize(code, source);
        return ApiResponse.success("查询成功",wxAuthorizeVO);
    }


    @ApiOperation(value = "访客微信授权 - 阜宁运维",notes="访客微信授权获取openId")
    @GetMapping("/ywWxAuthorize")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query",dataType = "String",name = "code",value = "授权码",required = true),
            @ApiImplicitParam(paramType = "query",dataType = "Integer",name = "source",value = "来源:0=司机；1=访客；2=内部员工",required = true)
    })
    public ApiResponse<WxAuthorizeVO> ywWxAuthorize(@RequestParam String code){
        // Only the authorization code is forwarded, and it goes to ywWxAuthorize rather than
        // wxAuthorize, so this endpoint uses a separate authorization path from /wxAuthorize.
        WxAuthorizeVO wxAuthorizeVO = memberService.ywWxAuthorize(code);
        return ApiResponse.success("查询成功",wxAuthorizeVO);
    }




    @ApiOperation(value = "查询被访问人信息",notes="查询被访问人信息")
    @PostMapping("/getVisitedMember")
    public ApiResponse<List<MemberVO>> getVisitedMember(@Valid @RequestBody CheckVisitedDTO checkVisitedDTO){
        // Because of @Valid, Spring runs bean validation on the DTO before this line, so a request
        // that fails validation never reaches getVisitedMember.
        return ApiResponse.success("查询成功",memberService.getVisitedMember(checkVisitedDTO));
    }



    @ApiOperation(value = "访客记录提交",notes="访客提交")
    @PostMapping("/createFk")
    public ApiResponse createFk(@RequestBody Visits visits){
        // Overwrites whatever source type the client put in the body, so every record submitted
        // through this endpoint is stored as coming from a visitor.
        visits.setSourceType(Constants.VISIT_SOURCE_VISITOR);
        // The fixed false and 0 arguments pick this caller's behaviour inside createFk; the
        // returned value becomes the response data.
        return ApiResponse.success("查询成功",visitsService.createFk(visits,false,0));
    }




    @ApiOperation(value = "来访事由",notes="来访事由")
    @PostMapping("/visitReason")
    public ApiResponse<List<VisitReason>> visitReason(){
        // No request body is read; the whole reason list comes from findList with a null argument.
        return ApiResponse.success("查询成功",visitReasonService.findList(null));
    }





    @ApiOperation(value = "访客记录详情",notes="访客记录详情")
    @GetMapping("/detail")
    public ApiResponse<VisitDetailVO> detail(@RequestParam Integer id, @RequestHeader("dm_user_token") String token){
        // The dm_user_token header is required by @RequestHeader, so a request without it fails
        // before this line, but the token may still resolve to no user.
        LoginUserInfo loginUserInfo = getLoginUser(token);
        // When no user is resolved, the detail is still looked up with a null member id instead of
        // being rejected.
        return ApiResponse.success("查询成功",visitsService.getVisitDetail(id,Objects.isNull(loginUserInfo) ? null : loginUserInfo.getMemberId()));
    }



    @ApiOperation(value = "访客记录 - 分页列表",notes = "")
    @PostMapping("/visitPage")
    public ApiResponse<PageData<Visits>> visitPage(@RequestBody PageWrap<Visits> pageWrap) {
        // 访客只查本人（openid）的记录
        if (pageWrap.getModel() == null || StringUtils.isBlank(pageWrap.getModel().getOpenid())) {
            // Fails with BAD_REQUEST when the model is missing or its openid is null, empty or
            // only whitespace, so each page query is tied to one openid.
            throw new BusinessException(ResponseStatus.BAD_REQUEST);
        }
        // Unlike the other handlers, this success response carries no message text.
        return ApiResponse.success(visitsService.findPage(pageWrap));
    }




}
