/*
 * Lists platform reasons and changes their status. Without a filter, only status-0 reasons are
 * returned, sorted by sortnum and then id. A status change writes only the id, the status and the
 * login info.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.dao.business.PlatformReasonMapper;
import com.evlavik.dao.business.model.PlatformReason;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformReasonService;
import java.util.List;
import org.springframework.stereotype.Service;

@Service
public class PlatformReasonServiceImpl extends BaseServiceImpl<PlatformReasonMapper, PlatformReason> implements PlatformReasonService {

    /** 不带条件时为可选的（启用的）原因，按排序 */
    @Override
    public List<PlatformReason> findList(PlatformReason model) {
        // A non-null model goes to the inherited filtered lookup; null skips that lookup and
        // applies the status-0 filter instead.
        return model != null ? super.findList(model)
                : mapper.selectList(new QueryWrapper<PlatformReason>().eq("status", 0).orderByAsc("sortnum", "id"));
    }

    @Override
    public void updateStatusById(PlatformReason reason) {
        // Both id and status are required, otherwise BAD_REQUEST is thrown before anything is
        // written.
        if (reason.getId() == null || reason.getStatus() == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST);
        }
        // A fresh object carrying only id, status and login info keeps other fields sent by the
        // caller out of the update object.
        PlatformReason update = new PlatformReason();
        update.setId(reason.getId());
        update.setStatus(reason.getStatus());
        update.setLoginUserInfo(reason.getLoginUserInfo());
        updateById(update);
    }
}
