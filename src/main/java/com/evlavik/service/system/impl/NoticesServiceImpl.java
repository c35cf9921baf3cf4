/*
 * Pages and marks notices using MyBatis-Plus wrappers on the inherited mapper. Paging always
 * filters by member_id and adds status and obj_type conditions only when they are set. read()
 * builds the shared update, which sets NOTICE_READ and stamps edit_date, and the two mark methods
 * narrow it by id or by member plus unread status.
 */
package com.evlavik.service.system.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.system.NoticesMapper;
import com.evlavik.dao.system.dto.NoticesDTO;
import com.evlavik.dao.system.model.Notices;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.system.NoticesService;
import org.springframework.stereotype.Service;

import java.util.Date;

import static com.evlavik.core.constants.YwConstants.NOTICE_READ;
import static com.evlavik.core.constants.YwConstants.NOTICE_UNREAD;

@Service
public class NoticesServiceImpl extends BaseServiceImpl<NoticesMapper, Notices> implements NoticesService {

    @Override
    public PageData<Notices> taskCanterPage(PageWrap<NoticesDTO> pageWrap) {
        NoticesDTO query = pageWrap.getModel();
        // Page number and size come straight from the wrapper, and the highest id comes first.
        return PageData.from(mapper.selectPage(new Page<>(pageWrap.getPage(), pageWrap.getCapacity()), new QueryWrapper<Notices>()
                .eq("member_id", query.getMemberId()).eq(query.getStatus() != null, "status", query.getStatus())
                .eq(query.getObjType() != null, "obj_type", query.getObjType()).orderByDesc("id")));
    }

    @Override
    public void signReadById(Integer id) {
        // The null entity means every change comes from the wrapper's set clauses.
        mapper.update(null, read().eq("id", id));
    }

    @Override
    public void signRead(Integer memberId) {
        // Limiting to NOTICE_UNREAD leaves the edit_date of already-read notices unchanged.
        mapper.update(null, read().eq("member_id", memberId).eq("status", NOTICE_UNREAD));
    }

    /**
     * A new wrapper is built per call, because each caller appends its own where conditions.
     */
    private static UpdateWrapper<Notices> read() {
        return new UpdateWrapper<Notices>().set("status", NOTICE_READ).set("edit_date", new Date());
    }
}
