package com.github.valtaria.spring.assistant.component.idempotent.key;

import com.github.valtaria.spring.assistant.component.idempotent.annotation.Idempotent;

/**
 * 策略者模式，当重复提交时，返回结果计算策略
 */
public interface ReturnValueStrategy {
    /**
     * 方法返回值计算
     *
     * @see Idempotent#returnValue()
     *
     * @param idempotent {@link Idempotent}注解
     * @return 重复提交时，方法返回值
     */
    Object value(Idempotent idempotent);
}
