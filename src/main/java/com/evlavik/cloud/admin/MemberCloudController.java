/*
 * Exposes HTTP endpoints under /cloudService/business/member that create, change, block, freeze,
 * authorize, query, import, export and synchronise member records, plus driver registration and
 * password change. Most handlers resolve the caller from the dm_user_token header with
 * getLoginUser, attach that user to the request model or pass it alongside, delegate to
 * MemberService and wrap the result in ApiResponse. The org-user data origin read from
 * DataSyncConfig is shared state: it gates create and picks which sync service syncAll runs. The
 * export and member-info page endpoints branch on the query model's type, and only the internal
 * branch attaches the login user.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.biz.system.SystemUserBiz;
import com.evlavik.config.DataSyncConfig;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.annotation.trace.Trace;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.admin.request.LaborMemberDTO;
import com.evlavik.dao.admin.request.MemberQuery;
import com.evlavik.dao.business.dto.RegisterDriverDTO;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.vo.MemberExcelVO;
import com.evlavik.dao.system.dto.UpdatePwdDto;
import com.evlavik.service.business.MemberService;
import com.evlavik.service.business.ext.ERPSyncService;
import com.evlavik.service.business.impl.hksync.fhk.HkSyncOrgUserFromHKServiceImpl;
import com.evlavik.service.business.impl.hksync.fhk.HkSyncOrgUserFromSelfServiceImpl;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 人员信息表
 * 接口控制器
 *
 */
@Api(tags = {"人员信息表"})
@RestController
@RequestMapping("/cloudService/business/member")
public class MemberCloudController extends BaseController {

    // Used only by sync, when the configured org-user origin is ORIGIN_ERP.
    @Autowired
    private ERPSyncService erpSyncService;
    // Used only by sync, when the configured origin is ORIGIN_HK.
    @Autowired
    private HkSyncOrgUserFromHKServiceImpl hkSyncOrgUserFHKService;
    // Used only by sync, when the configured origin is ORIGIN_SELF.
    @Autowired
    private HkSyncOrgUserFromSelfServiceImpl hkSyncOrgUserFromSelfService;
    // Source of the org-user data origin that both create and sync read on each request.
    @Autowired
    private DataSyncConfig dataSyncConfig;
    // Backs almost every endpoint here; the controller does little more than parse ids, attach the
    // caller and delegate.
    @Autowired
    private MemberService memberService;
    // Used only by updatePwd.
    @Autowired
    private SystemUserBiz systemUserBiz;

    /**
     * 新建
     */
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission("business:member:create")
    public ApiResponse create(@RequestBody Member member,  @RequestHeader(value = "dm_user_token", required = true) String token) {
        // The configured origin is normalised by Constants.formatIntegerNum and compared with
        // ORIGIN_SELF. For any other origin, nothing is created and the caller gets a failed
        // response rather than an exception.
        if(Constants.formatIntegerNum(dataSyncConfig.getOrgUserDataOrigin()) == Constants.ORIGIN_SELF) {
            // The caller resolved from the token is attached to the member before the service
            // call, so the service receives the operator with the data.
            member.setLoginUserInfo(getLoginUser(token));
            memberService.create(member);
            return ApiResponse.success("操作成功！");
        } else {
            // Returned for ERP, HK or any other origin, so member creation through this endpoint
            // is limited to self-origin deployments.
            return ApiResponse.failed("对不起，无权限操作！");
        }
    }

    /**
     *  创建劳务人员信息
     */
    @PreventRepeat
    @ApiOperation("创建劳务人员信息")
    @PostMapping(value="/laborMemberCreate")
    @CloudRequiredPermission("business:member:create")
    public ApiResponse<Integer> laborMemberCreate(@RequestBody LaborMemberDTO member){
        // Unlike create, this handler reads no token header and does not check the data origin;
        // the service's integer result is returned as the response data.
        return ApiResponse.success(memberService.laborMemberCreate(member));
    }


