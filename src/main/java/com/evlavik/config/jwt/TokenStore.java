package com.evlavik.config.jwt;

import com.alibaba.fastjson.JSON;
import com.evlavik.core.model.LoginUserInfo;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 读取登录服务写入 Redis 的用户（token_<token>）
 */
@Component
public class TokenStore {

    public static final String PREFIX = "token_";

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    public LoginUserInfo read(String token) {
        if (token == null) {
            return null;
        }
        Object json = redisTemplate.opsForValue().get(PREFIX + token);
        return json == null ? null : JSON.parseObject(json.toString(), LoginUserInfo.class);
    }
}
