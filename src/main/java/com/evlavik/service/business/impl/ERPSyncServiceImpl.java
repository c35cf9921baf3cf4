/*
 * Pulls the full organisation and user lists from the ERP page by page and mirrors them into local
 * companies and members, matched on erp_id. Each sync inserts rows for new ERP ids, overwrites the
 * fields of matched rows and deletes local rows whose erp_id no longer appears in the ERP list.
 * syncCompany needs to run before syncUsers, because users resolve their org only through
 * companies that already carry an erp_id. Both methods share fetch, which reads the base URL from
 * the dictionary, logs every page call and fails the whole sync on any bad page.
 */
package com.evlavik.service.business.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.erp.model.openapi.request.erp.OrgListRequest;
import com.evlavik.core.erp.model.openapi.request.erp.UserListRequest;
import com.evlavik.core.erp.model.openapi.response.erp.OrgResponse;
import com.evlavik.core.erp.model.openapi.response.erp.UserResponse;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.CompanyMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.Company;
import com.evlavik.dao.business.model.Member;
import com.evlavik.service.business.CompanyService;
import com.evlavik.service.business.InterfaceLogService;
import com.evlavik.service.business.ext.ERPSyncService;
import com.evlavik.service.business.impl.hksync.fhk.HkSyncOrgUserFromSelfServiceImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * ERP 接口（本系统约定）：POST {ERP_URL}/org/list、/user/list，请求 {pageNo, pageSize}，
 * 应答 {code: 0, msg, data: {total, list}}
 */
@Service
public class ERPSyncServiceImpl implements ERPSyncService {

    /**
     * One client is built here and reused for every page request of both syncs.
     */
    private final RestTemplate restTemplate = new RestTemplate();

    @Autowired
    private SystemDictDataBiz systemDictDataBiz;

    @Autowired
    private CompanyMapper companyMapper;

    @Autowired
    private MemberMapper memberMapper;

    @Autowired
    private CompanyService companyService;

    @Autowired
    private HkSyncOrgUserFromSelfServiceImpl hkSyncOrgUserFromSelfService;

    @Autowired
    private InterfaceLogService interfaceLogService;

    @Override
    public String syncCompany(OrgListRequest request) {
        // A null request fetches with the default page size that fetch applies.
        List<OrgResponse> orgs = fetch("/org/list", request == null ? null : request.getPageSize(), OrgResponse.class);
        // Every local company already tied to an ERP id, keyed by that id; toMap throws if two
        // rows share an erp_id. Entries still here after the first loop are the companies the ERP
        // no longer lists.
        Map<String, Company> local = companyMapper.selectList(new QueryWrapper<Company>().isNotNull("erp_id")).stream()
                .collect(Collectors.toMap(Company::getErpId, Function.identity()));
        Map<String, Company> saved = new HashMap<>();
        // The first pass only makes sure each ERP org has a row with an id, so the second pass can
        // resolve any parent, even one listed after its child.
        for (OrgResponse org : orgs) {
            Company company = local.remove(org.getId());
            if (company == null) {
                company = new Company();
                company.setErpId(org.getId());
                company.setType(Constants.COMPANY_INTERNAL);
                company.setStatus(0);
                company.setCreateDate(new Date());
                companyMapper.insert(company);
            }
            saved.put(org.getId(), company);
        }
        // The second pass writes the ERP fields. sortnum is the 1-based position in the ERP list,
        // so the third org gets 3.
        for (int i = 0; i < orgs.size(); i++) {
            OrgResponse org = orgs.get(i);
            Company company = saved.get(org.getId());
            Company parent = saved.get(org.getParentId());
            company.setName(org.getName());
            company.setCode(org.getCode());
            company.setSortnum(i + 1);
            company.setEditDate(new Date());
            // parent_id is set explicitly so that an org whose parent is absent from the synced
            // list gets null written instead of keeping an old parent.
            companyMapper.update(company, new UpdateWrapper<Company>().set("parent_id", parent == null ? null : parent.getId()).eq("id", company.getId()));
        }
        // Companies whose ERP id vanished are removed through the company service rather than the
        // mapper.
        local.values().forEach(company -> companyService.deleteById(company.getId(), null));
        hkSyncOrgUserFromSelfService.syncOrgData(null);
        return "同步成功";
    }

