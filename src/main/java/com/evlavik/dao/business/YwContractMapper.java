/*
 * MyBatis-Plus mapper for YwContract; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwContract;

public interface YwContractMapper extends BaseMapper<YwContract> {
}
