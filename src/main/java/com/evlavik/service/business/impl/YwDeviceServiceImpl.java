package com.evlavik.service.business.impl;

import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.CategoryMapper;
import com.evlavik.dao.business.YwDeviceMapper;
import com.evlavik.dao.business.model.Category;
import com.evlavik.dao.business.model.YwDevice;
import com.evlavik.dao.business.vo.YwDeviceDataVO;
import com.evlavik.dao.business.vo.YwDeviceParentCateDataVO;
import com.evlavik.dao.business.vo.YwDeviceStatusDataVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwDeviceService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

@Service
public class YwDeviceServiceImpl extends BaseServiceImpl<YwDeviceMapper, YwDevice> implements YwDeviceService {

    @Autowired
    private CategoryMapper categoryMapper;

    @Override
    public YwDeviceDataVO getYwDeviceData() {
        List<YwDevice> devices = mapper.selectList(null);
        YwDeviceStatusDataVO statusData = new YwDeviceStatusDataVO();
        statusData.setTotal(devices.size());
        statusData.setNormalNum(count(devices, YwDevice.STATUS_NORMAL));
        statusData.setFaultNum(count(devices, YwDevice.STATUS_FAULT));
        statusData.setScrapNum(count(devices, YwDevice.STATUS_SCRAPPED));

        Map<Integer, Category> categories = categoryMapper.selectList(null).stream()
                .collect(Collectors.toMap(Category::getId, Function.identity()));
        Map<Integer, YwDeviceParentCateDataVO> parents = new LinkedHashMap<>();
        devices.stream().map(YwDevice::getCategoryId).filter(categories::containsKey)
                .collect(Collectors.groupingBy(Function.identity(), LinkedHashMap::new, Collectors.counting()))
                .forEach((id, num) -> {
                    Category category = categories.get(id);
                    Category parent = categories.getOrDefault(category.getParentId(), category);
                    YwDeviceParentCateDataVO parentData = parents.computeIfAbsent(parent.getId(), p -> cateData(parent, 0));
                    parentData.setNum(parentData.getNum() + num.intValue());
                    if (parent != category) {
                        parentData.getChildList().add(cateData(category, num.intValue()));
                    }
                });

        YwDeviceDataVO data = new YwDeviceDataVO();
        data.setStatusData(statusData);
        data.setCateDataList(new ArrayList<>(parents.values()));
        return data;
    }

    private static int count(List<YwDevice> devices, int status) {
        return (int) devices.stream().filter(d -> Constants.equalsInteger(d.getStatus(), status)).count();
    }

    private static YwDeviceParentCateDataVO cateData(Category category, int num) {
        YwDeviceParentCateDataVO data = new YwDeviceParentCateDataVO();
        data.setCategoryId(category.getId());
        data.setCategoryName(category.getName());
        data.setNum(num);
        return data;
    }
}
