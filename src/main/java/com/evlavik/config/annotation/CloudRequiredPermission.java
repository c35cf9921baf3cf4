/*
 * Tags a method with the permission string that cloud callers need; it is kept at runtime so it
 * can be read reflectively.
 */
package com.evlavik.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 云端接口所需权限
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CloudRequiredPermission {

    /**
     * Required, with no default.
     */
    String value();
}
