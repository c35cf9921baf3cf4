package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.YwBuildingMapper;
import com.evlavik.dao.business.YwFloorMapper;
import com.evlavik.dao.business.YwProjectMapper;
import com.evlavik.dao.business.model.YwBuilding;
import com.evlavik.dao.business.model.YwFloor;
import com.evlavik.dao.business.model.YwProject;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwFloorService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.List;
import java.util.Map;

import static com.evlavik.service.business.impl.YwNames.values;

@Service
public class YwFloorServiceImpl extends BaseServiceImpl<YwFloorMapper, YwFloor> implements YwFloorService {

    @Autowired
    private YwProjectMapper projectMapper;

    @Autowired
    private YwBuildingMapper buildingMapper;

    @Override
    public List<YwFloor> findList(YwFloor model) {
        return fill(super.findList(model));
    }

    @Override
    public PageData<YwFloor> findPage(PageWrap<YwFloor> pageWrap) {
        PageData<YwFloor> page = super.findPage(pageWrap);
        fill(page.getRecords());
        return page;
    }

    @Override
    protected QueryWrapper<YwFloor> wrapper(YwFloor model) {
        return new QueryWrapper<>(model).orderByAsc("sortnum", "id");
    }

    private List<YwFloor> fill(List<YwFloor> list) {
        Map<Integer, String> projects = values(projectMapper, list.stream().map(YwFloor::getProjectId), YwProject::getName);
        Map<Integer, String> buildings = values(buildingMapper, list.stream().map(YwFloor::getBuildingId), YwBuilding::getName);
        list.forEach(f -> {
            f.setProjectName(projects.get(f.getProjectId()));
            f.setBuildingName(buildings.get(f.getBuildingId()));
        });
        return list;
    }
}
