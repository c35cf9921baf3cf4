package com.evlavik.core.wx.wxPlat;

import org.springframework.stereotype.Component;

/**
 * 微信公众号模板消息（由访客审批流程补全）
 */
@Component
public class WxPlatNotice {
}
