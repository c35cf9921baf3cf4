/*
 * Static helpers shared by the business services. values batch-loads rows by id and maps each
 * found id to a chosen value. materials uses values to copy material name, code and unit onto line
 * items. code builds a document number from a prefix, the current day and a running count.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.core.constants.YwConstants;
import com.evlavik.core.model.BaseModel;
import com.evlavik.dao.business.YwMaterialMapper;
import com.evlavik.dao.business.model.YwMaterial;
import com.evlavik.dao.business.model.YwMaterialLine;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 按主键取关联行的值（名称等），供列表填写；单据编号
 */
final class YwNames {

    private YwNames() {
    }

    static <T extends BaseModel, V> Map<Integer, V> values(BaseMapper<T> mapper, Stream<Integer> ids, Function<T, V> value) {
        Map<Integer, V> map = new HashMap<>();
        // Null ids are dropped and duplicates merged; an empty set skips the query, so callers get
        // an empty map and every lookup on it returns null.
        Set<Integer> set = ids.filter(Objects::nonNull).collect(Collectors.toSet());
        if (!set.isEmpty()) {
            // Ids with no matching row get no entry, and the value function may itself return
            // null.
            mapper.selectBatchIds(set).forEach(row -> map.put(row.getId(), value.apply(row)));
        }
        return map;
    }

    static <T extends YwMaterialLine> List<T> materials(YwMaterialMapper mapper, List<T> lines) {
        Map<Integer, YwMaterial> materials = values(mapper, lines.stream().map(YwMaterialLine::getMaterialId), Function.identity());
        lines.forEach(line -> {
            YwMaterial material = materials.get(line.getMaterialId());
            // Lines whose material is not found keep their material fields unchanged.
            if (material != null) {
                line.setMaterialName(material.getName());
                line.setMaterialCode(material.getCode());
                line.setMaterialUnitName(material.getUnitName());
            }
        });
        return lines;
    }

    /** 前缀 + 当天日期 + 当天的4位序号，如 GD202405200001 */
    static <T> String code(BaseMapper<T> mapper, String prefix) {
        // BASIC_ISO_DATE writes the day as year, month and day digits with no separators, taken in
        // the configured zone.
        String day = prefix + LocalDate.now(YwConstants.ZONE).format(DateTimeFormatter.BASIC_ISO_DATE);
        // The sequence is the number of codes that already start with the prefix and day, plus
        // one: three existing codes give 4, printed as 0004. Past 9999 the number simply gets a
        // fifth digit.
        long seq = mapper.selectCount(new QueryWrapper<T>().likeRight("code", day)) + 1;
        return day + String.format("%04d", seq);
    }
}
