/*
 * Daily inbound and outbound waybill counts over recent days, with dates ordered oldest first.
 */
package com.evlavik.dao.openapi.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class PlatformOrderNumByDateResponse {

    @ApiModelProperty("日期 yyyy-MM-dd，由远及近")
    private List<String> dateList;

    /**
     * The two count lists start empty so values can be appended directly, while dateList starts
     * null.
     */
    @ApiModelProperty("每天的入库运单数")
    private List<Integer> inNumList = new ArrayList<>();

    @ApiModelProperty("每天的出库运单数")
    private List<Integer> outNumList = new ArrayList<>();
}
