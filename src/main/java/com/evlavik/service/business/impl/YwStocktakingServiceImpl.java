package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.YwMaterialMapper;
import com.evlavik.dao.business.YwStockMapper;
import com.evlavik.dao.business.YwStocktakingMapper;
import com.evlavik.dao.business.YwStocktakingRecordMapper;
import com.evlavik.dao.business.YwWarehouseMapper;
import com.evlavik.dao.business.model.YwOutinbound;
import com.evlavik.dao.business.model.YwOutinboundRecord;
import com.evlavik.dao.business.model.YwStock;
import com.evlavik.dao.business.model.YwStocktaking;
import com.evlavik.dao.business.model.YwStocktakingRecord;
import com.evlavik.dao.business.model.YwWarehouse;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwOutinboundService;
import com.evlavik.service.business.YwStocktakingService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.IntStream;

import static com.evlavik.core.constants.YwConstants.*;
import static com.evlavik.service.business.impl.YwNames.materials;

@Service
public class YwStocktakingServiceImpl extends BaseServiceImpl<YwStocktakingMapper, YwStocktaking> implements YwStocktakingService {

    @Autowired
    private YwStocktakingRecordMapper recordMapper;

    @Autowired
    private YwStockMapper stockMapper;

    @Autowired
    private YwWarehouseMapper warehouseMapper;

    @Autowired
    private YwMaterialMapper materialMapper;

    @Override
    public Integer create(YwStocktaking taking) {
        // The warehouse must exist; a null or unknown id is rejected.
        if (warehouseMapper.selectById(taking.getWarehouseId()) == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请选择仓库");
        }
        // The code is generated with the PD prefix, and a stocktaking always starts as new.
        taking.setCode(YwNames.code(mapper, "PD"));
        taking.setStatus(TAKING_NEW);
        return super.create(taking);
    }

    @Override
    public void updateById(YwStocktaking taking) {
        // These fields are cleared so a general edit cannot change the number, the state or the
        // warehouse. The state methods call super.updateById and so skip this clearing.
        taking.setCode(null);
        taking.setStatus(null);
        taking.setWarehouseId(null);
        super.updateById(taking);
    }

    @Override
    public YwStocktaking getDetail(Integer id) {
        YwStocktaking taking = findById(id);
        if (taking != null) {
            YwWarehouse warehouse = warehouseMapper.selectById(taking.getWarehouseId());
            taking.setWarehouseName(warehouse == null ? null : warehouse.getName());
            // The lines are listed in id order, with material data added.
            taking.setRecordList(materials(materialMapper, records(id)));
        }
        return taking;
    }

    @Override
    public void cancelById(Integer id, LoginUserInfo user) {
        // Only a new or counting stocktaking can be cancelled, and its lines are kept.
        load(id, TAKING_NEW, TAKING_COUNTING);
        update(id, TAKING_CANCELLED, user);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void beginById(Integer id, LoginUserInfo user) {
        // Only a new stocktaking can begin. The state change and the line inserts share one
        // transaction.
        YwStocktaking taking = load(id, TAKING_NEW);
        update(id, TAKING_COUNTING, user);
        // Each stock row of the warehouse becomes one line holding its booked stock at this
        // moment. An empty warehouse gives no lines.
        for (YwStock stock : stockMapper.selectList(new QueryWrapper<YwStock>().eq("warehouse_id", taking.getWarehouseId()).orderByAsc("id"))) {
            YwStocktakingRecord record = new YwStocktakingRecord();
            record.setStocktakingId(id);
            record.setWarehouseId(stock.getWarehouseId());
            record.setMaterialId(stock.getMaterialId());
            record.setStock(stock.getStock());
            record.setStatus(RECORD_TODO);
            record.setCreateDate(new Date());
            recordMapper.insert(record);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void finishById(Integer id, YwOutinboundService outinboundService, LoginUserInfo user) {
        YwStocktaking taking = load(id, TAKING_COUNTING);
        List<YwStocktakingRecord> records = records(id);
        // Every line needs an actual count before finishing, so one uncounted line blocks the
        // whole stocktaking.
        if (records.stream().anyMatch(r -> r.getActualStock() == null)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "还有未盘点的物料");
        }
        // There are two buckets, and IN and OUT are used directly as indexes, so they must be 0
        // and 1.
        List<List<YwOutinboundRecord>> moves = List.of(new ArrayList<>(), new ArrayList<>());
        for (YwStocktakingRecord record : records) {
            // Example: booked 10 and counted 12 gives +2, an inbound move of 2. Counted 7 gives
            // -3, an outbound move of 3. Equal values add nothing.
            BigDecimal diff = record.getActualStock().subtract(record.getStock());
            if (diff.signum() != 0) {
                YwOutinboundRecord move = new YwOutinboundRecord();
                move.setMaterialId(record.getMaterialId());
                move.setStock(diff.abs());
                moves.get(diff.signum() > 0 ? IN : OUT).add(move);
            }
        }
        // One document is created per non-empty direction, so zero, one or two documents result.
        // Each carries the stocktaking id, and its remark includes the code.
        IntStream.of(IN, OUT).filter(inOut -> !moves.get(inOut).isEmpty()).forEach(inOut -> {
            YwOutinbound doc = new YwOutinbound();
            doc.setInOut(inOut);
            doc.setType(STOCK_TAKING);
            doc.setWarehouseId(taking.getWarehouseId());
            doc.setStocktakingId(id);
            doc.setRemark("盘点单" + taking.getCode());
            doc.setRecordList(moves.get(inOut));
            doc.setLoginUserInfo(user);
            outinboundService.create(doc);
        });
        // The state moves to finished only after the documents are created, and everything rolls
        // back together on failure.
        update(id, TAKING_FINISHED, user);
    }

    /**
     * Returns all lines of one stocktaking, in id order.
     */
    private List<YwStocktakingRecord> records(Integer id) {
        return recordMapper.selectList(new QueryWrapper<YwStocktakingRecord>().eq("stocktaking_id", id).orderByAsc("id"));
    }

    /**
     * Returns the stocktaking when it exists and its status is one of statuses. Otherwise it
     * throws, with the same error for both cases.
     */
    private YwStocktaking load(Integer id, int... statuses) {
        YwStocktaking taking = findById(id);
        if (taking == null || IntStream.of(statuses).noneMatch(s -> Constants.equalsInteger(taking.getStatus(), s))) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "盘点单不存在或状态不允许此操作");
        }
        return taking;
    }

    /**
     * Writes only id, status, the two dates and the user. beginDate is set only when moving to
     * counting, and finishDate only when moving to finished; both stay null otherwise.
     * super.updateById is used because the override above would clear the status.
     */
    private void update(Integer id, int status, LoginUserInfo user) {
        YwStocktaking taking = new YwStocktaking();
        taking.setId(id);
        taking.setStatus(status);
        taking.setBeginDate(status == TAKING_COUNTING ? new Date() : null);
        taking.setFinishDate(status == TAKING_FINISHED ? new Date() : null);
        taking.setLoginUserInfo(user);
        super.updateById(taking);
    }
}
