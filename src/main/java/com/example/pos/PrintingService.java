/*
 * Builds an ESC/POS receipt from a completed sale passed in as Intent extras, sends it to the
 * printer type chosen in the app settings, and reports the outcome as a PRINT_RESULT broadcast.
 * onStartCommand reads the extras, rejects an empty cart and queues the job on a single-thread
 * executor. printReceipt then loads the settings, builds the text with generateReceiptContent and
 * sends it through Bluetooth, the network or USB. Bluetooth output keeps its socket and stream in
 * fields that only the worker thread touches, and closes them after each print. Once printReceipt
 * reaches its main try block, stopSelf runs whatever the result.
 */
package com.example.pos;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A started service only: a client starts it with an Intent that carries the sale, and gets the
 * result back as a broadcast rather than through a binding.
 */
public class PrintingService extends Service {
    private static final String TAG = "PrintingService";
    /**
     * The standard Serial Port Profile service UUID, used to open the RFCOMM socket that serial
     * receipt printers accept.
     */
    private static final UUID BLUETOOTH_SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Created in onCreate and read once per print job, so a settings change takes effect on the
     * next receipt.
     */
    private SettingsManager settingsManager;
    /**
     * Null on hardware without Bluetooth, which printViaBluetooth checks before using it.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * The socket and its stream are set and cleared only on the executor thread, by
     * printViaBluetooth and disconnectBluetooth, so they need no locking.
     */
    private BluetoothSocket bluetoothSocket;
    private OutputStream bluetoothOutputStream;
    /**
     * Prints run here one at a time, off the main thread, because connecting and sending block.
     * The worker ends after a second without work.
     */
    private final ExecutorService printExecutor =
            new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    @Override
    public void onCreate() {
        super.onCreate();
        settingsManager = new SettingsManager(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "PrintingService started");

        // A null intent gets an immediate failure broadcast; with START_NOT_STICKY the system does
        // not restart the service with a null intent after killing it.
        if (intent != null) {
            try {
                ArrayList<CartItem> cartItems = intent.getParcelableArrayListExtra("cart_items");
                // Absent numeric extras default to zero, so a receipt still prints, showing 0.00
                // for any missing total, cash or change.
                double totalAmount = intent.getDoubleExtra("total_amount", 0.0);
                String cashierName = intent.getStringExtra("cashier_name");
                String customerName = intent.getStringExtra("customer_name");
                String paymentMethod = intent.getStringExtra("payment_method");
                double cashReceived = intent.getDoubleExtra("cash_received", 0.0);
                double change = intent.getDoubleExtra("change", 0.0);
                String saleNumber = intent.getStringExtra("sale_number");
                String invoiceNumber = intent.getStringExtra("invoice_number");
                int itemsCount = intent.getIntExtra("items_count", 0);

                // Validate cart items
                if (cartItems == null || cartItems.isEmpty()) {
                    Log.e(TAG, "No cart items received");
                    sendPrintResultBroadcast(false, "No items to print");
                    return START_NOT_STICKY;
                }

                // Print the receipt
                printExecutor.execute(() -> {
                    try {
                        printReceipt(cartItems, totalAmount, cashierName, customerName,
                                paymentMethod, cashReceived, change, saleNumber, invoiceNumber, itemsCount);
                    } catch (Exception e) {
                        Log.e(TAG, "Error processing print request: " + e.getMessage());
                        sendPrintResultBroadcast(false, "Print error: " + e.getMessage());
                    }
                });

            } catch (Exception e) {
                Log.e(TAG, "Error processing print request: " + e.getMessage());
                e.printStackTrace();
                sendPrintResultBroadcast(false, "Print error: " + e.getMessage());
            }
        } else {
            Log.e(TAG, "Null intent received");
            sendPrintResultBroadcast(false, "No print data received");
        }

        return START_NOT_STICKY;
    }

