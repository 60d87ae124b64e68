package com.example.pos;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Resets the POS singletons that outlive one test's application, and waits for sample products. */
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

    static AppDatabase seededProducts() throws Exception {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        long deadline = System.currentTimeMillis() + 10000;
        while (TestHelper.query(() -> db.productDao().getProductCount()) < 3) {
            assertTrue("not seeded", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
        return db;
    }
}
