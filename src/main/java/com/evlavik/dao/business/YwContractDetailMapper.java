/*
 * MyBatis-Plus mapper for YwContractDetail; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwContractDetail;

public interface YwContractDetailMapper extends BaseMapper<YwContractDetail> {
}
