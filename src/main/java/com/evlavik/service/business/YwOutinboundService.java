/*
 * Service contract for YwOutinbound stock movements, adding a detail read by id.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwOutinbound;
import com.evlavik.service.BaseService;

public interface YwOutinboundService extends BaseService<YwOutinbound> {

    YwOutinbound getDetail(Integer id);
}
