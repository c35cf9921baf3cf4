/*
 * Generic TMS reply envelope with a status code, a message and a typed payload.
 */
package com.evlavik.core.tms.model.response;

import lombok.Data;

/** TMS 应答：code 200 为成功 */
@Data
public class TmsBaseResponse<T> {

    private Integer code;

    private String msg;

    private T data;
}
