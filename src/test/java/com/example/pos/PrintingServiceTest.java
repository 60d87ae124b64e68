/*
 * Robolectric tests of PrintingService, the service that turns a sale's print intent into receipt
 * bytes and reports the outcome in a PRINT_RESULT broadcast. Each test saves shop and printer
 * settings through SettingsManager, then builds the same extras that checkout sends and starts the
 * service. Network tests read the receipt from a local ServerSocket, and the Bluetooth test reads
 * it from a shadow RFCOMM socket. The tests also check the success flag and message of the result
 * broadcast.
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrintingServiceTest {

    /**
     * The test application, which holds both the saved settings and the recorded broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The print intent as PosFragment.printReceipt builds it, sent through a Parcel. */
    private Intent printIntent(boolean withItems) {
        // One 3 × 2.50 unit line (7.50) and one 0.5 × 12.00 weighed line (6.00), which add up to
        // the 13.50 total; 20.00 cash leaves 6.50 change. The list is empty when items are not
        // wanted.
        ArrayList<CartItem> items = new ArrayList<>();
        if (withItems) {
            items.add(new CartItem(new Product("Cola Can", "111", 2.50, 1.0, "Drinks", "pcs", "unit"), 3));
            items.add(new CartItem(new Product("Beef Steak", "222", 12.00, 8.0, "Butchery", "kg", "weight"), 0.5));
        }
        Intent intent = new Intent(app, PrintingService.class);
        intent.putParcelableArrayListExtra("cart_items", items);
        intent.putExtra("total_amount", 13.50);
        intent.putExtra("cashier_name", "Ann Cashier");
        intent.putExtra("customer_name", "Bob Buyer");
        intent.putExtra("payment_method", "cash");
        intent.putExtra("cash_received", 20.00);
        intent.putExtra("change", 6.50);
        intent.putExtra("sale_number", "12345");
        intent.putExtra("invoice_number", "67890");
        // Writes the intent to a Parcel and reads it back, so the service gets cart items
        // unmarshalled through their Parcelable code instead of the instances built here.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent travelled = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return travelled;
    }

    /**
     * Saves new AppSettings with the given printer type, a loopback printer address and the port,
     * so each call replaces the printer choice of the last.
     */
    private void settings(String type, int port) {
        AppSettings settings = new AppSettings();
        settings.setShopName("Corner Butchery");
        settings.setShopAddress("5 Market Lane");
        settings.setShopPhone("555-0101");
        settings.setPrinterType(type);
        settings.setNetworkPrinterIp("127.0.0.1");
        settings.setNetworkPrinterPort(port);
        new SettingsManager(app).saveSettings(settings);
    }

    /** Starts the service and returns the "success" and "message" of its PRINT_RESULT broadcast. */
    private Intent print(Intent intent) throws Exception {
        // Counts the broadcasts first and waits for that count to grow, so a result from an
        // earlier print is not mistaken for this one. The new result is assumed to be the last
        // broadcast.
        int before = shadowOf(app).getBroadcastIntents().size();
        Robolectric.buildService(PrintingService.class, intent).create().startCommand(0, 1);
        TestHelper.waitUntil(() -> shadowOf(app).getBroadcastIntents().size() > before);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals("PRINT_RESULT", result.getAction());
        return result;
    }

    @Test
    public void printsReceiptToNetworkPrinterAndReportsSuccess() throws Exception {
        // Port 0 lets the system pick a free port for the fake network printer.
        try (ServerSocket printer = new ServerSocket(0)) {
            settings("network", printer.getLocalPort());
            Intent result = print(printIntent(true));

            // The service is started before accept; its connection waits in the socket's queue,
            // and accept gives up after 5 seconds.
            printer.setSoTimeout(5000);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (Socket job = printer.accept(); InputStream in = job.getInputStream()) {
                // Reads until end of stream, which arrives only once the service closes its
                // socket, so the whole receipt is collected.
                for (int b = in.read(); b != -1; b = in.read()) bytes.write(b);
            }
            String receipt = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            // Checks the shop header in upper case, the sale fields, and one row per item with
            // quantity, name, unit price and line total. Weights show three decimals, and the
            // money totals are right-aligned after a dollar sign.
            for (String expected : new String[]{"CORNER BUTCHERY", "5 Market Lane", "Tel: 555-0101",
                    "SALE#:     12345", "INVOICE#:  67890", "CASHIER:   Ann Cashier", "CUSTOMER:  Bob Buyer",
                    "QTY    ITEM        PRICE   TOTAL", "3      Cola Can     2.50    7.50",
                    "0.500  Beef Steak  12.00    6.00",
                    "TOTAL:     $   13.50", "CASH:      $   20.00", "CHANGE:    $    6.50"}) {
                assertTrue(expected + " in\n" + receipt, receipt.contains(expected));
            }
            // Every row fits the 32-character printer line once the printer commands are left out.
            for (String line : receipt.split("\n")) {
                // Removes the command sequences matched by this pattern before measuring each
                // line.
                assertTrue(line, line.replaceAll("\u001B(@|[aE].)|\u001DVB.", "").length() <= 32);
            }
            assertTrue(result.getBooleanExtra("success", false));
            assertEquals("Receipt printed successfully", result.getStringExtra("message"));
        }
    }

    @Test
    public void bluetoothPrintLeavesTheMainThreadFreeAndReachesThePairedPrinter() throws Exception {
        // Grants the Bluetooth permissions and turns the shadow adapter on, with a bonded device
        // at the address used below.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // The sink yields whatever the service writes to the device's RFCOMM socket.
        InputStream printer = shadowOf(device.createRfcommSocketToServiceRecord(null)).getOutputStreamSink();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads on its own thread so the service can write without this test thread blocking. The
        // read ends when the socket closes, and that close surfaces as an IOException.
        Thread reader = new Thread(() -> {
            try {
                for (int b = printer.read(); b != -1; b = printer.read()) bytes.write(b);
            } catch (IOException closed) {
                // the service has closed its socket
            }
        });
        reader.start();
        settings("bluetooth", 0);
        SettingsManager settingsManager = new SettingsManager(app);
        AppSettings settings = settingsManager.getSettings();
        // The address is saved without colons while the device uses the colon form; the test still
        // expects the print to reach this device.
        settings.setBluetoothAddress("001122334455");
        settingsManager.saveSettings(settings);

        int before = shadowOf(app).getBroadcastIntents().size();
        Robolectric.buildService(PrintingService.class, printIntent(true)).create().startCommand(0, 1);
        // No broadcast yet right after startCommand, so the print must run off the main thread
        // rather than inside startCommand.
        assertEquals("startCommand returned before the print ended", before, shadowOf(app).getBroadcastIntents().size());
        TestHelper.waitUntil(() -> shadowOf(app).getBroadcastIntents().size() > before);
        // Takes the first broadcast after the count recorded above, which is this print's result.
        Intent result = shadowOf(app).getBroadcastIntents().get(before);
        // Waits up to 5 seconds for the reader to hit end of stream, so the bytes are complete
        // before they are checked.
        reader.join(5000);
        assertTrue(result.getBooleanExtra("success", false));
        assertTrue(bytes.toString("UTF-8").contains("CORNER BUTCHERY"));
    }

    @Test
    public void reportsFailuresOfEachPrinterTypeAndAnEmptyCart() throws Exception {
        // Binds a free port and closes it right away, so connecting there is expected to be
        // refused.
        int closedPort;
        try (ServerSocket unused = new ServerSocket(0)) {
            closedPort = unused.getLocalPort();
        }
        settings("network", closedPort);
        Intent result = print(printIntent(true));
        assertFalse(result.getBooleanExtra("success", true));
        assertEquals("Network printing failed. Check printer IP and connection.", result.getStringExtra("message"));

        settings("usb", closedPort);
        // Printing by USB reports failure with its own message.
        assertEquals("USB printing failed", print(printIntent(true)).getStringExtra("message"));

        // Bluetooth on, but no printer address in the settings.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth is on but the saved settings have no printer address, so the Bluetooth failure
        // message is expected.
        settings("bluetooth", closedPort);
        assertEquals("Bluetooth printing failed. Check connection and pairing.",
                print(printIntent(true)).getStringExtra("message"));

        // A cart with no items is reported as a failure before any printer is used.
        assertEquals("No items to print", print(printIntent(false)).getStringExtra("message"));
    }
}
