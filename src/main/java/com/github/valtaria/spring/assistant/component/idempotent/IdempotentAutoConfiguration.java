/*
 * Registers an AOP advisor around every method annotated with Idempotent: the interceptor builds a
 * cache key from the call, asks IdempotentOperateUtil whether that key may proceed, and either
 * answers a repeat with the annotation's configured value or runs the method. A call that throws
 * releases its key for a retry, while a successful call keeps the key held until it expires.
 */
package com.github.valtaria.spring.assistant.component.idempotent;

import com.github.valtaria.spring.assistant.component.idempotent.annotation.Idempotent;
import com.github.valtaria.spring.assistant.component.idempotent.data.IdempotentOperateUtil;
import com.github.valtaria.spring.assistant.component.idempotent.key.DefaultIdempotentKeyStrategy;
import com.github.valtaria.spring.assistant.component.idempotent.key.DefaultReturnValueStrategy;
import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.aop.Advisor;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Role;

/**
 * 幂等自动配置，拦截{@link Idempotent}方法
 */
@AutoConfiguration
public class IdempotentAutoConfiguration {
    /**
     * Shared by every intercepted call; neither strategy keeps any per-call state.
     */
    private static final DefaultIdempotentKeyStrategy keyStrategy = new DefaultIdempotentKeyStrategy();
    private static final DefaultReturnValueStrategy returnValueStrategy = new DefaultReturnValueStrategy();

    /**
     * Static and infrastructure role, so the advisor can be created without instantiating this
     * configuration class.
     */
    @Bean
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public static Advisor idempotentAdvisor() {
        MethodInterceptor interceptor = invocation -> {
            Idempotent idempotent = invocation.getMethod().getAnnotation(Idempotent.class);
            String key = keyStrategy.key(invocation);
            // A refused key means an equal call is still within its expiry, so the method body is
            // skipped.
            if (!IdempotentOperateUtil.proceed(key, idempotent.expiredTime())) {
                return returnValueStrategy.value(idempotent);
            }
            try {
                return invocation.proceed();
            } catch (Throwable e) {
                // Releasing the key lets the same request be retried at once; the original
                // exception is rethrown unchanged.
                IdempotentOperateUtil.callBack(key);
                throw e;
            }
        };
        return new DefaultPointcutAdvisor(AnnotationMatchingPointcut.forMethodAnnotation(Idempotent.class), interceptor);
    }
}
