/*
 * Holds one product's catalogue, pricing, VAT, sync, button-grid and stock data. Gson maps it to
 * and from JSON through the serialized field names, and it travels between Android components as a
 * Parcelable. The no-argument constructor fills defaults and a new random UUID, and the
 * convenience constructor builds on it. The unit, measurement-type and button-category setters
 * rerun updateWeighedProductStatus, which keeps the weighed flag, measurement type and unit in
 * agreement. Parcel reading and writing must list the fields in the same order with the same null
 * markers.
 */
package com.example.pos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class Product implements Parcelable {
    /**
     * Local identifier that the DAO's getProductById, updateSyncStatus and updateButtonCategory
     * match on; it stays 0 until set.
     */
    private int id;
    private String name;
    private String barcode;
    private double price;
    @SerializedName("costPrice")
    private double costPrice;
    private String category;
    private String unit; // "pcs", "kg", "g", "lb", "oz"
    @SerializedName("measurementType")
    private String measurementType; // "unit" or "weight"
    @SerializedName("density")
    private double density;
    /**
     * The DAO's getUnsyncedProducts selects rows with this flag at 0 and markSyncedProducts flips
     * them to 1; the convenience constructor starts it at false.
     */
    private boolean sync; // true = synced, false = needs sync
    @SerializedName("serverId")
    private int serverId; // ID on server
    @SerializedName("updatedAt")
    private long updatedAt; // Last update timestamp
    @SerializedName("createdAt")
    private long createdAt; // Creation timestamp
    // Server API fields
    @SerializedName("productCode")
    private String productCode;

    @SerializedName("categoryName")
    private String categoryName;

    /**
     * Boxed so it can be null when no remote id is known; the Parcel code writes a presence byte
     * before it so null survives the round trip.
     */
    @SerializedName("remoteId")
    private Integer remoteId;

    @SerializedName("isActive")
    private boolean isActive;

    /**
     * Nullable for the same reason as remoteId, with the same presence-byte handling in the Parcel
     * code.
     */
    @SerializedName("categoryId")
    private Integer categoryId;

    @SerializedName("vatInclusive")
    private boolean vatInclusive;

    @SerializedName("vatState")
    private String vatState;
    @SerializedName("androidUuid")
    private String androidUuid;

    @SerializedName("tareWeight")
    private double tareWeight;

    /**
     * Stored flag only: the isWeighedProduct getter can also return true from category,
     * measurement type or unit while this field is false.
     */
    @SerializedName("isWeighedProduct")
    private boolean isWeighedProduct;

    /**
     * Together with buttonPositionX and buttonPositionY this places the product's button; the
     * DAO's getProductByPosition matches all three.
     */
    @SerializedName("buttonCategoryId")
    private int buttonCategoryId; // 1 for butchery, 2+ for other categories

    @SerializedName("button_position_x")
    private int buttonPositionX;

    @SerializedName("button_position_y")
    private int buttonPositionY;

    @SerializedName("buttonColor")
    private String buttonColor;

    @SerializedName("stockQuantity")
    private double stockQuantity;

    @SerializedName("allowStockCount")
    private boolean allowStockCount;

    @SerializedName("minimumStock")
    private double minimumStock;

    @SerializedName("maximumStock")
    private double maximumStock;

    /**
     * A quantity above 0 and at or below this value counts as low in isLowStock, in getStockStatus
     * and in the DAO's low-stock queries.
     */
    @SerializedName("reorderLevel")
    private double reorderLevel;

    @SerializedName("packSize")
    private double packSize;

    @SerializedName("branchId")
    private int branchId;

    /**
     * Sets defaults only; name, price, timestamps, isActive and vatInclusive keep Java defaults
     * (null, 0, false) until set. Each call makes a new UUID, so code that restores a saved
     * product must overwrite it through setAndroidUuid.
     */
    public Product() {
        this.androidUuid = UUID.randomUUID().toString();
        this.measurementType = "unit"; // Default to unit measurement
        this.isWeighedProduct = false;
        this.tareWeight = 0.0;
        this.density = 1.0; // Default density (water)
        this.buttonCategoryId = 0;
        this.buttonPositionX = 0;
        this.buttonPositionY = 0;
        this.buttonColor = "#007bff";
        this.stockQuantity = 0.0;
        this.allowStockCount = true;
        this.minimumStock = 5.0;
        this.maximumStock = 100.0;
        this.reorderLevel = 10.0;
        this.packSize = 1.0;
        this.branchId = 0;
    }

    /**
     * Calls this() first so the defaults and UUID exist, then replaces the default measurement
     * type with the argument; the two timestamps are separate clock reads.
     */
    public Product(String name, String barcode, double price, double costPrice, String category, String unit, String measurementType) {
        this();
        this.name = name;
        this.barcode = barcode;
        this.price = price;
        this.costPrice = costPrice;
        this.category = category;
        this.unit = unit;
        this.measurementType = measurementType;
        this.sync = false;
        this.createdAt = System.currentTimeMillis();
        this.updatedAt = System.currentTimeMillis();
        this.isActive = true;
        this.vatInclusive = true;
        this.vatState = "Vatable"; // Default VAT state
        // Runs last so the derivation sees the final unit and type; for example unit "kg" with
        // measurementType "unit" makes the product weighed and rewrites measurementType to
        // "weight".
        updateWeighedProductStatus();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; it does not call this(), so
     * every value, including the UUID, comes from the parcel.
     */
    protected Product(Parcel in) {
        id = in.readInt();
        name = in.readString();
        barcode = in.readString();
        price = in.readDouble();
        costPrice = in.readDouble();
        category = in.readString();
        unit = in.readString();
        measurementType = in.readString();
        density = in.readDouble();
        // Booleans travel as one byte, where any nonzero value means true.
        sync = in.readByte() != 0;
        serverId = in.readInt();
        updatedAt = in.readLong();
        createdAt = in.readLong();
        productCode = in.readString();
        categoryName = in.readString();
        // A 0 byte marks a null value with no int after it; a 1 byte means an int follows.
        if (in.readByte() == 0) {
            remoteId = null;
        } else {
            remoteId = in.readInt();
        }
        isActive = in.readByte() != 0;
        if (in.readByte() == 0) {
            categoryId = null;
        } else {
            categoryId = in.readInt();
        }
        vatInclusive = in.readByte() != 0;
        vatState = in.readString();
        androidUuid = in.readString();
        tareWeight = in.readDouble();
        isWeighedProduct = in.readByte() != 0;
        buttonCategoryId = in.readInt();
        buttonPositionX = in.readInt();
        buttonPositionY = in.readInt();
        buttonColor = in.readString();
        stockQuantity = in.readDouble();
        allowStockCount = in.readByte() != 0;
        minimumStock = in.readDouble();
        maximumStock = in.readDouble();
        reorderLevel = in.readDouble();
        packSize = in.readDouble();
        branchId = in.readInt();
    }

    /**
     * This order is the wire format that the Parcel constructor reads back; a field added or moved
     * here must move there too, or later fields are read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(barcode);
        dest.writeDouble(price);
        dest.writeDouble(costPrice);
        dest.writeString(category);
        dest.writeString(unit);
        dest.writeString(measurementType);
        dest.writeDouble(density);
        dest.writeByte((byte) (sync ? 1 : 0));
        dest.writeInt(serverId);
        dest.writeLong(updatedAt);
        dest.writeLong(createdAt);
        dest.writeString(productCode);
        dest.writeString(categoryName);
        if (remoteId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(remoteId);
        }
        dest.writeByte((byte) (isActive ? 1 : 0));
        if (categoryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(categoryId);
        }
        dest.writeByte((byte) (vatInclusive ? 1 : 0));
        dest.writeString(vatState);
        dest.writeString(androidUuid);
        dest.writeDouble(tareWeight);
        dest.writeByte((byte) (isWeighedProduct ? 1 : 0));
        dest.writeInt(buttonCategoryId);
        dest.writeInt(buttonPositionX);
        dest.writeInt(buttonPositionY);
        dest.writeString(buttonColor);
        dest.writeDouble(stockQuantity);
        dest.writeByte((byte) (allowStockCount ? 1 : 0));
        dest.writeDouble(minimumStock);
        dest.writeDouble(maximumStock);
        dest.writeDouble(reorderLevel);
        dest.writeDouble(packSize);
        dest.writeInt(branchId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field, which must be named CREATOR, to rebuild single instances
     * and arrays from a Parcel.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    // Getters and setters
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getBarcode() { return barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }

    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }

    public double getCostPrice() { return costPrice; }
    public void setCostPrice(double costPrice) { this.costPrice = costPrice; }

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }

    public String getUnit() { return unit; }
    /**
     * Reruns the derivation; for example, setting "g" on a non-weighed product also switches
     * measurementType to "weight".
     */
    public void setUnit(String unit) { 
        this.unit = unit;
        updateWeighedProductStatus();
    }

    public String getMeasurementType() {
        return measurementType;
    }
    /**
     * Passing "weight" to a non-weighed product also turns a non-weight unit such as "pcs" into
     * "kg"; passing "unit" leaves the product weighed if its unit is still kg, g, lb or oz.
     */
    public void setMeasurementType(String measurementType) { 
        this.measurementType = measurementType;
        updateWeighedProductStatus();
    }

    public double getDensity() {
        return density;
    }
    public void setDensity(double density) {
        this.density = density;
    }

    public boolean isSync() { return sync; }
    public void setSync(boolean sync) { this.sync = sync; }

    public int getServerId() {
        return serverId;
    }
    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getProductCode() {
        return productCode;
    }
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCategoryName() {
        return categoryName;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getRemoteId() {
        return remoteId;
    }
    public void setRemoteId(Integer remoteId) {
        this.remoteId = remoteId;
    }

    public boolean isActive() {
        return isActive;
    }
    public void setActive(boolean active) {
        isActive = active;
    }

    public Integer getCategoryId() {
        return categoryId;
    }
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isVatInclusive() {
        return vatInclusive;
    }
    public void setVatInclusive(boolean vatInclusive) {
        this.vatInclusive = vatInclusive;
    }

    public String getVatState() {
        return vatState;
    }
    public void setVatState(String vatState) {
        this.vatState = vatState;
    }

    public String getAndroidUuid() { return androidUuid; }
    public void setAndroidUuid(String androidUuid) {
        this.androidUuid = androidUuid;
    }

    public double getTareWeight() { return tareWeight; }
    public void setTareWeight(double tareWeight) {
        this.tareWeight = tareWeight;
    }

    /**
     * Checks in order: the stored flag, button category 1, measurementType "weight" in any case,
     * then a unit of kg, g, lb or oz in any case; the first match returns true, and a null type or
     * unit just skips its check.
     */
    public boolean isWeighedProduct() {
        // Return explicit flag if set true
        if (isWeighedProduct) {
            return true;
        }
        
        // If category ID is 1 (butchery), it's a weighed product
        if (buttonCategoryId == 1) {
            return true;
        }
        
        // If measurement type is "weight", it's a weighed product
        if (measurementType != null && measurementType.equalsIgnoreCase("weight")) {
            return true;
        }
        
        // If unit is weight-based (kg, g, lb, oz), it's likely a weighed product
        if (unit != null && 
            (unit.equalsIgnoreCase("kg") || 
             unit.equalsIgnoreCase("g") ||
             unit.equalsIgnoreCase("lb") ||
             unit.equalsIgnoreCase("oz"))) {
            return true;
        }
        
        // Default to false for unit-based products
        return false;
    }

    /**
     * Sets the stored flag directly without running updateWeighedProductStatus. Passing true
     * forces measurementType to "weight" and fills only a null or empty unit with "kg". Passing
     * false touches nothing else, so the getter may still return true.
     */
    public void setWeighedProduct(boolean isWeighed) {
        this.isWeighedProduct = isWeighed;
        
        // Set measurement type based on weighed status
        if (isWeighed) {
            this.measurementType = "weight";
            
            // Set appropriate unit if not already set
            if (this.unit == null || this.unit.isEmpty()) {
                this.unit = "kg";
            }
        }
    }

    public int getButtonCategoryId() { return buttonCategoryId; }
    /**
     * Moving into category 1 rewrites measurementType to "weight". Because of that rewrite, a
     * product moved into category 1 and back out again stays weighed through its measurement type.
     */
    public void setButtonCategoryId(int buttonCategoryId) { 
        this.buttonCategoryId = buttonCategoryId;
        updateWeighedProductStatus();
    }

    public int getButtonPositionX() {
        return buttonPositionX;
    }

    public void setButtonPositionX(int buttonPositionX) {
        this.buttonPositionX = buttonPositionX;
    }

    public int getButtonPositionY() {
        return buttonPositionY;
    }

    public void setButtonPositionY(int buttonPositionY) {
        this.buttonPositionY = buttonPositionY;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public double getStockQuantity() { return stockQuantity; }
    public void setStockQuantity(double stockQuantity) { this.stockQuantity = stockQuantity; }

    public boolean isAllowStockCount() { return allowStockCount; }
    public void setAllowStockCount(boolean allowStockCount) { this.allowStockCount = allowStockCount; }

    public double getMinimumStock() { return minimumStock; }
    public void setMinimumStock(double minimumStock) { this.minimumStock = minimumStock; }

    public double getMaximumStock() { return maximumStock; }
    public void setMaximumStock(double maximumStock) { this.maximumStock = maximumStock; }

    public double getReorderLevel() { return reorderLevel; }
    public void setReorderLevel(double reorderLevel) { this.reorderLevel = reorderLevel; }

    public double getPackSize() { return packSize; }
    public void setPackSize(double packSize) { this.packSize = packSize; }

    public int getBranchId() { return branchId; }
    public void setBranchId(int branchId) { this.branchId = branchId; }

    // Helper methods
    private void updateWeighedProductStatus() {
        // Keeps the earlier flag so that the type and unit rewrite below runs only when the flag
        // changes from false to true.
        boolean wasWeighed = this.isWeighedProduct;
        
        // Update status based on category, measurement type, and unit
        if (buttonCategoryId == 1) {
            this.isWeighedProduct = true;
        } else if (measurementType != null && measurementType.equalsIgnoreCase("weight")) {
            this.isWeighedProduct = true;
        } else if (unit != null && 
            (unit.equalsIgnoreCase("kg") || 
             unit.equalsIgnoreCase("g") ||
             unit.equalsIgnoreCase("lb") ||
             unit.equalsIgnoreCase("oz"))) {
            this.isWeighedProduct = true;
        } else {
            this.isWeighedProduct = false;
        }
        
        // If the status changed to weighed product, update measurement type and unit accordingly
        if (this.isWeighedProduct && !wasWeighed) {
            if (this.measurementType == null || !this.measurementType.equalsIgnoreCase("weight")) {
                this.measurementType = "weight";
            }
            
            if (this.unit == null || this.unit.isEmpty() || 
                !(this.unit.equalsIgnoreCase("kg") || 
                  this.unit.equalsIgnoreCase("g") ||
                  this.unit.equalsIgnoreCase("lb") ||
                  this.unit.equalsIgnoreCase("oz"))) {
                this.unit = "kg";
            }
        }
    }

    /**
     * Any quantity above 0 counts, including fractions such as 0.25 kg.
     */
    public boolean isInStock() {
        return stockQuantity > 0;
    }

    /**
     * With the default reorder level of 10, a quantity of 10 is low, while 10.5 and 0 are not.
     */
    public boolean isLowStock() {
        return stockQuantity > 0 && stockQuantity <= reorderLevel;
    }

    /**
     * Zero and negative quantities both count as out of stock.
     */
    public boolean isOutOfStock() {
        return stockQuantity <= 0;
    }

    /**
     * The out-of-stock test runs first, so a quantity of 0 reports "Out of Stock" whatever
     * reorderLevel holds.
     */
    public String getStockStatus() {
        if (stockQuantity <= 0) {
            return "Out of Stock";
        } else if (stockQuantity <= reorderLevel) {
            return "Low Stock";
        } else {
            return "In Stock";
        }
    }

    /**
     * When negative sales are allowed, Double.MAX_VALUE stands for an unlimited amount; otherwise
     * negative stock clamps to 0, so -3 gives 0 and 4.5 gives 4.5.
     */
    public double getAvailableForSale(boolean allowNegativeSales) {
        if (allowNegativeSales) {
            return Double.MAX_VALUE;
        }
        return Math.max(0, stockQuantity);
    }
}
