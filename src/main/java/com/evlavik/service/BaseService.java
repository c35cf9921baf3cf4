/*
 * Generic CRUD contract that the business services here extend, keyed by Integer ids. create
 * returns the new id, and each delete comes in a plain form and in a form that also receives the
 * acting user.
 */
package com.evlavik.service;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;

import java.util.List;

/**
 * 通用增删改查
 */
public interface BaseService<T> {

    Integer create(T model);

    void updateById(T model);

    void deleteById(Integer id);

    void deleteById(Integer id, LoginUserInfo user);

    void deleteByIdInBatch(List<Integer> ids);

    void deleteByIdInBatch(List<Integer> ids, LoginUserInfo user);

    T findById(Integer id);

    List<T> findList(T model);

    PageData<T> findPage(PageWrap<T> pageWrap);
}
