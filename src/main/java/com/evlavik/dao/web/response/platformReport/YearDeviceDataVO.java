/*
 * Device counts: monthAddNum, plus planProtectTotal against the protectNum done.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

@Data
public class YearDeviceDataVO {

    private Integer monthAddNum;

    private Integer planProtectTotal;

    private Integer protectNum;
}
