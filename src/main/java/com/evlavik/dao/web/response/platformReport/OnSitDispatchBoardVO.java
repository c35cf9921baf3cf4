/*
 * Extends the openapi per-status vehicle counts with one extra total; equality and hashing include
 * the inherited counts.
 */
package com.evlavik.dao.web.response.platformReport;

import com.evlavik.dao.openapi.response.CarNumByStatusResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** 场内调度中心数据：各状态的当前车辆数、今日完成数，及今日签到数 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OnSitDispatchBoardVO extends CarNumByStatusResponse {

    private Integer todayTotalNum;
}
