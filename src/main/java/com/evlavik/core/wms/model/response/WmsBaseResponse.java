/*
 * A new instance already denotes success (200, "success"); fail swaps in code 500 and the caller's
 * message for error replies.
 */
package com.evlavik.core.wms.model.response;

import lombok.Data;

/** 与 WMS 往来的应答：code 200 为成功 */
@Data
public class WmsBaseResponse {

    public static final int SUCCESS = 200;

    private Integer code = SUCCESS;

    private String message = "success";

    public static WmsBaseResponse fail(String message) {
        WmsBaseResponse response = new WmsBaseResponse();
        response.setCode(500);
        response.setMessage(message);
        return response;
    }
}
