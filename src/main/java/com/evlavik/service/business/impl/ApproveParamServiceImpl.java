/*
 * Reads approval templates and their ordered approver steps for display. getApproveParamData loads
 * every ApproveTempl sorted by type and calls findByTempl for each one. findByTempl loads that
 * template's steps ordered by level then id, and fills in member names for steps that list member
 * ids. No state is kept between calls. Each template costs one step query, plus one member query
 * for each step that has ids.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.dao.business.ApproveParamMapper;
import com.evlavik.dao.business.ApproveTemplMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.ApproveParam;
import com.evlavik.dao.business.model.ApproveTempl;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.vo.ApproveParamDataVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.ApproveParamService;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@Service
public class ApproveParamServiceImpl extends BaseServiceImpl<ApproveParamMapper, ApproveParam> implements ApproveParamService {

    @Autowired
    private ApproveTemplMapper templMapper;

    @Autowired
    private MemberMapper memberMapper;

    @Override
    public ApproveParamDataVO getApproveParamData() {
        // There is no filter, so every template is loaded; ascending type gives a repeatable
        // screen order.
        List<ApproveTempl> templs = templMapper.selectList(new QueryWrapper<ApproveTempl>().orderByAsc("type"));
        // Each template triggers one extra query through findByTempl, and a template with no steps
        // gets an empty list.
        templs.forEach(templ -> templ.setParamList(findByTempl(templ.getId())));
        ApproveParamDataVO vo = new ApproveParamDataVO();
        vo.setTemplList(templs);
        return vo;
    }

    @Override
    public List<ApproveParam> findByTempl(Integer templId) {
        // Id breaks ties between steps of the same level, so steps sharing a level always come
        // back in the same order.
        List<ApproveParam> params = mapper.selectList(new QueryWrapper<ApproveParam>().eq("templ_id", templId).orderByAsc("level", "id"));
        for (ApproveParam param : params) {
            // Steps whose memberIds is null, empty or whitespace-only leave memberNames unset.
            if (StringUtils.isNotBlank(param.getMemberIds())) {
                // memberIds is comma-separated, e.g. "3,7", which yields the two names joined by a
                // comma. The names follow the order the database returns rows, not the listed
                // order. Ids with no member row are silently left out.
                param.setMemberNames(memberMapper.selectBatchIds(Arrays.asList(param.getMemberIds().split(","))).stream()
                        .map(Member::getName).collect(Collectors.joining(",")));
            }
        }
        return params;
    }
}
