/*
 * Manages platform groups and the platforms and jobs beneath them. Deleting groups is refused
 * while any platform still points at one of them; a single delete goes through the batch path, so
 * that check lives in one place. Listing loads every enabled group and attaches its platforms,
 * optionally limited to the ones the user chose to display. The work view collects a group's
 * waiting jobs and its exception jobs, labelling the exception jobs with platform names.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.utils.Constants;
import com.evlavik.core.utils.Constants.PlatformJobStatus;
import com.evlavik.dao.business.PlatformGroupMapper;
import com.evlavik.dao.business.PlatformJobMapper;
import com.evlavik.dao.business.PlatformMapper;
import com.evlavik.dao.business.model.Platform;
import com.evlavik.dao.business.model.PlatformGroup;
import com.evlavik.dao.business.model.PlatformJob;
import com.evlavik.dao.web.reqeust.PlatformDataDTO;
import com.evlavik.dao.web.response.PlatformGroupWorkVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformGroupService;
import com.evlavik.service.business.PlatformJobService;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PlatformGroupServiceImpl extends BaseServiceImpl<PlatformGroupMapper, PlatformGroup> implements PlatformGroupService {

    @Autowired
    private PlatformMapper platformMapper;

    @Autowired
    private PlatformJobMapper platformJobMapper;

    @Override
    public void deleteById(Integer id, LoginUserInfo user) {
        // Wrapping the id in a one-element list reuses the batch path, so the guard against groups
        // that still own platforms applies here too.
        deleteByIdInBatch(Collections.singletonList(id), user);
    }

    @Override
    public void deleteByIdInBatch(List<Integer> ids, LoginUserInfo user) {
        // One existence query covers every id: if any platform has a group_id in the list, the
        // whole batch is rejected and nothing is deleted.
        if (platformMapper.exists(new QueryWrapper<Platform>().in("group_id", ids))) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请先删除分组下的月台");
        }
        super.deleteByIdInBatch(ids, user);
    }

    @Override
    public List<PlatformGroup> getAllPlatformGroup(PlatformDataDTO dto, LoginUserInfo user) {
        QueryWrapper<Platform> query = new QueryWrapper<Platform>().orderByAsc("sortnum", "id");
        // Query type 1 limits platforms to those in the user's non-deleted platform_show_param
        // rows; other values return every platform.
        if (Constants.equalsInteger(dto.getQueryType(), 1)) {
            query.inSql("id", "select platform_id from platform_show_param where isdeleted = 0 and user_id = " + user.getId());
        }
        List<Platform> platforms = platformMapper.selectList(query);
        // Only groups with status 0 are loaded, so platforms belonging to other groups drop out of
        // the result.
        List<PlatformGroup> groups = mapper.selectList(new QueryWrapper<PlatformGroup>().eq("status", 0).orderByAsc("sortnum", "id"));
        // Matching is done in memory by group id, so each group's platforms keep the sortnum, id
        // order of the first query, and a group with none gets an empty list.
        groups.forEach(g -> g.setPlatformList(platforms.stream().filter(p -> g.getId().equals(p.getGroupId())).collect(Collectors.toList())));
        return groups;
    }

    @Override
    public PlatformGroupWorkVO getPlatformGroupWork(Integer groupId) {
        // The id-to-name map is fetched once, so exception jobs are labelled without a query per
        // job; an id missing from the map gives a null name.
        Map<Integer, String> names = platformMapper.names();
        // Both job lists share this filter on the group and the sign_num, id ordering, and differ
        // only in the status set passed in.
        Function<List<Integer>, List<PlatformJob>> jobs = status -> platformJobMapper.selectList(new QueryWrapper<PlatformJob>()
                .eq("platform_group_id", groupId).in("status", status).orderByAsc("sign_num", "id"));
        PlatformGroupWorkVO vo = new PlatformGroupWorkVO();
        vo.setWaitList(jobs.apply(PlatformJobService.WAITING));
        vo.setExceptionList(jobs.apply(List.of(PlatformJobStatus.EXCEPTION.getKey())));
        // Only exception jobs receive platform names; waiting jobs are returned exactly as loaded.
        vo.getExceptionList().forEach(job -> job.setPlatformName(names.get(job.getPlatformId())));
        return vo;
    }
}
