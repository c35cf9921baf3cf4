/*
 * MyBatis-Plus mapper for YwRoom; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwRoom;

public interface YwRoomMapper extends BaseMapper<YwRoom> {
}
