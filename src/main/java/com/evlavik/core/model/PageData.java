/*
 * Converts a MyBatis-Plus IPage into a response with the current page number, the page size, the
 * total row count and that page's records.
 */
package com.evlavik.core.model;

import com.baomidou.mybatisplus.core.metadata.IPage;
import lombok.Data;

import java.util.List;

/**
 * 分页结果
 */
@Data
public class PageData<T> {

    private long page;

    private long capacity;

    private long total;

    private List<T> records;

    public static <T> PageData<T> from(IPage<T> page) {
        PageData<T> data = new PageData<>();
        data.page = page.getCurrent();
        data.capacity = page.getSize();
        data.total = page.getTotal();
        data.records = page.getRecords();
        return data;
    }
}
