/*
 * Groups the reminder templates by channel, one YwTempConfig each for SMS, email and file.
 */
package com.evlavik.dao.business.vo;

import com.evlavik.dao.business.model.YwTempConfig;
import lombok.Data;

@Data
public class YwCallTempDataVO {

    private YwTempConfig smsTemp;

    private YwTempConfig emailTemp;

    private YwTempConfig fileTemp;
}
