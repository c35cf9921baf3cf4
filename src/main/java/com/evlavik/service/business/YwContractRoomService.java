/*
 * Service contract for contract-room links, adding one lookup keyed by either a contract id or a
 * bill id.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwContractRoom;
import com.evlavik.service.BaseService;

import java.util.List;

public interface YwContractRoomService extends BaseService<YwContractRoom> {

    /** 合同（contractId）或账单（billId）所属合同的房源，带房间信息 */
    List<YwContractRoom> getContractRoom(YwContractRoom model);
}
