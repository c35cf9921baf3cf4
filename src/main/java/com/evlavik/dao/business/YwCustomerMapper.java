/*
 * MyBatis-Plus mapper for YwCustomer; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwCustomer;

public interface YwCustomerMapper extends BaseMapper<YwCustomer> {
}
