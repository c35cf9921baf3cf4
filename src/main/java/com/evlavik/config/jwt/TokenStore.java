/*
 * Reads and writes logged-in users in Redis under "token_" plus the token, stored as fastjson
 * text. ShiroConfig and WebConfig call read on every request. write issues a new token whose key
 * expires after jwt.expiration milliseconds.
 */
package com.evlavik.config.jwt;

import com.alibaba.fastjson.JSON;
import com.evlavik.core.model.LoginUserInfo;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 读取登录服务写入 Redis 的用户（token_<token>）；微信登录同样写入
 */
@Component
public class TokenStore {

    public static final String PREFIX = "token_";

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    @Autowired
    private JwtProperties jwtProperties;

    public LoginUserInfo read(String token) {
        // A request without the header yields no user and never touches Redis.
        if (token == null) {
            return null;
        }
        Object json = redisTemplate.opsForValue().get(PREFIX + token);
        // An expired or never-written key comes back null, which callers treat as not logged in.
        return json == null ? null : JSON.parseObject(json.toString(), LoginUserInfo.class);
    }

    /** 如登录服务一样写入 token_<token>（JSON，有效期 jwt.expiration），返回新令牌 */
    public String write(LoginUserInfo user) {
        // A random UUID with its dashes removed, giving 32 hex characters.
        String token = UUID.randomUUID().toString().replace("-", "");
        redisTemplate.opsForValue().set(PREFIX + token, JSON.toJSONString(user), jwtProperties.getExpiration(), TimeUnit.MILLISECONDS);
        return token;
    }
}
