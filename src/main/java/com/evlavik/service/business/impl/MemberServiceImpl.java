/*
 * Maintains members of several types (internal, labor, visitor, driver and YW) and keeps HK person
 * records and door authorizations in step with them. Writes go through live and part, which check
 * that the row exists, and phone numbers are unique per type. pushToHk sends labor and internal
 * members to HK and stores the returned hk_id. roleAuth derives door access from member roles into
 * empower rows, and status changes send or revoke that access through send and revoke. The class
 * also imports members from Excel, logs members in through WeChat and counts members and visits
 * for the dashboard.
 */
package com.evlavik.service.business.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.config.DataSyncConfig;
import com.evlavik.config.jwt.TokenStore;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.constants.YwConstants;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.AuthConfigRequest;
import com.evlavik.core.haikang.model.param.request.PersonRequest;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.core.wx.WxOauth;
import com.evlavik.dao.admin.request.LaborMemberDTO;
import com.evlavik.dao.admin.request.MemberQuery;
import com.evlavik.dao.admin.response.MemberInfoDTO;
import com.evlavik.dao.admin.response.StagingDataVO;
import com.evlavik.dao.business.CompanyMapper;
import com.evlavik.dao.business.DeviceMapper;
import com.evlavik.dao.business.DeviceRoleMapper;
import com.evlavik.dao.business.EmpowerMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.MemberRoleMapper;
import com.evlavik.dao.business.PositionMapper;
import com.evlavik.dao.business.SmsEmailMapper;
import com.evlavik.dao.business.VisitsMapper;
import com.evlavik.dao.business.dto.RegisterDriverDTO;
import com.evlavik.dao.business.model.Company;
import com.evlavik.dao.business.model.DeviceRole;
import com.evlavik.dao.business.model.Empower;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.MemberRole;
import com.evlavik.dao.business.model.Position;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.dao.business.model.SmsEmail;
import com.evlavik.dao.system.model.SystemDictData;
import com.evlavik.dao.web.reqeust.CheckVisitedDTO;
import com.evlavik.dao.web.reqeust.VisitMemberDTO;
import com.evlavik.dao.web.response.MemberVO;
import com.evlavik.dao.web.response.WxAuthorizeVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.EmpowerService;
import com.evlavik.service.business.MemberRoleService;
import com.evlavik.service.business.MemberService;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Service
public class MemberServiceImpl extends BaseServiceImpl<MemberMapper, Member> implements MemberService {

    @Autowired
    private CompanyMapper companyMapper;

    @Autowired
    private PositionMapper positionMapper;

    @Autowired
    private DeviceMapper deviceMapper;

    @Autowired
    private DeviceRoleMapper deviceRoleMapper;

    @Autowired
    private MemberRoleMapper memberRoleMapper;

    @Autowired
    private MemberRoleService memberRoleService;

    @Autowired
    private EmpowerMapper empowerMapper;

    @Autowired
    private EmpowerService empowerService;

    @Autowired
    private SmsEmailMapper smsEmailMapper;

    @Autowired
    private SystemDictDataBiz systemDictDataBiz;

    /**
     * When its org and user data origin setting equals ORIGIN_HK, pushToHk does nothing.
     */
    @Autowired
    private DataSyncConfig dataSyncConfig;

    @Autowired
    private WxOauth wxOauth;

    @Autowired
    private TokenStore tokenStore;

    @Autowired
    private VisitsMapper visitsMapper;

