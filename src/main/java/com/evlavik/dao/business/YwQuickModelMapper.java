/*
 * MyBatis-Plus mapper for YwQuickModel; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwQuickModel;

public interface YwQuickModelMapper extends BaseMapper<YwQuickModel> {
}
