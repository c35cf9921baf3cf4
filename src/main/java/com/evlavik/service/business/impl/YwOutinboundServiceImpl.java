/*
 * Creates stock-in and stock-out documents and applies their lines to warehouse stock in one
 * transaction, then reads them back with names and lines attached. create first checks the header.
 * It then walks the lines against locked stock rows collected in a map, and it writes the header,
 * the stock rows and the lines only after every line has passed. updateById lets only descriptive
 * header fields change, so the stock written at creation stays as it was. findPage and getDetail
 * both go through fill, which loads warehouse names and lines in batches for the whole list.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.YwMaterialMapper;
import com.evlavik.dao.business.YwOutinboundMapper;
import com.evlavik.dao.business.YwOutinboundRecordMapper;
import com.evlavik.dao.business.YwStockMapper;
import com.evlavik.dao.business.YwWarehouseMapper;
import com.evlavik.dao.business.model.YwMaterial;
import com.evlavik.dao.business.model.YwOutinbound;
import com.evlavik.dao.business.model.YwOutinboundRecord;
import com.evlavik.dao.business.model.YwStock;
import com.evlavik.dao.business.model.YwWarehouse;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwOutinboundService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.evlavik.core.constants.YwConstants.*;
import static com.evlavik.service.business.impl.YwNames.materials;
import static com.evlavik.service.business.impl.YwNames.values;

/**
 * 出入库单：新建即按明细增减仓库的库存（出库不得超过库存）；单据建成后不再改动库存
 */
@Service
public class YwOutinboundServiceImpl extends BaseServiceImpl<YwOutinboundMapper, YwOutinbound> implements YwOutinboundService {

    /**
     * Display names for a document. The row is picked by the numeric direction and the column by
     * the numeric type, both read through Constants.formatIntegerNum in fill.
     */
    private static final String[][] TYPE_NAMES = {{"入库", "盘盈入库"}, {"领用出库", "盘亏出库"}};

    @Autowired
    private YwOutinboundRecordMapper recordMapper;

    @Autowired
    private YwStockMapper stockMapper;

    @Autowired
    private YwWarehouseMapper warehouseMapper;

