package com.github.valtaria.spring.assistant.component.idempotent.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 幂等注解在参数上，该注解仅能添加到{@link Idempotent}方法参数上，非该注解标注的参数不参与缓存值计算
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
@Documented
@Inherited
public @interface IdempotentParam {
    /**
     * 参与计算缓存的参数参数
     *
     * @see IdempotentKeyStrategy#key(MethodInvocation)
     *
     * @return Default({""})
     */
    String[] value() default {""};
}
