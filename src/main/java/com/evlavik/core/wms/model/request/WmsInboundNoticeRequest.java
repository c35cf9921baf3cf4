/*
 * Adds the carrier, warehouse address, vehicle and driver fields, plus material lines, to the
 * inherited document numbers. Each Detail has a code, name, decimal quantity and unit. Equality
 * includes the inherited fields.
 */
package com.evlavik.core.wms.model.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.List;

/** 入库通知单 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WmsInboundNoticeRequest extends WmsActionNoticeRequest {

    private String carrierName;

    private String repertotyAddress;

    private String carCodeFront;

    private String driverName;

    private String driverPhone;

    private List<Detail> details;

    @Data
    public static class Detail {

        private String materialCode;

        private String materialName;

        private BigDecimal ioQty;

        private String unit;
    }
}
