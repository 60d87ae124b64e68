/*
 * Lists saved transactions as clickable cards, forwarding a tap on a card to a listener supplied
 * by the owner. Row text is set in ViewHolder.bind, while the date is formatted by the adapter,
 * which owns the date format. updateTransactions replaces the contents of the list passed to the
 * constructor in place and redraws every row.
 */
package com.example.pos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SavedTransactionAdapter extends RecyclerView.Adapter<SavedTransactionAdapter.ViewHolder> {

    private List<SavedTransaction> transactionList;
    private OnSavedTransactionClickListener listener;
    /**
     * Abbreviated month, two-digit day, year and 24-hour time, in the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault());

    /**
     * Implemented by the owner of the list to act on the transaction whose card was tapped.
     */
    public interface OnSavedTransactionClickListener {
        void onTransactionClick(SavedTransaction transaction);
    }

    public SavedTransactionAdapter(List<SavedTransaction> transactionList, OnSavedTransactionClickListener listener) {
        this.transactionList = transactionList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_saved_transaction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SavedTransaction transaction = transactionList.get(position);
        holder.bind(transaction);
        // savedAt must be non-null here, since SimpleDateFormat.format throws on null.
        holder.tvDate.setText(dateFormat.format(transaction.getSavedAt()));

        // A new click listener is set on every bind, replacing the one from the holder's previous
        // item, so a recycled card reports the transaction it now shows; the listener is checked
        // at click time, so a null listener makes taps do nothing.
        holder.cardView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTransactionClick(transaction);
            }
        });
    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }

    /**
     * Clears and refills the same list object given to the constructor, so the caller's list
     * changes too; notifyDataSetChanged redraws all rows because no per-item difference is
     * computed.
     */
    public void updateTransactions(List<SavedTransaction> newTransactions) {
        transactionList.clear();
        transactionList.addAll(newTransactions);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView tvCustomerName;
        private TextView tvTotalAmount;
        private TextView tvItemCount;
        private TextView tvCashier;
        private TextView tvDate;
        private TextView tvStatus;
        private TextView tvSaveCode;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_transaction);
            tvCustomerName = itemView.findViewById(R.id.tv_customer_name);
            tvTotalAmount = itemView.findViewById(R.id.tv_total_amount);
            tvItemCount = itemView.findViewById(R.id.tv_item_count);
            tvCashier = itemView.findViewById(R.id.tv_cashier);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvSaveCode = itemView.findViewById(R.id.tv_save_code);
        }

        public void bind(SavedTransaction transaction) {
            tvCustomerName.setText(transaction.getCustomerName());
            tvTotalAmount.setText(String.format("$%.2f", transaction.getTotalAmount()));
            // The format gives "1 items" for a count of one.
            tvItemCount.setText(String.format("%d items", transaction.getItemCount()));
            tvCashier.setText(String.format("Cashier: %s", transaction.getCashierName()));
            tvStatus.setText(transaction.getStatus());
            tvSaveCode.setText(transaction.getSaveCode());

            // Set status color based on status
            int statusColor;
            // A switch on a String throws NullPointerException when status is null, so status must
            // be set; the constructors set "saved", and unknown values fall to the default colour.
            switch (transaction.getStatus()) {
                case "saved":
                    statusColor = 0xFF007BFF; // Blue
                    break;
                case "completed":
                    statusColor = 0xFF28A745; // Green
                    break;
                case "cancelled":
                    statusColor = 0xFFDC3545; // Red
                    break;
                default:
                    statusColor = 0xFF212529; // Dark gray
                    break;
            }
            tvStatus.setTextColor(statusColor);
        }
    }
}
