/*
 * One contract's lock state from TMS; the lock and unlock times stay as unparsed strings.
 */
package com.evlavik.core.tms.model.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class TmsLockStatusQueryResponse {

    private String contractNumber;

    @ApiModelProperty("电子锁状态 0未上锁 1已上锁")
    private Integer lockStatus;

    private String lockTime;

    private String unlockTime;
}
