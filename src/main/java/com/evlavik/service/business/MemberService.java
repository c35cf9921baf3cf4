/*
 * Member service covering visitors, labour, internal staff and drivers. It handles creation and
 * Excel import, status changes such as freeze and block, access group authorization pushed to the
 * haikang platform, WeChat login, and lookups of people who can be visited.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.admin.request.LaborMemberDTO;
import com.evlavik.dao.admin.request.MemberQuery;
import com.evlavik.dao.admin.response.MemberInfoDTO;
import com.evlavik.dao.admin.response.StagingDataVO;
import com.evlavik.dao.business.dto.RegisterDriverDTO;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.web.reqeust.CheckVisitedDTO;
import com.evlavik.dao.web.reqeust.VisitMemberDTO;
import com.evlavik.dao.web.response.MemberVO;
import com.evlavik.dao.web.response.WxAuthorizeVO;
import com.evlavik.service.BaseService;
import org.springframework.web.multipart.MultipartFile;

import java.util.List;

public interface MemberService extends BaseService<Member> {

    Integer laborMemberCreate(LaborMemberDTO dto);

    /** status 0 正常（恢复门禁权限），1 冻结、2 拉黑（撤销门禁权限） */
    void updateStatusById(Member member);

    void updateVisitsStatusById(Member member);

    /**
     * Takes whole Member objects, unlike the batch methods that take ids.
     */
    void updateRemoveStatusById(List<Member> list);

    /** 拉黑 */
    void batchBlock(List<Integer> ids);

    /** type 1 冻结，2 拉黑 */
    void batchBlock(List<Integer> ids, Integer type, LoginUserInfo user);

    /** 解除状态为 type 的人员 */
    void batchRemoveBlock(List<Integer> ids, Integer type, LoginUserInfo user);

    void updateCanVisitById(Member member);

    /**
     * Paged labour list in which both the request model and the rows are MemberInfoDTO.
     */
    PageData<MemberInfoDTO> findLaborMemberInfoPage(PageWrap<MemberInfoDTO> pageWrap);

    /** 访客；行为 MemberInfoDTO */
    <T extends Member> PageData<T> findVisitPage(PageWrap<MemberQuery> pageWrap);

    /** 内部人员；行为 MemberInfoDTO */
    <T extends Member> PageData<T> findMemberInfoPage(PageWrap<MemberQuery> pageWrap);

    /** 冻结或拉黑的人员；行为 MemberInfoDTO */
    <T extends Member> PageData<T> findUnusualPage(PageWrap<MemberQuery> pageWrap);

    /** 按人员的门禁组重写授权记录并下发海康 */
    void roleAuthById(Integer id, LoginUserInfo user);

    void updateFace(Member member);

    /** member.ids 的门禁组改为 member.roleIds，再重新授权 */
    void batchRoleAuth(Member member);

    /** 删除海康人员（member.hkId，或 member.id 的），本系统不再记其平台编码 */
    void delHkForce(Member member);

    /** member.ids 的人员与人脸重新下发海康，授权记录重新下发 */
    void empowerByList(Member member);

    void updateHead(Member member);

    /** 离职删除海康人员；复职重新下发人员与授权 */
    void updateWorkStatus(Member member);

    /** Excel 第一张表，第二行起：姓名、手机号、身份证号、组织名称；companyType 0 相关方（劳务），1 内部组织 */
    String importBatch(MultipartFile file, Integer companyType, LoginUserInfo user);

    List<Member> findDriveList(Member member);

    /** 劳务与访客人员超过字典 MEMBER_PARAM/FREEZE_DAYS 天无变动的冻结 */
    void memberFreeze();

    /** 须有 10 分钟内发到该手机号的短信验证码 */
    void registerDriver(RegisterDriverDTO dto);

    /**
     * The yw methods form a separate set of create, update, list and page operations beside the
     * generic ones.
     */
    void ywCreate(Member member);

    void ywUpdate(Member member);

    List<Member> ywList(Member member);

    PageData<Member> ywFindPage(PageWrap<Member> pageWrap);

    /**
     * Both staging methods take and return StagingDataVO, so the request type doubles as the
     * result type.
     */
    StagingDataVO stagingHead(StagingDataVO vo);

    StagingDataVO stagingBody(StagingDataVO vo);

    /** source 0 司机，1 访客，2 内部员工；已绑定 openid 的正常人员同时登录（写入令牌） */
    WxAuthorizeVO wxAuthorize(String code, Integer source);

    /**
     * WeChat authorization for the yw set; unlike wxAuthorize it takes no source.
     */
    WxAuthorizeVO ywWxAuthorize(String code);

    /**
     * Returns candidates for a visit as MemberVO; getVisitedMemberList is the paged form.
     */
    List<MemberVO> getVisitedMember(CheckVisitedDTO dto);

    PageData<MemberVO> getVisitedMemberList(PageWrap<VisitMemberDTO> pageWrap);

    /** 劳务与内部人员（在职）新增或修改到海康，有人脸时下发人脸；记下 hk_id、hk_status。平台为数据来源时不下发 */
    void pushToHk(Member member);
}
