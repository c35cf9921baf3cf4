/*
 * Base paging fields for Haikang queries, starting at page 1 with 500 items per page.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.Data;

/** 海康分页查询，HKService.listAll 逐页取完 */
@Data
public class PageRequest {

    private Integer pageNo = 1;

    private Integer pageSize = 500;
}
