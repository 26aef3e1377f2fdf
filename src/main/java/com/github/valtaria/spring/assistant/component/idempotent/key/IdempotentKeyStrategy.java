package com.github.valtaria.spring.assistant.component.idempotent.key;

import org.aopalliance.intercept.MethodInvocation;

/**
 * 幂等缓存key策略
 */
public interface IdempotentKeyStrategy {
    /**
     * 缓存key计算策略
     *
     * @see Idempotent#previous()
     * @see IdempotentParam#value()
     *
     * @param invocation Rest接口方法
     * @return 缓存的key
     */
    String key(MethodInvocation invocation);
}
