/*
 * Implements the generic CRUD over a mapper injected by Spring. create and updateById stamp audit
 * fields from the login user carried on the model before writing, and the plain deletes call the
 * user-taking overloads with null. findList and findPage both build their conditions through the
 * one overridable wrapper method, so overriding it changes filtering and ordering for both.
 */
package com.evlavik.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.evlavik.core.model.BaseModel;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Date;
import java.util.List;

/**
 * 通用增删改查：条件为模型的非空字段，最新的在前；删除为逻辑删除
 */
public abstract class BaseServiceImpl<M extends BaseMapper<T>, T extends BaseModel> implements BaseService<T> {

    @Autowired
    protected M mapper;

    @Override
    public Integer create(T model) {
        // A model without a login user is accepted; the creator is then stored as null instead of
        // failing.
        LoginUserInfo user = model.getLoginUserInfo();
        model.setCreator(user == null ? null : user.getId());
        model.setCreateDate(new Date());
        model.setIsdeleted(0);
        mapper.insert(model);
        // Returns the id the mapper wrote back into the model on insert.
        return model.getId();
    }

    @Override
    public void updateById(T model) {
        LoginUserInfo user = model.getLoginUserInfo();
        model.setEditor(user == null ? null : user.getId());
        model.setEditDate(new Date());
        mapper.updateById(model);
    }

    @Override
    public void deleteById(Integer id) {
        deleteById(id, null);
    }

    @Override
    public void deleteById(Integer id, LoginUserInfo user) {
        // The user argument is not used here; a subclass that must record who deleted overrides
        // this overload.
        mapper.deleteById(id);
    }

    @Override
    public void deleteByIdInBatch(List<Integer> ids) {
        deleteByIdInBatch(ids, null);
    }

    @Override
    public void deleteByIdInBatch(List<Integer> ids, LoginUserInfo user) {
        // A null or empty id list returns without touching the database.
        if (ids != null && !ids.isEmpty()) {
            mapper.deleteBatchIds(ids);
        }
    }

    @Override
    public T findById(Integer id) {
        return mapper.selectById(id);
    }

    @Override
    public List<T> findList(T model) {
        return mapper.selectList(wrapper(model));
    }

    @Override
    public PageData<T> findPage(PageWrap<T> pageWrap) {
        // Uses the same conditions as findList, only paged; for example, page 2 with capacity 10
        // covers the 11th to 20th rows by descending id.
        return PageData.from(mapper.selectPage(new Page<>(pageWrap.getPage(), pageWrap.getCapacity()), wrapper(pageWrap.getModel())));
    }

    protected QueryWrapper<T> wrapper(T model) {
        // A null model adds no entity conditions, so all rows come back with the newest id first.
        return new QueryWrapper<>(model).orderByDesc("id");
    }
}
