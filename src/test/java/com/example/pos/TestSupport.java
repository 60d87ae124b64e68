/*
 * Clears the static instance field of CartManager and TransactionManager through reflection, so no
 * cart or transaction is carried between tests. A missing field fails the test with an
 * AssertionError.
 */
package com.example.pos;

import java.lang.reflect.Field;

/** Resets the POS singletons that outlive one test's application. */
final class TestSupport {

    static void resetPos() {
        resetStatic(CartManager.class);
        resetStatic(TransactionManager.class);
    }

    private static void resetStatic(Class<?> type) {
        try {
            Field f = type.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
