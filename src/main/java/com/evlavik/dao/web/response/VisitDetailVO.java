/*
 * Full visit record for display: inherits all Visits fields and adds its approval records by
 * level, plus the viewer's own pending approval id. Equality and hashing include the inherited
 * fields.
 */
package com.evlavik.dao.web.response;

import com.evlavik.dao.business.model.Approve;
import com.evlavik.dao.business.model.Visits;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("访客记录详情")
public class VisitDetailVO extends Visits {

    @ApiModelProperty("审批记录（按级别）")
    private List<Approve> approveList;

    @ApiModelProperty("查看人待审批的记录，无则为空")
    private Integer approveId;
}
