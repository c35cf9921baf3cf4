/*
 * Serves rooms with the names of their project, building and floor filled in, plus two room views.
 * Every read path passes its rows through fill, which builds one name map per level and copies the
 * names onto each room. getRoomStatusList groups matching rooms under their floors.
 * getRoomContract splits the contracts tied to one room into the running one, with its customer,
 * and the rest.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.YwConstants;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.YwBuildingMapper;
import com.evlavik.dao.business.YwContractMapper;
import com.evlavik.dao.business.YwCustomerMapper;
import com.evlavik.dao.business.YwFloorMapper;
import com.evlavik.dao.business.YwProjectMapper;
import com.evlavik.dao.business.YwRoomMapper;
import com.evlavik.dao.business.model.YwBuilding;
import com.evlavik.dao.business.model.YwContract;
import com.evlavik.dao.business.model.YwFloor;
import com.evlavik.dao.business.model.YwProject;
import com.evlavik.dao.business.model.YwRoom;
import com.evlavik.dao.business.vo.YwFloorStatusDataVO;
import com.evlavik.dao.business.vo.YwRoomContractDataVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwRoomService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import static com.evlavik.service.business.impl.YwNames.values;

@Service
public class YwRoomServiceImpl extends BaseServiceImpl<YwRoomMapper, YwRoom> implements YwRoomService {

    @Autowired
    private YwProjectMapper projectMapper;

    @Autowired
    private YwBuildingMapper buildingMapper;

    @Autowired
    private YwFloorMapper floorMapper;

    @Autowired
    private YwContractMapper contractMapper;

    @Autowired
    private YwCustomerMapper customerMapper;

    @Override
    public List<YwRoom> findList(YwRoom model) {
        return fill(super.findList(model));
    }

    @Override
    public PageData<YwRoom> findPage(PageWrap<YwRoom> pageWrap) {
        PageData<YwRoom> page = super.findPage(pageWrap);
        // fill changes the page's records in place, so the page itself is returned.
        fill(page.getRecords());
        return page;
    }

    @Override
    public List<YwRoom> findByIds(Collection<Integer> ids) {
        // An empty id list returns an empty list without querying.
        return ids.isEmpty() ? new ArrayList<>() : fill(mapper.selectBatchIds(ids));
    }

    @Override
    public List<YwFloorStatusDataVO> getRoomStatusList(YwRoom model) {
        // The non-null fields of model act as equality filters. Rooms come back sorted by
        // room_num, and that order holds within each floor.
        List<YwRoom> rooms = fill(mapper.selectList(new QueryWrapper<>(model).orderByAsc("room_num")));
        // Rooms with no floor id are dropped here and never appear in the result.
        Set<Integer> floorIds = rooms.stream().map(YwRoom::getFloorId).filter(Objects::nonNull).collect(Collectors.toSet());
        if (floorIds.isEmpty()) {
            return new ArrayList<>();
        }
        // Only floors holding at least one matching room are listed, in sortnum then id order.
        return floorMapper.selectList(new QueryWrapper<YwFloor>().in("id", floorIds).orderByAsc("sortnum", "id")).stream().map(floor -> {
            YwFloorStatusDataVO vo = new YwFloorStatusDataVO();
            vo.setFloorId(floor.getId());
            vo.setFloorName(floor.getName());
            // Rooms are matched to their floor by id, keeping the room_num order from the query.
            vo.setRoomList(rooms.stream().filter(r -> floor.getId().equals(r.getFloorId())).collect(Collectors.toList()));
            return vo;
        }).collect(Collectors.toList());
    }

    @Override
    public YwRoomContractDataVO getRoomContract(YwRoom model) {
        YwRoom room = findById(model.getId());
        if (room == null) {
            return null;
        }
        // Contracts are found through undeleted yw_contract_room rows for this room, newest id
        // first.
        List<YwContract> contracts = contractMapper.selectList(new QueryWrapper<YwContract>().inSql("id",
                "select contract_id from yw_contract_room where isdeleted = 0 and room_id = " + room.getId()).orderByDesc("id"));
        // With several running contracts, the one with the highest id is taken as current.
        YwContract current = contracts.stream().filter(c -> Constants.equalsInteger(c.getStatus(), YwConstants.CONTRACT_RUNNING))
                .findFirst().orElse(null);
        // Example: contracts 7 (running) and 4 (ended) give current 7 and history [4]. With none
        // running, current is null and the history keeps all of them.
        contracts.remove(current);
        YwRoomContractDataVO vo = new YwRoomContractDataVO();
        vo.setRoom(fill(Collections.singletonList(room)).get(0));
        vo.setContract(current);
        // The customer is looked up only when a current contract exists.
        vo.setCustomer(current == null ? null : customerMapper.selectById(current.getCustomerId()));
        vo.setContractList(contracts);
        return vo;
    }

    /**
     * Builds one id-to-name map each for projects, buildings and floors from the rooms' ids, then
     * sets the three names on every room. A room whose id has no map entry gets a null name. The
     * same list is returned, changed in place.
     */
    private List<YwRoom> fill(List<YwRoom> list) {
        Map<Integer, String> projects = values(projectMapper, list.stream().map(YwRoom::getProjectId), YwProject::getName);
        Map<Integer, String> buildings = values(buildingMapper, list.stream().map(YwRoom::getBuildingId), YwBuilding::getName);
        Map<Integer, String> floors = values(floorMapper, list.stream().map(YwRoom::getFloorId), YwFloor::getName);
        list.forEach(r -> {
            r.setProjectName(projects.get(r.getProjectId()));
            r.setBuildingName(buildings.get(r.getBuildingId()));
            r.setFloorName(floors.get(r.getFloorId()));
        });
        return list;
    }
}
