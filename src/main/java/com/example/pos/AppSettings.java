/*
 * Holds the shop, sync and printer configuration as one mutable object that Android can pass
 * between components as a Parcelable. The no-argument constructor gives every field a starting
 * value. The string setters replace null with a fallback literal, and the two int setters replace
 * zero or below with a fallback. The Parcel constructor and writeToParcel copy all eighteen fields
 * in one fixed order, and both must keep that order.
 */
package com.example.pos;

import android.os.Parcel;
import android.os.Parcelable;

public class AppSettings implements Parcelable {
    private String appName;
    private String shopName;
    private String shopAddress;
    private String shopPhone;
    private String shopEmail;
    private String serverUrl;
    private boolean autoSync;
    /**
     * The constructor starts this at 1, but a value of zero or less given to setSyncInterval
     * becomes 30.
     */
    private int syncInterval;
    private boolean allowNegativeSales;
    private boolean showStock;
    private boolean lowStockAlert;
    private String printerName;
    /**
     * A free-form string that nothing in this class restricts. A fresh instance holds "bluetooth".
     */
    private String printerType;
    private String bluetoothAddress;
    private String networkPrinterIp;
    private int networkPrinterPort;
    private String receiptFooter;
    private String logoPath;

    // Constructor with defaults
    public AppSettings() {
        // Each field starts from a literal here. Some setters fall back to a different literal on
        // null: setAppName(null) stores "Butchery POS", not the name set here, and
        // setShopName(null) stores an upper-case shop name.
        this.appName = "Pockets POS";
        this.shopName = "Demo Store";
        this.shopAddress = "1 Example Road, Sampletown";
        this.shopPhone = "+000000000000";
        this.shopEmail = "shop@mail.example";
        this.serverUrl = "https://pos6.shop-server.example/API/";
        this.autoSync = true;
        this.syncInterval = 1;
        this.allowNegativeSales = false;
        this.showStock = true;
        this.lowStockAlert = true;
        this.printerName = "Bluetooth Printer";
        this.printerType = "bluetooth";
        // Empty strings rather than null, so every string getter of a fresh instance returns a
        // non-null value.
        this.bluetoothAddress = "";
        this.networkPrinterIp = "192.168.1.100";
        this.networkPrinterPort = 9100;
        this.receiptFooter = "Thank you for your business!";
        this.logoPath = "";
    }