    /** 新建（类型默认内部人员）：手机号在同类型的人员中唯一；劳务与内部人员下发海康，并授予其类型的默认门禁组 */
    @Override
    public Integer create(Member member) {
        if (StringUtils.isAnyBlank(member.getName(), member.getPhone())) {
            throw bad("请填写姓名和手机号");
        }
        // A missing type becomes internal before the uniqueness check, so the check and the stored
        // row use the same type.
        member.setType(member.getType() == null ? Constants.MEMBER_INTERNAL : member.getType());
        unique(member.getPhone(), member.getType(), null);
        member.setStatus(Constants.MEMBER_NORMAL);
        member.setWorkStatus(Constants.WORK_ON);
        Integer id = super.create(member);
        // Only labor and internal members go to HK and get a default door role; drivers, visitors
        // and YW members are only stored.
        if (person(member)) {
            // Runs first so the member object carries its new hk_id when roleAuth revokes and
            // sends authorizations.
            pushToHk(member);
            // Takes the first default role for this member type; with none, the member is created
            // without door access.
            DeviceRole role = deviceRoleMapper.selectOne(new QueryWrapper<DeviceRole>().eq("type", member.getType()).eq("is_default", 1).last("limit 1"));
            if (role != null) {
                MemberRole link = new MemberRole();
                link.setMemberId(id);
                link.setRoleId(role.getId());
                link.setLoginUserInfo(member.getLoginUserInfo());
                memberRoleService.create(link);
                roleAuth(member, member.getLoginUserInfo());
            }
        }
        return id;
    }

    @Override
    public Integer laborMemberCreate(LaborMemberDTO dto) {
        Member member = new Member();
        // Copies the properties whose names match, then forces the labor type whatever the DTO
        // held.
        BeanUtils.copyProperties(dto, member);
        member.setType(Constants.MEMBER_LABOR);
        return create(member);
    }

    @Override
    public void updateById(Member member) {
        Member saved = live(member.getId());
        // A null phone is not being changed, so the check is skipped. Otherwise the phone must be
        // free within the given type, or within the stored type if none is given, ignoring this
        // member.
        if (member.getPhone() != null) {
            unique(member.getPhone(), member.getType() == null ? saved.getType() : member.getType(), member.getId());
        }
        super.updateById(member);
        // Reloads the full row because the input may hold only the changed fields; pushToHk itself
        // skips members that do not go to HK.
        pushToHk(mapper.selectById(member.getId()));
    }

    @Override
    public void deleteById(Integer id, LoginUserInfo user) {
        // Read before deleting to keep its hk_id; a missing id deletes nothing and skips HK.
        Member member = mapper.selectById(id);
        mapper.deleteById(id);
        if (member != null) {
            dropHk(member.getHkId());
        }
    }

    @Override
    public void deleteByIdInBatch(List<Integer> ids, LoginUserInfo user) {
        ids.forEach(id -> deleteById(id, user));
    }

    @Override
    public PageData<Member> findPage(PageWrap<Member> pageWrap) {
        PageData<Member> page = super.findPage(pageWrap);
        names(page.getRecords());
        return page;
    }

    @Override
    public void updateStatusById(Member member) {
        // Goes through status, so a normal status sends the member's door authorizations and any
        // other status revokes them.
        status(Collections.singletonList(live(member.getId())), Constants.formatIntegerNum(member.getStatus()), member.getLoginUserInfo());
    }

    @Override
    public void updateVisitsStatusById(Member member) {
        updateStatusById(member);
    }

    @Override
    public void updateRemoveStatusById(List<Member> list) {
        // Every listed member that is found is set back to normal, whatever its current status.
        status(mapper.selectBatchIds(list.stream().map(Member::getId).collect(Collectors.toList())), Constants.MEMBER_NORMAL, null);
    }

    @Override
    public void batchBlock(List<Integer> ids) {
        // Without an explicit type, the members are blacklisted.
        batchBlock(ids, Constants.MEMBER_BLACK, null);
    }

    @Override
    public void batchBlock(List<Integer> ids, Integer type, LoginUserInfo user) {
        status(mapper.selectBatchIds(ids), type, user);
    }

    @Override
    public void batchRemoveBlock(List<Integer> ids, Integer type, LoginUserInfo user) {
        // Only members whose current status equals type are restored; the others in ids stay as
        // they are.
        status(mapper.selectList(new QueryWrapper<Member>().in("id", ids).eq("status", type)), Constants.MEMBER_NORMAL, user);
    }

    @Override
    public void updateCanVisitById(Member member) {
        part(member, one -> one.setCanVisit(member.getCanVisit()));
    }

