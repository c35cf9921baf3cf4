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

    /** 符合条件的房间按楼层分组，楼层按排序 */
    List<YwFloorStatusDataVO> getRoomStatusList(YwRoom model);

    /** 房间、执行中的合同与客户、其他合同 */
    YwRoomContractDataVO getRoomContract(YwRoom model);
}
