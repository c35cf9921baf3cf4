/*
 * Parking reservations. create, updateById and reUpdate all reset hk_status to wait, so the row is
 * picked up again for sending. deleteById cancels on the platform first when an hkId exists.
 * batchAuth expands cars times parks into reservations, skipping exact duplicates, and pages get
 * park names filled in.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.haikang.model.param.request.ParkReservationDelRequest;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.CarsMapper;
import com.evlavik.dao.business.ParkBookMapper;
import com.evlavik.dao.business.ParksMapper;
import com.evlavik.dao.business.model.Cars;
import com.evlavik.dao.business.model.ParkBook;
import com.evlavik.dao.business.model.Parks;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.ParkBookService;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.List;

/** 停车场预约：新增、修改与重新下发都置为待下发（hk_status 0），由定时任务下发到海康平台 */
@Service
public class ParkBookServiceImpl extends BaseServiceImpl<ParkBookMapper, ParkBook> implements ParkBookService {

    @Autowired
    private CarsMapper carsMapper;

    @Autowired
    private ParksMapper parksMapper;

    @Override
    public Integer create(ParkBook parkBook) {
        // The car code is looked up only when it is blank and a carId is given; an unknown car
        // leaves it null.
        if (StringUtils.isBlank(parkBook.getCarCode()) && parkBook.getCarId() != null) {
            Cars car = carsMapper.selectById(parkBook.getCarId());
            parkBook.setCarCode(car == null ? null : car.getCode());
        }
        parkBook.setHkStatus(Constants.HK_WAIT);
        return super.create(parkBook);
    }

    @Override
    public void updateById(ParkBook parkBook) {
        // Any edit, even of fields the platform does not use, marks the reservation for sending
        // again.
        parkBook.setHkStatus(Constants.HK_WAIT);
        super.updateById(parkBook);
    }

    /** 已下发（有预约单号）的同时在海康平台取消 */
    @Override
    public void deleteById(Integer id, LoginUserInfo user) {
        ParkBook book = mapper.selectById(id);
        if (book != null && book.getHkId() != null) {
            // The cancel answer is not inspected, so the local row is deleted whatever the
            // platform returns; only an exception from the call stops the delete.
            HKService.parkReservationDeletion(new ParkReservationDelRequest(book.getHkId()));
        }
        super.deleteById(id, user);
    }

    @Override
    public void deleteByIdInBatch(List<Integer> ids, LoginUserInfo user) {
        // Each id goes through deleteById one at a time so every sent reservation gets its own
        // platform cancel.
        ids.forEach(id -> deleteById(id, user));
    }

    @Override
    public PageData<ParkBook> findPage(PageWrap<ParkBook> pageWrap) {
        PageData<ParkBook> page = super.findPage(pageWrap);
        for (ParkBook book : page.getRecords()) {
            // One park select per record that has a park id; a missing park leaves a null name.
            Parks park = book.getParkId() == null ? null : parksMapper.selectById(book.getParkId());
            book.setParkName(park == null ? null : park.getName());
        }
        return page;
    }

    @Override
    public Integer batchAuth(Cars cars) {
        // Cars, parks and both times are required, and the end must be strictly after the start;
        // equal times are rejected.
        if (cars.getIdList() == null || cars.getIdList().isEmpty() || cars.getParkIdList() == null || cars.getParkIdList().isEmpty()
                || cars.getStartTime() == null || cars.getEndTime() == null || !cars.getEndTime().after(cars.getStartTime())) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请选择车辆、停车场和有效的授权时段");
        }
        // Parks are loaded once, and ids with no row are simply absent from both lists.
        List<Parks> parks = parksMapper.selectBatchIds(cars.getParkIdList());
        int count = 0;
        for (Cars car : carsMapper.selectBatchIds(cars.getIdList())) {
            for (Parks park : parks) {
                ParkBook book = new ParkBook();
                book.setCarId(car.getId());
                book.setParkId(park.getId());
                book.setStartTime(cars.getStartTime());
                book.setEndTime(cars.getEndTime());
                // An entity-based QueryWrapper matches on the non-null fields, so duplicates are
                // judged by car, park, start and end only; car code and login info are set
                // afterwards to stay out of the match. Example: 2 cars times 3 parks gives 6
                // candidates; if one exists already, 5 are created and 5 returned.
                if (mapper.selectCount(new QueryWrapper<>(book)) == 0) {
                    book.setCarCode(car.getCode());
                    book.setLoginUserInfo(cars.getLoginUserInfo());
                    // This class's create, so each new row is also marked waiting.
                    create(book);
                    count++;
                }
            }
        }
        return count;
    }

    /** 保留已下发的预约单号 hk_id，供下发任务先取消原预约 */
    @Override
    public void reUpdate(ParkBook parkBook) {
        // A null entity with explicit sets is used so hk_info can really be set to null; only
        // hk_status and hk_info change. Zero rows updated means the id does not exist.
        if (mapper.update(null, new UpdateWrapper<ParkBook>().set("hk_status", Constants.HK_WAIT).set("hk_info", null).eq("id", parkBook.getId())) == 0) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "预约记录不存在");
        }
    }
}
