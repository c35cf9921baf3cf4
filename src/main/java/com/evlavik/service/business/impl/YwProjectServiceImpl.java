/*
 * Builds a three-level tree of projects, their buildings and their floors, with node types 0, 1
 * and 2. All buildings and all floors are loaded once and matched to their parents in memory, so
 * the method runs three queries however many projects there are. A project id in the filter
 * narrows only the top level.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.dao.business.YwBuildingMapper;
import com.evlavik.dao.business.YwFloorMapper;
import com.evlavik.dao.business.YwProjectMapper;
import com.evlavik.dao.business.dto.DataDTO;
import com.evlavik.dao.business.model.YwBuilding;
import com.evlavik.dao.business.model.YwFloor;
import com.evlavik.dao.business.model.YwProject;
import com.evlavik.dao.business.vo.ProjectDataVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwProjectService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.List;
import java.util.stream.Collectors;

@Service
public class YwProjectServiceImpl extends BaseServiceImpl<YwProjectMapper, YwProject> implements YwProjectService {

    @Autowired
    private YwBuildingMapper buildingMapper;

    @Autowired
    private YwFloorMapper floorMapper;

    @Override
    public List<ProjectDataVO> projectTree(DataDTO dataDTO) {
        Integer projectId = dataDTO.getProjectId();
        // Buildings are not filtered by project. Buildings of other projects are simply never
        // matched.
        List<YwBuilding> buildings = buildingMapper.selectList(new QueryWrapper<YwBuilding>().orderByAsc("id"));
        List<YwFloor> floors = floorMapper.selectList(new QueryWrapper<YwFloor>().orderByAsc("sortnum", "id"));
        // Example: project 5 with building 9 holding floors 20 and 21 gives one type-0 node. Its
        // child is one type-1 node with two type-2 children, the floors in sortnum then id order.
        return mapper.selectList(new QueryWrapper<YwProject>().eq(projectId != null, "id", projectId).orderByAsc("id")).stream()
                .map(p -> node(p.getId(), p.getName(), 0, buildings.stream().filter(b -> p.getId().equals(b.getProjectId()))
                        .map(b -> node(b.getId(), b.getName(), 1, floors.stream().filter(f -> b.getId().equals(f.getBuildingId()))
                                .map(f -> node(f.getId(), f.getName(), 2, null)).collect(Collectors.toList())))
                        .collect(Collectors.toList())))
                .collect(Collectors.toList());
    }

    /**
     * Floor nodes get a null child list, while a project or building without children gets an
     * empty list.
     */
    private static ProjectDataVO node(Integer id, String name, int type, List<ProjectDataVO> children) {
        ProjectDataVO node = new ProjectDataVO();
        node.setId(id);
        node.setName(name);
        node.setType(type);
        node.setChildList(children);
        return node;
    }
}
