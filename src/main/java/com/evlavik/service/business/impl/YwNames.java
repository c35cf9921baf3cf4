package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.core.model.BaseModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 按主键取关联行的值（名称等），供列表填写
 */
final class YwNames {

    private YwNames() {
    }

    static <T extends BaseModel, V> Map<Integer, V> values(BaseMapper<T> mapper, Stream<Integer> ids, Function<T, V> value) {
        Map<Integer, V> map = new HashMap<>();
        Set<Integer> set = ids.filter(Objects::nonNull).collect(Collectors.toSet());
        if (!set.isEmpty()) {
            mapper.selectBatchIds(set).forEach(row -> map.put(row.getId(), value.apply(row)));
        }
        return map;
    }
}
