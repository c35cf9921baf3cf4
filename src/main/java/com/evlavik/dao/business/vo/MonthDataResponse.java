/*
 * One calendar day's to-dos for a month view.
 */
package com.evlavik.dao.business.vo;

import com.evlavik.dao.system.model.Notices;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("日程：一天的待办")
public class MonthDataResponse {

    @ApiModelProperty("日期 yyyy-MM-dd")
    private String day;

    /**
     * Set separately from noticesList; nothing here ties it to the list size.
     */
    @ApiModelProperty("条数")
    private Integer num;

    @ApiModelProperty("待办")
    private List<Notices> noticesList;
}