    @Override
    public void updateHead(Member member) {
        part(member, one -> one.setHeadStatus(member.getHeadStatus()));
    }

    @Override
    public void updateWorkStatus(Member member) {
        // The work status is written first, and the reloaded row then decides the HK action.
        part(member, one -> one.setWorkStatus(member.getWorkStatus()));
        Member saved = mapper.selectById(member.getId());
        // Leaving removes the HK person. Any other status re-pushes the person and resends
        // authorizations, since pushToHk skips members who have left.
        if (Constants.equalsInteger(member.getWorkStatus(), Constants.WORK_LEFT)) {
            dropHk(saved.getHkId());
        } else {
            pushToHk(saved);
            send(saved);
        }
    }

    @Override
    public PageData<MemberInfoDTO> findLaborMemberInfoPage(PageWrap<MemberInfoDTO> pageWrap) {
        MemberInfoDTO model = pageWrap.getModel() == null ? new MemberInfoDTO() : pageWrap.getModel();
        model.setType(Constants.MEMBER_LABOR);
        // The entity-based wrapper matches every non-null field of the model by equality, with the
        // type forced to labor; the caller's model is changed in place.
        return infoPage(pageWrap, new QueryWrapper<Member>(model));
    }

    @Override
    public <T extends Member> PageData<T> findVisitPage(PageWrap<MemberQuery> pageWrap) {
        return infoPage(pageWrap, query(pageWrap.getModel()).eq("type", Constants.MEMBER_VISITOR));
    }

    @Override
    public <T extends Member> PageData<T> findMemberInfoPage(PageWrap<MemberQuery> pageWrap) {
        return infoPage(pageWrap, query(pageWrap.getModel()).eq("type", Constants.MEMBER_INTERNAL));
    }

    @Override
    public <T extends Member> PageData<T> findUnusualPage(PageWrap<MemberQuery> pageWrap) {
        MemberQuery model = pageWrap.getModel() == null ? new MemberQuery() : pageWrap.getModel();
        // Unusual means frozen or blacklisted; type filters only when it is given.
        return infoPage(pageWrap, query(model).eq(model.getType() != null, "type", model.getType()).in("status", Constants.MEMBER_FROZEN, Constants.MEMBER_BLACK));
    }

    @Override
    public void roleAuthById(Integer id, LoginUserInfo user) {
        roleAuth(live(id), user);
    }

    @Override
    public void updateFace(Member member) {
        part(member, one -> one.setFaceImg(member.getFaceImg()));
        // Re-pushes so that the new face image is uploaded to HK.
        pushToHk(mapper.selectById(member.getId()));
    }

    @Override
    public void batchRoleAuth(Member member) {
        // Each id must exist; a missing id stops the loop with an error at that point.
        for (Integer id : ids(member)) {
            Member saved = live(id);
            // Role links are replaced, not merged: a null roleIds leaves the member with no roles
            // and, after roleAuth, no door access.
            memberRoleMapper.delete(new QueryWrapper<MemberRole>().eq("member_id", id));
            for (Integer roleId : member.getRoleIds() == null ? Collections.<Integer>emptyList() : member.getRoleIds()) {
                MemberRole link = new MemberRole();
                link.setMemberId(id);
                link.setRoleId(roleId);
                link.setLoginUserInfo(member.getLoginUserInfo());
                memberRoleService.create(link);
            }
            roleAuth(saved, member.getLoginUserInfo());
        }
    }

    @Override
    public void delHkForce(Member member) {
        // A given hk_id is used as is, so a person can be removed in HK even without a local row;
        // otherwise the member's stored hk_id is used.
        dropHk(member.getHkId() != null ? member.getHkId() : live(member.getId()).getHkId());
    }

    @Override
    public void empowerByList(Member member) {
        for (Integer id : ids(member)) {
            Member saved = live(id);
            pushToHk(saved);
            send(saved);
        }
    }