    private void printReceipt(ArrayList<CartItem> cartItems, double totalAmount,
                              String cashierName, String customerName, String paymentMethod,
                              double cashReceived, double change, String saleNumber,
                              String invoiceNumber, int itemsCount) {

        // A null settings object ends the job with a failure broadcast before any printer is
        // contacted.
        AppSettings settings = settingsManager.getSettings();
        if (settings == null) {
            Log.e(TAG, "AppSettings is null");
            sendPrintResultBroadcast(false, "Settings not configured");
            return;
        }

        Log.d(TAG, "Generating receipt for " + cartItems.size() + " items");
        Log.d(TAG, "Printer type: " + settings.getPrinterType());
        Log.d(TAG, "Total amount: " + totalAmount);
        Log.d(TAG, "Customer: " + customerName);
        Log.d(TAG, "Cashier: " + cashierName);
        Log.d(TAG, "Sale Number: " + saleNumber);
        Log.d(TAG, "Invoice Number: " + invoiceNumber);

        // Debug: Check cart items for weighed products
        int weighedItemsCount = 0;
        for (CartItem item : cartItems) {
            // An exception thrown by a cart item here is not caught in this method. It reaches the
            // catch around this call in onStartCommand, which reports it in the result broadcast.
            if (item.getProduct().isWeighedProduct()) {
                weighedItemsCount++;
                Log.d(TAG, "Weighed item in cart: " + item.getProduct().getName() +
                        " - Weight: " + item.getWeight() + "kg" +
                        " - Quantity: " + item.getQuantity() +
                        " - Unit Price: $" + item.getProduct().getPrice() + "/kg");
            }
        }
        Log.d(TAG, "Total weighed items: " + weighedItemsCount + " out of " + cartItems.size());

        try {
            String receiptContent = generateReceiptContent(cartItems, totalAmount, cashierName,
                    customerName, paymentMethod, cashReceived, change, saleNumber, invoiceNumber, itemsCount, settings);
            boolean printSuccess = false;
            String errorMessage = "";

            // Matching ignores case, so "Bluetooth" and "BLUETOOTH" both select the Bluetooth
            // path. A null printer type throws here, and the catch below reports it.
            switch (settings.getPrinterType().toLowerCase()) {
                case "bluetooth":
                    printSuccess = printViaBluetooth(receiptContent, settings);
                    if (!printSuccess) {
                        errorMessage = "Bluetooth printing failed. Check connection and pairing.";
                    }
                    break;

                case "network":
                    printSuccess = printViaNetwork(receiptContent, settings);
                    if (!printSuccess) {
                        errorMessage = "Network printing failed. Check printer IP and connection.";
                    }
                    break;

                case "usb":
                    printSuccess = printViaUsb(receiptContent, settings);
                    if (!printSuccess) {
                        errorMessage = "USB printing failed";
                    }
                    break;

                // An unknown type leaves printSuccess false, so the failure broadcast carries this
                // message.
                default:
                    errorMessage = "Printer type not supported: " + settings.getPrinterType();
                    break;
            }

            if (printSuccess) {
                Log.d(TAG, "Receipt printed successfully");
                sendPrintResultBroadcast(true, "Receipt printed successfully");
            } else {
                Log.e(TAG, "Failed to print receipt: " + errorMessage);
                sendPrintResultBroadcast(false, errorMessage);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error printing receipt: " + e.getMessage());
            e.printStackTrace();
            sendPrintResultBroadcast(false, "Print error: " + e.getMessage());
        } finally {
            // Runs after both success and failure, so each job reaching this try asks the service
            // to stop once its result has been broadcast.
            stopSelf();
        }
    }

    /**
     * Builds the whole receipt as one string of text and ESC/POS control characters for a
     * 32-column printer. The sections are the header, transaction details, item rows, totals,
     * payment and footer, and the paper cut comes last.
     */
    private String generateReceiptContent(ArrayList<CartItem> cartItems, double totalAmount,
                                                String cashierName, String customerName,
                                                String paymentMethod, double cashReceived,
                                                double change, String saleNumber,
                                                String invoiceNumber, int itemsCount, AppSettings settings) {
        StringBuilder receipt = new StringBuilder();

        // ESC/POS commands
        receipt.append((char) 0x1B).append("@"); // Initialize printer
        receipt.append((char) 0x1B).append("a").append((char) 0x01); // Center align
        receipt.append((char) 0x1B).append("E").append((char) 0x01); // Bold ON

        // Header with borders
        receipt.append("================================").append("\n");
        // The shop name is uppercased and then padded or cut to exactly 32 characters by
        // centerText.
        receipt.append(centerText(settings.getShopName().toUpperCase())).append("\n");
        receipt.append("================================").append("\n");

        receipt.append((char) 0x1B).append("E").append((char) 0x00); // Bold OFF

        // Shop info
        receipt.append(settings.getShopAddress()).append("\n");
        receipt.append("Tel: ").append(settings.getShopPhone()).append("\n");

        receipt.append("--------------------------------").append("\n");

        // Transaction details
        receipt.append((char) 0x1B).append("a").append((char) 0x00); // Left align
        // Both values come from the clock when the receipt is built, not from the sale, so a
        // reprint shows the reprint's date and time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        String currentDate = dateFormat.format(new Date());
        String currentTime = timeFormat.format(new Date());

        // Format numbers to exactly 5 digits for receipt display
        String formattedSaleNumber = formatToFiveDigits(saleNumber);
        String formattedInvoiceNumber = formatToFiveDigits(invoiceNumber);

        receipt.append("DATE:      ").append(currentDate).append("\n");
        receipt.append("TIME:      ").append(currentTime).append("\n");
        receipt.append("SALE#:     ").append(formattedSaleNumber).append("\n");
        receipt.append("INVOICE#:  ").append(formattedInvoiceNumber).append("\n");
        // Null extras print as the defaults "Cashier" and "Walk-in".
        receipt.append("CASHIER:   ").append(cashierName != null ? cashierName : "Cashier").append("\n");
        receipt.append("CUSTOMER:  ").append(customerName != null ? customerName : "Walk-in").append("\n");

        receipt.append("--------------------------------").append("\n");

        // Items header
        receipt.append((char) 0x1B).append("E").append((char) 0x01); // Bold ON
        // The widths 6 + 10 + 6 + 7, plus three separating spaces, add up to 32 characters, the
        // same as the border lines. Widths are minimums, so a longer value widens its row.
        receipt.append(String.format("%-6s %-10s %6s %7s", "QTY", "ITEM", "PRICE", "TOTAL")).append("\n");
        receipt.append((char) 0x1B).append("E").append((char) 0x00); // Bold OFF
        receipt.append("--------------------------------").append("\n");

        // Items
        for (CartItem item : cartItems) {
            String name = item.getProduct().getName();
            // Long names are cut to 7 characters plus "...", which is 10 characters in total.
            // That matches the %-10s item column, which keeps each row within 32 characters.
            if (name.length() > 10) {
                name = name.substring(0, 7) + "...";
            }

            double price = item.getProduct().getPrice();
            // The line total is the cart line's own total: weight times price per kg for weighed
            // items, quantity times unit price otherwise, the figures totalAmount adds up.
            double itemTotal = item.getTotalPrice();

            // A weighed item shows its weight to three decimals in the QTY column, for example
            // 0.456 for 456 g, and PRICE is then the price per kg.
            if (item.getProduct().isWeighedProduct()) {
                double weight = item.getWeight();
                if (weight > 0) {
                    // Show weight clearly with 3 decimal places
                    receipt.append(String.format("%-6s %-10s %6.2f %7.2f",
                            String.format(Locale.getDefault(), "%.3f", weight),
                            name,
                            price,
                            itemTotal)).append("\n");
                } else {
                    receipt.append(String.format("%-6s %-10s %6.2f %7.2f",
                            String.format(Locale.getDefault(), "%.3f", item.getQuantity()),
                            name,
                            price,
                            itemTotal)).append("\n");
                }
            } else {
                // Regular items: whole quantities without decimals
                double quantity = item.getQuantity();
                String qtyStr;
                // Whole quantities print without decimals, for example 2.0 as "2", and fractional
                // ones with two, for example 1.5 as "1.50".
                if (quantity == (int) quantity) {
                    qtyStr = String.format(Locale.getDefault(), "%d", (int) quantity);
                } else {
                    qtyStr = String.format(Locale.getDefault(), "%.2f", quantity);
                }
                receipt.append(String.format("%-6s %-10s %6.2f %7.2f",
                        qtyStr,
                        name,
                        price,
                        itemTotal)).append("\n");
            }

            Log.d(TAG, "Receipt item: " + name +
                    " | Weighed: " + item.getProduct().isWeighedProduct() +
                    " | Qty: " + item.getQuantity() +
                    " | Weight: " + item.getWeight() +
                    " | Price: " + price +
                    " | Total: " + itemTotal);
        }

        receipt.append("--------------------------------").append("\n");

        // Totals
        receipt.append((char) 0x1B).append("a").append((char) 0x02); // Right align
        // Amounts are right-aligned and padded to eight characters, for example 12.5 prints as
        // "TOTAL:     $   12.50".
        receipt.append(String.format("TOTAL:     $%8.2f", totalAmount)).append("\n");
        receipt.append(String.format("CASH:      $%8.2f", cashReceived)).append("\n");
        receipt.append(String.format("CHANGE:    $%8.2f", change)).append("\n");

        receipt.append("--------------------------------").append("\n");

        // Payment
        receipt.append((char) 0x1B).append("a").append((char) 0x00); // Left align
        // A null payment method prints as "Cash".
        receipt.append("PAYMENT:   ").append(paymentMethod != null ? paymentMethod : "Cash").append("\n");
        receipt.append("--------------------------------").append("\n");

        // Footer
        receipt.append((char) 0x1B).append("a").append((char) 0x01); // Center align
        receipt.append("THANK YOU!").append("\n");
        receipt.append("VISIT AGAIN").append("\n");
        receipt.append("================================").append("\n");

        // Paper cut
        receipt.append((char) 0x1D).append("V").append((char) 0x42).append((char) 0x00);

        return receipt.toString();
    }

    /**
     * Pads the text to exactly 32 characters, with the extra space going on the right when the
     * split is uneven. For "SHOP", the padding is (32 - 4) / 2 = 14, so the result is 14 spaces,
     * SHOP, then 14 more spaces. Text of 32 or more characters is cut to its first 32.
     */
    private String centerText(String text) {
        int width = 32; // Receipt line width in characters
        if (text.length() >= width) {
            return text.substring(0, width);
        }

        int padding = (width - text.length()) / 2;
        StringBuilder centered = new StringBuilder();
        for (int i = 0; i < padding; i++) {
            centered.append(" ");
        }
        centered.append(text);
        while (centered.length() < width) {
            centered.append(" ");
        }
        return centered.toString();
    }

    /**
     * Formats a number to exactly 5 digits for receipt display
     */
    private String formatToFiveDigits(String number) {
        // Null, blank or digit-free input gets a random number from generateFiveDigitNumber
        // instead of an error.
        if (number == null || number.trim().isEmpty()) {
            return generateFiveDigitNumber();
        }

        try {
            // Remove any non-numeric characters
            String cleanNumber = number.replaceAll("[^0-9]", "");
            if (cleanNumber.isEmpty()) {
                return generateFiveDigitNumber();
            }

            // Keep the last five digits, then pad with zeros
            int numValue = Integer.parseInt(cleanNumber.substring(Math.max(0, cleanNumber.length() - 5)));
            return String.format("%05d", numValue);
        } catch (NumberFormatException e) {
            return generateFiveDigitNumber();
        }
    }

    /**
     * Generate a random 5-digit number
     */
    private String generateFiveDigitNumber() {
        // Math.random() * 90000 is below 90000, so adding 10000 gives 10000 to 99999. The result
        // always has five digits, and the %05d padding never adds zeros.
        int randomNum = (int)(Math.random() * 90000) + 10000; // 10000-99999
        return String.format("%05d", randomNum);
    }

    /**
     * Returns true only after the whole receipt has been written and the wait has passed. Every
     * early return and every exception gives false, and the finally block always closes the
     * connection.
     */
    private boolean printViaBluetooth(String receiptContent, AppSettings settings) {
        Log.d(TAG, "Attempting Bluetooth print to: " + settings.getBluetoothAddress());

        if (bluetoothAdapter == null) {
            Log.e(TAG, "Bluetooth not supported");
            return false;
        }

        if (!bluetoothAdapter.isEnabled()) {
            Log.e(TAG, "Bluetooth is disabled");
            return false;
        }

        String address = settings.getBluetoothAddress();
        if (address == null || address.isEmpty()) {
            Log.e(TAG, "No Bluetooth address configured");
            return false;
        }

        // Clean and format MAC address
        address = address.toUpperCase().replace(":", "");
        if (address.length() != 12) {
            Log.e(TAG, "Invalid Bluetooth MAC address: " + address);
            return false;
        }

        // Format with colons
        StringBuilder formatted = new StringBuilder();
        // Reinserts a colon before every pair after the first, for example "001122AABBCC" becomes
        // "00:11:22:AA:BB:CC", the uppercase colon form that getRemoteDevice accepts.
        for (int i = 0; i < address.length(); i += 2) {
            if (i > 0) formatted.append(":");
            formatted.append(address.substring(i, i + 2));
        }
        address = formatted.toString();

        try {
            // Check permissions
            if (!checkBluetoothPermissions()) {
                Log.e(TAG, "Bluetooth permissions not granted");
                return false;
            }

            // Get device
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                Log.e(TAG, "Device not found: " + address);
                return false;
            }

            Log.d(TAG, "Connecting to: " + device.getName() + " (" + device.getAddress() + ")");

            // Ensure device is bonded
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                Log.e(TAG, "Device is not paired. Please pair first in Bluetooth settings.");
                return false;
            }

            // Try multiple connection methods
            // Method 1: Secure connection
            bluetoothSocket = device.createRfcommSocketToServiceRecord(BLUETOOTH_SPP_UUID);
            // Discovery is cancelled before connecting because an active scan slows down RFCOMM
            // connection attempts.
            bluetoothAdapter.cancelDiscovery();
            try {
                bluetoothSocket.connect();
            } catch (Exception e1) {
                Log.e(TAG, "Connection failed, trying fallback method...");
                // The failed socket is closed before the fallback replaces it.
                try {
                    bluetoothSocket.close();
                } catch (Exception closeError) {
                    Log.e(TAG, "Error closing failed socket: " + closeError.getMessage());
                }
                // Method 2: Connect on RFCOMM channel 1 through reflection
                try {
                    // Opens a socket on RFCOMM channel 1 by calling createRfcommSocket by name
                    // through reflection. Any failure, including the method not being found, lands
                    // in the catch below and returns false.
                    bluetoothSocket = (BluetoothSocket)
                            device.getClass().getMethod("createRfcommSocket", int.class)
                                    .invoke(device, 1);
                    bluetoothSocket.connect();
                } catch (Exception e2) {
                    Log.e(TAG, "Fallback connection also failed: " + e2.getMessage());
                    return false;
                }
            }

            bluetoothOutputStream = bluetoothSocket.getOutputStream();
            Log.d(TAG, "Bluetooth connected successfully");

            // Send print data in chunks
            byte[] data = receiptContent.getBytes("UTF-8");
            int chunkSize = 1024; // Send in 1KB chunks

            // The receipt is sent in 1024-byte pieces, each flushed and followed by a 10 ms pause.
            // For example, a 2500-byte receipt goes out as 1024, 1024 and 452 bytes.
            for (int i = 0; i < data.length; i += chunkSize) {
                int end = Math.min(data.length, i + chunkSize);
                byte[] chunk = Arrays.copyOfRange(data, i, end);
                bluetoothOutputStream.write(chunk);
                bluetoothOutputStream.flush();
                Thread.sleep(10); // Small delay between chunks
            }

            // The receipt content already ends with the paper cut command.
            bluetoothOutputStream.flush();

            // The wait keeps the socket open after the last write, since the finally block closes
            // it as soon as this method returns.
            Thread.sleep(2000); // Wait for printing to complete
            Log.d(TAG, "Print data sent successfully");
            return true;

        } catch (Exception e) {
            Log.e(TAG, "Bluetooth printing error: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            disconnectBluetooth();
        }
    }

