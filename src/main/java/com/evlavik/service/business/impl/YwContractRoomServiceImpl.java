/*
 * Lists the room links of one contract, found either by contract id or through a bill, with room
 * details copied onto each link. getContractRoom works out the contract id, loads that contract's
 * links in id order, and passes them to fill. fill loads all referenced rooms in one call through
 * the room service and writes number, floor, building, project and area onto the matching links.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.dao.business.YwContractBillMapper;
import com.evlavik.dao.business.YwContractRoomMapper;
import com.evlavik.dao.business.model.YwContractBill;
import com.evlavik.dao.business.model.YwContractRoom;
import com.evlavik.dao.business.model.YwRoom;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwContractRoomService;
import com.evlavik.service.business.YwRoomService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

@Service
public class YwContractRoomServiceImpl extends BaseServiceImpl<YwContractRoomMapper, YwContractRoom> implements YwContractRoomService {

    @Autowired
    private YwRoomService roomService;

    @Autowired
    private YwContractBillMapper billMapper;

    @Override
    public List<YwContractRoom> getContractRoom(YwContractRoom model) {
        Integer contractId = model.getContractId();
        // A bill id overrides the model's contract id: the contract is taken from the bill, and an
        // unknown bill leaves the id null, which returns an empty list.
        if (model.getBillId() != null) {
            YwContractBill bill = billMapper.selectById(model.getBillId());
            contractId = bill == null ? null : bill.getContractId();
        }
        if (contractId == null) {
            return new ArrayList<>();
        }
        return fill(mapper.selectList(new QueryWrapper<YwContractRoom>().eq("contract_id", contractId).orderByAsc("id")));
    }

    private List<YwContractRoom> fill(List<YwContractRoom> list) {
        // Room ids go into a set so each room is requested once even when several links point at
        // it.
        Map<Integer, YwRoom> rooms = roomService.findByIds(list.stream().map(YwContractRoom::getRoomId).collect(Collectors.toSet()))
                .stream().collect(Collectors.toMap(YwRoom::getId, Function.identity()));
        // Links whose room was not returned are kept in the list with their room fields left as
        // loaded.
        list.stream().filter(link -> rooms.containsKey(link.getRoomId())).forEach(link -> {
            YwRoom room = rooms.get(link.getRoomId());
            link.setRoomNum(room.getRoomNum());
            link.setFloorName(room.getFloorName());
            link.setBuildingName(room.getBuildingName());
            link.setProjectName(room.getProjectName());
            link.setArea(room.getArea());
        });
        // The same list is returned after being changed in place.
        return list;
    }
}
