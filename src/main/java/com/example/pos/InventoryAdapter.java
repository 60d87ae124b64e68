/*
 * A RecyclerView adapter that lists products with price, category, barcode and stock, tinting each
 * row's stock area by stock level. The list given to the constructor is the one shown, and
 * updateList refills it in place. Tapping a row or its update button passes that row's product to
 * the listener.
 */
package com.example.pos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.text.DecimalFormat;
import java.util.List;

public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.InventoryViewHolder> {

    /**
     * The same list instance the caller passed in; updateList clears and refills it, so the
     * caller's list changes too.
     */
    private List<Product> productList;
    private OnInventoryActionListener listener;

    public interface OnInventoryActionListener {
        void onUpdateStock(Product product);
    }

    public InventoryAdapter(List<Product> productList, OnInventoryActionListener listener) {
        this.productList = productList;
        this.listener = listener;
    }

    @Override
    public InventoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_inventory, parent, false);
        return new InventoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InventoryViewHolder holder, int position) {
        Product product = productList.get(position);
        holder.bind(product, listener);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public void updateList(List<Product> newList) {
        productList.clear();
        productList.addAll(newList);
        // Rebinds every row, since no per-item change is worked out.
        notifyDataSetChanged();
    }

    static class InventoryViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvCategory;
        private TextView tvStock;
        private TextView tvBarcode;
        private MaterialButton btnUpdateStock;
        private View stockStatusBackground;

        public InventoryViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_inventory_name);
            tvPrice = itemView.findViewById(R.id.tv_inventory_price);
            tvCategory = itemView.findViewById(R.id.tv_inventory_category);
            tvStock = itemView.findViewById(R.id.tv_inventory_stock);
            tvBarcode = itemView.findViewById(R.id.tv_inventory_barcode);
            btnUpdateStock = itemView.findViewById(R.id.btn_update_stock);
            // The colour goes on the stock text's parent view, so the layout must keep that text
            // inside its own container.
            stockStatusBackground = (View) itemView.findViewById(R.id.tv_inventory_stock).getParent();
        }

        public void bind(Product product, OnInventoryActionListener listener) {
            tvName.setText(product.getName());
            tvPrice.setText(String.format("$%.2f", product.getPrice()));
            tvCategory.setText(product.getCategory() != null && !product.getCategory().isEmpty()
                    ? product.getCategory()
                    : "Uncategorized");
            tvBarcode.setText(product.getBarcode() != null && !product.getBarcode().isEmpty()
                    ? product.getBarcode()
                    : "No barcode");
            // The "0.##" pattern drops trailing zeros: 12.5 shows "12.5" and 3.0 shows "3".
            tvStock.setText(new DecimalFormat("0.##").format(product.getStockQuantity()));
            updateStockStatus(product.getStockQuantity());

            // Set click listeners
            btnUpdateStock.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUpdateStock(product);
                }
            });

            // The whole row and the button fire the same callback; with a null listener taps do
            // nothing.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUpdateStock(product);
                }
            });
        }

        /**
         * Levels use the truncated int stock: ≤0 gives the error colour and shows "0" (so 0.8
         * shows "0"), 1–5 warning, 6–10 primary, above 10 success; for example 4.9 becomes 4 and
         * gets the warning colour.
         */
        private void updateStockStatus(double stockQuantity) {
            int stock = (int) stockQuantity;
            int colorRes;

            if (stock <= 0) {
                colorRes = R.color.colorError;
                tvStock.setText("0");
            } else if (stock <= 5) {
                colorRes = R.color.warning_color;
            } else if (stock <= 10) {
                colorRes = R.color.primary_color;
            } else {
                colorRes = R.color.success_color;
            }
            // Context.getColor(int) needs API level 23 or higher.
            stockStatusBackground.setBackgroundColor(itemView.getContext().getColor(colorRes));
        }
    }
}
