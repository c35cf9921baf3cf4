/*
 * Service contract for template configuration, adding a read and an update of the payment-call
 * template data as a single DTO.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.dto.YwCallTempDataDTO;
import com.evlavik.dao.business.model.YwTempConfig;
import com.evlavik.dao.business.vo.YwCallTempDataVO;
import com.evlavik.service.BaseService;

public interface YwTempConfigService extends BaseService<YwTempConfig> {

    YwCallTempDataVO getCallTemp();

    void updTempConfig(YwCallTempDataDTO dto);
}
