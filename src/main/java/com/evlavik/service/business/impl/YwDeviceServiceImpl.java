/*
 * Serves devices with category, project, building, floor and room names resolved, and builds
 * dashboard figures that count devices by status and by category. getYwDeviceData calls
 * getDeviceStatus and getDeviceCateData with empty filter models so both cover the unfiltered
 * device table. fill runs at most one batch query per related table through YwNames.values and
 * writes names in place. one wraps a single row so detail and code lookups reuse fill, and a
 * missing row stays null.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.CategoryMapper;
import com.evlavik.dao.business.YwBuildingMapper;
import com.evlavik.dao.business.YwDeviceMapper;
import com.evlavik.dao.business.YwFloorMapper;
import com.evlavik.dao.business.YwProjectMapper;
import com.evlavik.dao.business.YwRoomMapper;
import com.evlavik.dao.business.model.Category;
import com.evlavik.dao.business.model.YwBuilding;
import com.evlavik.dao.business.model.YwDevice;
import com.evlavik.dao.business.model.YwFloor;
import com.evlavik.dao.business.model.YwProject;
import com.evlavik.dao.business.model.YwRoom;
import com.evlavik.dao.business.vo.YwDeviceDataVO;
import com.evlavik.dao.business.vo.YwDeviceParentCateDataVO;
import com.evlavik.dao.business.vo.YwDeviceStatusDataVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwDeviceService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import static com.evlavik.service.business.impl.YwNames.values;

@Service
public class YwDeviceServiceImpl extends BaseServiceImpl<YwDeviceMapper, YwDevice> implements YwDeviceService {

    @Autowired
    private CategoryMapper categoryMapper;

    @Autowired
    private YwProjectMapper projectMapper;

    @Autowired
    private YwBuildingMapper buildingMapper;

    @Autowired
    private YwFloorMapper floorMapper;

    @Autowired
    private YwRoomMapper roomMapper;

    @Override
    public YwDeviceDataVO getYwDeviceData() {
        YwDeviceDataVO data = new YwDeviceDataVO();
        // A new YwDevice is passed so the entity-based query gets no field conditions from the
        // model.
        data.setStatusData(getDeviceStatus(new YwDevice()));
        data.setCateDataList(new ArrayList<>(getDeviceCateData(new YwDevice())));
        return data;
    }

    @Override
    public PageData<YwDevice> findPage(PageWrap<YwDevice> pageWrap) {
        PageData<YwDevice> page = super.findPage(pageWrap);
        fill(page.getRecords());
        return page;
    }

    @Override
    public YwDevice getDetail(Integer id) {
        // one handles the not-found case, so a null from findById is returned as null.
        return one(findById(id));
    }

    @Override
    public YwDevice findByCode(String code) {
        // last appends the raw limit clause so selectOne gets at most one row even if a code
        // repeats; no match returns null.
        return one(mapper.selectOne(new QueryWrapper<YwDevice>().eq("code", code).last("limit 1")));
    }

    @Override
    public YwDeviceStatusDataVO getDeviceStatus(YwDevice model) {
        // The query wrapper built from the model turns its non-null fields into equality
        // conditions.
        List<YwDevice> devices = mapper.selectList(new QueryWrapper<>(model));
        YwDeviceStatusDataVO statusData = new YwDeviceStatusDataVO();
        // total counts every matched device, so devices in a status other than the three counted
        // below make total larger than their sum.
        statusData.setTotal(devices.size());
        // count casts the stream's long count to int.
        statusData.setNormalNum(count(devices, YwDevice.STATUS_NORMAL));
        statusData.setFaultNum(count(devices, YwDevice.STATUS_FAULT));
        statusData.setScrapNum(count(devices, YwDevice.STATUS_SCRAPPED));
        return statusData;
    }

    @Override
    public Set<YwDeviceParentCateDataVO> getDeviceCateData(YwDevice model) {
        // All categories are loaded once and indexed by id so both the filter and the parent
        // lookup work from memory.
        Map<Integer, Category> categories = categoryMapper.selectList(null).stream()
                .collect(Collectors.toMap(Category::getId, Function.identity()));
        Map<Integer, YwDeviceParentCateDataVO> parents = new LinkedHashMap<>();
        // Devices whose category id is not in the table are dropped. Grouping into a LinkedHashMap
        // keeps categories in the order their first device appears, which fixes the order of the
        // parent entries.
        mapper.selectList(new QueryWrapper<>(model)).stream().map(YwDevice::getCategoryId).filter(categories::containsKey)
                .collect(Collectors.groupingBy(Function.identity(), LinkedHashMap::new, Collectors.counting()))
                .forEach((id, num) -> {
                    Category category = categories.get(id);
                    // Only one level is climbed: a category with no parent id, or whose parent is
                    // not in the table, counts as its own parent. Example: A has no parent, B's
                    // parent is A, two devices are in B and one in A; B creates A's entry, adds 2
                    // and lists B with 2, then A adds 1, so A ends with 3 and one child.
                    Category parent = categories.getOrDefault(category.getParentId(), category);
                    // The parent entry is created with count 0 the first time it is seen; each
                    // child's count is then added to it.
                    YwDeviceParentCateDataVO parentData = parents.computeIfAbsent(parent.getId(), p -> cateData(parent, 0));
                    parentData.setNum(parentData.getNum() + num.intValue());
                    // A top-level category's own devices raise its total but add no child row.
                    if (parent != category) {
                        parentData.getChildList().add(cateData(category, num.intValue()));
                    }
                });
        // The result keeps the parents' first-seen order.
        return new LinkedHashSet<>(parents.values());
    }

    private YwDevice one(YwDevice device) {
        return device == null ? null : fill(Collections.singletonList(device)).get(0);
    }

    private List<YwDevice> fill(List<YwDevice> list) {
        // Each of the five lookups skips its query when no device in the list has that id.
        Map<Integer, String> categories = values(categoryMapper, list.stream().map(YwDevice::getCategoryId), Category::getName);
        Map<Integer, String> projects = values(projectMapper, list.stream().map(YwDevice::getProjectId), YwProject::getName);
        Map<Integer, String> buildings = values(buildingMapper, list.stream().map(YwDevice::getBuildingId), YwBuilding::getName);
        Map<Integer, String> floors = values(floorMapper, list.stream().map(YwDevice::getFloorId), YwFloor::getName);
        Map<Integer, String> rooms = values(roomMapper, list.stream().map(YwDevice::getRoomId), YwRoom::getRoomNum);
        list.forEach(d -> {
            d.setCategoryName(categories.get(d.getCategoryId()));
            d.setProjectName(projects.get(d.getProjectId()));
            d.setBuildingName(buildings.get(d.getBuildingId()));
            d.setFloorName(floors.get(d.getFloorId()));
            d.setRoomName(rooms.get(d.getRoomId()));
        });
        return list;
    }

    private static int count(List<YwDevice> devices, int status) {
        return (int) devices.stream().filter(d -> Constants.equalsInteger(d.getStatus(), status)).count();
    }

    /**
     * Builds one category entry; the parent entries start at 0 and children carry their own device
     * count.
     */
    private static YwDeviceParentCateDataVO cateData(Category category, int num) {
        YwDeviceParentCateDataVO data = new YwDeviceParentCateDataVO();
        data.setCategoryId(category.getId());
        data.setCategoryName(category.getName());
        data.setNum(num);
        return data;
    }
}
