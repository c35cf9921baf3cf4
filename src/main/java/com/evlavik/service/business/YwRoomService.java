/*
 * Service contract for YwRoom, extending BaseService with a batch read by ids that includes
 * location names, room status grouped into YwFloorStatusDataVO entries, and a room's contract
 * data. The last two are filtered by a YwRoom model.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwRoom;
import com.evlavik.dao.business.vo.YwFloorStatusDataVO;
import com.evlavik.dao.business.vo.YwRoomContractDataVO;
import com.evlavik.service.BaseService;

import java.util.Collection;
import java.util.List;

public interface YwRoomService extends BaseService<YwRoom> {

    /** 房间（带项目、楼宇、楼层名称） */
    List<YwRoom> findByIds(Collection<Integer> ids);

    List<YwFloorStatusDataVO> getRoomStatusList(YwRoom model);

    YwRoomContractDataVO getRoomContract(YwRoom model);
}
