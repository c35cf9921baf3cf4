/*
 * Handles platform status edits, a per-platform work report and live status lists with counts. The
 * report aggregates finished jobs per platform in the database and merges the results into the
 * platform list in memory. Live status is decided in getPlatformStatusList, and the count response
 * reuses that list. The totals and the list therefore classify idle, working and disabled the same
 * way.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.PlatformJobMapper;
import com.evlavik.dao.business.PlatformMapper;
import com.evlavik.dao.business.model.Platform;
import com.evlavik.dao.business.model.PlatformJob;
import com.evlavik.dao.openapi.response.PlatformNumByStatusResponse;
import com.evlavik.dao.openapi.response.PlatformStatusListResponse;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformJobService;
import com.evlavik.service.business.PlatformService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@Service
public class PlatformServiceImpl extends BaseServiceImpl<PlatformMapper, Platform> implements PlatformService {

    @Autowired
    private PlatformJobMapper platformJobMapper;

    @Override
    public void updateStatusById(Platform platform) {
        // Both id and status are required; a missing one throws BAD_REQUEST before any write.
        if (platform.getId() == null || platform.getStatus() == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST);
        }
        // Only id, status and login info are placed on the update object, so no other
        // caller-supplied fields go into it.
        Platform update = new Platform();
        update.setId(platform.getId());
        update.setStatus(platform.getStatus());
        update.setLoginUserInfo(platform.getLoginUserInfo());
        updateById(update);
    }

    @Override
    public List<Platform> platformWorkReportList(Platform platform) {
        // Keyed by platform id; each value is the aggregate row, holding n (the count of finished
        // jobs) and t (the summed minutes).
        Map<Integer, Map<String, Object>> stats = new HashMap<>();
        // Only jobs with a done_date count, and optional start and end dates bound done_date
        // inclusively. t adds up the whole minutes from start_date to done_date, with IFNULL
        // turning a null sum into 0.
        platformJobMapper.selectMaps(new QueryWrapper<PlatformJob>()
                .select("platform_id", "COUNT(*) AS n", "IFNULL(SUM(TIMESTAMPDIFF(MINUTE, start_date, done_date)), 0) AS t")
                .isNotNull("done_date").ge(platform.getStartDate() != null, "done_date", platform.getStartDate())
                .le(platform.getEndDate() != null, "done_date", platform.getEndDate()).groupBy("platform_id"))
                .forEach(m -> stats.put((Integer) m.get("platform_id"), m));
        // The caller's platform object doubles as the entity filter of the query wrapper, so its
        // populated fields narrow which platforms are listed.
        List<Platform> docks = mapper.selectList(new QueryWrapper<>(platform).orderByAsc("sortnum", "id"));
        docks.forEach(p -> {
            // Platforms with no finished jobs get n 0 and t 0. Values are read through Number and
            // toString, so any numeric type the driver returns works. For example, jobs of 30 and
            // 45 minutes give workNum 2 and workTimes 75.
            Map<String, Object> m = stats.getOrDefault(p.getId(), Map.of("n", 0, "t", 0));
            p.setWorkNum(((Number) m.get("n")).intValue());
            p.setWorkTimes(new BigDecimal(m.get("t").toString()));
        });
        return docks;
    }

    @Override
    public PlatformNumByStatusResponse getPlatformNumByStatusResponse() {
        List<PlatformStatusListResponse> docks = getPlatformStatusList();
        PlatformNumByStatusResponse response = new PlatformNumByStatusResponse();
        // The total counts every platform, while idle, working and disabled count the codes 0, 1
        // and 2 set by getPlatformStatusList.
        response.setTotal(docks.size());
        response.setIdle(count(docks, 0));
        response.setWorking(count(docks, 1));
        response.setDisabled(count(docks, 2));
        return response;
    }

    private static int count(List<PlatformStatusListResponse> docks, int status) {
        return (int) docks.stream().filter(d -> d.getStatus() == status).count();
    }

    @Override
    public List<PlatformStatusListResponse> getPlatformStatusList() {
        // These are the ids of platforms holding at least one job in a PlatformJobService.CURRENT
        // status, loaded once for the whole list; jobs with no platform are excluded.
        Set<Object> busy = Set.copyOf(platformJobMapper.selectObjs(new QueryWrapper<PlatformJob>().select("DISTINCT platform_id")
                .in("status", PlatformJobService.CURRENT).isNotNull("platform_id")));
        return mapper.selectList(new QueryWrapper<Platform>().orderByAsc("sortnum", "id")).stream().map(p -> {
            PlatformStatusListResponse response = new PlatformStatusListResponse();
            response.setId(p.getId());
            response.setName(p.getName());
            // Disabled wins over busy: any platform whose status is not 0 reports 2 even with a
            // current job. An enabled platform reports 1 if it is in the busy set and 0 otherwise.
            response.setStatus(!Constants.equalsInteger(p.getStatus(), 0) ? 2 : busy.contains(p.getId()) ? 1 : 0);
            return response;
        }).collect(Collectors.toList());
    }
}
