/*
 * Keeps idempotent keys in an in-process concurrent map from key to expiry time in milliseconds,
 * granting a key only when it is absent or already expired.
 */
package com.github.valtaria.spring.assistant.component.idempotent.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认幂等缓存操作，存于本进程内存
 */
public class DefaultIdempotentOperate implements IdempotentOperate {
    private final Map<String, Long> cache = new ConcurrentHashMap<>();

    @Override
    public boolean proceed(String cacheKey, int expiredTime) {
        long now = System.currentTimeMillis();
        Long expiredAt = now + expiredTime * 1000L;
        Long held = cache.putIfAbsent(cacheKey, expiredAt);
        // Reads as held == null || (held <= now && replace); the compare-and-replace lets only one
        // of two callers racing for an expired key win. With expiredTime 1 at now 1000, 2000 is
        // stored.
        return held == null || held <= now && cache.replace(cacheKey, held, expiredAt);
    }

    @Override
    public void callback(String cacheKey) {
        cache.remove(cacheKey);
    }
}
