/*
 * MyBatis-Plus mapper for YwAccount; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwAccount;

public interface YwAccountMapper extends BaseMapper<YwAccount> {
}
