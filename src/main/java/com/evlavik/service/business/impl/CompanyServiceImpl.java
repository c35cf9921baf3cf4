/*
 * Maintains organisations of several types as trees, ordered by sortnum within each set of
 * siblings. Non-finance organisations are mirrored to the external platform through HKService.
 * create checks name uniqueness per type, places the company after its siblings and then pushes
 * it. updateById re-reads the saved row and pushes it, and a delete removes both the row and the
 * platform org. Pushing happens only when the configured organisation data origin is not the
 * platform. Its outcome is stored on the company as hkId, hkStatus and hkDate.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.config.DataSyncConfig;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.OrgRequest;
import com.evlavik.core.haikang.model.param.respose.OrgListResponse;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.admin.request.UpdateCompanySortDTO;
import com.evlavik.dao.admin.response.CompanyDTO;
import com.evlavik.dao.business.CompanyMapper;
import com.evlavik.dao.business.model.Company;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.CompanyService;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

@Service
public class CompanyServiceImpl extends BaseServiceImpl<CompanyMapper, Company> implements CompanyService {

    @Autowired
    private DataSyncConfig dataSyncConfig;

    @Override
    public Integer create(Company company) {
        if (StringUtils.isBlank(company.getName())) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "组织名称不能为空");
        }
        // A missing type defaults to COMPANY_INTERNAL before the duplicate check, so names are
        // unique within each type.
        if (company.getType() == null) {
            company.setType(Constants.COMPANY_INTERNAL);
        }
        if (mapper.selectCount(new QueryWrapper<Company>().eq("name", company.getName()).eq("type", company.getType())) > 0) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "组织名称已存在");
        }
        // The new company goes after its siblings: the highest sibling sortnum plus one, or 1 when
        // there are none. Siblings at 1, 2 and 5 give 6.
        Company last = mapper.selectOne(siblings(company).orderByDesc("sortnum").last("limit 1"));
        company.setSortnum(last == null ? 1 : Constants.formatIntegerNum(last.getSortnum()) + 1);
        company.setStatus(company.getStatus() == null ? 0 : company.getStatus());
        // The push comes after the insert so the generated id exists for the status write in
        // pushToHk.
        Integer id = super.create(company);
        pushToHk(company);
        return id;
    }

    @Override
    public Integer createLaborServices(Company company) {
        company.setType(Constants.COMPANY_LABOR);
        // The type-specific creators only fix the type and reuse all of create's checks.
        return create(company);
    }

    @Override
    public Integer createFinanceCompany(Company company) {
        company.setType(Constants.COMPANY_FINANCE);
        return create(company);
    }

    @Override
    public Integer updateFinanceCompany(Company company) {
        company.setType(Constants.COMPANY_FINANCE);
        updateById(company);
        return company.getId();
    }

    @Override
    public void updateById(Company company) {
        super.updateById(company);
        // The row is re-read so the push uses the full stored values, not just the fields sent in
        // the update.
        Company saved = mapper.selectById(company.getId());
        if (saved != null) {
            pushToHk(saved);
        }
    }

    @Override
    public void deleteById(Integer id, LoginUserInfo user) {
        // An unknown id is ignored. The platform org is deleted only if the company has an hkId
        // and organisation data flows outward.
        Company company = mapper.selectById(id);
        if (company == null) {
            return;
        }
        mapper.deleteById(id);
        if (company.getHkId() != null && hkFollows()) {
            HKService.deleteOrgs(Collections.singletonList(company.getHkId()));
        }
    }

    @Override
    public void deleteByIdInBatch(List<Integer> ids, LoginUserInfo user) {
        // Each id is deleted one at a time so each also removes its platform org.
        ids.forEach(id -> deleteById(id, user));
    }

    @Override
    public List<Company> listForConstract(Company company) {
        // Overwrites the caller's filter so that only finance companies with status 0 are listed.
        company.setType(Constants.COMPANY_FINANCE);
        company.setStatus(0);
        return findList(company);
    }

    @Override
    public List<Company> companyTree(Integer type) {
        // One query loads all companies of the type (or all types when type is null) in sibling
        // order. Children are attached in that same order, so each childList stays sorted.
        List<Company> list = mapper.selectList(new QueryWrapper<Company>().eq(type != null, "type", type).orderByAsc("sortnum", "id"));
        Map<Integer, Company> byId = list.stream().collect(Collectors.toMap(Company::getId, Function.identity()));
        List<Company> roots = new ArrayList<>();
        for (Company company : list) {
            // A company whose parent is absent from the loaded list, including a parent of another
            // type, becomes a root.
            Company parent = company.getParentId() == null ? null : byId.get(company.getParentId());
            (parent == null ? roots : parent.getChildList()).add(company);
        }
        return roots;
    }

    @Override
    public List<CompanyDTO> findCompanyTreePage(Integer type) {
        return toDto(companyTree(type));
    }

    private List<CompanyDTO> toDto(List<Company> list) {
        return list.stream().map(company -> {
            CompanyDTO dto = new CompanyDTO();
            BeanUtils.copyProperties(company, dto, "childList");
            // childList is excluded from the property copy and rebuilt by converting each child
            // recursively.
            dto.setChildList(toDto(company.getChildList()));
            return dto;
        }).collect(Collectors.toList());
    }

    /** 与同级（同类型、同上级）中相邻的一个交换排序号 */
    @Override
    public void updateSort(UpdateCompanySortDTO dto) {
        Company company = mapper.selectById(dto.getId());
        if (company == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "组织不存在");
        }
        // Any direction other than "up" moves down. Up takes the nearest sibling with a smaller
        // sortnum and down the nearest with a larger one. With siblings at 1, 3 and 7 and the
        // company at 3, up swaps with 1 and down swaps with 7.
        boolean up = "up".equals(dto.getDirection());
        int sortnum = Constants.formatIntegerNum(company.getSortnum());
        Company other = mapper.selectOne(siblings(company).lt(up, "sortnum", sortnum).gt(!up, "sortnum", sortnum)
                .orderBy(true, !up, "sortnum").last("limit 1"));
        // At the top or bottom there is no neighbour, and the call does nothing.
        if (other == null) {
            return;
        }
        // The two sortnums are swapped by two single-field updates.
        sort(company.getId(), other.getSortnum());
        sort(other.getId(), sortnum);
    }

    private QueryWrapper<Company> siblings(Company company) {
        // Siblings share type and parent. A null parent matches top-level companies through IS
        // NULL rather than an equality that would match nothing.
        return new QueryWrapper<Company>().eq("type", company.getType())
                .eq(company.getParentId() != null, "parent_id", company.getParentId()).isNull(company.getParentId() == null, "parent_id");
    }

    private void sort(Integer id, Integer sortnum) {
        Company company = new Company();
        company.setId(id);
        company.setSortnum(sortnum);
        mapper.updateById(company);
    }

    @Override
    public void updateStatusById(Company company) {
        // Only id, status and login info are set, and super is called directly, so this class's
        // platform push does not run.
        Company status = new Company();
        status.setId(company.getId());
        status.setStatus(company.getStatus());
        status.setLoginUserInfo(company.getLoginUserInfo());
        super.updateById(status);
    }

    @Override
    public void pushToHk(Company company) {
        // Finance companies are not pushed, and nothing is pushed when the platform is the data
        // origin.
        if (Constants.equalsInteger(company.getType(), Constants.COMPANY_FINANCE) || !hkFollows()) {
            return;
        }
        Company parent = company.getParentId() == null ? null : mapper.selectById(company.getParentId());
        // The parent reference is the parent's hkId, or the platform root org for a top-level
        // company.
        OrgRequest org = new OrgRequest(company.getHkId(), company.getName(), parent == null ? HKService.rootOrg() : parent.getHkId());
        String hkId = company.getHkId();
        // An update is sent only when an hkId exists. When the answer is not ok, the org is added
        // instead, and a successful add supplies the new hkId; otherwise the old one is kept.
        BaseResponse<?> answer = hkId == null ? null : HKService.updateOrg(org);
        if (!HKService.ok(answer)) {
            BaseResponse<OrgListResponse> added = HKService.addOrg(org);
            answer = added;
            hkId = HKService.ok(added) ? added.getData().getOrgIndexCode() : hkId;
        }
        // A fresh entity holding only the sync fields records the outcome, leaving other columns
        // as they are.
        Company done = new Company();
        done.setId(company.getId());
        done.setHkId(hkId);
        done.setHkStatus(HKService.ok(answer) ? Constants.HK_DONE : Constants.HK_FAIL);
        done.setHkDate(new Date());
        mapper.updateById(done);
    }

    /** 平台不是组织人员的数据来源时，本系统的组织同步到平台 */
    private boolean hkFollows() {
        return Constants.formatIntegerNum(dataSyncConfig.getOrgUserDataOrigin()) != Constants.ORIGIN_HK;
    }
}
