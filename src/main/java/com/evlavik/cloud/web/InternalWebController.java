/*
 * Handles the internal-staff web endpoints under /cloudService/web/member: a personal task list, a
 * paged list of members who can be visited, visit-record submission and approval of approval-flow
 * records. Each handler takes a JSON body plus a dm_user_token header. Where the caller's identity
 * matters, it resolves the token through the inherited getLoginUser and writes the caller's member
 * id into the request before calling the service. Every service result is wrapped with
 * ApiResponse.success.
 */
package com.evlavik.cloud.web;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.annotation.trace.Trace;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.dao.web.reqeust.AuditApproveDTO;
import com.evlavik.dao.web.reqeust.VisitMemberDTO;
import com.evlavik.dao.web.reqeust.VisitRecordDTO;
import com.evlavik.dao.web.response.MemberVO;
import com.evlavik.dao.web.response.VisitRecordVO;
import com.evlavik.service.business.ApproveService;
import com.evlavik.service.business.MemberService;
import com.evlavik.service.business.VisitsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = { "【公众号】内部人员" })
@Trace(exclude = true)
@RestController
@RequestMapping("/cloudService/web/member")
@LoginNoRequired
public class InternalWebController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(InternalWebController.class);

    @Autowired
    private MemberService memberService;
    @Autowired
    private VisitsService visitsService;
    @Autowired
    private ApproveService approveService;

    @ApiOperation("任务中心")
    @PostMapping("/taskCenter")
    public ApiResponse<PageData<VisitRecordVO>> taskCenter(@RequestBody PageWrap<VisitRecordDTO> pageWrap, @RequestHeader("dm_user_token") String token) {
        // getLoginUser comes from BaseController; the memberId it yields replaces any memberId the
        // client put in the model, so the task list is scoped to the caller rather than to a
        // member chosen in the body.
        LoginUserInfo loginUserInfo = getLoginUser(token);
        pageWrap.getModel().setMemberId(loginUserInfo.getMemberId());
        return ApiResponse.success(visitsService.taskCenter(pageWrap));
    }

    @ApiOperation(value = "人员分页",notes = "可拜访内部人员")
    @PostMapping("/memberList")
    public ApiResponse<PageData<MemberVO>> memberList(@RequestBody PageWrap<VisitMemberDTO> pageWrap ,@RequestHeader("dm_user_token") String token) {
        // Unlike taskCenter, no login lookup happens here; the paging wrapper goes to the service
        // exactly as the client sent it.
        return ApiResponse.success(memberService.getVisitedMemberList(pageWrap));
    }

    @ApiOperation(value = "访客记录提交" ,notes = "内部人员提交")
    @PostMapping("/createVisit")
    public ApiResponse createVisit(@RequestBody Visits visits,@RequestHeader("dm_user_token") String token) {
        LoginUserInfo loginUserInfo = getLoginUser(token);
        // The creator is taken from the token, overriding any createMemberId supplied in the body.
        visits.setCreateMemberId(loginUserInfo.getMemberId());
        // createFk always receives false and 0 from this endpoint; its return value is sent back
        // as the response data along with the message.
        return ApiResponse.success("查询成功",visitsService.createFk(visits,false,0));
    }

    @ApiOperation(value = "审批流记录审批" ,notes = "内部人员")
    @PostMapping("/auditApprove")
    public ApiResponse auditApprove(@RequestBody AuditApproveDTO auditApproveDTO,@RequestHeader("dm_user_token") String token) {
        // The DTO is passed through without a token lookup, and the response carries only a
        // message, with no data.
        visitsService.auditApprove(auditApproveDTO);
        return ApiResponse.success("操作成功");
    }

}
