/*
 * Opens the help screen through Robolectric and checks its action bar title and that the help text
 * starts with the guide heading; it also checks that navigating up returns true and finishes the
 * activity.
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void showsHelpUnderItsTitleAndUpClosesIt() {
        // setup drives the activity through create, start and resume, so the views and the action
        // bar are ready.
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        HelpActivity activity = controller.get();

        assertEquals("Help & Support", activity.getSupportActionBar().getTitle().toString());
        TextView content = activity.findViewById(R.id.tv_help_content);
        assertTrue(content.getText().toString().startsWith("POS System Help Guide"));

        assertTrue(activity.onSupportNavigateUp());
        assertTrue(activity.isFinishing());
    }
}
