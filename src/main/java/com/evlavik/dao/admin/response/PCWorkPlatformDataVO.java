/*
 * Workbench result in which only the group for the requested query type is filled. Type 1 gives
 * in-park and on-site counts, 2 the date-keyed daily visits, 3 pending approvals with a recent
 * list, and 4 overdue visitors.
 */
package com.evlavik.dao.admin.response;

import com.evlavik.dao.business.model.Visits;
import com.evlavik.dao.web.response.VisitRecordVO;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
@ApiModel("PC工作台（按查询类型填其一部分）")
public class PCWorkPlatformDataVO {

    @ApiModelProperty("1 在园访客数")
    private Long inParkNum;

    @ApiModelProperty("1 在厂人员数")
    private Long retentionNum;

    @ApiModelProperty("2 近7天每日来访数（日期 → 数）")
    private Map<String, Long> weekVisitNum;

    @ApiModelProperty("3 待我审批数")
    private Long waitNum;

    @ApiModelProperty("3 最近待我审批的")
    private List<VisitRecordVO> waitList;

    @ApiModelProperty("4 超时未离园的访客（最久的在前）")
    private List<Visits> timeoutList;
}
