/*
 * Service contract for SmsConfig templates, adding one call that sets the same status on many ids.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.SmsConfig;
import com.evlavik.service.BaseService;

import java.util.List;

public interface SmsConfigService extends BaseService<SmsConfig> {

    /** status 0 启用，1 停用 */
    void updateStatusByIdInBatch(List<Integer> ids, Integer status);
}
