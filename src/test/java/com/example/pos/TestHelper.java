package com.example.pos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Shared steps of the screen tests: database reset, waiting, and logging in through the login screen. */
final class TestHelper {

    private TestHelper() {
    }

    /** Room refuses queries on the main thread, which is the test thread. */
    static <T> T query(Callable<T> work) throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            return background.submit(work).get(10, TimeUnit.SECONDS);
        } finally {
            background.shutdown();
        }
    }

    /** Runs posted main-looper work until the condition holds (checked on the main thread). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Opens the database and waits for its seeded users and sample products. */
    static AppDatabase seededDatabase() throws Exception {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        long deadline = System.currentTimeMillis() + 10000;
        while (query(() -> db.userDao().getUserCount()) < 2 || query(() -> db.productDao().getProductCount()) < 3) {
            assertTrue("not seeded", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
        return db;
    }

    /** AppDatabase keeps one instance per process, while each test gets a fresh app. */
    static void forgetDatabase() throws Exception {
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase db = (AppDatabase) field.get(null);
        if (db != null) {
            db.close();
        }
        field.set(null, null);
    }

    /** Types the credentials into a fresh login screen, taps Login and returns that screen. */
    static LoginActivity logIn(String username, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        seededDatabase();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> login.findViewById(R.id.btn_login).isEnabled());
        return login;
    }

    /** Logs in and opens the main screen the login screen started. */
    static MainActivity logInToMain(String username, String password) throws Exception {
        Intent next = shadowOf(logIn(username, password)).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
