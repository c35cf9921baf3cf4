/*
 * Generic page of results from the Haikang platform: total count, page position and the items of
 * one page.
 */
package com.evlavik.core.haikang.model.param;

import lombok.Data;

import java.util.List;

/** 海康平台分页数据 */
@Data
public class BaseListPageResponse<T> {

    private Integer total;

    private Integer pageNo;

    private Integer pageSize;

    private List<T> list;
}
