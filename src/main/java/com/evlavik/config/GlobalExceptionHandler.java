/*
 * Turns exceptions thrown from controllers into ApiResponse failure bodies. Spring picks the most
 * specific matching handler. BusinessException keeps its own code and message, and Shiro's login
 * and permission exceptions map to NOT_LOGIN and NOT_ALLOWED. Request binding and parsing errors
 * map to BAD_REQUEST, and everything else reaches the catch-all Exception handler, which is the
 * only one that logs.
 */
package com.evlavik.config;

import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.ApiResponse;
import org.apache.shiro.authz.UnauthenticatedException;
import org.apache.shiro.authz.UnauthorizedException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindException;
import org.springframework.web.bind.MissingRequestHeaderException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

/**
 * 异常统一转为 ApiResponse
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    @ExceptionHandler(BusinessException.class)
    public ApiResponse<Object> business(BusinessException e) {
        return ApiResponse.failed(e.getCode(), e.getMessage());
    }

    @ExceptionHandler(UnauthenticatedException.class)
    public ApiResponse<Object> unauthenticated() {
        return failed(ResponseStatus.NOT_LOGIN);
    }

    @ExceptionHandler(UnauthorizedException.class)
    public ApiResponse<Object> unauthorized() {
        return failed(ResponseStatus.NOT_ALLOWED);
    }

    @ExceptionHandler({BindException.class, MissingRequestHeaderException.class, MissingServletRequestParameterException.class,
            HttpMessageNotReadableException.class, MethodArgumentTypeMismatchException.class})
    public ApiResponse<Object> badRequest(Exception e) {
        // The client sees the BAD_REQUEST text, then a full-width colon, then the framework
        // exception's own message, such as which parameter was missing.
        return ApiResponse.failed(ResponseStatus.BAD_REQUEST.getCode(), ResponseStatus.BAD_REQUEST.getMessage() + "：" + e.getMessage());
    }

    @ExceptionHandler(Exception.class)
    public ApiResponse<Object> other(Exception e) {
        log.error("request failed", e);
        // Uses the one-argument ApiResponse.failed, so the code is whatever that method sets; the
        // SERVER_ERROR text is used only when the exception was created without a message.
        return ApiResponse.failed(e.getMessage() == null ? ResponseStatus.SERVER_ERROR.getMessage() : e.getMessage());
    }

    /**
     * Shared by the two Shiro handlers to pass a status's code and message through unchanged.
     */
    private ApiResponse<Object> failed(ResponseStatus status) {
        return ApiResponse.failed(status.getCode(), status.getMessage());
    }
}
