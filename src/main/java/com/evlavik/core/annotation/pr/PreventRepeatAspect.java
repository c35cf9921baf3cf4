/*
 * Wraps methods annotated with @PreventRepeat and refuses a second identical call within one
 * second. It builds a key from the caller's token (or the remote address when there is none), the
 * request URI and a hash of the arguments. It then claims that key in Redis only if absent, with a
 * one-second expiry. The first caller proceeds, and later ones get a BusinessException until the
 * key expires.
 */
package com.evlavik.core.annotation.pr;

import com.alibaba.fastjson.JSON;
import com.evlavik.config.WebConfig;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 拒绝 1 秒内重复的 @PreventRepeat 请求：键 = 令牌（无令牌时 IP）+ 路径 + 参数摘要
 */
@Aspect
@Component
public class PreventRepeatAspect {

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    @Around("@annotation(com.evlavik.core.annotation.pr.PreventRepeat)")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        // Needs a request bound to the current thread; outside a web request,
        // currentRequestAttributes throws IllegalStateException.
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        String token = request.getHeader(WebConfig.TOKEN_HEADER);
        // Servlet objects and uploaded files are dropped, leaving only the plain arguments to be
        // serialised into the key.
        Object[] args = Arrays.stream(point.getArgs())
                .filter(a -> !(a instanceof ServletRequest || a instanceof ServletResponse || a instanceof MultipartFile || a instanceof MultipartFile[]))
                .toArray();
        // For example, token "abc" calling "/x" with the single argument 1 gives JSON "[1]", whose
        // hashCode is 91*961 + 49*31 + 93 = 89063. The key is therefore
        // prevent_repeat_abc_/x_89063.
        String key = "prevent_repeat_" + (token != null ? token : request.getRemoteAddr()) + "_" + request.getRequestURI()
                + "_" + JSON.toJSONString(args).hashCode();
        // Only a TRUE result means this caller created the key; false or null both count as a
        // repeat.
        if (!Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(key, "1", 1, TimeUnit.SECONDS))) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请勿重复提交");
        }
        // The key is not deleted afterwards, so it blocks repeats for the full second even when
        // the method fails.
        return point.proceed();
    }
}
