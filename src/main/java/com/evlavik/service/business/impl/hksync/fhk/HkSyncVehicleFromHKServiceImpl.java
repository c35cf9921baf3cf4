/*
 * Pulls all platform vehicles into Cars. A vehicle is matched by its platform id, or by plate
 * among cars never synced. The owner is the member whose hk_id equals the vehicle's person id.
 * Synced cars the platform no longer lists are deleted.
 */
package com.evlavik.service.business.impl.hksync.fhk;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.haikang.model.param.respose.VehicleResponse;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.dao.business.CarsMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.Cars;
import com.evlavik.dao.business.model.Member;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Date;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 从海康平台全量拉取车辆
 */
@Service
public class HkSyncVehicleFromHKServiceImpl {

    @Autowired
    private CarsMapper carsMapper;

    @Autowired
    private MemberMapper memberMapper;

    /**
     * 平台车辆按 hk_id（未同步过的按车牌）新增或修改为车辆，车主为平台人员编码对应的人员；
     * 平台已无的已同步车辆删除；平台出错时抛出 BusinessException
     */
    public void syncVehicleData() {
        // For members sharing an hk_id, the first one wins. A person id with no member leaves
        // memberId null.
        Map<String, Integer> members = memberMapper.selectList(new QueryWrapper<Member>().isNotNull("hk_id")).stream()
                .collect(Collectors.toMap(Member::getHkId, Member::getId, (a, b) -> a));
        // Only cars already synced are loaded. Whatever stays in this map after the loop is
        // deleted.
        Map<String, Cars> synced = carsMapper.selectList(new QueryWrapper<Cars>().isNotNull("hk_id")).stream()
                .collect(Collectors.toMap(Cars::getHkId, Function.identity(), (a, b) -> a));
        for (VehicleResponse vehicle : HKService.vehicleList()) {
            Cars car = synced.remove(vehicle.getVehicleId());
            if (car == null) {
                // A car entered locally with the same plate and no hk_id is taken over instead of
                // creating a duplicate. limit 1 picks one when several match.
                car = carsMapper.selectOne(new QueryWrapper<Cars>().eq("code", vehicle.getPlateNo()).isNull("hk_id").last("limit 1"));
            }
            if (car == null) {
                car = new Cars();
                car.setCreateDate(new Date());
            }
            // Platform id, plate and owner are always overwritten. An unknown owner clears
            // memberId.
            car.setHkId(vehicle.getVehicleId());
            car.setCode(vehicle.getPlateNo());
            car.setMemberId(members.get(vehicle.getPersonId()));
            car.setHkDate(new Date());
            if (car.getId() == null) {
                carsMapper.insert(car);
            } else {
                car.setEditDate(new Date());
                carsMapper.updateById(car);
            }
        }
        // Cars taken over by plate were never in synced, so they are not deleted here.
        synced.values().forEach(car -> carsMapper.deleteById(car.getId()));
    }
}
