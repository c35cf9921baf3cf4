/*
 * Car import and authorization: importBatch returns cars already carrying their parks and periods,
 * which is the input dealCarsAuthBiz needs, so the two are called in that order.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.Cars;
import com.evlavik.service.BaseService;
import org.springframework.web.multipart.MultipartFile;

import java.util.List;

public interface CarsService extends BaseService<Cars> {

    /** 按车牌新增或修改 Excel 中的车辆；返回的车辆带上各自要授权的停车场与时段 */
    List<Cars> importBatch(MultipartFile file, LoginUserInfo user);

    /** 为带停车场与时段的车辆生成待下发的停车场预约 */
    void dealCarsAuthBiz(List<Cars> cars);
}
