/*
 * MyBatis-Plus mapper giving Company records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Company;

public interface CompanyMapper extends BaseMapper<Company> {
}
