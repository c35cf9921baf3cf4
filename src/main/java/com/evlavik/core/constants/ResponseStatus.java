/*
 * Fixed codes and messages that BusinessException and GlobalExceptionHandler put into failed
 * ApiResponses. 4000, 4001 and 4003 cover bad input, missing login and missing permission; 5000
 * covers a general failure.
 */
package com.evlavik.core.constants;

/**
 * 接口返回状态
 */
public enum ResponseStatus {

    BAD_REQUEST(4000, "请求参数错误"),
    NOT_LOGIN(4001, "未登录或登录已失效"),
    NOT_ALLOWED(4003, "没有权限"),
    SERVER_ERROR(5000, "操作失败");

    private final Integer code;

    private final String message;

    ResponseStatus(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
