/*
 * Service contract for TrainTime training records, adding a spreadsheet import that returns its
 * result as a String.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.TrainTime;
import com.evlavik.service.BaseService;
import org.springframework.web.multipart.MultipartFile;

public interface TrainTimeService extends BaseService<TrainTime> {

    /** 导入 .xlsx（首行为表头：姓名、手机号、身份证号、单位、培训开始时间、有效期至），同一手机号的记录被更新 */
    String importBatch(MultipartFile file, LoginUserInfo user);
}
