/*
 * Builds a cache key from the Idempotent prefix, the full method signature, and the values of
 * parameters marked IdempotentParam, each value preceded by a colon.
 */
package com.github.valtaria.spring.assistant.component.idempotent.key;

import com.github.valtaria.spring.assistant.component.idempotent.annotation.Idempotent;
import com.github.valtaria.spring.assistant.component.idempotent.annotation.IdempotentParam;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 默认缓存key策略：前缀+方法+{@link IdempotentParam}参数值
 */
public class DefaultIdempotentKeyStrategy implements IdempotentKeyStrategy {
    @Override
    public String key(MethodInvocation invocation) {
        Method method = invocation.getMethod();
        // Method.toString gives the declaring class, name and parameter types, so overloads get
        // distinct keys.
        StringBuilder key = new StringBuilder(method.getAnnotation(Idempotent.class).previous()).append(method);
        Parameter[] parameters = method.getParameters();
        for (int i = 0; i < parameters.length; i++) {
            // getArguments is indexed like getParameters, so argument i belongs to parameter i.
            Object argument = invocation.getArguments()[i];
            IdempotentParam param = parameters[i].getAnnotation(IdempotentParam.class);
            if (param == null) {
                continue;
            }
            for (String property : param.value()) {
                // An empty property name appends the argument itself, and a null argument prints
                // as null. Otherwise BeanWrapperImpl reads the named property, so "id" on a
                // Payment with id 7 appends :7.
                key.append(':').append(property.isEmpty() ? argument : new BeanWrapperImpl(argument).getPropertyValue(property));
            }
        }
        return key.toString();
    }
}
