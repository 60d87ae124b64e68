/*
 * Room entity for a held cart: one row in saved_transactions per parked sale, with its customer,
 * totals, cashier, serialized cart contents and a status string. New instances get the current
 * time, status "saved" and a generated save code, and the full-field constructor chains to those
 * defaults before copying its arguments. The class is also Parcelable, so an instance can be
 * passed in an Intent or Bundle; the Parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.example.pos;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "saved_transactions")
public class SavedTransaction implements Parcelable {

    /**
     * With autoGenerate, an id left at 0 lets Room assign the next row id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "save_code")
    private String saveCode;

    @ColumnInfo(name = "saved_at")
    private Date savedAt;

    @ColumnInfo(name = "customer_name")
    private String customerName;

    @ColumnInfo(name = "total_amount")
    private double totalAmount;

    @ColumnInfo(name = "item_count")
    private int itemCount;

    @ColumnInfo(name = "cashier_name")
    private String cashierName;

    @ColumnInfo(name = "cashier_id")
    private int cashierId;

    /**
     * Cart contents as text; this class only stores and copies it.
     */
    @ColumnInfo(name = "cart_data")
    private String cartData;

    /**
     * The DAO queries and the adapter's colour switch match these exact lower-case strings.
     */
    @ColumnInfo(name = "status")
    private String status; // "saved", "completed", "cancelled"

    // Constructors
    public SavedTransaction() {
        this.savedAt = new Date();
        this.status = "saved";
        this.saveCode = generateSaveCode();
    }

    public SavedTransaction(String customerName, double totalAmount, int itemCount,
                            String cashierName, int cashierId, String cartData) {
        // Runs the no-argument constructor first, so the timestamp, status and save code are set
        // before the other fields.
        this();
        this.customerName = customerName;
        this.totalAmount = totalAmount;
        this.itemCount = itemCount;
        this.cashierName = cashierName;
        this.cashierId = cashierId;
        this.cartData = cartData;
    }

    // Generate save code from the current time and a random suffix
    private String generateSaveCode() {
        // Yields "SAVE_", then the millisecond time, then a suffix from 0 to 999, since
        // Math.random stays below 1 and the int cast truncates; the suffix is all that tells apart
        // codes made in the same millisecond.
        long timestamp = System.currentTimeMillis();
        int random = (int) (Math.random() * 1000);
        return "SAVE_" + timestamp + "_" + random;
    }

    // Getters and Setters
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getSaveCode() { return saveCode; }
    public void setSaveCode(String saveCode) { this.saveCode = saveCode; }

    public Date getSavedAt() { return savedAt; }
    public void setSavedAt(Date savedAt) { this.savedAt = savedAt; }

    public String getCustomerName() { return customerName; }
    public void setCustomerName(String customerName) { this.customerName = customerName; }

    public double getTotalAmount() { return totalAmount; }
    public void setTotalAmount(double totalAmount) { this.totalAmount = totalAmount; }

    public int getItemCount() { return itemCount; }
    public void setItemCount(int itemCount) { this.itemCount = itemCount; }

    public String getCashierName() { return cashierName; }
    public void setCashierName(String cashierName) { this.cashierName = cashierName; }

    public int getCashierId() { return cashierId; }
    public void setCashierId(int cashierId) { this.cashierId = cashierId; }

    public String getCartData() { return cartData; }
    public void setCartData(String cartData) { this.cartData = cartData; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    // Parcelable implementation
    protected SavedTransaction(Parcel in) {
        // Read order must mirror writeToParcel field for field; reordering either side shifts
        // every later value.
        id = in.readInt();
        saveCode = in.readString();
        // A null savedAt is written as 0, so it comes back as a Date at the epoch rather than as
        // null.
        savedAt = new Date(in.readLong());
        customerName = in.readString();
        totalAmount = in.readDouble();
        itemCount = in.readInt();
        cashierName = in.readString();
        cashierId = in.readInt();
        cartData = in.readString();
        status = in.readString();
    }

    public static final Creator<SavedTransaction> CREATOR = new Creator<SavedTransaction>() {
        @Override
        public SavedTransaction createFromParcel(Parcel in) {
            return new SavedTransaction(in);
        }

        @Override
        public SavedTransaction[] newArray(int size) {
            return new SavedTransaction[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(saveCode);
        dest.writeLong(savedAt != null ? savedAt.getTime() : 0);
        dest.writeString(customerName);
        dest.writeDouble(totalAmount);
        dest.writeInt(itemCount);
        dest.writeString(cashierName);
        dest.writeInt(cashierId);
        dest.writeString(cartData);
        dest.writeString(status);
    }
}
