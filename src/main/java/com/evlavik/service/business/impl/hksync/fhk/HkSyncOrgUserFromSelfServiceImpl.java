/*
 * Pushes local data the opposite way, to the platform, through the pushToHk methods of
 * CompanyService and MemberService. Organisations are walked from the top of the tree down, so
 * each parent is pushed before its children.
 */
package com.evlavik.service.business.impl.hksync.fhk;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.Company;
import com.evlavik.dao.business.model.Member;
import com.evlavik.service.business.CompanyService;
import com.evlavik.service.business.MemberService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * 本系统为组织人员数据来源：把本系统的数据全量下发到海康平台
 */
@Service
public class HkSyncOrgUserFromSelfServiceImpl {

    @Autowired
    private CompanyService companyService;

    @Autowired
    private MemberService memberService;

    /** 全部组织按树自上而下新增或修改到平台，结果记在各组织的 hk_status */
    public void syncOrgData(LoginUserInfo user) {
        push(companyService.companyTree(null));
    }

    /** 全部劳务与内部人员（连同人脸）新增或修改到平台，结果记在各人员的 hk_status */
    public void syncUserData(LoginUserInfo user) {
        // Each member returned by findList for an empty filter is passed to pushToHk one at a
        // time.
        memberService.findList(new Member()).forEach(memberService::pushToHk);
    }

    /**
     * Depth-first in pre-order. For A with child B and grandchild C, the order is A, B, C.
     */
    private void push(List<Company> companies) {
        for (Company company : companies) {
            companyService.pushToHk(company);
            push(company.getChildList());
        }
    }
}
