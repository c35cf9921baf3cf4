/*
 * Category CRUD with a list that adds parent names, and a lookup of second-level categories.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.Category;
import com.evlavik.service.BaseService;

import java.util.List;

public interface CategoryService extends BaseService<Category> {

    /** 列表，带上级分类名称 */
    List<Category> queryList(Category category);

    /** 符合条件的二级分类 */
    List<Category> findChileList(Category category);
}
