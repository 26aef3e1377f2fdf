/*
 * Boots an example application with two annotated endpoints and calls them through the autowired
 * bean. It checks that repeats within the expiry get the configured value, that only
 * IdempotentParam values tell calls apart, and that a throwing call frees its key.
 */
package com.github.valtaria.spring.assistant.component.idempotent.annotation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 幂等测试及示例应用
 */
@SpringBootTest
class IdempotentTest {
    @Autowired
    Example example;

    @Test
    void repeatWithinExpiredTimeIsAnsweredWithReturnValue() throws Exception {
        assertEquals("ordered 1", example.order("1", "a"));
        // Same id within one second, so the key is held and the configured String comes back.
        assertEquals("repeated", example.order("1", "a"));
        assertEquals("ordered 2", example.order("2", "a"));
        // note is not part of the key, so a different note still repeats id 1.
        assertEquals("repeated", example.order("1", "b"));
        // Sleeping past the one-second expiry lets the stored entry lapse, so id 1 is ordered
        // again.
        Thread.sleep(1100);
        assertEquals("ordered 1", example.order("1", "a"));

        assertThrows(IllegalStateException.class, () -> example.pay(new Payment("7", true)));
        // The failed call above released key 7, so this attempt runs and then holds the key.
        assertEquals("paid 7", example.pay(new Payment("7", false)));
        // Jackson parses {"code":409} into a Map that equals Map.of here, since Map equality
        // compares entries.
        assertEquals(Map.of("code", 409), example.pay(new Payment("7", true)));
        assertEquals("paid 8", example.pay(new Payment("8", false)));
    }

    public record Payment(String id, boolean fail) {}

    @SpringBootApplication
    @RestController
    public static class Example {
        public static void main(String[] args) {
            SpringApplication.run(Example.class, args);
        }

        @PostMapping("/order")
        @Idempotent(expiredTime = 1, returnType = String.class, returnValue = "repeated")
        public String order(@IdempotentParam @RequestParam String id, @RequestParam String note) {
            return "ordered " + id;
        }

        @PostMapping("/pay")
        @Idempotent(returnType = Map.class, returnValue = "{\"code\":409}")
        public Object pay(@IdempotentParam("id") @RequestBody Payment payment) {
            if (payment.fail()) {
                throw new IllegalStateException();
            }
            return "paid " + payment.id();
        }
    }
}
