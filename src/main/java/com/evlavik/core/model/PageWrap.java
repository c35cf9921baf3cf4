/*
 * Paging request that defaults to page 1 with 10 rows; model carries the filter.
 */
package com.evlavik.core.model;

import lombok.Data;

/**
 * 分页请求：页码、每页条数与查询条件
 */
@Data
public class PageWrap<M> {

    private int page = 1;

    private int capacity = 10;

    private M model;
}
