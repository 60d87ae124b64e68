package com.example.pos;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and stores the app's settings in shared preferences. A value that was never stored comes
 * from the AppSettings constructor's defaults.
 */
public class SettingsManager {
    private SharedPreferences pref;

    private static final String PREF_NAME = "POSSettings";
    private static final String KEY_APP_NAME = "appName";
    private static final String KEY_SHOP_NAME = "shopName";
    private static final String KEY_SHOP_ADDRESS = "shopAddress";
    private static final String KEY_SHOP_PHONE = "shopPhone";
    private static final String KEY_SHOP_EMAIL = "shopEmail";
    private static final String KEY_SERVER_URL = "serverUrl";
    private static final String KEY_AUTO_SYNC = "autoSync";
    private static final String KEY_SYNC_INTERVAL = "syncInterval";
    private static final String KEY_ALLOW_NEGATIVE_SALES = "allowNegativeSales";
    private static final String KEY_SHOW_STOCK = "showStock";
    private static final String KEY_LOW_STOCK_ALERT = "lowStockAlert";
    private static final String KEY_PRINTER_NAME = "printerName";
    private static final String KEY_PRINTER_TYPE = "printerType";
    private static final String KEY_BLUETOOTH_ADDRESS = "bluetoothAddress";
    private static final String KEY_NETWORK_PRINTER_IP = "networkPrinterIp";
    private static final String KEY_NETWORK_PRINTER_PORT = "networkPrinterPort";
    private static final String KEY_RECEIPT_FOOTER = "receiptFooter";
    private static final String KEY_LOGO_PATH = "logoPath";

    public SettingsManager(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public AppSettings getSettings() {
        AppSettings settings = new AppSettings();
        settings.setAppName(pref.getString(KEY_APP_NAME, settings.getAppName()));
        settings.setShopName(pref.getString(KEY_SHOP_NAME, settings.getShopName()));
        settings.setShopAddress(pref.getString(KEY_SHOP_ADDRESS, settings.getShopAddress()));
        settings.setShopPhone(pref.getString(KEY_SHOP_PHONE, settings.getShopPhone()));
        settings.setShopEmail(pref.getString(KEY_SHOP_EMAIL, settings.getShopEmail()));
        settings.setServerUrl(pref.getString(KEY_SERVER_URL, settings.getServerUrl()));
        settings.setAutoSync(pref.getBoolean(KEY_AUTO_SYNC, settings.isAutoSync()));
        settings.setSyncInterval(pref.getInt(KEY_SYNC_INTERVAL, settings.getSyncInterval()));
        settings.setAllowNegativeSales(pref.getBoolean(KEY_ALLOW_NEGATIVE_SALES, settings.isAllowNegativeSales()));
        settings.setShowStock(pref.getBoolean(KEY_SHOW_STOCK, settings.isShowStock()));
        settings.setLowStockAlert(pref.getBoolean(KEY_LOW_STOCK_ALERT, settings.isLowStockAlert()));
        settings.setPrinterName(pref.getString(KEY_PRINTER_NAME, settings.getPrinterName()));
        settings.setPrinterType(pref.getString(KEY_PRINTER_TYPE, settings.getPrinterType()));
        settings.setBluetoothAddress(pref.getString(KEY_BLUETOOTH_ADDRESS, settings.getBluetoothAddress()));
        settings.setNetworkPrinterIp(pref.getString(KEY_NETWORK_PRINTER_IP, settings.getNetworkPrinterIp()));
        settings.setNetworkPrinterPort(pref.getInt(KEY_NETWORK_PRINTER_PORT, settings.getNetworkPrinterPort()));
        settings.setReceiptFooter(pref.getString(KEY_RECEIPT_FOOTER, settings.getReceiptFooter()));
        settings.setLogoPath(pref.getString(KEY_LOGO_PATH, settings.getLogoPath()));
        return settings;
    }

    public void saveSettings(AppSettings settings) {
        pref.edit()
                .putString(KEY_APP_NAME, settings.getAppName())
                .putString(KEY_SHOP_NAME, settings.getShopName())
                .putString(KEY_SHOP_ADDRESS, settings.getShopAddress())
                .putString(KEY_SHOP_PHONE, settings.getShopPhone())
                .putString(KEY_SHOP_EMAIL, settings.getShopEmail())
                .putString(KEY_SERVER_URL, settings.getServerUrl())
                .putBoolean(KEY_AUTO_SYNC, settings.isAutoSync())
                .putInt(KEY_SYNC_INTERVAL, settings.getSyncInterval())
                .putBoolean(KEY_ALLOW_NEGATIVE_SALES, settings.isAllowNegativeSales())
                .putBoolean(KEY_SHOW_STOCK, settings.isShowStock())
                .putBoolean(KEY_LOW_STOCK_ALERT, settings.isLowStockAlert())
                .putString(KEY_PRINTER_NAME, settings.getPrinterName())
                .putString(KEY_PRINTER_TYPE, settings.getPrinterType())
                .putString(KEY_BLUETOOTH_ADDRESS, settings.getBluetoothAddress())
                .putString(KEY_NETWORK_PRINTER_IP, settings.getNetworkPrinterIp())
                .putInt(KEY_NETWORK_PRINTER_PORT, settings.getNetworkPrinterPort())
                .putString(KEY_RECEIPT_FOOTER, settings.getReceiptFooter())
                .putString(KEY_LOGO_PATH, settings.getLogoPath())
                .apply();
    }

    public boolean isAllowNegativeSales() {
        return getSettings().isAllowNegativeSales();
    }
}
