/*
 * Lists the areas that share one parent, ordered by sortnum and then id.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.AreasMapper;
import com.evlavik.dao.business.model.Areas;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.AreasService;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import java.util.List;
import org.springframework.stereotype.Service;

@Service
public class AreasServiceImpl extends BaseServiceImpl<AreasMapper, Areas> implements AreasService {

    @Override
    public List<Areas> listByParentId(Areas areas) {
        QueryWrapper<Areas> wrapper = new QueryWrapper<Areas>().orderByAsc("sortnum", "id");
        // A null parentId selects top-level areas with parent_id IS NULL, because an SQL equality
        // against null matches no row.
        return mapper.selectList(areas.getParentId() == null ? wrapper.isNull("parent_id") : wrapper.eq("parent_id", areas.getParentId()));
    }
}
