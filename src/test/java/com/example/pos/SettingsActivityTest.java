package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static void type(SettingsActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(SettingsActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savedValuesAreStoredBroadcastAndShownOnReopen() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Nothing stored yet: the screen shows AppSettings' defaults.
        assertEquals("Demo Store", text(activity, R.id.etShopName));
        assertEquals("9100", text(activity, R.id.etNetworkPrinterPort));

        type(activity, R.id.etShopName, "Corner Butchery");
        type(activity, R.id.etServerUrl, "http://127.0.0.1:8080/");
        ((Spinner) activity.findViewById(R.id.spinnerPrinterType)).setSelection(1);
        type(activity, R.id.etNetworkPrinterIp, "127.0.0.1");
        type(activity, R.id.etNetworkPrinterPort, "9101");
        ((SwitchCompat) activity.findViewById(R.id.switchAllowNegativeSales)).setChecked(true);
        activity.findViewById(R.id.btnSave).performClick();
        assertTrue(activity.isFinishing());

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents();
        assertEquals("SETTINGS_CHANGED", sent.get(sent.size() - 1).getAction());

        AppSettings stored = new SettingsManager(activity).getSettings();
        assertEquals("http://127.0.0.1:8080/", stored.getServerUrl());
        assertEquals("network", stored.getPrinterType());
        assertEquals("127.0.0.1", stored.getNetworkPrinterIp());
        assertEquals(9101, stored.getNetworkPrinterPort());
        assertTrue(new SettingsManager(activity).isAllowNegativeSales());

        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Corner Butchery", text(reopened, R.id.etShopName));
        assertEquals("http://127.0.0.1:8080/", text(reopened, R.id.etServerUrl));
        assertEquals("network",
                ((Spinner) reopened.findViewById(R.id.spinnerPrinterType)).getSelectedItem());
        assertEquals("9101", text(reopened, R.id.etNetworkPrinterPort));
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.switchAllowNegativeSales)).isChecked());
    }

    @Test
    public void blankOrNonNumericPortFallsBackTo9100() {
        for (String port : new String[]{"", "abc"}) {
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            type(activity, R.id.etNetworkPrinterPort, port);
            activity.findViewById(R.id.btnSave).performClick();
            assertEquals(9100, new SettingsManager(activity).getSettings().getNetworkPrinterPort());
        }
        assertFalse(new SettingsManager(RuntimeEnvironment.getApplication()).isAllowNegativeSales());
    }
}
