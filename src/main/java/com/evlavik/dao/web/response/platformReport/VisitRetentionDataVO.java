/*
 * One overstaying visitor: name, company and minutes past the allowed leave time.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

@Data
public class VisitRetentionDataVO {

    private String name;

    private String companyName;

    private Integer timeOutMinute;
}
