package com.github.valtaria.spring.assistant.component.idempotent.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 幂等注解，该注解仅能添加方法上，放于类上和属性上将导致失效，同样也仅让rest出口方法上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Documented
@Inherited
public @interface Idempotent {
    /**
     * 缓存前缀，生效范围是(前缀+方法路径)中
     *
     * @return Default("")
     */
    String previous() default "";

    /**
     * 过期时间，在该时间范围内将判定请求为重复提交，默认60.单位：秒
     *
     * @return Default 60
     */
    int expiredTime() default 60;

    /**
     * 方法返回值类型，例如"java.lang.String"
     *
     * @return Default Void.class
     */
    Class<?> returnType() default Void.class;

    /**
     * 重复提交返回值
     *
     * @return Default("")
     */
    String returnValue() default "";
}
