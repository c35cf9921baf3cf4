/*
 * Looks up one dictionary data row by its dictionary code and label through the mapper, giving at
 * most one match.
 */
package com.evlavik.biz.system;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.dao.system.SystemDictDataMapper;
import com.evlavik.dao.system.model.SystemDictData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 字典数据
 */
@Service
public class SystemDictDataBiz {

    @Autowired
    private SystemDictDataMapper systemDictDataMapper;

    /**
     * Appends "limit 1" so duplicate code and label rows return one row instead of making
     * selectOne fail on several results; returns null when nothing matches.
     */
    public SystemDictData queryByCode(String dictCode, String label) {
        return systemDictDataMapper.selectOne(new QueryWrapper<SystemDictData>()
                .eq("dict_code", dictCode).eq("label", label).last("limit 1"));
    }
}
