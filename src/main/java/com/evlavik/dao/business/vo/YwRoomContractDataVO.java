/*
 * room, contract and customer are single full entities, while contractList holds the room's other
 * contracts as full entities.
 */
package com.evlavik.dao.business.vo;

import com.evlavik.dao.business.model.YwCustomer;
import com.evlavik.dao.business.model.YwContract;
import com.evlavik.dao.business.model.YwRoom;
import lombok.Data;

import java.util.List;

/**
 * 房间、执行中的合同与其客户、房间的其他合同
 */
@Data
public class YwRoomContractDataVO {

    private YwRoom room;

    private YwContract contract;

    private YwCustomer customer;

    private List<YwContract> contractList;
}
