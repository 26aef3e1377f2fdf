package com.github.valtaria.spring.assistant.component.idempotent.data;

/**
 * 幂等缓存操作接口
 */
public interface IdempotentOperate {
    /**
     * 代理请求，防止重复请求
     *
     * @param cacheKey    缓存key
     * @param expiredTime 过期时间
     * @return true:已缓存，请求可以放行；false:已存在，为重复请求，请求被拒绝
     */
    boolean proceed(String cacheKey, int expiredTime);

    /**
     * 防重放接口的回调，用于请求未抛异常的后续处理
     *
     * @param cacheKey 缓存key
     */
    void callback(String cacheKey);
}
