/*
 * Provides the RedisTemplate that TokenStore and PreventRepeatAspect use, with every key, value,
 * hash key and hash value stored as plain strings.
 */
package com.evlavik.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * RedisTemplate<String, Object>：键与值都按字符串存取（token_* 为 JSON 文本）
 */
@Configuration
public class RedisConfig {

    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory factory) {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(factory);
        // StringRedisSerializer accepts only String values, so callers must pass text (TokenStore
        // writes JSON, the aspect writes "1"); any other object fails when serialized. One
        // instance serves all four slots.
        StringRedisSerializer serializer = new StringRedisSerializer();
        template.setKeySerializer(serializer);
        template.setValueSerializer(serializer);
        template.setHashKeySerializer(serializer);
        template.setHashValueSerializer(serializer);
        return template;
    }
}
