package com.evlavik.service.business.impl;

import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.YwBuildingMapper;
import com.evlavik.dao.business.YwProjectMapper;
import com.evlavik.dao.business.model.YwBuilding;
import com.evlavik.dao.business.model.YwProject;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwBuildingService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.List;
import java.util.Map;

import static com.evlavik.service.business.impl.YwNames.values;

@Service
public class YwBuildingServiceImpl extends BaseServiceImpl<YwBuildingMapper, YwBuilding> implements YwBuildingService {

    @Autowired
    private YwProjectMapper projectMapper;

    @Override
    public List<YwBuilding> findList(YwBuilding model) {
        return fill(super.findList(model));
    }

    @Override
    public PageData<YwBuilding> findPage(PageWrap<YwBuilding> pageWrap) {
        PageData<YwBuilding> page = super.findPage(pageWrap);
        fill(page.getRecords());
        return page;
    }

    private List<YwBuilding> fill(List<YwBuilding> list) {
        Map<Integer, String> projects = values(projectMapper, list.stream().map(YwBuilding::getProjectId), YwProject::getName);
        list.forEach(b -> b.setProjectName(projects.get(b.getProjectId())));
        return list;
    }
}