    @Override
    public String importBatch(MultipartFile file, Integer companyType, LoginUserInfo user) {
        // companyType decides both the member type and which company type the org name must match.
        boolean internal = Constants.equalsInteger(companyType, Constants.COMPANY_INTERNAL);
        int done = 0;
        List<String> failed = new ArrayList<>();
        try (InputStream in = file.getInputStream(); Workbook book = WorkbookFactory.create(in)) {
            DataFormatter formatter = new DataFormatter();
            Sheet sheet = book.getSheetAt(0);
            // Rows start at index 1, skipping the header. The columns are name, phone, id card
            // number and org name.
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                // Rows that the sheet holds no data for come back null and are skipped.
                if (row == null) {
                    continue;
                }
                Member member = new Member();
                member.setName(formatter.formatCellValue(row.getCell(0)).trim());
                member.setPhone(formatter.formatCellValue(row.getCell(1)).trim());
                member.setIdcardNo(StringUtils.trimToNull(formatter.formatCellValue(row.getCell(2))));
                member.setType(internal ? Constants.MEMBER_INTERNAL : Constants.MEMBER_LABOR);
                member.setLoginUserInfo(user);
                // The org is looked up by its exact trimmed name within the chosen company type,
                // and the first match is used.
                Company company = companyMapper.selectOne(new QueryWrapper<Company>().eq("name", formatter.formatCellValue(row.getCell(3)).trim())
                        .eq("type", internal ? Constants.COMPANY_INTERNAL : Constants.COMPANY_LABOR).last("limit 1"));
                // Only BusinessException is caught per row, so one bad row is reported and the
                // import goes on.
                try {
                    if (company == null) {
                        throw bad("组织不存在");
                    }
                    member.setCompanyId(company.getId());
                    create(member);
                    done++;
                } catch (BusinessException e) {
                    // i is zero-based, so i + 1 is the row number seen in Excel: the third sheet
                    // row (i = 2) is reported as row 3.
                    failed.add("第" + (i + 1) + "行" + e.getMessage());
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            throw bad("请上传 Excel（.xlsx）文件");
        }
        // With 5 rows done and 2 failed, the result gives the success count 5, the failure count 2
        // and the two messages joined by a semicolon.
        return "成功导入" + done + "条" + (failed.isEmpty() ? "" : "，失败" + failed.size() + "条：" + String.join("；", failed));
    }

    @Override
    public List<Member> findDriveList(Member member) {
        member.setType(Constants.MEMBER_DRIVER);
        return findList(member);
    }

    @Override
    public void memberFreeze() {
        SystemDictData days = systemDictDataBiz.queryByCode("MEMBER_PARAM", "FREEZE_DAYS");
        // A missing entry or a non-numeric value yields 0 and disables freezing.
        int n = days == null ? 0 : NumberUtils.toInt(days.getCode());
        if (n <= 0) {
            return;
        }
        // Freezes normal labor and visitor members whose last edit, or creation if never edited,
        // is older than n days; with n = 30 the cutoff is now minus 30 days. status then revokes
        // their door access.
        status(mapper.selectList(new QueryWrapper<Member>().in("type", Constants.MEMBER_LABOR, Constants.MEMBER_VISITOR).eq("status", Constants.MEMBER_NORMAL)
                .lt("ifnull(edit_date, create_date)", DateUtils.addDays(new Date(), -n))), Constants.MEMBER_FROZEN, null);
    }

    @Override
    public void registerDriver(RegisterDriverDTO dto) {
        // The code must match a successfully sent SMS to this phone created within the last 10
        // minutes.
        if (StringUtils.isBlank(dto.getCode()) || smsEmailMapper.selectCount(new QueryWrapper<SmsEmail>().eq("type", YwConstants.SEND_SMS).eq("status", YwConstants.SEND_OK)
                .eq("phone", dto.getPhone()).eq("code", dto.getCode()).ge("create_date", DateUtils.addMinutes(new Date(), -10))) == 0) {
            throw bad("验证码错误或已过期");
        }
        Member member = new Member();
        BeanUtils.copyProperties(dto, member);
        // Drivers are not pushed to HK, because create does that only for labor and internal
        // members.
        member.setType(Constants.MEMBER_DRIVER);
        create(member);
    }

    @Override
    public void ywCreate(Member member) {
        member.setType(Constants.MEMBER_YW);
        create(member);
    }

    @Override
    public void ywUpdate(Member member) {
        // The forced YW type also applies to the phone uniqueness check in updateById.
        member.setType(Constants.MEMBER_YW);
        updateById(member);
    }

    @Override
    public List<Member> ywList(Member member) {
        member.setType(Constants.MEMBER_YW);
        return findList(member);
    }

    @Override
    public PageData<Member> ywFindPage(PageWrap<Member> pageWrap) {
        pageWrap.setModel(pageWrap.getModel() == null ? new Member() : pageWrap.getModel());
        pageWrap.getModel().setType(Constants.MEMBER_YW);
        return findPage(pageWrap);
    }

    @Override
    public StagingDataVO stagingHead(StagingDataVO vo) {
        // Internal members count only when on the job; the other counts include every status.
        vo.setMemberNum(mapper.selectCount(new QueryWrapper<Member>().eq("type", Constants.MEMBER_INTERNAL).eq("work_status", Constants.WORK_ON)));
        vo.setLaborNum(count("type", Constants.MEMBER_LABOR));
        vo.setVisitorNum(count("type", Constants.MEMBER_VISITOR));
        vo.setDriverNum(count("type", Constants.MEMBER_DRIVER));
        Date today = DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH);
        // Today's visits are those starting from midnight today, inclusive, up to midnight
        // tomorrow, exclusive.
        vo.setTodayVisitNum(visitsMapper.selectCount(new QueryWrapper<Visits>().ge("starttime", today).lt("starttime", DateUtils.addDays(today, 1))));
        vo.setInParkNum(visitsMapper.selectCount(new QueryWrapper<Visits>().eq("level_status", Constants.VISIT_IN)));
        return vo;
    }

