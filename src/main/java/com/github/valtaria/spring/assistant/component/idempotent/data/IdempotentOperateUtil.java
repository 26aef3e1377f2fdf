package com.github.valtaria.spring.assistant.component.idempotent.data;

/**
 * 幂等操作工具类
 */
public class IdempotentOperateUtil {

    /**
     * One static instance shared by every caller, so all keys pass through the same operate
     * object.
     */
    private static final IdempotentOperate operate = new DefaultIdempotentOperate();

    /**
     * 代理请求，防止重复请求
     *
     * @param cacheKey    缓存key
     * @param expiredTime 过期时间
     * @return true:已缓存，请求可以放行；false:已存在，为重复请求，请求被拒绝
     */
    public static boolean proceed(String cacheKey, int expiredTime) {
        return operate.proceed(cacheKey, expiredTime);
    }

    /**
     * 防重放接口的回调，用于请求未抛异常的后续处理
     *
     * @param cacheKey 缓存key
     */
    public static void callBack(String cacheKey) {
        // Use the same cacheKey that was given to proceed.
        operate.callback(cacheKey);
    }
}
