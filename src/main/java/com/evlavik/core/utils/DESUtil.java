/*
 * Issues and checks single sign-on tokens. generateTokenToHk stores an encrypted username and
 * expiry in Redis under a random token. verifyHkToken decrypts such a stored value back to the
 * username. Both rely on the same key and the des helper. verifyHkToken takes the Redis value, not
 * the token, so the caller reads hk_token_<token> first.
 */
package com.evlavik.core.utils;

import org.springframework.data.redis.core.RedisTemplate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 安防平台单点登录令牌：Redis 键 hk_token_<令牌> 存 DES 加密的“用户名|到期毫秒”
 */
public class DESUtil {

    /**
     * Used both to encrypt in generateTokenToHk and to decrypt in verifyHkToken, so changing it
     * makes already stored values unreadable.
     */
    private static final byte[] KEY = "EvlHkSso".getBytes(StandardCharsets.UTF_8);

    /** 生成令牌并存入 Redis，validity 秒后失效 */
    public static String generateTokenToHk(String username, Integer validity, RedisTemplate<String, Object> redisTemplate) {
        // The token is a random UUID with its hyphens removed, giving 32 hex characters.
        String token = UUID.randomUUID().toString().replace("-", "");
        // The expiry is absolute epoch millis: validity 600 at now 1,000,000 gives "user|1600000".
        // The 1000L keeps the multiplication in long, and a null validity fails on unboxing.
        String plain = username + "|" + (System.currentTimeMillis() + validity * 1000L);
        // The Redis TTL equals validity, so the key disappears at about the time the embedded
        // expiry passes.
        redisTemplate.opsForValue().set("hk_token_" + token, Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8))),
                validity, TimeUnit.SECONDS);
        return token;
    }

    /** 解出用户名；无法解密或已过期为 null */
    public static String verifyHkToken(String stored) {
        try {
            // Any failure here falls into the catch and yields null: bad Base64, a decryption or
            // padding error, or no number after the last '|'.
            String plain = new String(des(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(stored)), StandardCharsets.UTF_8);
            // lastIndexOf splits at the final bar, so a username that itself contains '|' is kept
            // whole.
            int bar = plain.lastIndexOf('|');
            return Long.parseLong(plain.substring(bar + 1)) < System.currentTimeMillis() ? null : plain.substring(0, bar);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] des(int mode, byte[] data) {
        try {
            // A new Cipher on each call means the static methods share no cipher state between
            // threads.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "DES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Checked crypto errors become unchecked here; verifyHkToken turns them into null,
            // while generateTokenToHk lets them propagate.
            throw new IllegalArgumentException(e);
        }
    }
}
