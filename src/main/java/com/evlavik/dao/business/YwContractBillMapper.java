/*
 * MyBatis-Plus mapper for YwContractBill; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwContractBill;

public interface YwContractBillMapper extends BaseMapper<YwContractBill> {
}
