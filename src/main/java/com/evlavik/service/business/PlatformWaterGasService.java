package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.PlatformWaterGas;
import com.evlavik.service.BaseService;
import org.springframework.web.multipart.MultipartFile;

public interface PlatformWaterGasService extends BaseService<PlatformWaterGas> {

    /** 导入油耗表（列同油耗导出：车牌号、日期、用量、备注），返回导入结果 */
    String importBatch(MultipartFile file, LoginUserInfo user);
}
