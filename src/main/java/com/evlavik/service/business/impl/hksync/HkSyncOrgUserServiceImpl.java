/*
 * Sends waiting companies and members to the platform through CompanyService.pushToHk and
 * MemberService.pushToHk; those push calls record the results. Companies are walked as a tree from
 * the roots, so a parent is pushed before its children within one run. Members are a flat query on
 * hk_status with no ordering.
 */
package com.evlavik.service.business.impl.hksync;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.Company;
import com.evlavik.dao.business.model.Member;
import com.evlavik.service.business.CompanyService;
import com.evlavik.service.business.MemberService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * 定时下发待下发（hk_status 0）的组织与人员到海康平台，结果记在各自的 hk_status
 */
@Service
public class HkSyncOrgUserServiceImpl {

    @Autowired
    private CompanyService companyService;

    @Autowired
    private MemberService memberService;

    @Autowired
    private MemberMapper memberMapper;

    /** 按组织树自上而下，上级先有平台编码 */
    public void syncOrgData() {
        push(companyService.companyTree(null));
    }

    /** 人员连同人脸 */
    public void syncUserData() {
        memberMapper.selectList(new QueryWrapper<Member>().eq("hk_status", Constants.HK_WAIT)).forEach(memberService::pushToHk);
    }

    private void push(List<Company> companies) {
        for (Company company : companies) {
            // Only waiting companies are pushed. The recursion below still runs for every company,
            // so a waiting child under an already pushed parent is reached.
            if (Constants.equalsInteger(company.getHkStatus(), Constants.HK_WAIT)) {
                companyService.pushToHk(company);
            }
            push(company.getChildList());
        }
    }
}
