/*
 * Lists categories with the parent's name filled in, and lists only categories that have a parent,
 * matching a filter.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.CategoryMapper;
import com.evlavik.dao.business.model.Category;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.CategoryService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Service;

@Service
public class CategoryServiceImpl extends BaseServiceImpl<CategoryMapper, Category> implements CategoryService {

    @Override
    public List<Category> queryList(Category category) {
        List<Category> list = findList(category);
        Map<Integer, String> names = new HashMap<>();
        // All categories are loaded once into an id-to-name map, so parent names resolve even when
        // the parent is outside the filtered list. A null or unknown parentId gives a null
        // parentName.
        for (Category c : mapper.selectList(null)) {
            names.put(c.getId(), c.getName());
        }
        list.forEach(c -> c.setParentName(names.get(c.getParentId())));
        return list;
    }

    @Override
    public List<Category> findChileList(Category category) {
        // Adds parent_id IS NOT NULL to the filter's wrapper so top-level categories are left out.
        return mapper.selectList(wrapper(category).isNotNull("parent_id"));
    }
}
