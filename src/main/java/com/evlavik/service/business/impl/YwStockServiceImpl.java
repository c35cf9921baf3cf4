/*
 * Pages stock rows and adds display data to the page's records. Warehouse names come from one
 * id-to-name map built from the page's warehouse ids, and material data is added through
 * YwNames.materials.
 */
package com.evlavik.service.business.impl;

import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.YwMaterialMapper;
import com.evlavik.dao.business.YwStockMapper;
import com.evlavik.dao.business.YwWarehouseMapper;
import com.evlavik.dao.business.model.YwStock;
import com.evlavik.dao.business.model.YwWarehouse;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwStockService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Map;

import static com.evlavik.service.business.impl.YwNames.materials;
import static com.evlavik.service.business.impl.YwNames.values;

@Service
public class YwStockServiceImpl extends BaseServiceImpl<YwStockMapper, YwStock> implements YwStockService {

    @Autowired
    private YwMaterialMapper materialMapper;

    @Autowired
    private YwWarehouseMapper warehouseMapper;

    @Override
    public PageData<YwStock> findPage(PageWrap<YwStock> pageWrap) {
        PageData<YwStock> page = super.findPage(pageWrap);
        // The map is built from the page's warehouse ids before materials runs.
        Map<Integer, String> warehouses = values(warehouseMapper, page.getRecords().stream().map(YwStock::getWarehouseId), YwWarehouse::getName);
        // Warehouse names are set on the records returned by materials. A warehouse missing from
        // the map leaves the name null.
        materials(materialMapper, page.getRecords()).forEach(s -> s.setWarehouseName(warehouses.get(s.getWarehouseId())));
        return page;
    }
}
