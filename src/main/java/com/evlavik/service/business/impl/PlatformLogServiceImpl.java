/*
 * Returns the newest platform log rows as API responses. Each row's same-named properties are
 * copied over, and its platform name is added from a single id-to-name lookup made per call.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.dao.business.PlatformLogMapper;
import com.evlavik.dao.business.PlatformMapper;
import com.evlavik.dao.business.model.PlatformLog;
import com.evlavik.dao.openapi.request.CarLogsListRequest;
import com.evlavik.dao.openapi.response.CarLogsListResponse;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformLogService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@Service
public class PlatformLogServiceImpl extends BaseServiceImpl<PlatformLogMapper, PlatformLog> implements PlatformLogService {

    @Autowired
    private PlatformMapper platformMapper;

    @Override
    public List<CarLogsListResponse> getCarLogsListResponse(CarLogsListRequest request) {
        Map<Integer, String> names = platformMapper.names();
        // A null limit falls back to 10, and the value becomes a limit clause after the descending
        // id order; for example, limit 5 yields the five highest ids.
        int limit = request.getLimit() == null ? 10 : request.getLimit();
        return mapper.selectList(new QueryWrapper<PlatformLog>().orderByDesc("id").last("limit " + limit)).stream().map(row -> {
            CarLogsListResponse response = new CarLogsListResponse();
            // copyProperties fills the response properties that share names and compatible types
            // with the log row; the platform name is set afterwards, because the row carries only
            // the platform id.
            BeanUtils.copyProperties(row, response);
            response.setPlatformName(names.get(row.getPlatformId()));
            return response;
        }).collect(Collectors.toList());
    }
}
