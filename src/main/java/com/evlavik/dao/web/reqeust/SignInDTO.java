/*
 * Sign-in for one job, carrying the logged-in user fields inherited from LoginUserModel.
 */
package com.evlavik.dao.web.reqeust;

import com.evlavik.core.model.LoginUserModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SignInDTO extends LoginUserModel {

    @ApiModelProperty("作业任务")
    private Integer jobId;
}
