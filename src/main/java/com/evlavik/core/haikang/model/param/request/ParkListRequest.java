package com.evlavik.core.haikang.model.param.request;

import lombok.Data;

/** 海康停车场查询 */
@Data
public class ParkListRequest {

    /** 停车场编码，逗号分隔；空为全部 */
    private String parkIndexCodes;
}