    // Getters and Setters
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName != null ? appName : "Butchery POS";
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName != null ? shopName : "DEMO STORE";
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress != null ? shopAddress : "1 Example Road, Sampletown";
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone != null ? shopPhone : "+000000000000";
    }

    public String getShopEmail() {
        return shopEmail;
    }

    public void setShopEmail(String shopEmail) {
        this.shopEmail = shopEmail != null ? shopEmail : "shop@mail.example";
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        // A null URL falls back to a different address than the constructor's default, so passing
        // null does not restore the initial server.
        this.serverUrl = serverUrl != null ? serverUrl : "https://www.shop-server.example/posand/api/";
    }

    public boolean isAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public int getSyncInterval() {
        return syncInterval;
    }

    public void setSyncInterval(int syncInterval) {
        // Zero and negatives are replaced: setSyncInterval(-5) stores 30 and setSyncInterval(15)
        // stores 15.
        this.syncInterval = syncInterval > 0 ? syncInterval : 30;
    }

    public boolean isAllowNegativeSales() {
        return allowNegativeSales;
    }

    public void setAllowNegativeSales(boolean allowNegativeSales) {
        this.allowNegativeSales = allowNegativeSales;
    }

    public boolean isShowStock() {
        return showStock;
    }

    public void setShowStock(boolean showStock) {
        this.showStock = showStock;
    }

    public boolean isLowStockAlert() {
        return lowStockAlert;
    }

    public void setLowStockAlert(boolean lowStockAlert) {
        this.lowStockAlert = lowStockAlert;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName != null ? printerName : "Bluetooth Printer";
    }

    public String getPrinterType() {
        return printerType;
    }

    public void setPrinterType(String printerType) {
        this.printerType = printerType != null ? printerType : "bluetooth";
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        // Null becomes the empty string, so callers can test isEmpty() without a null check.
        this.bluetoothAddress = bluetoothAddress != null ? bluetoothAddress : "";
    }

    public String getNetworkPrinterIp() {
        return networkPrinterIp;
    }

    public void setNetworkPrinterIp(String networkPrinterIp) {
        this.networkPrinterIp = networkPrinterIp != null ? networkPrinterIp : "192.168.1.100";
    }

    public int getNetworkPrinterPort() {
        return networkPrinterPort;
    }

    public void setNetworkPrinterPort(int networkPrinterPort) {
        // Only zero or below is replaced: setNetworkPrinterPort(0) stores 9100, while
        // setNetworkPrinterPort(9101) stores 9101.
        this.networkPrinterPort = networkPrinterPort > 0 ? networkPrinterPort : 9100;
    }

    public String getReceiptFooter() {
        return receiptFooter;
    }

    public void setReceiptFooter(String receiptFooter) {
        this.receiptFooter = receiptFooter != null ? receiptFooter : "Thank you for your business!";
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath != null ? logoPath : "";
    }

    // Parcelable implementation
    protected AppSettings(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. Adding, removing or
        // reordering a field in only one of the two methods shifts every later read. Fields are
        // assigned directly, so the setters' null and range fallbacks do not apply here.
        appName = in.readString();
        shopName = in.readString();
        shopAddress = in.readString();
        shopPhone = in.readString();
        shopEmail = in.readString();
        serverUrl = in.readString();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        autoSync = in.readByte() != 0;
        syncInterval = in.readInt();
        allowNegativeSales = in.readByte() != 0;
        showStock = in.readByte() != 0;
        lowStockAlert = in.readByte() != 0;
        printerName = in.readString();
        printerType = in.readString();
        bluetoothAddress = in.readString();
        networkPrinterIp = in.readString();
        networkPrinterPort = in.readInt();
        receiptFooter = in.readString();
        logoPath = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AppSettings> CREATOR = new Creator<AppSettings>() {
        @Override
        public AppSettings createFromParcel(Parcel in) {
            return new AppSettings(in);
        }

        @Override
        public AppSettings[] newArray(int size) {
            return new AppSettings[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero flags that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(shopName);
        dest.writeString(shopAddress);
        dest.writeString(shopPhone);
        dest.writeString(shopEmail);
        dest.writeString(serverUrl);
        // Writes 1 for true and 0 for false, matching the != 0 test in the Parcel constructor.
        dest.writeByte((byte) (autoSync ? 1 : 0));
        dest.writeInt(syncInterval);
        dest.writeByte((byte) (allowNegativeSales ? 1 : 0));
        dest.writeByte((byte) (showStock ? 1 : 0));
        dest.writeByte((byte) (lowStockAlert ? 1 : 0));
        dest.writeString(printerName);
        dest.writeString(printerType);
        dest.writeString(bluetoothAddress);
        dest.writeString(networkPrinterIp);
        dest.writeInt(networkPrinterPort);
        dest.writeString(receiptFooter);
        dest.writeString(logoPath);
    }

    @Override
    public String toString() {
        // Lists every field by name, including the server URL and shop contact details.
        return "AppSettings{" +
                "appName='" + appName + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopAddress='" + shopAddress + '\'' +
                ", shopPhone='" + shopPhone + '\'' +
                ", shopEmail='" + shopEmail + '\'' +
                ", serverUrl='" + serverUrl + '\'' +
                ", autoSync=" + autoSync +
                ", syncInterval=" + syncInterval +
                ", allowNegativeSales=" + allowNegativeSales +
                ", showStock=" + showStock +
                ", lowStockAlert=" + lowStockAlert +
                ", printerName='" + printerName + '\'' +
                ", printerType='" + printerType + '\'' +
                ", bluetoothAddress='" + bluetoothAddress + '\'' +
                ", networkPrinterIp='" + networkPrinterIp + '\'' +
                ", networkPrinterPort=" + networkPrinterPort +
                ", receiptFooter='" + receiptFooter + '\'' +
                ", logoPath='" + logoPath + '\'' +
                '}';
    }
}
