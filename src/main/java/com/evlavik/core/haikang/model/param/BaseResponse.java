/*
 * Generic Haikang platform reply wrapping a status code, a message and a typed data payload.
 */
package com.evlavik.core.haikang.model.param;

import lombok.Data;

/** 海康平台应答：code "0" 为成功 */
@Data
public class BaseResponse<T> {

    private String code;

    private String msg;

    private T data;
}