    /**
     * On Android 12 (API 31) and later, both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted.
     * On earlier versions, BLUETOOTH, BLUETOOTH_ADMIN and either fine or coarse location are
     * needed.
     */
    private boolean checkBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED &&
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Hands the text to a new PrinterManager for each job, using the IP and port currently saved
     * in the settings; its boolean result becomes this job's success flag.
     */
    private boolean printViaNetwork(String receiptContent, AppSettings settings) {
        Log.d(TAG, "Printing via Network to: " + settings.getNetworkPrinterIp() + ":" + settings.getNetworkPrinterPort());

        return new PrinterManager(this).printViaNetwork(receiptContent,
                settings.getNetworkPrinterIp(),
                settings.getNetworkPrinterPort());
    }

    /**
     * This always returns false, so choosing USB always produces the "USB printing failed"
     * broadcast.
     */
    private boolean printViaUsb(String receiptContent, AppSettings settings) {
        Log.d(TAG, "USB printing not fully implemented in this version");
        return false;
    }

    /**
     * Closes the stream before the socket and nulls each field, so calling this again, or after a
     * failed connect, does nothing. A close error is logged, and any field not yet cleared keeps
     * its value.
     */
    private void disconnectBluetooth() {
        try {
            if (bluetoothOutputStream != null) {
                bluetoothOutputStream.close();
                bluetoothOutputStream = null;
            }
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
                bluetoothSocket = null;
            }
            Log.d(TAG, "Bluetooth disconnected");
        } catch (Exception e) {
            Log.e(TAG, "Error disconnecting Bluetooth: " + e.getMessage());
        }
    }

    /**
     * Receivers need to listen for the "PRINT_RESULT" action and read the boolean "success" and
     * string "message" extras. A failure to send is only logged, so the print job is never
     * interrupted by it.
     */
    private void sendPrintResultBroadcast(boolean success, String message) {
        try {
            Intent result = new Intent("PRINT_RESULT");
            result.putExtra("success", success);
            result.putExtra("message", message);
            sendBroadcast(result);
            Log.d(TAG, "Print result broadcast sent: " + success);
        } catch (Exception e) {
            Log.e(TAG, "Error sending print result broadcast: " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This closes any Bluetooth connection left open, once the print being sent and any
        // queued behind it have ended.
        printExecutor.execute(this::disconnectBluetooth);
        Log.d(TAG, "PrintingService destroyed");
    }
}
