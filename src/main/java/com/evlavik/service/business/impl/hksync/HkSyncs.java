/*
 * Shared helper for full list syncs. It matches platform items to local rows by key, then inserts,
 * updates, or deletes rows so that the table matches the platform list.
 */
package com.evlavik.service.business.impl.hksync;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.core.model.BaseModel;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** 海康全量列表同步的公共部分 */
final class HkSyncs {

    private HkSyncs() {
    }

    /** 平台列表按编码新增（create）或修改（fill）本地行；local 中平台已无的删除 */
    static <T extends BaseModel, E> String upsert(BaseMapper<T> mapper, List<T> local, Function<T, String> localKey,
                                                  List<E> items, Function<E, String> key, Supplier<T> create, BiConsumer<T, E> fill) {
        // When two local rows share a key, the first one is kept in the map. The others are
        // neither updated nor deleted by this call.
        Map<String, T> byKey = local.stream().collect(Collectors.toMap(localKey, Function.identity(), (a, b) -> a));
        for (E item : items) {
            // Removing each matched row leaves in byKey only the rows the platform no longer
            // lists. Those are deleted at the end. A second item with the same key finds nothing
            // and creates a new row.
            T row = byKey.remove(key.apply(item));
            if (row == null) {
                row = create.get();
                row.setCreateDate(new Date());
            }
            fill.accept(row, item);
            // New rows have no id until insert. Only rows that already existed get editDate.
            if (row.getId() == null) {
                mapper.insert(row);
            } else {
                row.setEditDate(new Date());
                mapper.updateById(row);
            }
        }
        byKey.values().forEach(row -> mapper.deleteById(row.getId()));
        return "同步成功";
    }
}
