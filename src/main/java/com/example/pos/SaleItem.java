/*
 * Holds one line of a sale, linked to its Sale by saleId, for either counted units or a weighed
 * product. An item counts as weighed when weight is above zero, and quantity then mirrors the
 * weight. The constructors and calculateTotalPrice derive totalPrice and split it into a 14% VAT
 * share and a price without VAT, treating the total as VAT-inclusive. The plain setters store
 * values without recomputing anything, while updateWeight and updateQuantity recompute the totals.
 */
package com.example.pos;

public class SaleItem {
    private long id;

    private long saleId;

    private Integer productId;

    private String productCode;

    private String productName;

    private String rawProductName;

    private double quantity;        // Units, or the weight for weighed products
    private double weight = 0.0;    // Weight in kg for weighed products
    private double unitPrice;
    private double totalPrice;
    /**
     * No constructor or method here sets this, so it stays 0 until setCostPrice is called.
     */
    private double costPrice;
    private double priceExcludingTax;
    private double vatAmount;
    /**
     * Every constructor sets "Vatable", but the VAT split in this class is computed the same way
     * whatever this holds.
     */
    private String vatState = "Vatable";
    private String syncStatus = "pending";

    private String productBarcode;

    private String productCategory;

    public SaleItem() {}

    /**
     * Constructor for counted items: weight 0 marks the item as not weighed. For example, 3 ×
     * 38.00 = 114.00 gives vatAmount 14.00 and priceExcludingTax 100.00.
     */
    public SaleItem(long saleId, String productName, double quantity, double unitPrice) {
        this.saleId = saleId;
        this.productName = productName;
        this.quantity = quantity;
        this.weight = 0.0;
        this.unitPrice = unitPrice;
        this.totalPrice = quantity * unitPrice;
        this.rawProductName = productName;
        this.syncStatus = "pending";
        this.vatState = "Vatable"; // Set default VAT state
        // Calculate VAT (14%)
        this.vatAmount = (this.totalPrice / 114.0) * 14.0;
        this.priceExcludingTax = this.totalPrice - this.vatAmount;
    }

    /**
     * Takes totalPrice from the caller instead of computing it, so a total that differs from
     * quantity × unitPrice is kept, and the VAT split follows that total.
     */
    public SaleItem(long saleId, String productName, double quantity, double weight,
                    double unitPrice, double totalPrice) {
        this.saleId = saleId;
        this.productName = productName;
        this.quantity = quantity;
        this.weight = weight;
        this.unitPrice = unitPrice;
        this.totalPrice = totalPrice;
        this.rawProductName = productName;
        this.syncStatus = "pending";
        this.vatState = "Vatable"; // Set default VAT state
        // Calculate VAT (14%)
        this.vatAmount = (this.totalPrice / 114.0) * 14.0;
        this.priceExcludingTax = this.totalPrice - this.vatAmount;
    }

    /**
     * Constructor for weighed items: quantity and weight both take the weight. For example, 2.5 kg
     * at 40.00 per kg gives 100.00, of which 100 / 114 × 14 ≈ 12.28 is VAT and ≈ 87.72 is the net
     * price. A weight of 0 makes the item read as not weighed.
     */
    public SaleItem(long saleId, String productName, double pricePerKg, double weight, boolean isWeighed) {
        this.saleId = saleId;
        this.productName = productName;
        this.quantity = weight;
        this.weight = weight;
        this.unitPrice = pricePerKg;
        this.totalPrice = pricePerKg * weight;
        this.rawProductName = productName;
        this.syncStatus = "pending";
        this.vatState = "Vatable"; // Set default VAT state
        // Calculate VAT (14%)
        this.vatAmount = (this.totalPrice / 114.0) * 14.0;
        this.priceExcludingTax = this.totalPrice - this.vatAmount;
    }

    public boolean isWeighedProduct() {
        return weight > 0;
    }

    /**
     * Weighed items show three decimals with "kg", for example 1.25 becomes "1.250 kg". Whole
     * counts show no decimals (3.0 becomes "3") and fractional counts show three decimals.
     * String.format uses the default locale, so the decimal separator can vary.
     */
    public String getDisplayQuantity() {
        if (weight > 0) {
            return String.format("%.3f kg", weight);
        } else {
            if (quantity == (int)quantity) {
                return String.format("%.0f", quantity);
            } else {
                return String.format("%.3f", quantity);
            }
        }
    }

    // Getters and Setters
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public long getSaleId() { return saleId; }
    public void setSaleId(long saleId) { this.saleId = saleId; }

    public Integer getProductId() { return productId; }
    public void setProductId(Integer productId) { this.productId = productId; }

    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }

    public String getRawProductName() { return rawProductName; }
    public void setRawProductName(String rawProductName) { this.rawProductName = rawProductName; }

    public double getQuantity() { return quantity; }
    public void setQuantity(double quantity) { this.quantity = quantity; }

    public double getWeight() { return weight; }
    /**
     * Does not recompute the total. A zero or negative weight is still stored, which makes the
     * item read as not weighed, but quantity keeps its old value.
     */
    public void setWeight(double weight) {
        this.weight = weight;
        if (weight > 0) {
            this.quantity = weight;
        }
    }

    public double getUnitPrice() { return unitPrice; }
    public void setUnitPrice(double unitPrice) { this.unitPrice = unitPrice; }

    public double getTotalPrice() { return totalPrice; }
    public void setTotalPrice(double totalPrice) { this.totalPrice = totalPrice; }

    public double getCostPrice() { return costPrice; }
    public void setCostPrice(double costPrice) { this.costPrice = costPrice; }

    public double getPriceExcludingTax() { return priceExcludingTax; }
    public void setPriceExcludingTax(double priceExcludingTax) { this.priceExcludingTax = priceExcludingTax; }

    public double getVatAmount() { return vatAmount; }
    public void setVatAmount(double vatAmount) { this.vatAmount = vatAmount; }

    public String getVatState() { return vatState; }
    public void setVatState(String vatState) { this.vatState = vatState; }

    public String getSyncStatus() { return syncStatus; }
    public void setSyncStatus(String syncStatus) { this.syncStatus = syncStatus; }

    public String getProductBarcode() { return productBarcode; }
    public void setProductBarcode(String productBarcode) { this.productBarcode = productBarcode; }

    public String getProductCategory() { return productCategory; }
    public void setProductCategory(String productCategory) { this.productCategory = productCategory; }

    /**
     * The weighed branch also copies the weight into quantity, so the two fields agree after the
     * call. The VAT share is total / 114 × 14 in both branches.
     */
    public void calculateTotalPrice() {
        if (weight > 0) {
            this.totalPrice = unitPrice * weight;
            this.quantity = weight;
        } else {
            this.totalPrice = unitPrice * quantity;
        }
        // Calculate VAT (14%)
        this.vatAmount = (this.totalPrice / 114.0) * 14.0;
        this.priceExcludingTax = this.totalPrice - this.vatAmount;
    }

    /**
     * Ignores a weight of zero or below, leaving the item unchanged, so this method cannot turn a
     * weighed item into a counted one.
     */
    public void updateWeight(double newWeight) {
        if (newWeight > 0) {
            this.weight = newWeight;
            this.quantity = newWeight;
            calculateTotalPrice();
        }
    }

    /**
     * For weighed items the new value is treated as a weight, so zero or negative values are
     * ignored. Counted items accept any value, including 0, and recompute the total from it.
     */
    public void updateQuantity(double newQuantity) {
        if (weight > 0) {
            updateWeight(newQuantity);
        } else {
            this.quantity = newQuantity;
            calculateTotalPrice();
        }
    }
}
