package com.example.pos;

import java.lang.reflect.Field;

/** Resets the process-wide singletons that outlive one test's application. */
final class TestSupport {

    static void resetCart() {
        resetStatic(CartManager.class, "instance");
    }

    static void resetStatic(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
