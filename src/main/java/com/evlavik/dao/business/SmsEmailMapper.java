/*
 * MyBatis-Plus mapper for SmsEmail; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.SmsEmail;

public interface SmsEmailMapper extends BaseMapper<SmsEmail> {
}
