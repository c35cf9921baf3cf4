/*
 * Order details from TMS: every field of a list row plus goods lines, each with a name, decimal
 * quantity and unit; equality includes inherited fields.
 */
package com.evlavik.core.tms.model.response;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class TmsOrderInfoResponse extends TmsOrderListResponse {

    private List<Goods> goods;

    @Data
    public static class Goods {

        private String name;

        private BigDecimal quantity;

        private String unit;
    }
}
