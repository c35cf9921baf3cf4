package com.evlavik.core.annotation.trace;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求跟踪日志
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Trace {

    /** 不记录 */
    boolean exclude() default false;

    /** 记录请求参数 */
    boolean withRequestParameters() default true;
}
