/*
 * Platform group views for the operations screen: the enabled groups with their platforms,
 * optionally narrowed to the user's display settings, and one group's waiting and suspended jobs
 * as PlatformGroupWorkVO.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.PlatformGroup;
import com.evlavik.dao.web.reqeust.PlatformDataDTO;
import com.evlavik.dao.web.response.PlatformGroupWorkVO;
import com.evlavik.service.BaseService;

import java.util.List;

public interface PlatformGroupService extends BaseService<PlatformGroup> {

    /** 启用的分组及其月台（queryType 1：只含本人显示配置中的月台） */
    List<PlatformGroup> getAllPlatformGroup(PlatformDataDTO dto, LoginUserInfo user);

    /** 分组的等待中（按排队号）与异常挂起任务 */
    PlatformGroupWorkVO getPlatformGroupWork(Integer groupId);
}
