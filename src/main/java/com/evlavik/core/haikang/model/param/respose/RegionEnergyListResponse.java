/*
 * Data returned by HKService.regionEnergy for one month: the total, its year-on-year and
 * month-on-month changes, and one RegionEnergy entry per region with that region's usage.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/** 海康一个月的用电（kWh），同比与环比为增减的百分比 */
@Data
public class RegionEnergyListResponse {

    private BigDecimal totalEnergy;

    private BigDecimal yearOnYear;

    private BigDecimal monthOnMonth;

    private List<RegionEnergy> regionList;

    @Data
    public static class RegionEnergy {

        private String regionIndexCode;

        private String regionName;

        private BigDecimal energy;
    }
}
