/*
 * Hidden danger settings; both queries resolve the safety officers of an area, one as Member
 * records and one as ids only.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.HiddenDangerParam;
import com.evlavik.dao.business.model.Member;
import com.evlavik.service.BaseService;

import java.util.List;

public interface HiddenDangerParamService extends BaseService<HiddenDangerParam> {

    /** 隐患区域的安全员 */
    List<Member> findHiddenAreaMemberList(HiddenDangerParam param);

    /** 区域安全员的人员编码 */
    List<Integer> officers(Integer areaId);
}
