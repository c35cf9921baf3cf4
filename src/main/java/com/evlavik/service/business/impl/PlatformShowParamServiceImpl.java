/*
 * Replaces a user's chosen platform display list in one transaction. Every existing row for the
 * user is deleted, then one row is created per given id, with sortnum following the position in
 * the list.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.PlatformShowParamMapper;
import com.evlavik.dao.business.model.PlatformShowParam;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformShowParamService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.util.List;

@Service
public class PlatformShowParamServiceImpl extends BaseServiceImpl<PlatformShowParamMapper, PlatformShowParam> implements PlatformShowParamService {

    @Override
    @Transactional
    public void updUserConfig(List<Integer> ids, LoginUserInfo user) {
        // A null user is rejected as not logged in before anything is deleted.
        if (user == null) {
            throw new BusinessException(ResponseStatus.NOT_LOGIN);
        }
        // The delete and the inserts share the transaction, so a runtime failure during an insert
        // also rolls back the delete. An empty id list leaves the user with no rows.
        mapper.delete(new QueryWrapper<PlatformShowParam>().eq("user_id", user.getId()));
        for (int i = 0; i < ids.size(); i++) {
            PlatformShowParam param = new PlatformShowParam();
            param.setUserId(user.getId());
            param.setPlatformId(ids.get(i));
            // sortnum starts at 1, so ids [7, 3] give platform 7 sortnum 1 and platform 3 sortnum
            // 2.
            param.setSortnum(i + 1);
            param.setLoginUserInfo(user);
            create(param);
        }
    }
}
