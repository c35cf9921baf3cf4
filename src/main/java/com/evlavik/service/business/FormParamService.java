/*
 * Plain CRUD for FormParam records, with no operations of its own.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.FormParam;
import com.evlavik.service.BaseService;

public interface FormParamService extends BaseService<FormParam> {
}
