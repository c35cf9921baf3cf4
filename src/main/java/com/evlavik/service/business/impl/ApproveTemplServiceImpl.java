/*
 * Saves and loads approval templates, keeping one template per type together with its ordered list
 * of approval levels (ApproveParam rows). save inserts or updates the template by type, deletes
 * all of its old levels and creates new ones numbered from 1 in list order. It runs in one
 * transaction, so a level that fails validation partway through also undoes the template write and
 * the deletion. findOne loads a template by example and then attaches its levels through the param
 * service.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.ApproveParamMapper;
import com.evlavik.dao.business.ApproveTemplMapper;
import com.evlavik.dao.business.model.ApproveParam;
import com.evlavik.dao.business.model.ApproveTempl;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.ApproveParamService;
import com.evlavik.service.business.ApproveTemplService;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.util.List;

@Service
public class ApproveTemplServiceImpl extends BaseServiceImpl<ApproveTemplMapper, ApproveTempl> implements ApproveTemplService {

    @Autowired
    private ApproveParamMapper paramMapper;

    @Autowired
    private ApproveParamService paramService;

    @Override
    @Transactional
    public Integer save(ApproveTempl templ) {
        List<ApproveParam> params = templ.getParamList();
        if (templ.getType() == null || params == null) {
            throw bad("请选择模版类型并配置审批节点");
        }
        // Looks for an existing template of the same type. Its id, if there is one, is copied onto
        // the incoming template, so saving a type a second time updates that row instead of
        // inserting another.
        ApproveTempl saved = mapper.selectOne(new QueryWrapper<ApproveTempl>().eq("type", templ.getType()).last("limit 1"));
        templ.setId(saved == null ? null : saved.getId());
        if (saved == null) {
            create(templ);
        } else {
            updateById(templ);
        }
        // The old levels are deleted before the new ones are validated. A failing level throws,
        // and the transaction then undoes this delete.
        paramMapper.delete(new QueryWrapper<ApproveParam>().eq("templ_id", templ.getId()));
        for (int i = 0; i < params.size(); i++) {
            ApproveParam param = params.get(i);
            // A level is rejected when its type is null, lies outside
            // APPROVER_HOST..APPROVER_HEAD, or is APPROVER_MEMBERS with blank member ids. The
            // message gives the 1-based position, so a bad third entry reports level 3.
            if (param.getType() == null || param.getType() < Constants.APPROVER_HOST || param.getType() > Constants.APPROVER_HEAD
                    || param.getType() == Constants.APPROVER_MEMBERS && StringUtils.isBlank(param.getMemberIds())) {
                throw bad("请配置第" + (i + 1) + "级审批人");
            }
            // Clearing the id forces an insert. The level is reassigned from the list position, so
            // any level the client sent is ignored.
            param.setId(null);
            param.setTemplId(templ.getId());
            param.setLevel(i + 1);
            param.setLoginUserInfo(templ.getLoginUserInfo());
            paramService.create(param);
        }
        return templ.getId();
    }

    @Override
    public ApproveTempl findOne(ApproveTempl templ) {
        // The non-null fields of templ become equality conditions. limit 1 keeps selectOne from
        // failing when several rows match.
        ApproveTempl one = mapper.selectOne(new QueryWrapper<>(templ).last("limit 1"));
        if (one != null) {
            one.setParamList(paramService.findByTempl(one.getId()));
        }
        return one;
    }

    private static BusinessException bad(String message) {
        return new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), message);
    }
}
