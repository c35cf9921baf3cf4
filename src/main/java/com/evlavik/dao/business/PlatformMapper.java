/*
 * MyBatis-Plus mapper for Platform rows, adding a default id-to-name lookup map.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Platform;

import java.util.HashMap;
import java.util.Map;

public interface PlatformMapper extends BaseMapper<Platform> {

    /** 月台主键 → 名称 */
    default Map<Integer, String> names() {
        Map<Integer, String> names = new HashMap<>();
        // A null wrapper means no condition, so every row is loaded; an empty table gives an empty
        // map.
        selectList(null).forEach(p -> names.put(p.getId(), p.getName()));
        return names;
    }
}
