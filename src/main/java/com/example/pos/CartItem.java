/*
 * Holds one cart line: a product plus either a unit count or a weight in kg, with a price per unit
 * and a line total taken from the product's price. The constructors, the setters and the step
 * methods all apply the same pricing rule: weighed lines keep quantity at 1 and charge price ×
 * weight, and unit lines charge price × quantity. increaseQuantity and decreaseQuantity move by
 * 0.1 kg or by 1 unit, and the display methods format these values for the UI. The class is
 * Parcelable, so a line can be passed between Android components; its five fields are written and
 * read back in one fixed order.
 */
package com.example.pos;

import android.os.Parcel;
import android.os.Parcelable;

public class CartItem implements Parcelable {

    private Product product;
    private double quantity; // For unit-based products (how many units)
    /**
     * Holds the last computed line total; setTotalPrice overwrites it directly, and any later
     * product, quantity or weight change recomputes it.
     */
    private double totalPrice;
    private double weight; // For weight-based products (in kg)
    private double pricePerUnit; // Store price per unit/kg at time of adding

    public CartItem() {}

    /**
     * The single quantity argument means kg for weighed products: price 12.99 and quantity 0.5
     * give weight 0.5, quantity 1 and total 6.495. With a null product both prices stay 0.
     */
    public CartItem(Product product, double quantity) {
        this.product = product;
        this.quantity = quantity;
        this.weight = 0;

        if (product != null) {
            if (product.isWeighedProduct()) {
                // For weight-based products, quantity represents weight
                this.weight = quantity;
                this.pricePerUnit = product.getPrice();
                this.totalPrice = product.getPrice() * weight;
                this.quantity = 1; // Set to 1 for weight-based products
            } else {
                // For unit-based products
                this.pricePerUnit = product.getPrice();
                this.totalPrice = product.getPrice() * quantity;
            }
        }
    }

    /**
     * Weight and quantity arrive separately here; a weighed product ignores the quantity and
     * forces it to 1, while a unit product keeps the weight as passed even though the total does
     * not use it.
     */
    public CartItem(Product product, double quantity, double weight) {
        this.product = product;
        this.quantity = quantity;
        this.weight = weight;

        if (product != null) {
            if (product.isWeighedProduct()) {
                this.pricePerUnit = product.getPrice();
                this.totalPrice = product.getPrice() * weight;
                this.quantity = 1; // Set to 1 for weight-based products
            } else {
                this.pricePerUnit = product.getPrice();
                this.totalPrice = product.getPrice() * quantity;
            }
        }
    }

    // Getters and Setters
    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
        calculateTotalPrice();
    }

    public double getQuantity() {
        return quantity;
    }

    /**
     * On a weighed line the recalculation resets quantity back to 1, so this setter only has a
     * lasting effect on unit lines.
     */
    public void setQuantity(double quantity) {
        this.quantity = quantity;
        calculateTotalPrice();
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Skips calculateTotalPrice, so the value holds only until a setter or step method
     * recalculates it.
     */
    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * On a unit line the recalculation sets weight back to 0, so this setter only has a lasting
     * effect on weighed lines.
     */
    public void setWeight(double weight) {
        this.weight = weight;
        calculateTotalPrice();
    }

    public double getPricePerUnit() {
        return pricePerUnit;
    }

    /**
     * Totals are computed from product.getPrice(), not from this field, so changing it leaves the
     * total unchanged.
     */
    public void setPricePerUnit(double pricePerUnit) {
        this.pricePerUnit = pricePerUnit;
    }

    public void increaseQuantity() {
        if (product != null && product.isWeighedProduct()) {
            // For weight-based products, increase by 0.1kg (100g)
            weight += 0.1;
            calculateTotalPrice();
        } else {
            // For unit-based products, increase by 1
            quantity += 1;
            calculateTotalPrice();
        }
    }

    /**
     * Never goes below one step: a weight of 0.1 kg or less, or a quantity of 1 or less, is left
     * as it is. For example 0.3 kg becomes 0.2 kg and 1 unit stays 1.
     */
    public void decreaseQuantity() {
        if (product != null && product.isWeighedProduct()) {
            // For weight-based products, decrease by 0.1kg (100g)
            if (weight > 0.1) {
                weight -= 0.1;
                calculateTotalPrice();
            }
        } else {
            // For unit-based products, decrease by 1
            if (quantity > 1) {
                quantity -= 1;
                calculateTotalPrice();
            }
        }
    }

    /**
     * The int cast truncates, so a quantity of 2.7 shows as "2".
     */
    public String getDisplayQuantity() {
        if (product != null && product.isWeighedProduct()) {
            // Show weight in kg with 3 decimal places
            return String.format("%.3f kg", weight);
        } else {
            // Show quantity as integer
            return String.valueOf((int) quantity);
        }
    }

    public String getProductUuid() {
        // Returns "" when the product or its UUID is missing, so callers can compare with equals
        // without a null check.
        return product != null && product.getAndroidUuid() != null ? product.getAndroidUuid() : "";
    }

    public boolean isSameProduct(Product product) {
        if (product == null || this.product == null) return false;
        // A line whose product has no UUID matches no other product.
        return this.product.getAndroidUuid() != null && this.product.getAndroidUuid().equals(product.getAndroidUuid());
    }

    /**
     * Applies the same UUID rule as the Product overload, against the other line's product.
     */
    public boolean isSameProduct(CartItem other) {
        if (other == null || this.product == null || other.getProduct() == null) return false;
        return this.product.getAndroidUuid() != null && this.product.getAndroidUuid().equals(other.getProduct().getAndroidUuid());
    }

    /**
     * Pricing rule shared by every setter and step method; it also resets the unused dimension
     * (quantity to 1 or weight to 0), so one line never mixes both.
     */
    private void calculateTotalPrice() {
        if (product != null) {
            if (product.isWeighedProduct()) {
                // For weight-based products: price per kg * weight
                this.totalPrice = product.getPrice() * weight;
                this.quantity = 1; // Quantity is always 1 for weight-based products
            } else {
                // For unit-based products: price per unit * quantity
                this.totalPrice = product.getPrice() * quantity;
                this.weight = 0; // Weight is not used for unit-based products
            }
        } else {
            this.totalPrice = 0;
        }
    }

    public String getDisplayPrice() {
        if (product != null && product.isWeighedProduct()) {
            return String.format("$%.2f/kg", product.getPrice());
        } else {
            // With no product the price shows as "$0.00 each".
            return String.format("$%.2f each", product != null ? product.getPrice() : 0.0);
        }
    }

    public String getDisplayTotal() {
        return String.format("$%.2f", totalPrice);
    }

    public String getDisplayName() {
        if (product != null) {
            if (product.isWeighedProduct()) {
                return String.format("%s (%.3f kg)", product.getName(), weight);
            } else {
                return String.format("%s (%d)", product.getName(), (int) quantity);
            }
        }
        return "";
    }

    // Parcelable implementation
    protected CartItem(Parcel in) {
        product = in.readParcelable(Product.class.getClassLoader());
        quantity = in.readDouble();
        totalPrice = in.readDouble();
        weight = in.readDouble();
        pricePerUnit = in.readDouble();
    }

    public static final Creator<CartItem> CREATOR = new Creator<CartItem>() {
        @Override
        public CartItem createFromParcel(Parcel in) {
            return new CartItem(in);
        }

        @Override
        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(product, flags);
        dest.writeDouble(quantity);
        dest.writeDouble(totalPrice);
        dest.writeDouble(weight);
        dest.writeDouble(pricePerUnit);
    }
}
