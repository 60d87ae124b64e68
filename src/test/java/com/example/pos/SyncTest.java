/*
 * Runs end-to-end sync tests under Robolectric against a Python sync server script that is started
 * for each test on a free local port. The script writes its state to a JSON file in a temporary
 * directory, and the tests read that file back. startServer resets the POS singletons, launches
 * the script, polls until it accepts connections and stores its URL the way the settings screen
 * does. tearDown stops the process and drops the database singleton. Each test drives menu items
 * or drawer entries, reads the resulting Toast through toastAfter, and then compares the server
 * file with the Room database.
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

/** Sync against the stand-in server (stubs/sync_server.py), started here on a free local port. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SyncTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The process, its data file and its port belong to one test and are set anew in startServer.
     */
    private Process server;
    private File data;
    private int port;

    @Before
    public void startServer() throws Exception {
        // The cart and transaction singletons would otherwise carry state over from an earlier
        // test's application.
        TestSupport.resetPos();
        File dir = Files.createTempDirectory("sync").toFile();
        data = new File(dir, "server.json");
        // Binding port 0 lets the OS pick a free port. The socket is closed at once so the script
        // can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // stdout and stderr are merged into server.log, so the child's output goes to a file and
        // not to a pipe that nobody reads.
        server = new ProcessBuilder("python3", "stubs/sync_server.py", "--port", String.valueOf(port),
                "--data", data.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "server.log")).start();
        // The loop polls every 50 ms for up to 10 seconds. A refused connection means the script
        // has not yet bound the port.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException notYet) {
                assertTrue("stand-in did not start", System.currentTimeMillis() < deadline);
                Thread.sleep(50);
            }
        }
        // The trailing slash matters: the third test shows that the same URL without it fails to
        // connect.
        setServerUrl("http://127.0.0.1:" + port + "/API/");
    }

    @After
    public void tearDown() throws Exception {
        server.destroy();
        // Waiting for the process to exit means the port and file are released before the next
        // test starts.
        server.waitFor();
        // The next test's application then opens and seeds a new database.
        TestHelper.forgetDatabase();
    }

    /** Stored the way the settings screen stores it. */
    private void setServerUrl(String url) {
        SettingsManager settingsManager = new SettingsManager(context);
        AppSettings settings = settingsManager.getSettings();
        settings.setServerUrl(url);
        settingsManager.saveSettings(settings);
    }

    /** Runs the action and returns the text of the Toast it leads to. */
    private String toastAfter(Runnable action) throws Exception {
        // Comparing toast counts, rather than the latest text, still detects a new toast whose
        // text matches the previous one.
        int before = ShadowToast.shownToastCount();
        action.run();
        // waitUntil idles the main looper, so toasts posted from background callbacks get shown.
        TestHelper.waitUntil(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    private long storePendingSale(AppDatabase db, String saleNumber) throws Exception {
        return TestHelper.query(() -> {
            // The sale total of 23.5 is the single item's 2 × 11.75. The other tests show that
            // such a sale starts as pending.
            long id = db.saleDao().insertSale(new Sale(saleNumber, new Date(), 23.5, 1, "Cashier User", 2, "Walk-in"));
            db.saleItemDao().insert(new SaleItem(id, "Beef Mince", 2, 11.75));
            return id;
        });
    }

    /**
     * The file is read afresh on each call, so polling with waitUntil sees each write the script
     * makes.
     */
    private JsonObject serverState() throws Exception {
        try (FileReader reader = new FileReader(data)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @Test
    public void connectsSyncsBothWaysUploadsNewSalesAndShowsCounts() throws Exception {
        MainActivity main = TestHelper.logInToMain("cashier", "cashier123");
        AppDatabase db = TestHelper.seededDatabase();
        long saleId = storePendingSale(db, "00001");
        // A product that exists only locally, used to check the upload step.
        Product local = new Product("Pork Sausages", "SAUS001", 6.5, 4.0, "Pork", "pack", "unit");
        local.setStockQuantity(9);
        TestHelper.query(() -> db.productDao().insert(local));

        assertEquals("✅ Connected to server successfully",
                toastAfter(() -> shadowOf(main).clickMenuItem(R.id.action_test_connection)));

        NavigationView drawer = main.findViewById(R.id.nav_view);
        // A single Sync runs the sale upload, the product upload and the product download, and the
        // toast lists each step in that order.
        assertEquals("✅ Sales uploaded, Products uploaded, Products downloaded",
                toastAfter(() -> drawer.getMenu().performIdentifierAction(R.id.nav_sync, 0)));
        JsonObject state = serverState();
        JsonArray sales = state.getAsJsonArray("sales");
        assertEquals(1, sales.size());
        assertEquals("00001", sales.get(0).getAsJsonObject().getAsJsonObject("sale").get("saleNumber").getAsString());
        assertEquals("Beef Mince", sales.get(0).getAsJsonObject().getAsJsonArray("items").get(0)
                .getAsJsonObject().get("productName").getAsString());
        assertTrue(state.getAsJsonArray("products").toString().contains("\"Pork Sausages\""));
        // Uploading marks the local sale synced.
        assertEquals("synced", TestHelper.query(() -> db.saleDao().getSaleById((int) saleId)).getSyncStatus());
        Product lamb = TestHelper.query(() -> db.productDao().getProductByBarcode("LAMB001"));
        // LAMB001 takes its stock of 12.5 from the download and is flagged as synced.
        assertEquals(12.5, lamb.getStockQuantity(), 0.001);
        assertTrue(lamb.isSync());

        // The POS screen, opened again, lists the downloaded eggs in stock (24 above reorder level 10).
        drawer.getMenu().performIdentifierAction(R.id.nav_pos, 0);
        // Reopening the POS screen reloads its list from the database, which now includes the
        // downloaded products.
        TestHelper.waitUntil(() -> ((RecyclerView) main.findViewById(R.id.rv_products)).getAdapter().getItemCount() == 7);
        ((EditText) main.findViewById(R.id.et_search_header)).setText("Eggs");
        RecyclerView products = main.findViewById(R.id.rv_products);
        TestHelper.waitUntil(() -> products.getChildCount() == 1);
        View eggs = products.getChildAt(0);
        assertEquals("Eggs (12)", ((TextView) eggs.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.success_color),
                ((ColorDrawable) eggs.findViewById(R.id.stock_indicator).getBackground()).getColor());

        // A sale checked out now reaches the stand-in by itself and is marked synced.
        eggs.performClick();
        // Idling applies the click's cart update before the amount is entered.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.et_amount_tendered)).setText("5");
        main.findViewById(R.id.btn_checkout).performClick();
        // No Sync is pressed here: checkout uploads the sale on its own. The test polls the server
        // file until a second sale appears.
        TestHelper.waitUntil(() -> serverState().getAsJsonArray("sales").size() == 2);
        JsonObject checkedOut = serverState().getAsJsonArray("sales").get(1).getAsJsonObject();
        assertEquals("Eggs (12)", checkedOut.getAsJsonArray("items").get(0).getAsJsonObject().get("productName").getAsString());
        // The local unsynced count reaches zero only after the upload's response is handled.
        TestHelper.waitUntil(() -> TestHelper.query(() -> db.saleDao().getUnsyncedSalesCount()) == 0);

        String summary = toastAfter(() -> shadowOf(main).clickMenuItem(R.id.action_debug_sync));
        assertTrue(summary, summary.startsWith("✅ Local Database Stats:\nTotal Products: 7\n"));
        assertTrue(summary, summary.contains("Total Sales: 2\n"));
        assertTrue(summary, summary.endsWith("Unsynced Sales: 0\nUnsynced Products: 0"));

        // A stock set on the Inventory screen is uploaded at the next Sync, not overwritten by the download.
        InventoryActivity inventory = SalesReportsTest.openFromDrawer(main, R.id.nav_inventory, InventoryActivity.class);
        RecyclerView rows = inventory.findViewById(R.id.rv_inventory);
        TestHelper.waitUntil(() -> rows.getAdapter().getItemCount() == 7);
        // An explicit measure and a large layout make the RecyclerView bind rows as child views,
        // so the loop can find Lamb Chops.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        View lambRow = null;
        // The last matching row is kept. lambRow stays null if no bound row shows Lamb Chops.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Lamb Chops".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_inventory_name)).getText().toString())) {
                lambRow = rows.getChildAt(i);
            }
        }
        InventoryActivityTest.enterStock(lambRow, "5");
        // The update's own toast comes first, so it can't be taken for the sync's.
        TestHelper.waitUntil(() -> "Stock updated".equals(ShadowToast.getTextOfLatestToast()));
        // The sync's toast text is not checked here. The outcome is judged from the server file
        // and the database.
        toastAfter(() -> shadowOf(main).clickMenuItem(R.id.action_sync));
        double serverStock = -1;
        for (JsonElement product : serverState().getAsJsonArray("products")) {
            if ("LAMB001".equals(product.getAsJsonObject().get("barcode").getAsString())) {
                serverStock = product.getAsJsonObject().get("stockQuantity").getAsDouble();
            }
        }
        // Both sides hold 5, not the 12.5 downloaded earlier, so the local edit won over the
        // server's value.
        assertEquals(5, serverStock, 0.001);
        assertEquals(5, TestHelper.query(() -> db.productDao().getProductByBarcode("LAMB001")).getStockQuantity(), 0.001);
    }

    @Test
    public void downloadKeepsUnrelatedAndUnsentLocalProducts() throws Exception {
        MainActivity main = TestHelper.logInToMain("cashier", "cashier123");
        AppDatabase db = TestHelper.seededDatabase();
        // The server holds a "Milk" that is not the local "Milk (1L)".
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + port
                + "/API/sync/products.php?api_key=k").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("{\"products\": [{\"name\": \"Milk\", \"barcode\": \"MILK-2L\", \"price\": 1.2}]}"
                .getBytes(StandardCharsets.UTF_8));
        // A 200 response confirms the product was stored before the app syncs.
        assertEquals(200, post.getResponseCode());
        toastAfter(() -> shadowOf(main).clickMenuItem(R.id.action_sync));
        // Products are matched by barcode: MILK001 keeps its local name, and MILK-2L is added as a
        // separate product even though the names overlap.
        assertEquals("Milk (1L)", TestHelper.query(() -> db.productDao().getProductByBarcode("MILK001")).getName());
        assertEquals("Milk", TestHelper.query(() -> db.productDao().getProductByBarcode("MILK-2L")).getName());

        // When the server cannot store uploaded products, a local stock change is not downloaded over.
        TestHelper.query(() -> {
            Product lamb = db.productDao().getProductByBarcode("LAMB001");
            lamb.setStockQuantity(5);
            lamb.setSync(false);
            db.productDao().update(lamb);
            return null;
        });
        // The data file is replaced by a directory of the same name. With that in place, the
        // expected toast below reports only the sales step.
        assertTrue(data.delete() && data.mkdir());
        assertEquals("✅ Sales uploaded", toastAfter(() -> shadowOf(main).clickMenuItem(R.id.action_sync)));
        Product lamb = TestHelper.query(() -> db.productDao().getProductByBarcode("LAMB001"));
        // The unsent stock of 5 survives and stays unsynced.
        assertEquals(5, lamb.getStockQuantity(), 0.001);
        assertFalse(lamb.isSync());
    }

    @Test
    public void withoutTheServerNothingIsSentAndSalesStayPending() throws Exception {
        MainActivity main = TestHelper.logInToMain("cashier", "cashier123");
        AppDatabase db = TestHelper.seededDatabase();
        long saleId = storePendingSale(db, "00001");

        // A URL without the trailing slash cannot be used by Retrofit: reported, not a crash.
        setServerUrl("http://127.0.0.1:" + port + "/API");
        assertEquals("❌ Cannot connect to server",
                toastAfter(() -> shadowOf(main).clickMenuItem(R.id.action_test_connection)));

        setServerUrl("http://127.0.0.1:" + port + "/API/");
        // The URL is valid again, so the failures below come from nothing listening on the port.
        server.destroy();
        server.waitFor();
        assertEquals("❌ Cannot connect to server",
                toastAfter(() -> shadowOf(main).clickMenuItem(R.id.action_test_connection)));
        // Sync gives the same message when the server is unreachable.
        assertEquals("❌ Cannot connect to server",
                toastAfter(() -> shadowOf(main).clickMenuItem(R.id.action_sync)));

        Sale sale = TestHelper.query(() -> db.saleDao().getSaleById((int) saleId));
        // The sale stays pending, and the server's file lists no sales.
        assertEquals("pending", sale.getSyncStatus());
        assertEquals(0, serverState().getAsJsonArray("sales").size());
    }
}
