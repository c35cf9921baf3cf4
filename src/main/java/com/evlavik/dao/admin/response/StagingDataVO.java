/*
 * Dashboard counts of staff, labor, visitors, drivers, today's and in-park visits, and frozen and
 * blacklisted people, plus a date-keyed map of daily new people. The counts are boxed Long, so an
 * unset count is null.
 */
package com.evlavik.dao.admin.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Map;

@Data
@ApiModel("工作台数据")
public class StagingDataVO {

    @ApiModelProperty("在职内部人员数")
    private Long memberNum;

    @ApiModelProperty("劳务人员数")
    private Long laborNum;

    @ApiModelProperty("访客数")
    private Long visitorNum;

    @ApiModelProperty("司机数")
    private Long driverNum;

    @ApiModelProperty("今日来访数")
    private Long todayVisitNum;

    @ApiModelProperty("在园访客数")
    private Long inParkNum;

    @ApiModelProperty("冻结人数")
    private Long frozenNum;

    @ApiModelProperty("拉黑人数")
    private Long blackNum;

    @ApiModelProperty("近7天每日新增人数（日期 → 人数）")
    private Map<String, Long> weekNewNum;
}
