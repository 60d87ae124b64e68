package com.example.pos;

/**
 * Helper class for product operations
 */
public class ProductHelper {
    
    /**
     * Check if a product is a butchery product based on its button category id
     */
    public static boolean isButcheryProduct(Product product) {
        if (product == null) return false;
        return product.getButtonCategoryId() == 1; // 1 is butchery category
    }
    
    /**
     * Check if a product is a weighed product
     */
    public static boolean isWeighedProduct(Product product) {
        if (product == null) return false;
        // Looks only at category 1, unlike Product.isWeighedProduct(). A product sold in "kg"
        // under category 2 returns false here.
        return isButcheryProduct(product); // Use butchery status as indicator
    }
    
    /**
     * Get product section name based on button category id
     */
    public static String getProductSection(Product product) {
        // Null, 0 (the constructor default) and unknown ids all map to "General".
        if (product == null) return "General";
        
        switch (product.getButtonCategoryId()) {
            case 1: return "Butchery";
            case 2: return "Groceries";
            case 3: return "Bakery";
            case 4: return "Dairy";
            case 5: return "Beverages";
            default: return "General";
        }
    }
    
    /**
     * Get product display unit
     */
    public static String getDisplayUnit(Product product) {
        if (isButcheryProduct(product)) {
            return "kg"; // Always kg for butchery products
        } else {
            return product != null && product.getUnit() != null ? product.getUnit() : "pcs";
        }
    }
    
    /**
     * Get product input type for transaction
     */
    public static String getInputType(Product product) {
        return isButcheryProduct(product) ? "weight" : "quantity";
    }
    
    /**
     * Get product color resource based on its button color
     */
    public static int getButtonColor(Product product) {
        if (product == null || product.getButtonColor() == null) {
            return R.color.colorOnPrimary;
        }
        
        // Map color values to resources
        String color = product.getButtonColor().toLowerCase();
        switch(color) {
            case "#ff0000":
            case "red":    return R.color.red;
            case "#00ff00":
            case "green":  return R.color.green;
            case "#0000ff":
            case "blue":   return R.color.primary;
            case "#ffff00":
            case "yellow": return R.color.warning;
            default:      return R.color.colorOnPrimary;
        }
    }
    
    /**
     * Calculate product total based on type and quantity/weight
     */
    public static double calculateTotal(Product product, double amount) {
        // Both branches use the same formula. Only the meaning of amount differs: 12.50 per kg ×
        // 1.5 kg = 18.75, or 12.50 × 3 items = 37.50.
        if (product == null) return 0;
        
        if (isButcheryProduct(product)) {
            return product.getPrice() * amount; // Price per kg * weight in kg
        } else {
            return product.getPrice() * amount; // Price * quantity
        }
    }
}
