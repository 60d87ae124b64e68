/*
 * Shows products as cards in a RecyclerView and reports taps through OnProductClickListener. The
 * adapter holds the current list and hands each product, the listener and the settings object to
 * the view holder. The view holder fills in the text, the weighed marker and a stock colour, and
 * wires up the tap and long-press handlers. Negative-sales permission is read from SettingsManager
 * once when a card is bound and again at tap time. Replacing the list redraws every row.
 */
package com.example.pos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    
    /**
     * Held by reference as given; positions index straight into it, so a change made elsewhere
     * shows only after a notify call.
     */
    private List<Product> productList;
    private OnProductClickListener listener;
    private SettingsManager settingsManager;
    
    /**
     * Each eligible tap produces exactly one call: onProductOutOfStock when stock is at or below 0
     * and negative sales are off, otherwise onProductClick.
     */
    public interface OnProductClickListener {
        void onProductClick(Product product);
        void onProductOutOfStock(Product product);
    }
    
    public ProductAdapter(List<Product> productList, OnProductClickListener listener, SettingsManager settingsManager) {
        this.productList = productList;
        this.listener = listener;
        this.settingsManager = settingsManager;
    }
    
    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_product, parent, false);
        return new ProductViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        Product product = productList.get(position);
        holder.bind(product, listener, settingsManager);
    }
    
    @Override
    public int getItemCount() {
        return productList.size();
    }
    
    public void updateProductList(List<Product> newProductList) {
        this.productList = newProductList;
        // Redraws every row, since no per-item change information is kept.
        notifyDataSetChanged();
    }
    
    /**
     * Has the same effect as updateProductList; the caller supplies a list that is already
     * filtered.
     */
    public void filterList(List<Product> filteredList) {
        this.productList = filteredList;
        notifyDataSetChanged();
    }
    
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        private MaterialCardView cardView;
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvCategory;
        private TextView tvUnit;

        private TextView tvWeightIndicator;
        private TextView tvLowStockWarning;
        private View stockIndicator;
        
        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_product);
            tvName = itemView.findViewById(R.id.tv_product_name);
            tvPrice = itemView.findViewById(R.id.tv_product_price);
            tvCategory = itemView.findViewById(R.id.tv_product_category);
            tvUnit = itemView.findViewById(R.id.tv_product_unit);

            tvWeightIndicator = itemView.findViewById(R.id.tv_weight_indicator);
            tvLowStockWarning = itemView.findViewById(R.id.tv_low_stock_warning);
            stockIndicator = itemView.findViewById(R.id.stock_indicator);
        }
        
        /**
         * Runs each time a recycled holder is reused, so every branch sets both text and
         * visibility and clears what a previous product left behind.
         */
        public void bind(Product product, OnProductClickListener listener, SettingsManager settingsManager) {
            tvName.setText(product.getName());
            
            // Format price based on product type
            if (product.isWeighedProduct()) {
                // The derived getter decides the format, so 12.5 shows as "$12.50/kg" for a
                // weighed product and "$12.50" otherwise.
                tvPrice.setText(String.format("$%.2f/kg", product.getPrice()));
            } else {
                tvPrice.setText(String.format("$%.2f", product.getPrice()));
            }
            
            // Show category if available
            if (product.getCategory() != null && !product.getCategory().isEmpty()) {
                tvCategory.setText(product.getCategory());
                tvCategory.setVisibility(View.VISIBLE);
            } else {
                tvCategory.setVisibility(View.GONE);
            }
            
            // Display unit
            if (product.getUnit() != null && !product.getUnit().isEmpty()) {
                // Uppercased for display, so "kg" shows as "KG"; with no unit, the label falls
                // back to the weighed check.
                tvUnit.setText(product.getUnit().toUpperCase());
            } else {
                tvUnit.setText(product.isWeighedProduct() ? "KG" : "UNIT");
            }
            

            
            // Show weight indicator for weighed products
            if (product.isWeighedProduct()) {
                tvWeightIndicator.setVisibility(View.VISIBLE);
                tvWeightIndicator.setText("⚖️");
            } else {
                tvWeightIndicator.setVisibility(View.GONE);
            }
            
            // Update stock indicator and status
            updateStockIndicator(product, settingsManager.isAllowNegativeSales());
            
            // Set click listener with stock checking
            cardView.setOnClickListener(v -> {
                if (listener != null) {
                    boolean allowNegativeSales = settingsManager.isAllowNegativeSales();
                    double stockQuantity = product.getStockQuantity();
                    
                    // Check if product is out of stock and negative sales not allowed
                    if (!allowNegativeSales && stockQuantity <= 0) {
                        listener.onProductOutOfStock(product);
                        return;
                    }
                    
                    // Add click animation
                    animateCardClick();
                    listener.onProductClick(product);
                }
            });
            
            // Add long press for product details
            cardView.setOnLongClickListener(v -> {
                showProductDetails(product);
                return true;
            });
        }
        
        /**
         * Uses three bands: at or below 0 gets the error colour and the warning icon, at or below
         * the reorder level gets the warning colour and the icon, and anything higher gets the
         * success colour; with reorder level 10, stock 0, 7 and 11 fall into the three bands in
         * turn.
         */
        private void updateStockIndicator(Product product, boolean allowNegativeSales) {
            double stockQuantity = product.getStockQuantity();
            double reorderLevel = product.getReorderLevel();
            
            int indicatorColor;
            if (stockQuantity <= 0) {
                indicatorColor = ContextCompat.getColor(itemView.getContext(), R.color.error);
                stockIndicator.setVisibility(View.VISIBLE);
                tvLowStockWarning.setText("⚠️");
                tvLowStockWarning.setVisibility(View.VISIBLE);
            } else if (stockQuantity <= reorderLevel) {
                indicatorColor = ContextCompat.getColor(itemView.getContext(), R.color.warning_color);
                stockIndicator.setVisibility(View.VISIBLE);
                tvLowStockWarning.setText("⚠️");
                tvLowStockWarning.setVisibility(View.VISIBLE);
            } else {
                indicatorColor = ContextCompat.getColor(itemView.getContext(), R.color.success_color);
                stockIndicator.setVisibility(View.VISIBLE);
                tvLowStockWarning.setVisibility(View.GONE);
            }
            
            stockIndicator.setBackgroundColor(indicatorColor);
        }
        
        private void showProductDetails(Product product) {
            AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
            builder.setTitle("📋 Product Details");
            
            // A missing category, unit, product code or barcode prints as "N/A"; price and stock
            // figures are shown to two decimals.
            String details = String.format(
                "Name: %s\n" +
                "Price: $%.2f%s\n" +
                "Category: %s\n" +
                "Type: %s\n" +
                "Unit: %s\n" +
                "Current Stock: %.2f\n" +
                "Reorder Level: %.2f\n" +
                "Cost Price: $%.2f\n" +
                "Product Code: %s\n" +
                "Barcode: %s",
                product.getName(),
                product.getPrice(),
                product.isWeighedProduct() ? "/kg" : "",
                product.getCategory() != null ? product.getCategory() : "N/A",
                product.isWeighedProduct() ? "Weighed Product" : "Unit Product",
                product.getUnit() != null ? product.getUnit() : "N/A",
                product.getStockQuantity(),
                product.getReorderLevel(),
                product.getCostPrice(),
                product.getProductCode() != null ? product.getProductCode() : "N/A",
                product.getBarcode() != null ? product.getBarcode() : "N/A"
            );
            
            builder.setMessage(details);
            builder.setPositiveButton("OK", null);
            builder.show();
        }
        
        private void animateCardClick() {
            // Shrinks the card to 95% over 100 ms, then the end action scales it back to full size
            // over another 100 ms.
            cardView.animate()
                .scaleX(0.95f)
                .scaleY(0.95f)
                .setDuration(100)
                .withEndAction(() -> {
                    cardView.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(100)
                        .start();
                })
                .start();
        }
    }
}
