/*
 * Body asking for a component login address for the given user and component.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.Data;

/** 海康组件授权登录地址：用户名、组件标识 */
@Data
public class HKGetServiceLoginUrlRequest {

    private String username;

    private String componentId;
}