    @Autowired
    private YwMaterialMapper materialMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer create(YwOutinbound doc) {
        // A direction other than IN or OUT, or a missing or empty line list, is refused before
        // anything is read or written.
        boolean in = Constants.equalsInteger(doc.getInOut(), IN);
        if (!in && !Constants.equalsInteger(doc.getInOut(), OUT) || doc.getRecordList() == null || doc.getRecordList().isEmpty()) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请选择出入库方向并填写明细");
        }
        YwWarehouse warehouse = warehouseMapper.selectById(doc.getWarehouseId());
        if (warehouse == null || !Constants.equalsInteger(warehouse.getStatus(), ENABLED)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "仓库不存在或已禁用");
        }
        // The code prefix follows the direction, RK for stock-in and CK for stock-out, and
        // YwNames.code builds the rest from this mapper.
        doc.setCode(YwNames.code(mapper, in ? "RK" : "CK"));
        doc.setType(doc.getType() == null ? STOCK_NORMAL : doc.getType());
        // The signed-in user takes precedence over a userId sent in the body; the body value is
        // kept only when no login info is attached.
        doc.setUserId(doc.getLoginUserInfo() == null ? doc.getUserId() : doc.getLoginUserInfo().getId());
        doc.setDoneDate(doc.getDoneDate() == null ? new Date() : doc.getDoneDate());
        // Holds one stock row per material, in first-seen order, so several lines for the same
        // material add into one running total and the shortage check sees their sum. For example,
        // stock 5 with stock-out lines of 3 and 3 reaches -1 on the second line and is refused.
        Map<Integer, YwStock> stocks = new LinkedHashMap<>();
        for (YwOutinboundRecord record : doc.getRecordList()) {
            YwMaterial material = materialMapper.selectById(record.getMaterialId());
            // Disabled materials are refused only for STOCK_NORMAL documents; other types accept
            // them as long as the material exists.
            if (material == null || Constants.equalsInteger(doc.getType(), STOCK_NORMAL) && !Constants.equalsInteger(material.getStatus(), ENABLED)) {
                throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "物料不存在或已禁用");
            }
            if (record.getStock() == null || record.getStock().signum() <= 0) {
                throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "数量须大于0：" + material.getName());
            }
            // The first line for a material loads its row under a FOR UPDATE lock that lasts until
            // the transaction ends, so two documents touching the same warehouse and material
            // cannot both pass the shortage check on the same old figure.
            YwStock stock = stocks.computeIfAbsent(material.getId(), m -> stock(warehouse.getId(), m));
            stock.setStock(stock.getStock().add(in ? record.getStock() : record.getStock().negate()));
            if (stock.getStock().signum() < 0) {
                throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "库存不足：" + material.getName());
            }
        }
        // The header is saved only after every line has passed, and its id links the lines; its
        // create date also stamps the stock rows and lines below.
        Integer id = super.create(doc);
        for (YwStock stock : stocks.values()) {
            // A row without an id came from stock() as a new zero row, so it is inserted; a loaded
            // row is updated with its new total.
            if (stock.getId() == null) {
                stock.setCreateDate(doc.getCreateDate());
                stockMapper.insert(stock);
            } else {
                stock.setEditDate(doc.getCreateDate());
                stockMapper.updateById(stock);
            }
        }
        for (YwOutinboundRecord record : doc.getRecordList()) {
            // Clearing the id makes each insert create a new line even if the caller sent ids.
            record.setId(null);
            record.setOutinboundId(id);
            record.setWarehouseId(warehouse.getId());
            record.setCreateDate(doc.getCreateDate());
            recordMapper.insert(record);
        }
        return id;
    }

    /**
     * Returns the warehouse's row for the material, locked with FOR UPDATE, or a new unsaved row
     * at zero when none exists yet.
     */
    private YwStock stock(Integer warehouseId, Integer materialId) {
        YwStock stock = stockMapper.selectOne(new QueryWrapper<YwStock>().eq("warehouse_id", warehouseId).eq("material_id", materialId).last("for update"));
        if (stock == null) {
            stock = new YwStock();
            stock.setWarehouseId(warehouseId);
            stock.setMaterialId(materialId);
            stock.setStock(BigDecimal.ZERO);
        }
        return stock;
    }

    /** 只改单头的说明性字段：方向、类型、仓库、单号与库存不变 */
    @Override
    public void updateById(YwOutinbound doc) {
        // These fields go to the base update as null so that direction, type, warehouse and code
        // keep the values the stock was changed by.
        doc.setCode(null);
        doc.setInOut(null);
        doc.setType(null);
        doc.setWarehouseId(null);
        super.updateById(doc);
    }

    @Override
    public PageData<YwOutinbound> findPage(PageWrap<YwOutinbound> pageWrap) {
        PageData<YwOutinbound> page = super.findPage(pageWrap);
        fill(page.getRecords());
        return page;
    }

    @Override
    public YwOutinbound getDetail(Integer id) {
        // A missing id gives null rather than an empty document.
        YwOutinbound doc = findById(id);
        return doc == null ? null : fill(Collections.singletonList(doc)).get(0);
    }

    private List<YwOutinbound> fill(List<YwOutinbound> list) {
        Map<Integer, String> warehouses = values(warehouseMapper, list.stream().map(YwOutinbound::getWarehouseId), YwWarehouse::getName);
        List<Integer> ids = list.stream().map(YwOutinbound::getId).collect(Collectors.toList());
        // Skipping the query for an empty page avoids an IN clause with no values. Lines come
        // sorted by id and are grouped per document, so each document lists its lines in insertion
        // order.
        Map<Integer, List<YwOutinboundRecord>> records = ids.isEmpty() ? Collections.emptyMap()
                : materials(materialMapper, recordMapper.selectList(new QueryWrapper<YwOutinboundRecord>().in("outinbound_id", ids).orderByAsc("id")))
                .stream().collect(Collectors.groupingBy(YwOutinboundRecord::getOutinboundId));
        list.forEach(d -> {
            d.setWarehouseName(warehouses.get(d.getWarehouseId()));
            d.setTypeName(TYPE_NAMES[Constants.formatIntegerNum(d.getInOut())][Constants.formatIntegerNum(d.getType())]);
            d.setRecordList(records.getOrDefault(d.getId(), Collections.emptyList()));
        });
        return list;
    }
}
