/*
 * Area settings for hidden dangers. Each area row keeps its safety officers as a comma-separated
 * memberIds string. officers parses that string into member ids. findHiddenAreaMemberList loads
 * those members, and HiddenDangerServiceImpl uses the ids to pick a default handler and to check
 * transfers.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.HiddenDangerParamMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.HiddenDangerParam;
import com.evlavik.dao.business.model.Member;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.HiddenDangerParamService;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@Service
public class HiddenDangerParamServiceImpl extends BaseServiceImpl<HiddenDangerParamMapper, HiddenDangerParam> implements HiddenDangerParamService {

    @Autowired
    private MemberMapper memberMapper;

    @Override
    public List<Member> findHiddenAreaMemberList(HiddenDangerParam param) {
        List<Integer> ids = officers(param.getId());
        // An empty id list returns a new empty list without querying members.
        return ids.isEmpty() ? new ArrayList<>() : memberMapper.selectBatchIds(ids);
    }

    @Override
    public List<Integer> officers(Integer areaId) {
        // A null id, a missing area or blank memberIds all give an empty mutable list.
        HiddenDangerParam area = areaId == null ? null : mapper.selectById(areaId);
        if (area == null || StringUtils.isBlank(area.getMemberIds())) {
            return new ArrayList<>();
        }
        // Example: " 3, 7,,12" gives [3, 7, 12], keeping order and duplicates; a non-numeric piece
        // throws NumberFormatException.
        return Arrays.stream(area.getMemberIds().split(",")).map(String::trim).filter(StringUtils::isNotEmpty)
                .map(Integer::valueOf).collect(Collectors.toList());
    }
}
