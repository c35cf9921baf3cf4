/*
 * Groups three YwTempConfig entries, held in the smsTemp, emailTemp and fileTemp fields.
 */
package com.evlavik.dao.business.dto;

import com.evlavik.dao.business.model.YwTempConfig;
import lombok.Data;

@Data
public class YwCallTempDataDTO {

    private YwTempConfig smsTemp;

    private YwTempConfig emailTemp;

    private YwTempConfig fileTemp;
}
