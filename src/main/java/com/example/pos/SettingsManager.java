/*
 * Maps each AppSettings value to one key in the POSSettings shared-preferences file. getSettings
 * starts from a new AppSettings and overlays every stored key on it. saveSettings writes all the
 * keys back in one edit. Both methods use the same key constants, so whatever one saves, the other
 * reads.
 */
package com.example.pos;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and stores, in shared preferences, the settings that the app reads and the settings screen
 * edits. Any other value, and a value that was never stored, comes from the AppSettings defaults.
 */
public class SettingsManager {
    /**
     * Opened from the application context, so the manager does not keep the caller, such as an
     * activity, alive.
     */
    private SharedPreferences pref;

    /**
     * Renaming the file or any key orphans the stored value, and the next read returns the
     * AppSettings default instead.
     */
    private static final String PREF_NAME = "POSSettings";
    private static final String KEY_SHOP_NAME = "shopName";
    private static final String KEY_SHOP_ADDRESS = "shopAddress";
    private static final String KEY_SHOP_PHONE = "shopPhone";
    private static final String KEY_SERVER_URL = "serverUrl";
    private static final String KEY_ALLOW_NEGATIVE_SALES = "allowNegativeSales";
    private static final String KEY_PRINTER_TYPE = "printerType";
    private static final String KEY_BLUETOOTH_ADDRESS = "bluetoothAddress";
    private static final String KEY_NETWORK_PRINTER_IP = "networkPrinterIp";
    private static final String KEY_NETWORK_PRINTER_PORT = "networkPrinterPort";

    public SettingsManager(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public AppSettings getSettings() {
        AppSettings settings = new AppSettings();
        // Each read passes the fresh object's own value as its fallback. A key that was never
        // stored therefore keeps the value new AppSettings() gave it.
        settings.setShopName(pref.getString(KEY_SHOP_NAME, settings.getShopName()));
        settings.setShopAddress(pref.getString(KEY_SHOP_ADDRESS, settings.getShopAddress()));
        settings.setShopPhone(pref.getString(KEY_SHOP_PHONE, settings.getShopPhone()));
        settings.setServerUrl(pref.getString(KEY_SERVER_URL, settings.getServerUrl()));
        settings.setAllowNegativeSales(pref.getBoolean(KEY_ALLOW_NEGATIVE_SALES, settings.isAllowNegativeSales()));
        settings.setPrinterType(pref.getString(KEY_PRINTER_TYPE, settings.getPrinterType()));
        settings.setBluetoothAddress(pref.getString(KEY_BLUETOOTH_ADDRESS, settings.getBluetoothAddress()));
        settings.setNetworkPrinterIp(pref.getString(KEY_NETWORK_PRINTER_IP, settings.getNetworkPrinterIp()));
        settings.setNetworkPrinterPort(pref.getInt(KEY_NETWORK_PRINTER_PORT, settings.getNetworkPrinterPort()));
        return settings;
    }

    public void saveSettings(AppSettings settings) {
        // All nine keys go through one editor. apply updates the in-memory values at once and
        // writes the file in the background, so a getSettings right after this call already sees
        // the new values.
        pref.edit()
                .putString(KEY_SHOP_NAME, settings.getShopName())
                .putString(KEY_SHOP_ADDRESS, settings.getShopAddress())
                .putString(KEY_SHOP_PHONE, settings.getShopPhone())
                .putString(KEY_SERVER_URL, settings.getServerUrl())
                .putBoolean(KEY_ALLOW_NEGATIVE_SALES, settings.isAllowNegativeSales())
                .putString(KEY_PRINTER_TYPE, settings.getPrinterType())
                .putString(KEY_BLUETOOTH_ADDRESS, settings.getBluetoothAddress())
                .putString(KEY_NETWORK_PRINTER_IP, settings.getNetworkPrinterIp())
                .putInt(KEY_NETWORK_PRINTER_PORT, settings.getNetworkPrinterPort())
                .apply();
    }

    public boolean isAllowNegativeSales() {
        // Rebuilds the whole settings object through getSettings on each call, so the result
        // reflects the last save.
        return getSettings().isAllowNegativeSales();
    }
}
