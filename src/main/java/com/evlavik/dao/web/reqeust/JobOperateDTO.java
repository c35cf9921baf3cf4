/*
 * Job operation request that inherits the logged-in user fields. platformId is the target platform
 * when calling or transferring, and reason explains an exception.
 */
package com.evlavik.dao.web.reqeust;

import com.evlavik.core.model.LoginUserModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class JobOperateDTO extends LoginUserModel {

    @ApiModelProperty("作业任务")
    private Integer jobId;

    @ApiModelProperty("月台（叫号、转移的目标）")
    private Integer platformId;

    @ApiModelProperty("异常原因")
    private String reason;
}
