/*
 * Service contract for WxNoticeConfig entries, adding one batch status change over a list of ids.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.WxNoticeConfig;
import com.evlavik.service.BaseService;

import java.util.List;

public interface WxNoticeConfigService extends BaseService<WxNoticeConfig> {

    /** status 0 启用，1 停用 */
    void updateStatusByIdInBatch(List<Integer> ids, Integer status);
}
