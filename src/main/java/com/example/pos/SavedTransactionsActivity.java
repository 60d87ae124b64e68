/*
 * Shows the saved transactions from TransactionManager in a list and lets the user load, complete,
 * cancel, delete or inspect one, or clear finished ones in bulk. Every change calls
 * loadSavedTransactions, whose results come back through onTransactionsLoaded or onError. Those
 * callbacks refill the single transactionList shared with the adapter and then update the
 * empty-state views. Choosing "Load Transaction" returns the transaction to the calling activity
 * and finishes this one.
 */
package com.example.pos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the load listener, so every refresh, whatever triggered it, ends in
 * onTransactionsLoaded or onError.
 */
public class SavedTransactionsActivity extends AppCompatActivity implements TransactionManager.OnTransactionsLoadedListener {

    private static final String TAG = "SavedTransactionsActivity";

    private RecyclerView rvSavedTransactions;
    private TextView tvEmptyState;
    private TextView tvCount;
    private MaterialButton btnClearCompleted;
    private MaterialButton btnBack;

    private TransactionManager transactionManager;
    private SavedTransactionAdapter adapter;
    /**
     * Created once in initViews and handed to the adapter; later loads only clear and refill this
     * object and never reassign it.
     */
    private List<SavedTransaction> transactionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_transactions);

        // initViews must run first, because setupRecyclerView builds the adapter over
        // transactionList, which initViews creates.
        initViews();
        setupRecyclerView();
        loadSavedTransactions();
    }

    private void initViews() {
        rvSavedTransactions = findViewById(R.id.rv_saved_transactions);
        tvEmptyState = findViewById(R.id.tv_empty_state);
        tvCount = findViewById(R.id.tv_transaction_count);
        btnClearCompleted = findViewById(R.id.btn_clear_completed);
        btnBack = findViewById(R.id.btn_back);

        transactionManager = TransactionManager.getInstance(this);
        transactionList = new ArrayList<>();

        btnClearCompleted.setOnClickListener(v -> showClearCompletedDialog());
        btnBack.setOnClickListener(v -> finish());
    }

    private void setupRecyclerView() {
        adapter = new SavedTransactionAdapter(transactionList, new SavedTransactionAdapter.OnSavedTransactionClickListener() {
            @Override
            public void onTransactionClick(SavedTransaction transaction) {
                showTransactionOptionsDialog(transaction);
            }
        });

        rvSavedTransactions.setLayoutManager(new LinearLayoutManager(this));
        rvSavedTransactions.setAdapter(adapter);
    }

    private void loadSavedTransactions() {
        // No list is returned here; results arrive later through the listener methods, so callers
        // cannot assume the list is current when this returns.
        transactionManager.getActiveTransactions(this);
    }

    private void updateEmptyState() {
        // An empty list hides both the list and the clear button, leaving only the empty-state
        // text.
        if (transactionList.isEmpty()) {
            tvEmptyState.setVisibility(View.VISIBLE);
            rvSavedTransactions.setVisibility(View.GONE);
            btnClearCompleted.setVisibility(View.GONE);
        } else {
            tvEmptyState.setVisibility(View.GONE);
            rvSavedTransactions.setVisibility(View.VISIBLE);
            btnClearCompleted.setVisibility(View.VISIBLE);
        }
        // For example, three loaded transactions give "Saved Transactions: 3".
        tvCount.setText(String.format("Saved Transactions: %d", transactionList.size()));
    }

    private void showClearCompletedDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle("Clear Completed/Cancelled")
                .setMessage("This will remove all completed and cancelled transactions. Continue?")
                .setPositiveButton("Clear", (dialog, which) -> {
                    // cleanupOldTransactions is called without a listener, so the refresh below
                    // runs on a 500 ms timer instead of when cleanup finishes.
                    transactionManager.cleanupOldTransactions();
                    Toast.makeText(this, "Cleaning up old transactions...", Toast.LENGTH_SHORT).show();
                    // Reload after a short delay
                    new Handler().postDelayed(() -> loadSavedTransactions(), 500);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void showTransactionOptionsDialog(SavedTransaction transaction) {
        String[] options;
        // The constant comes first, so a null status gives false and falls to the short menu. Only
        // "saved" transactions can be loaded, completed or cancelled.
        if ("saved".equals(transaction.getStatus())) {
            options = new String[]{"Load Transaction", "Mark as Completed", "Mark as Cancelled", "Delete", "View Details"};
        } else {
            options = new String[]{"Delete", "View Details"};
        }

        new AlertDialog.Builder(this)
                .setTitle("Transaction: " + transaction.getSaveCode())
                .setItems(options, (dialog, which) -> {
                    // which indexes the same array that was shown. In the short menu, index 0 is
                    // "Delete".
                    String selectedOption = options[which];
                    handleTransactionOption(transaction, selectedOption);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void handleTransactionOption(SavedTransaction transaction, String option) {
        // The cases match the menu labels as exact strings, so a label changed in
        // showTransactionOptionsDialog but not here does nothing when chosen.
        switch (option) {
            case "Load Transaction":
                loadTransaction(transaction);
                break;
            case "Mark as Completed":
                markAsCompleted(transaction);
                break;
            case "Mark as Cancelled":
                markAsCancelled(transaction);
                break;
            case "Delete":
                deleteTransaction(transaction);
                break;
            case "View Details":
                showTransactionDetails(transaction);
                break;
        }
    }

    /**
     * The transaction is passed in the result Intent, so SavedTransaction must be storable as an
     * Intent extra.
     */
    private void loadTransaction(SavedTransaction transaction) {
        // The caller receives RESULT_OK with the chosen transaction under "saved_transaction".
        setResult(RESULT_OK, new Intent().putExtra("saved_transaction", transaction));
        finish();
        Toast.makeText(this, "Transaction loaded: " + transaction.getSaveCode(), Toast.LENGTH_SHORT).show();
    }

    private void markAsCompleted(SavedTransaction transaction) {
        // The status change goes through the manager by id, then the list reloads so the row shows
        // the short menu next time.
        transactionManager.completeTransaction(transaction.getId());
        Toast.makeText(this, "Transaction marked as completed", Toast.LENGTH_SHORT).show();
        loadSavedTransactions();
    }

    private void markAsCancelled(SavedTransaction transaction) {
        transactionManager.cancelTransaction(transaction.getId());
        Toast.makeText(this, "Transaction marked as cancelled", Toast.LENGTH_SHORT).show();
        loadSavedTransactions();
    }

    private void deleteTransaction(SavedTransaction transaction) {
        new MaterialAlertDialogBuilder(this)
                .setTitle("Delete Transaction")
                .setMessage("Are you sure you want to delete this transaction?")
                .setPositiveButton("Delete", (dialog, which) -> {
                    // Runs only after the user confirms; Cancel leaves the transaction and the
                    // list unchanged.
                    transactionManager.deleteTransaction(transaction.getId());
                    Toast.makeText(this, "Transaction deleted", Toast.LENGTH_SHORT).show();
                    loadSavedTransactions();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void showTransactionDetails(SavedTransaction transaction) {
        // The total is shown with two decimals, so 12.5 becomes "$12.50".
        String details = String.format(
                "Transaction Details:\n\n" +
                        "Code: %s\n" +
                        "Customer: %s\n" +
                        "Items: %d\n" +
                        "Total: $%.2f\n" +
                        "Cashier: %s\n" +
                        "Status: %s",
                transaction.getSaveCode(),
                transaction.getCustomerName(),
                transaction.getItemCount(),
                transaction.getTotalAmount(),
                transaction.getCashierName(),
                transaction.getStatus()
        );

        new AlertDialog.Builder(this)
                .setTitle("Transaction Details")
                .setMessage(details)
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    public void onTransactionsLoaded(List<SavedTransaction> transactions) {
        // runOnUiThread lets the manager call back from any thread, while the list, adapter and
        // views are still changed only on the UI thread.
        runOnUiThread(() -> {
            // Refilling the shared object in place keeps the adapter's data in step;
            // notifyDataSetChanged then redraws every row.
            transactionList.clear();
            transactionList.addAll(transactions);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        });
    }

    @Override
    public void onError(String error) {
        runOnUiThread(() -> {
            Toast.makeText(this, "Error: " + error, Toast.LENGTH_LONG).show();
            // The previous contents stay, so the empty state and count reflect the last successful
            // load.
            updateEmptyState();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the first display requests the list twice. Later,
        // this catches changes made while another screen was in front.
        loadSavedTransactions(); // Refresh when returning to activity
    }
}
