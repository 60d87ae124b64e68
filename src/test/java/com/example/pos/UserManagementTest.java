/*
 * Tests user management under Robolectric. A cashier sees no drawer entry for it and is turned
 * away from the screen. An admin can deactivate the cashier, who then cannot log in, and cannot
 * delete his own account. openAsAdmin logs in as admin, builds the screen from the intent the
 * drawer started and waits for both seeded users' rows. row then finds a row by its username text.
 * tearDown drops the database singleton so each test starts from freshly seeded users.
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserManagementTest {

    @After
    public void tearDown() throws Exception {
        TestHelper.forgetDatabase();
    }

    /** Logs in as admin and opens user management from the drawer; waits for both user rows. */
    private RecyclerView openAsAdmin() throws Exception {
        MainActivity main = TestHelper.logInToMain("admin", "admin123");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_user_management, 0);
        // Robolectric records the started intent without launching it, so the screen is built by
        // hand from that intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        UserManagementActivity screen = Robolectric.buildActivity(UserManagementActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_users);
        // The adapter is set asynchronously, so the wait covers both the adapter and the two
        // seeded users' rows.
        TestHelper.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        return list;
    }

    /** The row view of the given username; rows are ordered by username (admin, cashier). */
    private View row(RecyclerView list, String username) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (username.equals(((TextView) row.findViewById(R.id.tv_username)).getText().toString())) {
                return row;
            }
        }
        // Failing here names the missing user instead of returning null to the caller.
        throw new AssertionError("no row for " + username);
    }

    @Test
    public void cashierCannotOpenUserManagement() throws Exception {
        MainActivity main = TestHelper.logInToMain("cashier", "cashier123");
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_user_management).isVisible());

        // Android skips onStart/onResume for an activity that finishes in onCreate.
        UserManagementActivity screen = Robolectric.buildActivity(UserManagementActivity.class).create().get();
        assertTrue(screen.isFinishing());
        assertEquals("Access denied. Supervisor privileges required.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deactivatedUserCannotLogIn() throws Exception {
        RecyclerView list = openAsAdmin();
        View cashier = row(list, "cashier");
        assertEquals("Active", ((TextView) cashier.findViewById(R.id.tv_status)).getText().toString());

        cashier.findViewById(R.id.btn_toggle).performClick();
        // The row is looked up again on each check because the list may rebind and replace the
        // view after the toggle.
        TestHelper.waitUntil(() -> "Inactive".equals(((TextView) row(list, "cashier").findViewById(R.id.tv_status)).getText().toString()));

        // The admin session is ended before logging in again as the deactivated cashier.
        new SessionManager(RuntimeEnvironment.getApplication()).logoutUser();
        LoginActivity login = TestHelper.logIn("cashier", "cashier123");
        // The login screen stays open, and the message is the same one a wrong password gets.
        assertFalse(login.isFinishing());
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supervisorCannotDeleteHimself() throws Exception {
        RecyclerView list = openAsAdmin();
        row(list, "admin").findViewById(R.id.btn_delete).performClick();
        // The test waits for any toast to appear, then checks its text.
        TestHelper.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Cannot delete your own account", ShadowToast.getTextOfLatestToast());
        // Both users remain, so the refusal deleted nothing.
        assertEquals(2, (int) TestHelper.query(() -> AppDatabase.getInstance(list.getContext()).userDao().getUserCount()));
    }
}
