/*
 * Unchecked exception that carries a response code alongside its message; GlobalExceptionHandler
 * returns both unchanged to the client.
 */
package com.evlavik.core.exception;

import com.evlavik.core.constants.ResponseStatus;

/**
 * 业务异常，由全局异常处理转为 ApiResponse
 */
public class BusinessException extends RuntimeException {

    private final Integer code;

    /**
     * Takes a ResponseStatus's code and its default message.
     */
    public BusinessException(ResponseStatus status) {
        this(status.getCode(), status.getMessage());
    }

    public BusinessException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
