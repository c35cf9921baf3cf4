package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Platform;

public interface PlatformMapper extends BaseMapper<Platform> {
}
