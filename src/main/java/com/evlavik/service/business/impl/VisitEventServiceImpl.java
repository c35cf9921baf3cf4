/*
 * Pages visit events and turns each record into a VisitEventDTO that also carries the company name
 * and the visited member's name of its linked visit. findVisitPage runs the inherited findPage. It
 * then loads each event's Visits row by visitId and reuses VisitNames.fill to resolve the member
 * name, with one lookup chain per record. findPageExcel returns only the records of that same
 * page, for export.
 */
package com.evlavik.service.business.impl;

import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.admin.response.VisitEventDTO;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.VisitEventMapper;
import com.evlavik.dao.business.VisitReasonMapper;
import com.evlavik.dao.business.VisitsMapper;
import com.evlavik.dao.business.model.VisitEvent;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.VisitEventService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@Service
public class VisitEventServiceImpl extends BaseServiceImpl<VisitEventMapper, VisitEvent> implements VisitEventService {

    @Autowired
    private VisitsMapper visitsMapper;

    @Autowired
    private MemberMapper memberMapper;

    @Autowired
    private VisitReasonMapper reasonMapper;

    @Override
    @SuppressWarnings("unchecked")
    public <T extends VisitEvent> PageData<T> findVisitPage(PageWrap<VisitEvent> pageWrap) {
        PageData<VisitEvent> page = findPage(pageWrap);
        page.setRecords(page.getRecords().stream().map(event -> {
            VisitEventDTO dto = new VisitEventDTO();
            // Copying first means the DTO keeps every event field even when no visit can be found.
            BeanUtils.copyProperties(event, dto);
            // An event with no visitId, or whose visit row no longer exists, keeps only the copied
            // event fields; company and member name stay unset.
            Visits visit = event.getVisitId() == null ? null : visitsMapper.selectById(event.getVisitId());
            if (visit != null) {
                dto.setCompanyName(visit.getCompanyName());
                // The visit is wrapped in a one-element list so the shared fill helper can be
                // reused; get(0) is that same visit with its member name now set.
                dto.setMemberName(VisitNames.fill(Collections.singletonList(visit), memberMapper, reasonMapper).get(0).getMemberName());
            }
            return dto;
        }).collect(Collectors.toList()));
        // The records now hold VisitEventDTO instances, which findPageExcel names as T.
        return (PageData<T>) page;
    }

    @Override
    public List<VisitEventDTO> findPageExcel(PageWrap<VisitEvent> pageWrap) {
        return this.<VisitEventDTO>findVisitPage(pageWrap).getRecords();
    }
}
