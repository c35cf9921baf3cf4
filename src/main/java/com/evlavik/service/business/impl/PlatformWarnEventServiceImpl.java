/*
 * Returns the 20 newest platform warning events, by descending id, as response objects. Same-named
 * properties are copied, and each event gets a platform name from a map fetched once per call.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.dao.business.PlatformMapper;
import com.evlavik.dao.business.PlatformWarnEventMapper;
import com.evlavik.dao.business.model.PlatformWarnEvent;
import com.evlavik.dao.openapi.response.PlatformWarnEventListResponse;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformWarnEventService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@Service
public class PlatformWarnEventServiceImpl extends BaseServiceImpl<PlatformWarnEventMapper, PlatformWarnEvent> implements PlatformWarnEventService {

    @Autowired
    private PlatformMapper platformMapper;

    @Override
    public List<PlatformWarnEventListResponse> findListToHk() {
        Map<Integer, String> names = platformMapper.names();
        // The limit is fixed at 20; when fewer rows exist, a shorter list comes back.
        return mapper.selectList(new QueryWrapper<PlatformWarnEvent>().orderByDesc("id").last("limit 20")).stream().map(event -> {
            PlatformWarnEventListResponse response = new PlatformWarnEventListResponse();
            BeanUtils.copyProperties(event, response);
            // An event whose platform id is absent from the name map gets a null name, not an
            // error.
            response.setPlatformName(names.get(event.getPlatformId()));
            return response;
        }).collect(Collectors.toList());
    }
}
