/*
 * Binds each product of the given list to one item_product_report row, filling its name, category,
 * price and stock text. RecyclerView creates rows through onCreateViewHolder and fills them
 * through onBindViewHolder for the position it asks for.
 */
package com.example.pos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists products for the products report, one row each with name, category, price and stock.
 */
public class ProductsReportAdapter extends RecyclerView.Adapter<ProductsReportAdapter.ProductViewHolder> {

    /**
     * Kept by reference, so after changing this list the owner must call a notify method to keep
     * the shown rows and getItemCount in step.
     */
    private List<Product> productList;

    public ProductsReportAdapter(List<Product> productList) {
        this.productList = productList;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_report, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        Product product = productList.get(position);

        holder.tvName.setText(product.getName());
        // A null category shows as Uncategorized. Price and stock use two decimals, so a price of
        // 3.5 shows as $3.50 and a stock of 12 shows as Stock: 12.00.
        holder.tvCategory.setText(product.getCategory() != null ? product.getCategory() : "Uncategorized");
        holder.tvPrice.setText(String.format("$%.2f", product.getPrice()));
        holder.tvStock.setText(String.format("Stock: %.2f", product.getStockQuantity()));
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvCategory, tvPrice, tvStock;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_product_name);
            tvCategory = itemView.findViewById(R.id.tv_product_category);
            tvPrice = itemView.findViewById(R.id.tv_product_price);
            tvStock = itemView.findViewById(R.id.tv_product_stock);
        }
    }
}
