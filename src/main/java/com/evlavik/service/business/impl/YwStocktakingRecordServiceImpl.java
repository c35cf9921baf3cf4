/*
 * Reads and counts the single lines of a stocktaking. Pages and details get material data added
 * through YwNames.materials. takingData writes the counted quantity onto one line, only while the
 * parent stocktaking is in the counting state, and marks the line done with the counter and the
 * time.
 */
package com.evlavik.service.business.impl;

import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.YwMaterialMapper;
import com.evlavik.dao.business.YwStocktakingMapper;
import com.evlavik.dao.business.YwStocktakingRecordMapper;
import com.evlavik.dao.business.model.YwStocktaking;
import com.evlavik.dao.business.model.YwStocktakingRecord;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwStocktakingRecordService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Collections;
import java.util.Date;

import static com.evlavik.core.constants.YwConstants.RECORD_DONE;
import static com.evlavik.core.constants.YwConstants.TAKING_COUNTING;
import static com.evlavik.service.business.impl.YwNames.materials;

@Service
public class YwStocktakingRecordServiceImpl extends BaseServiceImpl<YwStocktakingRecordMapper, YwStocktakingRecord> implements YwStocktakingRecordService {

    @Autowired
    private YwStocktakingMapper stocktakingMapper;

    @Autowired
    private YwMaterialMapper materialMapper;

    @Override
    public PageData<YwStocktakingRecord> findPage(PageWrap<YwStocktakingRecord> pageWrap) {
        PageData<YwStocktakingRecord> page = super.findPage(pageWrap);
        materials(materialMapper, page.getRecords());
        return page;
    }

    @Override
    public YwStocktakingRecord getDetail(Integer id) {
        YwStocktakingRecord record = findById(id);
        // A missing record returns null instead of failing.
        return record == null ? null : materials(materialMapper, Collections.singletonList(record)).get(0);
    }

    @Override
    public void takingData(YwStocktakingRecord model) {
        YwStocktakingRecord record = findById(model.getId());
        // A missing record and a stocktaking that is not counting give the same error.
        YwStocktaking taking = record == null ? null : stocktakingMapper.selectById(record.getStocktakingId());
        if (taking == null || !Constants.equalsInteger(taking.getStatus(), TAKING_COUNTING)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "盘点单不在盘点中");
        }
        // Zero is an accepted count; only null or negative values are rejected.
        if (model.getActualStock() == null || model.getActualStock().signum() < 0) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请填写实盘数量");
        }
        // Only the count fields are set here. The line's booked stock and material are not taken
        // from the request.
        YwStocktakingRecord count = new YwStocktakingRecord();
        count.setId(record.getId());
        count.setActualStock(model.getActualStock());
        count.setStatus(RECORD_DONE);
        // The counter id is null when the request carries no login info.
        count.setUserId(model.getLoginUserInfo() == null ? null : model.getLoginUserInfo().getId());
        count.setDealDate(new Date());
        count.setLoginUserInfo(model.getLoginUserInfo());
        super.updateById(count);
    }
}
