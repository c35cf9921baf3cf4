/*
 * MyBatis-Plus mapper for PlatformBooks; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformBooks;

public interface PlatformBooksMapper extends BaseMapper<PlatformBooks> {
}
