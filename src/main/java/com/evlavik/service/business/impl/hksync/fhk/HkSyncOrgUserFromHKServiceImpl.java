/*
 * Pulls the platform's organisations and persons into the Company and Member tables, matched by
 * hk_id, so the platform is the source of truth. The org sync runs in two passes. The first gives
 * every platform org a row with an id. The second sets names, order and parent_id, which works
 * even when a child is listed before its parent. Rows whose hk_id the platform no longer lists are
 * deleted. The person sync resolves org codes to the company ids that exist at that moment, so
 * running syncOrgData first lets newly pulled orgs be found.
 */
package com.evlavik.service.business.impl.hksync.fhk;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.evlavik.core.haikang.model.param.request.PersonRequest;
import com.evlavik.core.haikang.model.param.respose.OrgListResponse;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.CompanyMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.Company;
import com.evlavik.dao.business.model.Member;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 海康平台为组织人员数据来源：从平台全量拉取到本系统
 */
@Service
public class HkSyncOrgUserFromHKServiceImpl {

    @Autowired
    private CompanyMapper companyMapper;

    @Autowired
    private MemberMapper memberMapper;

    /** 平台组织（根组织除外）按 hk_id 新增或修改为组织，平台已无的删除；平台出错时抛出 BusinessException */
    public void syncOrgData(LoginUserInfo user) {
        String root = HKService.rootOrg();
        List<OrgListResponse> orgs = HKService.orgList();
        // The root org gets no row. Its direct children find no parent in saved and so end up with
        // parent_id null.
        orgs.removeIf(org -> root.equals(org.getOrgIndexCode()));
        // hk_id must be unique among companies. Collectors.toMap without a merge function throws
        // IllegalStateException on a duplicate, before anything is written.
        Map<String, Company> local = companyMapper.selectList(new QueryWrapper<Company>().isNotNull("hk_id")).stream()
                .collect(Collectors.toMap(Company::getHkId, Function.identity()));
        Map<String, Company> saved = new HashMap<>();
        Integer editor = user == null ? null : user.getId();
        for (OrgListResponse org : orgs) {
            // Removing each match leaves in local only the companies the platform dropped.
            Company company = local.remove(org.getOrgIndexCode());
            if (company == null) {
                company = new Company();
                company.setHkId(org.getOrgIndexCode());
                company.setType(Constants.COMPANY_INTERNAL);
                company.setStatus(0);
                company.setCreator(editor);
                company.setCreateDate(new Date());
                // A new org is inserted at once with few fields, so that it has an id before the
                // second pass links parents.
                companyMapper.insert(company);
            }
            saved.put(org.getOrgIndexCode(), company);
        }
        for (int i = 0; i < orgs.size(); i++) {
            OrgListResponse org = orgs.get(i);
            Company company = saved.get(org.getOrgIndexCode());
            Company parent = saved.get(org.getParentOrgIndexCode());
            company.setName(org.getOrgName());
            // sortnum follows the platform list order, counted from 1 after the root is removed.
            // The third remaining org gets 3.
            company.setSortnum(i + 1);
            company.setHkStatus(Constants.HK_DONE);
            company.setHkDate(new Date());
            company.setEditor(editor);
            company.setEditDate(new Date());
            // parent_id goes through the set clause so that a top-level org gets an explicit null.
            // The entity carries the other changed fields.
            companyMapper.update(company, new UpdateWrapper<Company>().set("parent_id", parent == null ? null : parent.getId()).eq("id", company.getId()));
        }
        // Deleted companies are removed by id. Members pointing at them are not touched here.
        local.values().forEach(company -> companyMapper.deleteById(company.getId()));
    }

    /** 平台人员按 hk_id 新增或修改为内部人员（组织按平台组织编码），平台已无的删除；平台出错时抛出 BusinessException */
    public void syncUserData(LoginUserInfo user) {
        List<PersonRequest> persons = HKService.personList();
        // Duplicate company hk_id values make toMap throw here as well.
        Map<String, Integer> companies = companyMapper.selectList(new QueryWrapper<Company>().isNotNull("hk_id")).stream()
                .collect(Collectors.toMap(Company::getHkId, Company::getId));
        // Member hk_id must also be unique, for the same toMap reason.
        Map<String, Member> local = memberMapper.selectList(new QueryWrapper<Member>().isNotNull("hk_id")).stream()
                .collect(Collectors.toMap(Member::getHkId, Function.identity()));
        Integer editor = user == null ? null : user.getId();
        for (PersonRequest person : persons) {
            // Removing each match leaves only members the platform no longer lists, and they are
            // deleted at the end.
            Member member = local.remove(person.getPersonId());
            if (member == null) {
                member = new Member();
                member.setHkId(person.getPersonId());
                member.setType(Constants.MEMBER_INTERNAL);
                member.setStatus(Constants.MEMBER_NORMAL);
                member.setWorkStatus(Constants.WORK_ON);
                member.setCreator(editor);
                member.setCreateDate(new Date());
            }
            member.setName(person.getPersonName());
            member.setSex(person.getGender());
            member.setPhone(person.getPhoneNo());
            member.setIdcardNo(person.getCertificateNo());
            // A person whose org code has no synced company gets companyId null.
            member.setCompanyId(companies.get(person.getOrgIndexCode()));
            member.setHkStatus(Constants.HK_DONE);
            member.setHkDate(new Date());
            member.setEditor(editor);
            member.setEditDate(new Date());
            if (member.getId() == null) {
                memberMapper.insert(member);
            } else {
                memberMapper.updateById(member);
            }
        }
        // Members the platform dropped are deleted. Members without an hk_id were never loaded, so
        // they stay.
        local.values().forEach(member -> memberMapper.deleteById(member.getId()));
    }
}
