/*
 * MyBatis-Plus mapper for YwContractRevenue; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwContractRevenue;

public interface YwContractRevenueMapper extends BaseMapper<YwContractRevenue> {
}
