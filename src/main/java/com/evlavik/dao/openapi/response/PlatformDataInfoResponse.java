/*
 * Platform detail that adds the current job's bill code, driver, sign count and call time to the
 * inherited list-row fields. Equality includes those inherited fields.
 */
package com.evlavik.dao.openapi.response;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
public class PlatformDataInfoResponse extends PlatformDataListResponse {

    private String billCode;

    private String driverName;

    private String driverPhone;

    private Integer signNum;

    private Date callDate;
}
