/*
 * Hidden danger handling by the current handler: resolving an item, or transferring it to another
 * officer of the same area.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.HiddenDanger;
import com.evlavik.service.BaseService;

public interface HiddenDangerService extends BaseService<HiddenDanger> {

    /** 当前处理人处理隐患 */
    void dealHiddenDanger(HiddenDanger hiddenDanger);

    /** 当前处理人把隐患转交该区域的另一名安全员 */
    void transferHiddenDanger(HiddenDanger hiddenDanger);
}