    @Override
    public StagingDataVO stagingBody(StagingDataVO vo) {
        vo.setFrozenNum(count("status", Constants.MEMBER_FROZEN));
        vo.setBlackNum(count("status", Constants.MEMBER_BLACK));
        // Insertion order keeps the days oldest first: i = 6 yields today minus 6 days and i = 0
        // yields today, seven entries in all.
        Map<String, Long> week = new LinkedHashMap<>();
        Date today = DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH);
        for (int i = 6; i >= 0; i--) {
            Date day = DateUtils.addDays(today, -i);
            week.put(DateFormatUtils.format(day, "yyyy-MM-dd"),
                    mapper.selectCount(new QueryWrapper<Member>().ge("create_date", day).lt("create_date", DateUtils.addDays(day, 1))));
        }
        vo.setWeekNewNum(week);
        return vo;
    }

    @Override
    public WxAuthorizeVO wxAuthorize(String code, Integer source) {
        // A source of 0 means driver; any other source is used directly as the member type.
        return authorize("VISITOR", code, Constants.equalsInteger(source, 0) ? Constants.MEMBER_DRIVER : source);
    }

    @Override
    public WxAuthorizeVO ywWxAuthorize(String code) {
        return authorize("YW", code, Constants.MEMBER_YW);
    }

    @Override
    public List<MemberVO> getVisitedMember(CheckVisitedDTO dto) {
        // Requires an exact name and phone match among members who can be visited.
        return vo(mapper.selectList(visitable().eq("name", dto.getName()).eq("phone", dto.getPhone())));
    }

    @Override
    public PageData<MemberVO> getVisitedMemberList(PageWrap<VisitMemberDTO> pageWrap) {
        VisitMemberDTO model = pageWrap.getModel() == null ? new VisitMemberDTO() : pageWrap.getModel();
        PageData<Member> page = PageData.from(mapper.selectPage(new Page<>(pageWrap.getPage(), pageWrap.getCapacity()),
                visitable().like(StringUtils.isNotBlank(model.getName()), "name", model.getName()).eq(model.getCompanyId() != null, "company_id", model.getCompanyId())));
        PageData<MemberVO> data = new PageData<>();
        // Copies the paging data, then replaces the records with view objects.
        BeanUtils.copyProperties(page, data);
        data.setRecords(vo(page.getRecords()));
        return data;
    }

    @Override
    public void pushToHk(Member member) {
        // Skips types that do not go to HK, members who have left, and setups whose org and user
        // data originate in HK.
        if (!person(member) || Constants.equalsInteger(member.getWorkStatus(), Constants.WORK_LEFT)
                || Constants.formatIntegerNum(dataSyncConfig.getOrgUserDataOrigin()) == Constants.ORIGIN_HK) {
            return;
        }
        Company company = member.getCompanyId() == null ? null : companyMapper.selectById(member.getCompanyId());
        PersonRequest person = new PersonRequest(member.getHkId(), member.getName(), member.getSex(), member.getPhone(), member.getIdcardNo(),
                company == null || company.getHkId() == null ? HKService.rootOrg() : company.getHkId());
        String hkId = member.getHkId();
        // An existing hk_id is updated first. With no hk_id, or if the update fails, the person is
        // added and the new personId is kept; a failed add leaves the old hk_id.
        BaseResponse<?> answer = hkId == null ? null : HKService.updatePerson(person);
        if (!HKService.ok(answer)) {
            BaseResponse<JSONObject> added = HKService.addPerson(person);
            answer = added;
            hkId = HKService.ok(added) ? added.getData().getString("personId") : hkId;
        }
        // The face is uploaded only after the person step succeeded; face returns null for an
        // image it cannot read.
        if (HKService.ok(answer) && StringUtils.isNotBlank(member.getFaceImg())) {
            answer = HKService.addFace(hkId, face(member.getFaceImg()));
        }
        // A fresh object carries only the id, hk_id, hk_status and hk_date, and hk_status reflects
        // the last HK step.
        Member done = new Member();
        done.setId(member.getId());
        done.setHkId(hkId);
        done.setHkStatus(HKService.ok(answer) ? Constants.HK_DONE : Constants.HK_FAIL);
        done.setHkDate(new Date());
        mapper.updateById(done);
        // Also written back to the caller's object, which create relies on before roleAuth.
        member.setHkId(hkId);
    }

    /** 照片（上传所得的 FTP 或 OSS 资源地址下，http、https 或 ftp 地址）的 Base64，读不到为 null */
    private String face(String url) {
        // Only http, https or ftp URLs that begin with the FTP_RESOURCE_PATH configured under FTP
        // or OSS are fetched; all others give null without a request.
        if (!url.matches("(?i)(https?|ftp)://.+") || Stream.of("FTP", "OSS").map(code -> systemDictDataBiz.queryByCode(code, "FTP_RESOURCE_PATH"))
                .noneMatch(path -> path != null && StringUtils.isNotBlank(path.getCode()) && url.startsWith(path.getCode()))) {
            return null;
        }
        try {
            URLConnection connection = new URL(url).openConnection();
            // Ten-second connect and read timeouts bound the wait on a slow file server.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return Base64.getEncoder().encodeToString(in.readAllBytes());
            }
        } catch (IOException e) {
            return null;
        }
    }

    private void dropHk(String hkId) {
        if (hkId == null) {
            return;
        }
        HKService.deletePersons(Collections.singletonList(hkId));
        // The HK result is not checked, and every member row holding this hk_id has hk_id and
        // hk_status cleared.
        mapper.update(null, new UpdateWrapper<Member>().set("hk_id", null).set("hk_status", null).eq("hk_id", hkId));
    }

    /** 删除旧授权（海康中一并撤销），按门禁组的门禁写新授权记录，正常人员的下发 */
    private void roleAuth(Member member, LoginUserInfo user) {
        // Must run before the empower rows are deleted, because revoke reads them to know which
        // doors to withdraw.
        revoke(member);
        empowerMapper.delete(new QueryWrapper<Empower>().eq("member_id", member.getId()));
        Set<Integer> doors = new LinkedHashSet<>();
        for (MemberRole link : memberRoleMapper.selectList(new QueryWrapper<MemberRole>().eq("member_id", member.getId()))) {
            DeviceRole role = deviceRoleMapper.selectById(link.getRoleId());
            // doorIds is comma-separated; split drops empty tokens and the set merges doors shared
            // by roles, so "3, 5" and "5,7" give 3, 5, 7. A non-numeric id throws
            // NumberFormatException.
            for (String door : StringUtils.split(role == null ? "" : StringUtils.defaultString(role.getDoorIds()), ',')) {
                doors.add(Integer.valueOf(door.trim()));
            }
        }
        for (Integer door : doors) {
            Empower empower = new Empower();
            empower.setMemberId(member.getId());
            empower.setDeviceId(door);
            empower.setSendStatus(Constants.SEND_WAIT);
            empower.setLoginUserInfo(user);
            empowerService.create(empower);
        }
        // The new rows are sent only if the member is normal.
        send(member);
    }

    private void send(Member member) {
        // Non-normal members keep their empower rows, but nothing is sent.
        if (Constants.equalsInteger(member.getStatus(), Constants.MEMBER_NORMAL)) {
            empowerService.send(empowerMapper.selectList(new QueryWrapper<Empower>().eq("member_id", member.getId())));
        }
    }

    private void revoke(Member member) {
        List<AuthConfigRequest.ResourceInfo> doors = empowerMapper.selectList(new QueryWrapper<Empower>().eq("member_id", member.getId())).stream()
                .map(empower -> deviceMapper.selectById(empower.getDeviceId())).filter(Objects::nonNull)
                .map(door -> new AuthConfigRequest.ResourceInfo(door.getNo(), "door")).collect(Collectors.toList());
        // There is nothing to withdraw without an HK person or a known door; the empower rows are
        // kept either way.
        if (member.getHkId() == null || doors.isEmpty()) {
            return;
        }
        AuthConfigRequest auth = new AuthConfigRequest();
        auth.setPersonDatas(Collections.singletonList(new AuthConfigRequest.PersonData("person", Collections.singletonList(member.getHkId()))));
        auth.setResourceInfos(doors);
        HKService.deleteAuth(auth);
    }

    private void status(List<Member> members, Integer status, LoginUserInfo user) {
        for (Member member : members) {
            // Set on the object too, because send checks member.getStatus().
            member.setStatus(status);
            member.setLoginUserInfo(user);
            part(member, one -> one.setStatus(status));
            if (Constants.equalsInteger(status, Constants.MEMBER_NORMAL)) {
                send(member);
            } else {
                revoke(member);
            }
        }
    }

    private void part(Member member, Consumer<Member> field) {
        Member one = new Member();
        // live throws for a missing member, so a partial update never targets an unknown id.
        one.setId(live(member.getId()).getId());
        one.setLoginUserInfo(member.getLoginUserInfo());
        // Only the id, the user and the field set by the consumer are filled in on the update
        // object.
        field.accept(one);
        super.updateById(one);
    }

    private WxAuthorizeVO authorize(String app, String code, Integer type) {
        WxAuthorizeVO vo = new WxAuthorizeVO();
        // The openid is always returned; a token is added only when it matches a normal,
        // on-the-job member of the given type.
        vo.setOpenid(wxOauth.openid(app, code));
        Member member = mapper.selectOne(new QueryWrapper<Member>().eq("openid", vo.getOpenid()).eq("type", type)
                .eq("status", Constants.MEMBER_NORMAL).eq("work_status", Constants.WORK_ON).last("limit 1"));
        if (member != null) {
            LoginUserInfo user = new LoginUserInfo();
            user.setUsername(member.getPhone());
            user.setRealname(member.getName());
            user.setMobile(member.getPhone());
            user.setMemberId(member.getId());
            user.setCompanyId(member.getCompanyId());
            // WeChat logins carry no permissions.
            user.setPermissions(new ArrayList<>());
            vo.setMemberId(member.getId());
            vo.setName(member.getName());
            vo.setPhone(member.getPhone());
            vo.setToken(tokenStore.write(user));
        }
        return vo;
    }

    /** 可被拜访：在职、正常、可拜访的内部人员 */
    private QueryWrapper<Member> visitable() {
        return new QueryWrapper<Member>().eq("type", Constants.MEMBER_INTERNAL).eq("status", Constants.MEMBER_NORMAL)
                .eq("can_visit", 1).eq("work_status", Constants.WORK_ON).orderByAsc("name");
    }

    private List<MemberVO> vo(List<Member> members) {
        return names(members).stream().map(member -> {
            MemberVO vo = new MemberVO();
            BeanUtils.copyProperties(member, vo);
            return vo;
        }).collect(Collectors.toList());
    }

    private QueryWrapper<Member> query(MemberQuery q) {
        q = q == null ? new MemberQuery() : q;
        // A null model gives no filters; name is a contains match and the rest are exact.
        return new QueryWrapper<Member>().like(StringUtils.isNotBlank(q.getName()), "name", q.getName()).eq(q.getPhone() != null, "phone", q.getPhone())
                .eq(q.getCompanyId() != null, "company_id", q.getCompanyId()).eq(q.getStatus() != null, "status", q.getStatus())
                .eq(q.getWorkStatus() != null, "work_status", q.getWorkStatus());
    }

    /** 一页人员，行为带组织、岗位名称的 MemberInfoDTO */
    @SuppressWarnings("unchecked")
    private <T extends Member> PageData<T> infoPage(PageWrap<?> pageWrap, QueryWrapper<Member> query) {
        // Newest first by id; the unchecked cast holds because every record is replaced by a
        // MemberInfoDTO.
        PageData<Member> page = PageData.from(mapper.selectPage(new Page<>(pageWrap.getPage(), pageWrap.getCapacity()), query.orderByDesc("id")));
        List<Member> rows = new ArrayList<>();
        for (Member member : names(page.getRecords())) {
            MemberInfoDTO row = new MemberInfoDTO();
            BeanUtils.copyProperties(member, row);
            rows.add(row);
        }
        page.setRecords(rows);
        return (PageData<T>) page;
    }

    private <T extends Member> List<T> names(List<T> members) {
        for (Member member : members) {
            // Fills company and position names in place, with one lookup each per member; unknown
            // ids leave the names null.
            Company company = member.getCompanyId() == null ? null : companyMapper.selectById(member.getCompanyId());
            Position position = member.getPositionId() == null ? null : positionMapper.selectById(member.getPositionId());
            member.setCompanyName(company == null ? null : company.getName());
            member.setPositionName(position == null ? null : position.getName());
        }
        return members;
    }

    private long count(String column, int value) {
        return mapper.selectCount(new QueryWrapper<Member>().eq(column, value));
    }

    private void unique(String phone, Integer type, Integer id) {
        // On update, the member's own id is excluded so that keeping the same phone passes.
        if (mapper.selectCount(new QueryWrapper<Member>().eq("phone", phone).eq("type", type).ne(id != null, "id", id)) > 0) {
            throw bad("手机号已存在");
        }
    }

    /**
     * Labor and internal members are the types that create and pushToHk send to HK.
     */
    private static boolean person(Member member) {
        return Constants.equalsInteger(member.getType(), Constants.MEMBER_LABOR) || Constants.equalsInteger(member.getType(), Constants.MEMBER_INTERNAL);
    }

    private List<Integer> ids(Member member) {
        // A null or empty id list is rejected before any change.
        if (member.getIds() == null || member.getIds().isEmpty()) {
            throw bad("请选择人员");
        }
        return member.getIds();
    }

    private Member live(Integer id) {
        Member member = id == null ? null : mapper.selectById(id);
        if (member == null) {
            throw bad("人员不存在");
        }
        return member;
    }

    private static BusinessException bad(String message) {
        return new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), message);
    }
}
