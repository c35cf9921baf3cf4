/*
 * Serves patrol points with project, building and floor names filled in for lists, pages and
 * details. Each entry point loads rows through the base service and passes them to fill. fill runs
 * at most one batch query per table through YwNames.values and writes the names into the rows in
 * place.
 */
package com.evlavik.service.business.impl;

import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.YwBuildingMapper;
import com.evlavik.dao.business.YwFloorMapper;
import com.evlavik.dao.business.YwPatrolPointMapper;
import com.evlavik.dao.business.YwProjectMapper;
import com.evlavik.dao.business.model.YwBuilding;
import com.evlavik.dao.business.model.YwFloor;
import com.evlavik.dao.business.model.YwPatrolPoint;
import com.evlavik.dao.business.model.YwProject;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwPatrolPointService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.evlavik.service.business.impl.YwNames.values;

@Service
public class YwPatrolPointServiceImpl extends BaseServiceImpl<YwPatrolPointMapper, YwPatrolPoint> implements YwPatrolPointService {

    @Autowired
    private YwProjectMapper projectMapper;

    @Autowired
    private YwBuildingMapper buildingMapper;

    @Autowired
    private YwFloorMapper floorMapper;

    @Override
    public List<YwPatrolPoint> findList(YwPatrolPoint model) {
        // Unlike most services here, the unpaged list is filled as well, so every result from this
        // service carries names.
        return fill(super.findList(model));
    }

    @Override
    public PageData<YwPatrolPoint> findPage(PageWrap<YwPatrolPoint> pageWrap) {
        PageData<YwPatrolPoint> page = super.findPage(pageWrap);
        fill(page.getRecords());
        return page;
    }

    @Override
    public YwPatrolPoint getDetail(Integer id) {
        YwPatrolPoint point = findById(id);
        // A single point is wrapped in a one-element list for the batch fill; a missing point
        // returns null without name queries.
        return point == null ? null : fill(Collections.singletonList(point)).get(0);
    }

    private List<YwPatrolPoint> fill(List<YwPatrolPoint> list) {
        // When no point in the list has a given id, that table's query is skipped.
        Map<Integer, String> projects = values(projectMapper, list.stream().map(YwPatrolPoint::getProjectId), YwProject::getName);
        Map<Integer, String> buildings = values(buildingMapper, list.stream().map(YwPatrolPoint::getBuildingId), YwBuilding::getName);
        Map<Integer, String> floors = values(floorMapper, list.stream().map(YwPatrolPoint::getFloorId), YwFloor::getName);
        // Ids with no matching row leave the name null rather than failing.
        list.forEach(p -> {
            p.setProjectName(projects.get(p.getProjectId()));
            p.setBuildingName(buildings.get(p.getBuildingId()));
            p.setFloorName(floors.get(p.getFloorId()));
        });
        return list;
    }
}
