/*
 * Robolectric tests of the settings screen. Values typed and saved there must be stored, announced
 * by a SETTINGS_CHANGED broadcast, shown again when the screen reopens and used by other parts of
 * the app. A ServerSocket on a loopback port is set as both the sync server and the network
 * printer, and received reads what the app sends to it. A blank or non-numeric printer port falls
 * back to 9100.
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static void type(SettingsActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(SettingsActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() throws Exception {
        TestHelper.forgetDatabase();
    }

    /** Accepts one connection and returns what the app sent before closing it. */
    private static String received(ServerSocket server) throws Exception {
        try (Socket socket = server.accept()) {
            // The read timeout keeps a silent client from hanging the test.
            socket.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            StringBuilder text = new StringBuilder();
            // Reading stops at the first blank line, which ends HTTP request headers, or when the
            // app closes the connection.
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                text.append(line).append('\n');
            }
            return text.toString();
        }
    }

    @Test
    public void savedValuesAreStoredBroadcastShownOnReopenAndUsed() throws Exception {
        // Port 0 lets the system pick a free port, bound to the loopback address only.
        ServerSocket server = new ServerSocket(0, 2, InetAddress.getByName("127.0.0.1"));
        // Accepts give up after ten seconds, so a request that never comes fails the test instead
        // of blocking it.
        server.setSoTimeout(10000);
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/";
        String port = String.valueOf(server.getLocalPort());
        MainActivity main = TestHelper.logInToMain("admin", "admin123");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_settings, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The drawer entry and the toolbar's settings item must both start the same screen.
        assertEquals(open.getComponent(), shadowOf(main).getNextStartedActivity().getComponent());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        // Nothing stored yet: the screen shows AppSettings' defaults.
        assertEquals("Demo Store", text(activity, R.id.etShopName));
        assertEquals("9100", text(activity, R.id.etNetworkPrinterPort));

        type(activity, R.id.etShopName, "Corner Butchery");
        type(activity, R.id.etServerUrl, url);
        ((Spinner) activity.findViewById(R.id.spinnerPrinterType)).setSelection(1);
        type(activity, R.id.etNetworkPrinterIp, "127.0.0.1");
        type(activity, R.id.etNetworkPrinterPort, port);
        ((SwitchCompat) activity.findViewById(R.id.switchAllowNegativeSales)).setChecked(true);
        activity.findViewById(R.id.btnSave).performClick();
        // Saving closes the screen.
        assertTrue(activity.isFinishing());

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents();
        assertEquals("SETTINGS_CHANGED", sent.get(sent.size() - 1).getAction());

        AppSettings stored = new SettingsManager(activity).getSettings();
        assertEquals(url, stored.getServerUrl());
        assertEquals("network", stored.getPrinterType());
        assertEquals("127.0.0.1", stored.getNetworkPrinterIp());
        assertEquals(server.getLocalPort(), stored.getNetworkPrinterPort());
        assertTrue(new SettingsManager(activity).isAllowNegativeSales());

        // Built without an intent, the screen must load what was stored, not keep what was typed.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Corner Butchery", text(reopened, R.id.etShopName));
        assertEquals(url, text(reopened, R.id.etServerUrl));
        assertEquals("network",
                ((Spinner) reopened.findViewById(R.id.spinnerPrinterType)).getSelectedItem());
        assertEquals(port, text(reopened, R.id.etNetworkPrinterPort));
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.switchAllowNegativeSales)).isChecked());

        // A new SyncService asks the saved server, and the PrintingService prints to the saved
        // network printer with the saved shop name.
        SyncService sync = new SyncService(activity);
        // The connection check runs on another thread because received blocks this one while
        // waiting to accept.
        Executors.newSingleThreadExecutor().execute(sync::checkConnection);
        // The first line received is the HTTP request line, so it shows the path and query the
        // sync service asked for.
        assertTrue(received(server).startsWith("GET /sync/check-connection.php?api_key="));

        ArrayList<CartItem> items = new ArrayList<>();
        items.add(new CartItem(new Product("Milk", null, 3.99, 0, "Dairy", "pcs", "unit"), 1));
        Robolectric.buildService(PrintingService.class,
                new Intent().putParcelableArrayListExtra("cart_items", items)).create().startCommand(0, 1);
        // The print job reaches the saved network printer address and carries the shop name in
        // upper case.
        assertTrue(received(server).contains("CORNER BUTCHERY"));
        server.close();
    }

    @Test
    public void blankOrNonNumericPortFallsBackTo9100() {
        for (String port : new String[]{"", "abc"}) {
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            type(activity, R.id.etNetworkPrinterPort, port);
            activity.findViewById(R.id.btnSave).performClick();
            // Each pass opens a new screen, so the second value is not affected by the first save.
            assertEquals(9100, new SettingsManager(activity).getSettings().getNetworkPrinterPort());
        }
        // Negative sales stay off by default, since this test never turns the switch on.
        assertFalse(new SettingsManager(RuntimeEnvironment.getApplication()).isAllowNegativeSales());
    }
}
