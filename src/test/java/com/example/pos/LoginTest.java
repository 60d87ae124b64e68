/*
 * Robolectric tests of the sign-in flow, each starting from a forgotten database. They check that
 * LoginActivity finishes and hands its next intent to MainActivity, and that MainActivity then
 * opens PosFragment and shows the user in the drawer header and menus. They also check that bad
 * input keeps the login screen up, that a live session skips login, and that logout clears the
 * session so both screens ask for credentials again. Tests assume TestHelper.logIn returns a
 * LoginActivity whose submit has already run.
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test so the next test builds a fresh database rather than reusing this
        // one's users, products or sales.
        TestHelper.forgetDatabase();
    }

    @Test
    public void adminReachesMainScreenWithDrawerAndMenu() throws Exception {
        // Clears the POS state before logging in, so the cart and screen start empty for the
        // assertions below.
        TestSupport.resetPos();
        // The admin credentials come from the seeded users; a successful login must both finish
        // the activity and queue MainActivity as its next start.
        LoginActivity login = TestHelper.logIn("admin", "admin123");
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Builds MainActivity from the exact intent LoginActivity started, so whatever extras or
        // session it carries reach the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PosFragment);
        NavigationView nav = main.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        // The header shows the user's full name, not the username, and the admin account's role
        // reads as supervisor.
        assertEquals("System Administrator", ((TextView) header.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("supervisor", ((TextView) header.findViewById(R.id.tv_user_role)).getText().toString());
        Menu drawer = nav.getMenu();
        // An admin must see every drawer entry, including the user registration and management
        // items.
        for (int id : new int[]{R.id.nav_pos, R.id.nav_sales_reports, R.id.nav_settings, R.id.nav_sync,
                R.id.nav_help, R.id.nav_logout, R.id.nav_register_user, R.id.nav_user_management}) {
            assertTrue(drawer.findItem(id).isVisible());
        }
        // Runs posted main-looper work first, so the toolbar's options menu is in place before its
        // items are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Menu options = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int id : new int[]{R.id.action_sync, R.id.action_settings, R.id.action_logout,
                R.id.action_debug_sync, R.id.action_test_connection, R.id.action_register_user}) {
            assertTrue(options.findItem(id).isVisible());
        }

        // The POS screen swapped out and back: only the new one still listens to the cart.
        drawer.performIdentifierAction(R.id.nav_pos, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the shared cart singleton after the screen swap.
        CartManager.getInstance().clearCart();

        // Help opens as its own activity rather than replacing the fragment, so it shows up as the
        // next started activity.
        drawer.performIdentifierAction(R.id.nav_help, 0);
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tapping the drawer header opens the profile screen.
        header.performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyUsernameAndWrongPasswordAreRefused() throws Exception {
        // An empty username is refused in the form itself, with the error on the username field,
        // before any credential check.
        LoginActivity login = TestHelper.logIn("", "admin123");
        assertEquals("Username is required", ((TextInputLayout) login.findViewById(R.id.til_username)).getError().toString());

        // A known user with a wrong password gets one generic toast, so the message does not
        // reveal which part was wrong. The activity stays open and starts nothing.
        login = TestHelper.logIn("admin", "wrong");
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loggedInUserSkipsLoginAndLogoutAsksAgain() throws Exception {
        // Logs the cashier all the way into MainActivity, which leaves a saved session behind.
        MainActivity main = TestHelper.logInToMain("cashier", "cashier123");

        // A second LoginActivity built while that session exists finishes at once and forwards to
        // MainActivity without showing its form.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Logout from the toolbar menu must finish MainActivity, start LoginActivity and clear the
        // saved session, as the next lines check.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());

        // With the session gone, a new login screen stays open and its username field starts
        // empty.
        LoginActivity restart = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(restart.isFinishing());
        assertTrue(((EditText) restart.findViewById(R.id.et_username)).getText().toString().isEmpty());
        // MainActivity opened with no session sends the user back to LoginActivity and finishes.
        MainActivity mainAgain = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(mainAgain.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(mainAgain).getNextStartedActivity().getComponent().getClassName());
    }
}