    @Override
    public String syncUsers(UserListRequest request) {
        List<UserResponse> users = fetch("/user/list", request == null ? null : request.getPageSize(), UserResponse.class);
        // Maps an ERP org id to a local company id; a user whose org is not among the synced
        // companies gets a null company.
        Map<String, Integer> companies = companyMapper.selectList(new QueryWrapper<Company>().isNotNull("erp_id")).stream()
                .collect(Collectors.toMap(Company::getErpId, Company::getId));
        Map<String, Member> local = memberMapper.selectList(new QueryWrapper<Member>().isNotNull("erp_id")).stream()
                .collect(Collectors.toMap(Member::getErpId, Function.identity()));
        for (UserResponse user : users) {
            // Removing the match here leaves only the members missing from the ERP list in local
            // by the end of the loop.
            Member member = local.remove(user.getId());
            boolean added = member == null;
            if (added) {
                member = new Member();
                member.setErpId(user.getId());
                member.setType(Constants.MEMBER_INTERNAL);
                member.setStatus(Constants.MEMBER_NORMAL);
                member.setWorkStatus(Constants.WORK_ON);
                member.setCreateDate(new Date());
            }
            member.setName(user.getName());
            member.setPhone(user.getPhone());
            member.setCode(user.getCode());
            member.setCompanyId(companies.get(user.getOrgId()));
            // Every synced member, new or changed, is marked as waiting for the HK push.
            member.setHkStatus(Constants.HK_WAIT);
            member.setEditDate(new Date());
            if (added) {
                memberMapper.insert(member);
            } else {
                memberMapper.updateById(member);
            }
        }
        // Members no longer in the ERP are deleted directly through the mapper.
        local.values().forEach(member -> memberMapper.deleteById(member.getId()));
        return "同步成功";
    }

    /** 逐页取完一个 ERP 列表 */
    private <T> List<T> fetch(String path, Integer pageSize, Class<T> type) {
        // The ERP base URL comes from the ERP_PARAM / ERP_URL dictionary entry, and the path is
        // appended to it, e.g. base + /org/list.
        String url = systemDictDataBiz.queryByCode("ERP_PARAM", "ERP_URL").getCode() + path;
        // A null page size means 100 rows per page.
        int size = pageSize == null ? 100 : pageSize;
        List<T> all = new ArrayList<>();
        for (int page = 1; ; page++) {
            JSONObject request = new JSONObject().fluentPut("pageNo", page).fluentPut("pageSize", size);
            String text;
            // A transport failure leaves text null, which the check below reports as no answer
            // from the ERP.
            try {
                text = restTemplate.postForObject(url, request, String.class);
            } catch (RestClientException e) {
                text = null;
            }
            JSONObject answer = JSON.parseObject(text);
            // Every page call is logged before its outcome is checked, failures included, with
            // status 0 when code is 0 and 1 otherwise.
            interfaceLogService.saveInterfaceLog(url, "ERP", request.toJSONString(), answer != null && answer.getIntValue("code") == 0 ? 0 : 1, text, Constants.INTERFACE_ERP);
            // Any failing page aborts the whole fetch, so the sync methods never work on a partial
            // list.
            if (answer == null || answer.getIntValue("code") != 0) {
                throw new BusinessException(ResponseStatus.SERVER_ERROR.getCode(), "ERP同步失败：" + (answer == null ? "ERP无应答" : answer.getString("msg")));
            }
            JSONObject data = answer.getJSONObject("data");
            List<T> list = data.getJSONArray("list").toJavaList(type);
            all.addAll(list);
            // Stops on an empty page or once the pages cover total: with total 250 and size 100,
            // page 3 gives 300 >= 250 and returns all 250 rows.
            if (list.isEmpty() || page * size >= data.getIntValue("total")) {
                return all;
            }
        }
    }
}
