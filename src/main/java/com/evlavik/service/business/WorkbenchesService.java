/*
 * Operations behind a user's workbench. Unlike its neighbours this interface does not extend
 * BaseService, and every method takes the LoginUserInfo it acts for. It covers reading the quick
 * menu and replacing it from an id list, a month calendar of notices, summary desk data, and a
 * paged notice list.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwQuickModel;
import com.evlavik.dao.business.vo.MonthDataResponse;
import com.evlavik.dao.business.vo.WorkDeskDataResponse;
import com.evlavik.dao.system.model.Notices;

import java.util.List;

/**
 * 运维工作台
 */
public interface WorkbenchesService {

    /** 用户自选的快捷菜单；未选或无用户时为默认菜单 */
    List<YwQuickModel> getYwQuickList(LoginUserInfo user);

    void updMyYwQuickModel(List<Integer> idList, LoginUserInfo user);

    /** 用户某月（yyyy-MM）的待办，按日分组 */
    List<MonthDataResponse> getMonthNotices(String yearMonth, LoginUserInfo user);

    WorkDeskDataResponse workDeskData(LoginUserInfo user);

    PageData<Notices> getMyNotices(PageWrap<Notices> pageWrap, LoginUserInfo user);
}
