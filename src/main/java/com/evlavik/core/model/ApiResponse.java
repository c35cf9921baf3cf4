/*
 * Uniform response envelope whose static factories set code, message and data; success always uses
 * 200, and failures take a status code.
 */
package com.evlavik.core.model;

import com.evlavik.core.constants.ResponseStatus;
import lombok.Data;

/**
 * 接口统一返回
 */
@Data
public class ApiResponse<T> {

    /**
     * The code that both success factories write.
     */
    public static final int SUCCESS = 200;

    private Integer code;

    private String message;

    private T data;

    public static <T> ApiResponse<T> success(T data) {
        // Uses the literal message "success".
        return success("success", data);
    }

    public static <T> ApiResponse<T> success(String message, T data) {
        ApiResponse<T> response = new ApiResponse<>();
        response.code = SUCCESS;
        response.message = message;
        response.data = data;
        return response;
    }

    public static <T> ApiResponse<T> failed(String message) {
        // Falls back to the SERVER_ERROR status code.
        return failed(ResponseStatus.SERVER_ERROR.getCode(), message);
    }

    /**
     * Leaves data null, so failures carry only code and message.
     */
    public static <T> ApiResponse<T> failed(Integer code, String message) {
        ApiResponse<T> response = new ApiResponse<>();
        response.code = code;
        response.message = message;
        return response;
    }
}
