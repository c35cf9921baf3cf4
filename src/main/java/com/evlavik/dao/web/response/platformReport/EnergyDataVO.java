package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.math.BigDecimal;

/** 能耗曲线的一点：dateStr 为 HH:mm 或 yyyy-MM */
@Data
public class EnergyDataVO {

    private String dateStr;

    private BigDecimal num;
}
