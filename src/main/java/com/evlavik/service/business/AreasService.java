/*
 * Area CRUD plus listByParentId, which takes a whole Areas model as its filter rather than a bare
 * id.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.Areas;
import com.evlavik.service.BaseService;

import java.util.List;

public interface AreasService extends BaseService<Areas> {

    List<Areas> listByParentId(Areas areas);
}
