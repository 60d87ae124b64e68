/*
 * Binds a list of Sale records to RecyclerView rows inflated from item_sale, one row per list
 * element. The list is held by reference, so getItemCount and onBindViewHolder read its current
 * contents, and callers must notify the adapter themselves after changing it. Each row shows the
 * sale number, formatted date, total, item count and customer.
 */
package com.example.pos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SalesAdapter extends RecyclerView.Adapter<SalesAdapter.SalesViewHolder> {

    private List<Sale> salesList;
    /**
     * Formats as year-month-day followed by 24-hour time, using the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public SalesAdapter(List<Sale> salesList) {
        this.salesList = salesList;
    }

    @NonNull
    @Override
    public SalesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sale, parent, false);
        return new SalesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SalesViewHolder holder, int position) {
        Sale sale = salesList.get(position);

        holder.tvSaleId.setText(sale.getSaleNumber());
        holder.tvDateTime.setText(dateFormat.format(sale.getSaleDate()));
        // Rounds to two decimals behind a fixed dollar sign, so 12.5 becomes "$12.50".
        holder.tvAmount.setText(String.format("$%.2f", sale.getTotalAmount()));
        // Plain concatenation turns a count of 3 into "3 items", and a count of 1 into "1 items".
        holder.tvItems.setText(sale.getItemsCount() + " items");
        holder.tvCustomer.setText(sale.getCustomerName());
    }

    @Override
    public int getItemCount() {
        return salesList.size();
    }

    /**
     * Looks up the five TextViews once per inflated row so that binding does no view searches.
     */
    static class SalesViewHolder extends RecyclerView.ViewHolder {
        TextView tvSaleId, tvDateTime, tvAmount, tvItems, tvCustomer;

        public SalesViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSaleId = itemView.findViewById(R.id.tv_sale_id);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvItems = itemView.findViewById(R.id.tv_items);
            tvCustomer = itemView.findViewById(R.id.tv_customer);
        }
    }
}