    /**
     * 根据ID删除
     */
    @ApiOperation("根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:member:delete")
    public ApiResponse deleteById(@PathVariable Integer id,  @RequestHeader(value = "dm_user_token", required = true) String token) {
        // The resolved login user is passed as a separate argument rather than set on a model.
        memberService.deleteById(id, getLoginUser(token));
        return ApiResponse.success(null);
    }

    /**
     * 批量删除
     */
    @ApiOperation("批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:member:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,  @RequestHeader(value = "dm_user_token", required = true) String token) {
        // The ids are comma-separated and each piece goes through Integer.valueOf, so "3,7,12"
        // becomes [3, 7, 12]. Trailing commas are dropped by split, but "3,,7", " 7" or an empty
        // string throw NumberFormatException before the service is called, so nothing is deleted.
        String []idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id: idArray) {
            idList.add(Integer.valueOf(id));
        }
        // The whole parsed list goes to the service in one call, together with the operator.
        memberService.deleteByIdInBatch(idList, getLoginUser(token));
        return ApiResponse.success(null);
    }

    /**
     * 员工权限下发
     */
    @ApiOperation("员工权限下发")
    @GetMapping(value = "/roleAuth/{id}")
    @CloudRequiredPermission("business:empower:create")
    public ApiResponse roleAuthById(@PathVariable Integer id,  @RequestHeader(value = "dm_user_token", required = true) String token) {

        // Authorization is pushed for a single member id, with the operator from the token.
        memberService.roleAuthById(id, getLoginUser(token));

        return ApiResponse.success(null);
    }

    /**
     *同步人脸信息
     */
    @ApiOperation("同步人脸信息")
    @PostMapping(value="/updateFace")
    @CloudRequiredPermission("business:member:update")
    public ApiResponse updateFace(@RequestBody Member member, @RequestHeader(value = "dm_user_token", required = true) String token){
        // The operator is carried on the member body for the face update.
        member.setLoginUserInfo(getLoginUser(token));
        memberService.updateFace(member);
        return ApiResponse.success(null);
    }

    /**
     * 批量授权下发
     */
    @ApiOperation("批量授权下发")
    @PostMapping(value = "/batchRoleAuth")
    @CloudRequiredPermission("business:empower:create")
    public ApiResponse batchRoleAuth(@RequestBody Member memberRole,@RequestHeader(value = "dm_user_token",required = true)String token){
        // The body acts as the batch request carrier and gets the operator attached before
        // delegation.
        memberRole.setLoginUserInfo(getLoginUser(token));
        memberService.batchRoleAuth(memberRole);
        return ApiResponse.success(null);
    }

    /**
     * 强制删除安防平台人员信息
     */
    @ApiOperation("强制删除安防平台人员信息")
    @PostMapping(value = "/delHkForce")
    @CloudRequiredPermission("business:member:delete")
    public ApiResponse delHkForce(@RequestBody Member member,@RequestHeader(value = "dm_user_token",required = true)String token){
        // Only the body is passed on; the token is required by the mapping but not resolved here.
        memberService.delHkForce(member);
        return ApiResponse.success(null);
    }

    /**
     * 重新下发人脸
     */
    @ApiOperation("重新下发人脸")
    @PostMapping(value = "/empowerByList")
    @CloudRequiredPermission("business:empower:create")
    public ApiResponse empowerByList(@RequestBody Member member,@RequestHeader(value = "dm_user_token",required = true)String token){
        // As with delHkForce, the token is not resolved and the body goes to the service
        // unchanged.
        memberService.empowerByList(member);
        return ApiResponse.success(null);
    }

    /**
     * 根据ID修改
     */
    @ApiOperation("根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:member:update")
    public ApiResponse updateById(@RequestBody Member member,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // The operator is set on the body before the update, the same pattern used by the other
        // body-based update handlers below.
        member.setLoginUserInfo(getLoginUser(token));
        memberService.updateById(member);
        return ApiResponse.success(null);
    }

    /**
     * 设置或取消主管
     */
    @ApiOperation("设置或取消主管")
    @PostMapping(value = "/updateHead")
    @CloudRequiredPermission("business:member:head")
    public ApiResponse updateHead(@RequestBody Member member,  @RequestHeader(value = "dm_user_token", required = true) String token) {
        // The same body-plus-operator pattern, used to set or clear the member's head flag.
        member.setLoginUserInfo(getLoginUser(token));
        memberService.updateHead(member);
        return ApiResponse.success(null);
    }

    /**
     * 根据ID禁启用
     */
    @ApiOperation("根据ID 禁启用  ")
    @PostMapping(value = "/updateStatusById")
    @CloudRequiredPermission("business:member:update")
    public ApiResponse updateStatusById(@RequestBody Member member,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // Enable and disable share the single updateStatusById call; which one happens is decided
        // from the body's content.
        member.setLoginUserInfo(getLoginUser(token));
        memberService.updateStatusById(member);
        return ApiResponse.success(null);
    }

    /**
     * 根据ID设置在职、离职
     */
    @ApiOperation("根据ID 设置在职、离职  ")
    @PostMapping(value = "/updateWorkStatus")
    @CloudRequiredPermission("business:member:update")
    public ApiResponse updateWorkStatus(@RequestBody Member member,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // Setting a member as employed or departed also goes through the body, with the operator
        // attached.
        member.setLoginUserInfo(getLoginUser(token));
        memberService.updateWorkStatus(member);
        return ApiResponse.success(null);
    }

    /**
     * 人员信息导入
     */
    @ApiOperation(value = "人员信息导入", notes = "保单申请")
    @PostMapping("/importExcel")
    @ApiImplicitParams({
            // Swagger metadata only. It documents the multipart file and companyType, where 0
            // means related party and 1 means internal organisation, as required query parameters.
            @ApiImplicitParam(name = "file", value = "file", required = true, paramType = "query", dataType = "file"
                    , dataTypeClass = File.class)
            , @ApiImplicitParam(name = "companyType", value = "组织类型 0相关方 1内部组织", required = true, paramType = "query", dataType = "Integer"
            , example = "0"
            , dataTypeClass = Integer.class)
    })
    @CloudRequiredPermission("business:member:create")
    public ApiResponse<String> importExcel(@ApiParam("file") MultipartFile file, @ApiParam("companyType") Integer companyType, @RequestHeader(value = "dm_user_token", required = true) String token) {
        // The service returns a string, for example an import summary, which becomes the response
        // data as is.
        return ApiResponse.success(memberService.importBatch(file, companyType, getLoginUser(token)));
    }

    /**
     * 批量人员拉黑
     */
    @ApiOperation("批量拉黑")
    @GetMapping(value = "/batchBlock")
    @CloudRequiredPermission("business:member:update")
    public ApiResponse batchBlock(@RequestParam String ids, @RequestHeader(value = "dm_user_token", required = true) String token) {
        // Ids are parsed the same way as in deleteByIdInBatch, so any malformed piece aborts the
        // request before blocking starts.
        String []idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id: idArray) {
            idList.add(Integer.valueOf(id));
        }
        // Blocking and freezing share batchBlock; the MEMBER_BLACK constant selects the blacklist
        // state.
        memberService.batchBlock(idList, Constants.MEMBER_BLACK, getLoginUser(token));
        return ApiResponse.success(null);
    }

    /**
     *批量人员冻结
     */
    @ApiOperation("批量冻结")
    @GetMapping(value = "/batchFreeze")
    @CloudRequiredPermission("business:member:update")
    public ApiResponse batchFreeze(@RequestParam String ids, @RequestHeader(value = "dm_user_token", required = true) String token) {
        String []idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id: idArray) {
            idList.add(Integer.valueOf(id));
        }
        // The same batchBlock call as batchBlock, but with MEMBER_FROZEN, so the service applies a
        // freeze instead of a blacklist.
        memberService.batchBlock(idList, Constants.MEMBER_FROZEN, getLoginUser(token));
        return ApiResponse.success(null);
    }

    /**
     * 批量移出黑名单
     */
    @ApiOperation("批量移出黑名单")
    @GetMapping(value = "/batchRemoveBlock")
    @CloudRequiredPermission("business:member:update")
    public ApiResponse batchCancelBlock(@RequestParam String ids,  @RequestHeader(value = "dm_user_token", required = true) String token) {
        String []idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id: idArray) {
            idList.add(Integer.valueOf(id));
        }
        // Un-blacklisting and unfreezing share batchRemoveBlock, and MEMBER_BLACK picks the
        // blacklist removal.
        memberService.batchRemoveBlock(idList,Constants.MEMBER_BLACK, getLoginUser(token));
        return ApiResponse.success(null);
    }


    /**
     * 批量解除冻结
     */
    @ApiOperation("批量解除冻结")
    @GetMapping(value = "/batchRemoveFreeze")
    @CloudRequiredPermission("business:member:update")
    public ApiResponse batchRemoveFreeze(@RequestParam String ids,  @RequestHeader(value = "dm_user_token", required = true) String token) {
        String []idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id: idArray) {
            idList.add(Integer.valueOf(id));
        }
        // MEMBER_FROZEN makes the shared batchRemoveBlock call lift freezes instead.
        memberService.batchRemoveBlock(idList, Constants.MEMBER_FROZEN, getLoginUser(token));
        return ApiResponse.success(null);
    }

    /**
     * 是否可拜访状态修改
     */
    @ApiOperation("是否可拜访状态修改")
    @PostMapping(value = "/updateCanVisitById")
    @CloudRequiredPermission("business:member:update")
    public ApiResponse updateCanVisitById(@RequestBody Member member,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // Toggles whether the member can be visited, with the operator attached to the body.
        member.setLoginUserInfo(getLoginUser(token));
        memberService.updateCanVisitById(member);
        return ApiResponse.success(null);
    }


    /**
     * 分页查询
     */
    @ApiOperation("分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:member:query")
    public ApiResponse<PageData<Member>> findPage(@RequestBody PageWrap<Member> pageWrap,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // The login user is not attached, so the query model is passed on as the client sent it.
        return ApiResponse.success(memberService.findPage(pageWrap));
    }

    /**
     * 查询全部
     */
    @ApiOperation("查询全部")
    @PostMapping(value = "/list")
    @CloudRequiredPermission("business:member:query")
    public ApiResponse<List<Member>> list(@RequestBody Member model,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // Returns the unpaged list matching the body; findTypeMemberInfo reuses this same service
        // call.
        return ApiResponse.success(memberService.findList(model));
    }


    /**
     * 查询全部司机
     */
    @ApiOperation("查询全部司机")
    @PostMapping(value = "/driveList")
    @CloudRequiredPermission("business:member:query")
    public ApiResponse<List<Member>> findDriveList(@RequestBody Member model,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // Returns the unpaged driver list filtered by the body.
        return ApiResponse.success(memberService.findDriveList(model));
    }

    /**
     * 导出Excel
     */
    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:member:exportExcel")
    public void exportExcel(@RequestBody PageWrap<MemberQuery> pageWrap, HttpServletResponse response,@RequestHeader(value = "dm_user_token",required = true)String token){
        // Starts empty, so a type that is neither MEMBER_VISITOR nor MEMBER_INTERNAL exports a
        // sheet with no rows. A null model or null type throws NullPointerException at the equals
        // call.
        List<Member> memberList  = new ArrayList<>();
        if(pageWrap.getModel().getType().equals(Constants.MEMBER_VISITOR)){
            // Only the records of the page described by pageWrap are exported, not every match.
            memberList = memberService.findVisitPage(pageWrap).getRecords();
        }else if(pageWrap.getModel().getType().equals(Constants.MEMBER_INTERNAL)){
            // Only the internal-member query gets the login user attached, just as in
            // findMemberInfoPage.
            pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
            memberList = memberService.findMemberInfoPage(pageWrap).getRecords();
        }

        // The Excel file is written straight into the servlet response, which is why the method
        // returns void.
        ExcelExporter.build(Member.class).export(memberList,"人员信息表", response);
    }

    /**
     * 根据ID查询
     */
    @ApiOperation("根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:member:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // Looks up by path id only; the token is required but not used in the lookup.
        return ApiResponse.success(memberService.findById(id));
    }

    /**
     * 分页查询内部人员信息
     */
    @ApiOperation("分页查询内部人员信息")
    @PostMapping(value = "/findMemberInfoPage")
    @CloudRequiredPermission("business:member:query")
    public ApiResponse<PageData<Member>> findMemberInfoPage(@RequestBody PageWrap<MemberQuery> pageWrap,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // Uses the same type dispatch as exportExcel; a missing model or type raises
        // NullPointerException.
        if(pageWrap.getModel().getType().equals(Constants.MEMBER_VISITOR)){
            return ApiResponse.success(memberService.findVisitPage(pageWrap));
        }else if(pageWrap.getModel().getType().equals(Constants.MEMBER_INTERNAL)){
            pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
            return ApiResponse.success(memberService.findMemberInfoPage(pageWrap));
        }
        // Any other type still returns success, with null page data.
        return ApiResponse.success(null);
    }

    /**
     * 分页查询访客人员信息
     */
    @ApiOperation("分页查询访客人员信息")
    @PostMapping(value = "/findVisitPage")
    @CloudRequiredPermission("business:member:query")
    public ApiResponse<PageData<Member>> findVisitPage(@RequestBody PageWrap<MemberQuery> pageWrap,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // Visitor paging without the login user attached.
        return ApiResponse.success(memberService.findVisitPage(pageWrap));
    }


    /**
     * 异常人员冻结/拉黑
     */
    @ApiOperation("异常人员冻结/拉黑")
    @PostMapping(value = "/findUnusualPage")
    @CloudRequiredPermission("business:member:query")
    public ApiResponse<PageData<Member>> findUnusualPage(@RequestBody PageWrap<MemberQuery> pageWrap,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // Lists members in an unusual, frozen or blacklisted state. The query is passed through
        // without the login user.
        return ApiResponse.success(memberService.findUnusualPage(pageWrap));
    }

    /**
     * 根据类型查询人员信息
     */
    @ApiOperation("根据类型查询人员信息")
    @PostMapping(value = "/findTypeMemberInfo")
    public ApiResponse<List<Member>> findTypeMemberInfo(@RequestBody Member member,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // This endpoint has no CloudRequiredPermission, unlike list, but delegates to the same
        // findList.
        return ApiResponse.success(memberService.findList(member));
    }

    /**
     * 全量信息同步
     */
    @ApiOperation("全量信息同步")
    @PostMapping(value = "/syncAll")
    @CloudRequiredPermission("business:member:sync")
    public ApiResponse sync(@RequestHeader(value = "dm_user_token",required = true)String token) {
        // The origin is re-read for each branch. For ERP, syncUsers is called with null and no
        // operator.
        if(Constants.formatIntegerNum(dataSyncConfig.getOrgUserDataOrigin()) == Constants.ORIGIN_ERP) {
            erpSyncService.syncUsers(null);
        } else if(Constants.formatIntegerNum(dataSyncConfig.getOrgUserDataOrigin()) == Constants.ORIGIN_HK) {
            // The HK-origin sync receives the operator resolved from the token.
            hkSyncOrgUserFHKService.syncUserData(getLoginUser(token));
        } else if(Constants.formatIntegerNum(dataSyncConfig.getOrgUserDataOrigin()) == Constants.ORIGIN_SELF) {
            // The self-origin sync also receives the operator.
            hkSyncOrgUserFromSelfService.syncUserData(getLoginUser(token));
            // Returns the same message as the fall-through below.
            return ApiResponse.success("同步成功");
        }
        // Reached after the ERP or HK sync, and also for any other origin value, where no sync
        // runs but success is still reported.
        return ApiResponse.success("同步成功");
    }

    // Calls memberFreeze with no arguments; the token is required but not resolved.
    @ApiOperation("测试人员冻结")
    @PostMapping(value = "/testFreeFz")
    @CloudRequiredPermission("business:member:update")
    public ApiResponse testFreeFz(@RequestHeader(value = "dm_user_token",required = true)String token) {
        memberService.memberFreeze();
        return ApiResponse.success(null);
    }

    /**
     * 司机注册
     */
    @LoginNoRequired
    @ApiOperation("司机注册")
    @PostMapping("/registerDriver")
    public ApiResponse registerDriver(@RequestBody RegisterDriverDTO registerDriverDTO){
        // Marked LoginNoRequired and reads no token, so the DTO alone drives registration.
        memberService.registerDriver(registerDriverDTO);
        return ApiResponse.success("注册成功");
    }

    @Trace(withRequestParameters = false)
    @ApiOperation("修改当前用户密码")
    @PostMapping("/updatePwd")
    public ApiResponse updatePwd(@RequestHeader(value = "dm_user_token",required = true)String token, @Validated @RequestBody UpdatePwdDto dto){
        // The user id always comes from the token and overwrites any id in the body, so the change
        // targets the authenticated user.
        dto.setUserId(getLoginUser(token).getId());
        systemUserBiz.updatePwd(dto);
        return ApiResponse.success(null);
    }


    /**
     * 新建
     */
    @PreventRepeat
    @ApiOperation("星澜运维 - 新建")
    @PostMapping(value = "/ywCreate")
    @CloudRequiredPermission("business:member:create")
    public ApiResponse ywCreate(@RequestBody Member member,  @RequestHeader(value = "dm_user_token", required = true) String token) {
        // Unlike create, this path does not check the data origin before creating.
        member.setLoginUserInfo(getLoginUser(token));
        // Delegates to ywCreate rather than create, with the operator already attached.
        memberService.ywCreate(member);
        return ApiResponse.success("操作成功！");
    }


    /**
     * 根据ID修改
     */
    @ApiOperation("星澜运维 -  根据ID修改")
    @PostMapping(value = "/ywUpdateById")
    @CloudRequiredPermission("business:member:update")
    public ApiResponse ywUpdateById(@RequestBody Member member,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // The operator is attached, then the update goes to ywUpdate instead of updateById.
        member.setLoginUserInfo(getLoginUser(token));
        memberService.ywUpdate(member);
        return ApiResponse.success(null);
    }


    /**
     * 查询全部
     */
    @ApiOperation("星澜运维 - 查询列表")
    @PostMapping(value = "/ywList")
    @CloudRequiredPermission("business:member:query")
    public ApiResponse<List<Member>> ywList(@RequestBody Member model,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // An unpaged list through the yw variant of the query.
        return ApiResponse.success(memberService.ywList(model));
    }


    /**
     * 分页查询
     */
    @ApiOperation("星澜运维 - 分页查询")
    @PostMapping(value = "/ywFindPage")
    @CloudRequiredPermission("business:member:query")
    public ApiResponse<PageData<Member>> ywFindPage(@RequestBody PageWrap<Member> pageWrap,@RequestHeader(value = "dm_user_token",required = true)String token) {
        // Paging through ywFindPage. ywExportExcel below reuses this call for its rows.
        return ApiResponse.success(memberService.ywFindPage(pageWrap));
    }


    /**
     * 运维 - 导出Excel
     */
    @ApiOperation("星澜 - 导出Excel")
    @PostMapping("/ywExportExcel")
    @CloudRequiredPermission("business:member:exportExcel")
    public void ywExportExcel(@RequestBody PageWrap<Member> pageWrap, HttpServletResponse response,@RequestHeader(value = "dm_user_token",required = true)String token){
        // Only the page selected by pageWrap is exported.
        List<Member> memberList  = memberService.ywFindPage(pageWrap).getRecords();
        List<MemberExcelVO> memberExcelVOList = new ArrayList<>();
        for(Member member : memberList){
            MemberExcelVO memberExcelVO = new MemberExcelVO();
            // Spring copies the readable properties whose names and types match the writable ones
            // on MemberExcelVO. VO fields with no match keep their defaults.
            BeanUtils.copyProperties(member, memberExcelVO);
            memberExcelVOList.add(memberExcelVO);
        }
        // The sheet columns come from MemberExcelVO rather than Member, unlike exportExcel, and
        // the file is written to the response.
        ExcelExporter.build(MemberExcelVO.class).export(memberExcelVOList, "人员信息表", response);

    }



}
