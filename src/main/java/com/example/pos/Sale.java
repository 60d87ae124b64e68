/*
 * Holds one point-of-sale sale: amounts, customer, cashier and branch details, payment and print
 * data, and the state used to sync it with a remote system. Nearly every setter and state-changing
 * method stamps updatedAt with the current time, so the object keeps its own last-change time.
 * Setters pass sale and invoice numbers through formatToFiveDigits, and the generators draw random
 * five-digit values. The calculate methods derive tax, discount, total and change from the
 * subtotal, rates and tendered amount. The sync helpers move syncStatus between pending, synced
 * and failed, and copy builds a duplicate with its own Date objects.
 */
package com.example.pos;

import java.util.Date;
import java.util.UUID;

public class Sale {
    /**
     * Stays 0 until setId is called; copy carries it over unchanged.
     */
    private long id;

    private String saleNumber;      // 5 digits

    private Date saleDate;
    private double totalAmount;
    private int itemsCount;
    /**
     * The second constructor falls back to this same default when it is given a null customer
     * name.
     */
    private String customerName = "Walk-in Customer";
    private int cashierId = 0;
    private String cashierName = "Cashier";

    private String invoiceNumber;       // 5 digits
    private String orderNumber;
    private Integer customerId;
    private String customerPhone;
    private String customerEmail;
    private int branchId;
    private String branchName = "Main Branch";
    private double subtotalAmount;
    private double taxAmount;
    private double taxRate;
    private double discountAmount;
    private double discountRate;
    private double amountTendered;
    private double changeAmount;
    private String currencyUsed = "USD";
    private String currencySymbol = "$";
    private String paymentMethod = "Cash";
    private String paymentReference;
    /**
     * New sales start as paid, completed and processing; only the matching setters change these
     * three values here.
     */
    private String paymentStatus = "paid";
    private String saleStatus = "completed";
    private String orderState = "processing";
    private String additionalReference = "";
    private String notes;
    private int printCount = 0;
    private Date lastPrintDate;

    /**
     * The values this class writes are "pending", "synced" and "failed"; isSynced compares without
     * regard to case.
     */
    private String syncStatus = "pending";
    private Integer remoteId;
    /**
     * Stays "local" until markAsSynced sets "synced"; markAsFailed and resetSyncAttempts leave it
     * as it is.
     */
    private String remoteState = "local";
    /**
     * A fresh random UUID is drawn on every construction, so copy has to overwrite it to keep the
     * same identity.
     */
    private String androidUuid;
    private String androidDeviceId;
    /**
     * Built from the current time in milliseconds, so two sales constructed in the same
     * millisecond get the same value.
     */
    private String androidSaleId;
    private int syncAttempts = 0;
    private Date lastSyncAttempt;
    private Date createdAt;
    /**
     * Refreshed by every setter except setCreatedAt and setUpdatedAt, and by the generate,
     * increment, mark and reset methods. The calculate methods assign fields directly and do not
     * touch it.
     */
    private Date updatedAt;

    /**
     * Gives each new sale random sale and invoice numbers, a new UUID and a millisecond-based id,
     * and sets saleDate, createdAt and updatedAt to now.
     */
    public Sale() {
        this.androidUuid = UUID.randomUUID().toString();
        this.androidSaleId = String.valueOf(System.currentTimeMillis());
        this.saleDate = new Date();
        this.createdAt = new Date();
        this.updatedAt = new Date();
        generateSaleNumber();
        generateInvoiceNumber();
        this.syncStatus = "pending";
        this.remoteState = "local";
    }

    /**
     * Runs the no-argument constructor first, so the invoice number, UUID and timestamps come from
     * there. The sale number is then assigned directly, not through formatToFiveDigits, so
     * "ABC123" is kept as given. A null or empty sale number is replaced by a random one, and
     * cashierName is stored even when it is null.
     */
    public Sale(String saleNumber, Date saleDate, double totalAmount,
                int itemsCount, String cashierName, int cashierId, String customerName) {
        this();
        this.saleNumber = saleNumber;
        this.saleDate = saleDate;
        this.totalAmount = totalAmount;
        this.itemsCount = itemsCount;
        this.cashierName = cashierName;
        this.cashierId = cashierId;
        this.customerName = customerName != null ? customerName : "Walk-in Customer";
        generateSaleNumberIfNeeded();
    }

