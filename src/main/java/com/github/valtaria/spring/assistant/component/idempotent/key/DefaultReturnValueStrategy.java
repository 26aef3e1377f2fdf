/*
 * Turns the text returnValue of the annotation into an object of returnType, to be returned for a
 * repeated call.
 */
package com.github.valtaria.spring.assistant.component.idempotent.key;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.valtaria.spring.assistant.component.idempotent.annotation.Idempotent;

/**
 * 默认返回值策略：按{@link Idempotent#returnType()}解析{@link Idempotent#returnValue()}
 */
public class DefaultReturnValueStrategy implements ReturnValueStrategy {
    private final ObjectMapper objectMapper = new ObjectMapper();

    @Override
    public Object value(Idempotent idempotent) {
        Class<?> type = idempotent.returnType();
        if (type == Void.class) {
            // Void makes the repeated call return null.
            return null;
        }
        if (type == String.class) {
            // Strings are returned raw, so returnValue "repeated" needs no JSON quoting.
            return idempotent.returnValue();
        }
        try {
            return objectMapper.readValue(idempotent.returnValue(), type);
        } catch (JsonProcessingException e) {
            // Malformed JSON or a type mismatch reaches the caller of the intercepted method as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}
