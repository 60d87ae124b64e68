/*
 * Robolectric tests of RegisterActivity opened from the login screen's register link against the
 * seeded database. The fill helper types every form field, submits, and waits for the register
 * button to be enabled again. Each test then reads the field errors, the latest toast or the user
 * table. They check a successful sign-up that can log in, Enter-key navigation that ends by
 * submitting, and refusals of a short password, mismatched passwords and a taken username.
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @After
    public void tearDown() throws Exception {
        // Forgets the database after each test, so users added in one test do not reach the next.
        TestHelper.forgetDatabase();
    }

    private RegisterActivity openFromLogin() throws Exception {
        // The login screen is built before the database is seeded, and its register link must
        // start RegisterActivity, which is then built from that intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHelper.seededDatabase();
        login.findViewById(R.id.tv_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    private void fill(RegisterActivity register, String username, String password, String confirm) throws Exception {
        ((EditText) register.findViewById(R.id.et_username)).setText(username);
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        ((EditText) register.findViewById(R.id.et_confirm_password)).setText(confirm);
        ((EditText) register.findViewById(R.id.et_full_name)).setText("New Clerk");
        // The wait ends once the register button is enabled, so a registration that disables the
        // button while it runs is waited out before the caller checks results.
        register.findViewById(R.id.btn_register).performClick();
        TestHelper.waitUntil(() -> register.findViewById(R.id.btn_register).isEnabled());
    }

    private CharSequence error(RegisterActivity register, int tilId) {
        return ((TextInputLayout) register.findViewById(tilId)).getError();
    }

    @Test
    public void clerkRegisteredFromLoginCanLogIn() throws Exception {
        RegisterActivity register = openFromLogin();
        // Opened from login, the form hides the role picker.
        assertEquals(View.GONE, register.findViewById(R.id.sp_role).getVisibility());

        // A valid sign-up toasts, finishes, and returns to login, and the new credentials then
        // pass login into MainActivity.
        fill(register, "clerk1", "secret1", "secret1");
        assertEquals("Registration successful! Please login with your new account.", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = TestHelper.logIn("clerk1", "secret1");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enterMovesOneFieldOnAndRegistersFromTheEmailField() throws Exception {
        RegisterActivity register = openFromLogin();
        EditText username = register.findViewById(R.id.et_username);
        username.setText("clerk2");
        username.requestFocus();
        // Enter in the username field moves focus to the password field instead of submitting.
        pressEnter(register);
        assertTrue(register.findViewById(R.id.et_password).hasFocus());

        ((EditText) register.findViewById(R.id.et_password)).setText("secret2");
        ((EditText) register.findViewById(R.id.et_confirm_password)).setText("secret2");
        ((EditText) register.findViewById(R.id.et_full_name)).setText("Second Clerk");
        register.findViewById(R.id.et_email).requestFocus();
        // Enter in the email field submits the form, even though the email itself is left empty.
        pressEnter(register);
        TestHelper.waitUntil(register::isFinishing);
        assertEquals("Registration successful! Please login with your new account.", ShadowToast.getTextOfLatestToast());
    }

    /** A key press and its release, sent to the field that has the focus. */
    private static void pressEnter(RegisterActivity register) {
        // Sends both the down and the up event, so a handler that acts on either one sees the key.
        register.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        register.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void duplicateShortAndMismatchedAreRefused() throws Exception {
        RegisterActivity register = openFromLogin();

        // A 3-character password fails the 6-character minimum on the password field.
        fill(register, "clerk1", "abc", "abc");
        assertEquals("Password must be at least 6 characters", error(register, R.id.til_password).toString());
        fill(register, "clerk1", "secret1", "secret2");
        assertEquals("Passwords do not match", error(register, R.id.til_confirm_password).toString());
        // Field errors show on the form only; no toast has been raised by this point.
        assertNull(ShadowToast.getTextOfLatestToast());

        // An existing username passes the form checks but is refused with a toast, and the table
        // still holds only the two seeded users.
        fill(register, "admin", "secret1", "secret1");
        assertEquals("Username 'admin' already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(2, (int) TestHelper.query(() -> AppDatabase.getInstance(register).userDao().getUserCount()));
    }
}