    // Getters and Setters
    public long getId() { return id; }
    public void setId(long id) {
        this.id = id;
        this.updatedAt = new Date();
    }

    public String getSaleNumber() { return saleNumber; }
    /**
     * Because formatToFiveDigits replaces null or blank input with a random number, passing null
     * here stores a new number instead of clearing the field.
     */
    public void setSaleNumber(String saleNumber) {
        this.saleNumber = formatToFiveDigits(saleNumber);
        this.updatedAt = new Date();
    }

    public String getInvoiceNumber() { return invoiceNumber; }
    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = formatToFiveDigits(invoiceNumber);
        this.updatedAt = new Date();
    }

    public String getOrderNumber() { return orderNumber; }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
        this.updatedAt = new Date();
    }

    public Integer getCustomerId() { return customerId; }
    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
        this.updatedAt = new Date();
    }

    public String getCustomerName() { return customerName; }
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
        this.updatedAt = new Date();
    }

    public String getCustomerPhone() { return customerPhone; }
    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
        this.updatedAt = new Date();
    }

    public String getCustomerEmail() { return customerEmail; }
    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
        this.updatedAt = new Date();
    }


    public int getCashierId() { return cashierId; }
    public void setCashierId(int cashierId) {
        this.cashierId = cashierId;
        this.updatedAt = new Date();
    }

    public String getCashierName() { return cashierName; }
    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
        this.updatedAt = new Date();
    }

    public int getBranchId() { return branchId; }
    public void setBranchId(int branchId) {
        this.branchId = branchId;
        this.updatedAt = new Date();
    }

    public String getBranchName() { return branchName; }
    public void setBranchName(String branchName) {
        this.branchName = branchName;
        this.updatedAt = new Date();
    }

    public double getTotalAmount() { return totalAmount; }
    /**
     * calculateTax and calculateDiscount overwrite this value whenever their conditions hold.
     */
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
        this.updatedAt = new Date();
    }

    public double getSubtotalAmount() { return subtotalAmount; }
    /**
     * Does not recompute tax, discount or total; call calculateTax or calculateDiscount afterwards
     * to derive them.
     */
    public void setSubtotalAmount(double subtotalAmount) {
        this.subtotalAmount = subtotalAmount;
        this.updatedAt = new Date();
    }

    public double getTaxAmount() { return taxAmount; }
    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
        this.updatedAt = new Date();
    }

    public double getTaxRate() { return taxRate; }
    /**
     * A percentage, so 14 means 14%; calculateTax divides it by 100.
     */
    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
        this.updatedAt = new Date();
    }

    public double getDiscountAmount() { return discountAmount; }
    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
        this.updatedAt = new Date();
    }

    public double getDiscountRate() { return discountRate; }
    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
        this.updatedAt = new Date();
    }

    public int getItemsCount() { return itemsCount; }
    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
        this.updatedAt = new Date();
    }

    public double getAmountTendered() { return amountTendered; }
    public void setAmountTendered(double amountTendered) {
        this.amountTendered = amountTendered;
        this.updatedAt = new Date();
    }

    public double getChangeAmount() { return changeAmount; }
    public void setChangeAmount(double changeAmount) {
        this.changeAmount = changeAmount;
        this.updatedAt = new Date();
    }

    public String getCurrencyUsed() { return currencyUsed; }
    public void setCurrencyUsed(String currencyUsed) {
        this.currencyUsed = currencyUsed;
        this.updatedAt = new Date();
    }

    public String getCurrencySymbol() { return currencySymbol; }
    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
        this.updatedAt = new Date();
    }

    public String getPaymentMethod() { return paymentMethod; }
    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
        this.updatedAt = new Date();
    }

    public String getPaymentReference() { return paymentReference; }
    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
        this.updatedAt = new Date();
    }

    public String getPaymentStatus() { return paymentStatus; }
    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
        this.updatedAt = new Date();
    }

    public String getSaleStatus() { return saleStatus; }
    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
        this.updatedAt = new Date();
    }

    public String getOrderState() { return orderState; }
    public void setOrderState(String orderState) {
        this.orderState = orderState;
        this.updatedAt = new Date();
    }

    public String getAdditionalReference() { return additionalReference; }
    public void setAdditionalReference(String additionalReference) {
        this.additionalReference = additionalReference;
        this.updatedAt = new Date();
    }

    public String getNotes() { return notes; }
    public void setNotes(String notes) {
        this.notes = notes;
        this.updatedAt = new Date();
    }

    public Date getSaleDate() { return saleDate; }
    public void setSaleDate(Date saleDate) {
        this.saleDate = saleDate;
        this.updatedAt = new Date();
    }

    public int getPrintCount() { return printCount; }
    public void setPrintCount(int printCount) {
        this.printCount = printCount;
        this.updatedAt = new Date();
    }

    public Date getLastPrintDate() { return lastPrintDate; }
    public void setLastPrintDate(Date lastPrintDate) {
        this.lastPrintDate = lastPrintDate;
        this.updatedAt = new Date();
    }

    public String getSyncStatus() { return syncStatus; }
    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
        this.updatedAt = new Date();
    }

    public Integer getRemoteId() { return remoteId; }
    public void setRemoteId(Integer remoteId) {
        this.remoteId = remoteId;
        this.updatedAt = new Date();
    }

    public String getRemoteState() { return remoteState; }
    public void setRemoteState(String remoteState) {
        this.remoteState = remoteState;
        this.updatedAt = new Date();
    }

    public String getAndroidUuid() { return androidUuid; }
    public void setAndroidUuid(String androidUuid) {
        this.androidUuid = androidUuid;
        this.updatedAt = new Date();
    }

    public String getAndroidDeviceId() { return androidDeviceId; }
    public void setAndroidDeviceId(String androidDeviceId) {
        this.androidDeviceId = androidDeviceId;
        this.updatedAt = new Date();
    }

    public String getAndroidSaleId() { return androidSaleId; }
    public void setAndroidSaleId(String androidSaleId) {
        this.androidSaleId = androidSaleId;
        this.updatedAt = new Date();
    }

    public int getSyncAttempts() { return syncAttempts; }
    public void setSyncAttempts(int syncAttempts) {
        this.syncAttempts = syncAttempts;
        this.updatedAt = new Date();
    }

    public Date getLastSyncAttempt() { return lastSyncAttempt; }
    public void setLastSyncAttempt(Date lastSyncAttempt) {
        this.lastSyncAttempt = lastSyncAttempt;
        this.updatedAt = new Date();
    }

    public Date getCreatedAt() { return createdAt; }
    /**
     * Unlike the other setters, this leaves updatedAt alone, which lets copy restore the original
     * timestamps.
     */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Keeps a sale number the caller supplied and generates one only when it is missing.
     */
    private void generateSaleNumberIfNeeded() {
        if (saleNumber == null || saleNumber.isEmpty()) {
            generateSaleNumber();
        }
    }

    /**
     * (int)(Math.random() * 90000) lies between 0 and 89999, so adding 10000 gives 10000 to 99999.
     * For example, a draw of 0.5 gives 45000 + 10000 = 55000, and every result has exactly five
     * digits.
     */
    public void generateSaleNumber() {
        try {
            // Generate 5-digit number
            this.saleNumber = String.format("%05d", (int)(Math.random() * 90000) + 10000);
        } catch (Exception e) {
            this.saleNumber = String.valueOf(System.currentTimeMillis() % 100000);
            if (this.saleNumber.length() < 5) {
                this.saleNumber = String.format("%05d", Integer.parseInt(this.saleNumber));
            }
        }
        this.updatedAt = new Date();
    }

    /**
     * Drawn independently of the sale number, so the two are unrelated and can coincide.
     */
    public void generateInvoiceNumber() {
        try {
            this.invoiceNumber = String.format("%05d", (int)(Math.random() * 90000) + 10000);
        } catch (Exception e) {
            this.invoiceNumber = String.valueOf(System.currentTimeMillis() % 100000);
            if (this.invoiceNumber.length() < 5) {
                this.invoiceNumber = String.format("%05d", Integer.parseInt(this.invoiceNumber));
            }
        }
        this.updatedAt = new Date();
    }

    /**
     * Keeps only the digits, then their last five. "INV-1234567" gives 34567,
     * and "42" becomes "00042". Null, blank or digit-free input gives a random value from 10000 to
     * 99999 instead.
     */
    private String formatToFiveDigits(String number) {
        if (number == null || number.trim().isEmpty()) {
            return generateFiveDigitNumber();
        }

        try {
            // Remove any non-digit characters
            String cleanNumber = number.replaceAll("[^0-9]", "");
            if (cleanNumber.isEmpty()) {
                return generateFiveDigitNumber();
            }
            // Convert to integer and format to 5 digits
            int numValue = Integer.parseInt(cleanNumber.substring(Math.max(0, cleanNumber.length() - 5)));
            return String.format("%05d", numValue);
        } catch (NumberFormatException e) {
            return generateFiveDigitNumber();
        }
    }

    /**
     * Gives the same range as the generators, 10000 to 99999, so the result never needs zero
     * padding.
     */
    private String generateFiveDigitNumber() {
        return String.format("%05d", (int)(Math.random() * 90000) + 10000);
    }

    /**
     * Neither markAsSynced nor markAsFailed changes syncAttempts, so this call alone counts an
     * attempt.
     */
    public void incrementSyncAttempt() {
        this.syncAttempts++;
        this.lastSyncAttempt = new Date();
        this.updatedAt = new Date();
    }

    public void incrementPrintCount() {
        this.printCount++;
        this.lastPrintDate = new Date();
        this.updatedAt = new Date();
    }

    /**
     * True only after markAsSynced or a setSyncStatus call with "synced" in any letter case.
     */
    public boolean isSynced() {
        return "synced".equalsIgnoreCase(syncStatus);
    }

    /**
     * Records the remote id and the attempt time but leaves syncAttempts unchanged.
     */
    public void markAsSynced(Integer webId) {
        this.syncStatus = "synced";
        this.remoteState = "synced";
        this.remoteId = webId;
        this.lastSyncAttempt = new Date();
        this.updatedAt = new Date();
    }

    /**
     * Leaves remoteState and remoteId as they are, so a sale that synced earlier keeps its remote
     * id.
     */
    public void markAsFailed() {
        this.syncStatus = "failed";
        this.lastSyncAttempt = new Date();
        this.updatedAt = new Date();
    }

    /**
     * Puts the sale back to "pending" with a zero count. lastSyncAttempt and remoteState keep
     * their values.
     */
    public void resetSyncAttempts() {
        this.syncAttempts = 0;
        this.syncStatus = "pending";
        this.updatedAt = new Date();
    }

    /**
     * Runs only when both rate and subtotal are positive; otherwise tax and total stay unchanged.
     * With subtotal 200, rate 14 and discount 10, tax is 28 and the total is 200 + 28 - 10 = 218.
     * The total uses the current discountAmount, so running calculateDiscount first keeps both in
     * step.
     */
    public void calculateTax() {
        if (taxRate > 0 && subtotalAmount > 0) {
            taxAmount = subtotalAmount * (taxRate / 100);
            totalAmount = subtotalAmount + taxAmount - discountAmount;
        }
    }

    /**
     * Mirrors calculateTax. With subtotal 100, discount rate 10 and tax 14 already computed, the
     * discount is 10 and the total is 104. The total uses whatever taxAmount holds now.
     */
    public void calculateDiscount() {
        if (discountRate > 0 && subtotalAmount > 0) {
            discountAmount = subtotalAmount * (discountRate / 100);
            totalAmount = subtotalAmount + taxAmount - discountAmount;
        }
    }

    /**
     * Uses the current total, so run it after the tax and discount calculations. Underpayment
     * gives a negative change, for example 100 - 104 = -4. A zero tendered amount leaves the
     * previous change in place.
     */
    public void calculateChange() {
        if (amountTendered > 0) {
            changeAmount = amountTendered - totalAmount;
        }
    }

    /**
     * Each check must pass: a positive total, at least one item, a sale date, and a customer name
     * that is not blank. A zero total or a zero item count makes the sale invalid.
     */
    public boolean isValid() {
        return totalAmount > 0 &&
                itemsCount > 0 &&
                saleDate != null &&
                customerName != null && !customerName.trim().isEmpty();
    }

    /**
     * Starts from a new Sale and overwrites each field through its setter. Dates are copied into
     * new objects, so changing one sale's dates does not affect the other. Sale and invoice
     * numbers go through formatToFiveDigits again, so an unformatted "ABC123" comes back as
     * "00123".
     */
    public Sale copy() {
        Sale copy = new Sale();
        copy.setId(this.id);
        copy.setSaleNumber(this.saleNumber);
        copy.setInvoiceNumber(this.invoiceNumber);
        copy.setOrderNumber(this.orderNumber);
        copy.setCustomerId(this.customerId);
        copy.setCustomerName(this.customerName);
        copy.setCustomerPhone(this.customerPhone);
        copy.setCustomerEmail(this.customerEmail);
        copy.setCashierId(this.cashierId);
        copy.setCashierName(this.cashierName);
        copy.setBranchId(this.branchId);
        copy.setBranchName(this.branchName);
        copy.setTotalAmount(this.totalAmount);
        copy.setSubtotalAmount(this.subtotalAmount);
        copy.setTaxAmount(this.taxAmount);
        copy.setTaxRate(this.taxRate);
        copy.setDiscountAmount(this.discountAmount);
        copy.setDiscountRate(this.discountRate);
        copy.setItemsCount(this.itemsCount);
        copy.setAmountTendered(this.amountTendered);
        copy.setChangeAmount(this.changeAmount);
        copy.setCurrencyUsed(this.currencyUsed);
        copy.setCurrencySymbol(this.currencySymbol);
        copy.setPaymentMethod(this.paymentMethod);
        copy.setPaymentReference(this.paymentReference);
        copy.setPaymentStatus(this.paymentStatus);
        copy.setSaleStatus(this.saleStatus);
        copy.setOrderState(this.orderState);
        copy.setAdditionalReference(this.additionalReference);
        copy.setNotes(this.notes);
        copy.setSaleDate(this.saleDate != null ? new Date(this.saleDate.getTime()) : null);
        copy.setPrintCount(this.printCount);
        copy.setLastPrintDate(this.lastPrintDate != null ? new Date(this.lastPrintDate.getTime()) : null);
        copy.setSyncStatus(this.syncStatus);
        copy.setRemoteId(this.remoteId);
        copy.setRemoteState(this.remoteState);
        copy.setAndroidUuid(this.androidUuid);
        copy.setAndroidDeviceId(this.androidDeviceId);
        copy.setAndroidSaleId(this.androidSaleId);
        copy.setSyncAttempts(this.syncAttempts);
        copy.setLastSyncAttempt(this.lastSyncAttempt != null ? new Date(this.lastSyncAttempt.getTime()) : null);
        copy.setCreatedAt(this.createdAt != null ? new Date(this.createdAt.getTime()) : null);
        // Must stay last, because each setter above stamps updatedAt with the current time.
        copy.setUpdatedAt(this.updatedAt != null ? new Date(this.updatedAt.getTime()) : null);
        return copy;
    }

    @Override
    public String toString() {
        return "Sale{" +
                "id=" + id +
                ", saleNumber='" + saleNumber + '\'' +
                ", invoiceNumber='" + invoiceNumber + '\'' +
                ", totalAmount=" + totalAmount +
                ", itemsCount=" + itemsCount +
                ", customerName='" + customerName + '\'' +
                ", cashierName='" + cashierName + '\'' +
                ", saleDate=" + saleDate +
                ", syncStatus='" + syncStatus + '\'' +
                ", androidUuid='" + androidUuid + '\'' +
                '}';
    }
}
