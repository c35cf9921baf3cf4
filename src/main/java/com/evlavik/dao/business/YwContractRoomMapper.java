/*
 * MyBatis-Plus mapper for YwContractRoom; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwContractRoom;

public interface YwContractRoomMapper extends BaseMapper<YwContractRoom> {
}
