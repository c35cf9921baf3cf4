/*
 * Service contract for PlatformShowParam records, adding one method that rewrites the logged-in
 * user's display configuration from an ordered id list.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.PlatformShowParam;
import com.evlavik.service.BaseService;

import java.util.List;

public interface PlatformShowParamService extends BaseService<PlatformShowParam> {

    /** 本人显示的月台换为 ids，按其顺序 */
    void updUserConfig(List<Integer> ids, LoginUserInfo user);
}
