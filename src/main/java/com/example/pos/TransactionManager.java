/*
 * Stores shopping carts as saved transactions in the app database: the cart's items are written as
 * JSON along with totals, later read back into CartItem objects, and moved between status values.
 * One instance per process is built from the first Context given to getInstance, and every public
 * operation queues its database work on one background thread, so operations run one at a time in
 * the order called and none blocks the caller. Results reach callers only through the listener
 * interfaces, on that background thread; the status-changing, delete and cleanup methods return
 * nothing and only log failures.
 */
package com.example.pos;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manages saved and loaded transactions with persistent storage
 */
public class TransactionManager {
    private static final String TAG = "TransactionManager";
    /**
     * The single shared instance; getInstance is synchronized so two threads cannot each create
     * one.
     */
    private static TransactionManager instance;

    private AppDatabase database;
    private Gson gson;
    // One thread for all calls, so a change and the reload that follows it run in that order.
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TransactionManager(Context context) {
        this.database = AppDatabase.getInstance(context);
        this.gson = new Gson();
    }

    /**
     * Once the instance exists, the Context argument of later calls is ignored.
     */
    public static synchronized TransactionManager getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionManager(context);
        }
        return instance;
    }

    /**
     * Save current transaction with customer name
     */
    public void saveTransaction(String customerName, List<CartItem> cartItems, String cashierName, int cashierId, OnTransactionSavedListener listener) {
        // The work runs on the manager's background thread, after any call made before it, and the
        // listener is called on that thread.
        executor.execute(() -> {
            try {
                // Calculate totals
                double totalAmount = 0.0;
                // itemCount sums quantities, not lines: items with total price 3.0 and quantity 2
                // and with total 5.0 and quantity 1 give totalAmount 8.0 and itemCount 3.
                int itemCount = 0;
                // A null cartItems throws here; the catch below turns that into an onError call
                // instead of a crash.
                for (CartItem item : cartItems) {
                    totalAmount += item.getTotalPrice();
                    itemCount += item.getQuantity();
                }

                // Serialize cart items to JSON
                String cartJson = gson.toJson(cartItems);

                // Create saved transaction
                SavedTransaction saved = new SavedTransaction();
                saved.setCustomerName(customerName);
                saved.setTotalAmount(totalAmount);
                saved.setItemCount(itemCount);
                saved.setCashierName(cashierName);
                saved.setCashierId(cashierId);
                saved.setCartData(cartJson);

                // Save to database
                long insertedId = database.savedTransactionDao().insert(saved);

                Log.d(TAG, "Transaction saved with ID: " + insertedId + ", Code: " + saved.getSaveCode());

                // The listener is optional here and receives the same object that was just
                // inserted.
                if (listener != null) {
                    listener.onTransactionSaved(saved);
                }

            } catch (Exception e) {
                Log.e(TAG, "Error saving transaction: " + e.getMessage(), e);
                if (listener != null) {
                    listener.onError("Error saving transaction: " + e.getMessage());
                }
            }
        });
    }

    // Saves in the background without a callback
    public void saveTransaction(String customerName, List<CartItem> cartItems, String cashierName, int cashierId) {
        saveTransaction(customerName, cartItems, cashierName, cashierId, null);
    }

    /**
     * Load transaction by ID
     */
    public void loadTransaction(int transactionId, OnTransactionLoadedListener listener) {
        executor.execute(() -> {
            try {
                SavedTransaction saved = database.savedTransactionDao().getTransactionById(transactionId);
                // Only a row whose status is "saved" can be loaded; a missing id, or one already
                // marked completed or cancelled, goes to onError.
                if (saved != null && "saved".equals(saved.getStatus())) {
                    // Deserialize cart items
                    Type listType = new TypeToken<ArrayList<CartItem>>(){}.getType();
                    // The TypeToken carries the generic element type, which erasure would
                    // otherwise lose, so Gson builds CartItem objects rather than generic maps.
                    List<CartItem> cartItems = gson.fromJson(saved.getCartData(), listType);

                    // Unlike saveTransaction, this method calls the listener without a null check,
                    // so a listener must be passed.
                    listener.onTransactionLoaded(saved, cartItems);
                } else {
                    listener.onError("Transaction not found or already processed");
                }
            } catch (Exception e) {
                Log.e(TAG, "Error loading transaction: " + e.getMessage(), e);
                listener.onError("Error loading transaction: " + e.getMessage());
            }
        });
    }

    /**
     * Get all active saved transactions
     */
    public void getActiveTransactions(OnTransactionsLoadedListener listener) {
        executor.execute(() -> {
            try {
                // Which rows count as active is decided by the DAO query.
                List<SavedTransaction> transactions = database.savedTransactionDao().getActiveSavedTransactions();
                listener.onTransactionsLoaded(transactions);
            } catch (Exception e) {
                Log.e(TAG, "Error getting transactions: " + e.getMessage(), e);
                listener.onError("Error loading transactions");
            }
        });
    }

    /**
     * Mark transaction as completed (after successful checkout)
     */
    public void completeTransaction(int transactionId) {
        executor.execute(() -> {
            try {
                // The read, status change and update all run on the one background thread, so no
                // other queued operation on this manager can run between them.
                SavedTransaction transaction = database.savedTransactionDao().getTransactionById(transactionId);
                if (transaction != null) {
                    // After this, loadTransaction treats the row as processed and refuses to load
                    // it.
                    transaction.setStatus("completed");
                    database.savedTransactionDao().update(transaction);
                    Log.d(TAG, "Transaction marked as completed: " + transactionId);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error completing transaction: " + e.getMessage(), e);
            }
        });
    }

    /**
     * Cancel saved transaction
     */
    public void cancelTransaction(int transactionId) {
        executor.execute(() -> {
            try {
                SavedTransaction saved = database.savedTransactionDao().getTransactionById(transactionId);
                if (saved != null) {
                    // A cancelled row stays in the table but can no longer be loaded, since its
                    // status is no longer "saved".
                    saved.setStatus("cancelled");
                    database.savedTransactionDao().update(saved);
                    Log.d(TAG, "Transaction marked as cancelled: " + transactionId);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error cancelling transaction: " + e.getMessage(), e);
            }
        });
    }

    /**
     * Delete saved transaction
     */
    public void deleteTransaction(int transactionId) {
        executor.execute(() -> {
            try {
                SavedTransaction saved = database.savedTransactionDao().getTransactionById(transactionId);
                if (saved != null) {
                    // Unlike cancelTransaction, this removes the row entirely; an unknown id is
                    // silently ignored.
                    database.savedTransactionDao().delete(saved);
                    Log.d(TAG, "Transaction deleted: " + transactionId);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error deleting transaction: " + e.getMessage(), e);
            }
        });
    }

    /**
     * Clean up finished transactions
     */
    public void cleanupOldTransactions() {
        executor.execute(() -> {
            try {
                // Which rows are removed is decided by the DAO query.
                database.savedTransactionDao().clearCompletedTransactions();
                Log.d(TAG, "Cleaned up old transactions");
            } catch (Exception e) {
                Log.e(TAG, "Error cleaning up transactions: " + e.getMessage(), e);
            }
        });
    }

    // Callback interfaces
    public interface OnTransactionSavedListener {
        /**
         * Called on the manager's background thread, so code that updates views must switch to the
         * main thread itself.
         */
        void onTransactionSaved(SavedTransaction saved);
        void onError(String error);
    }

    public interface OnTransactionLoadedListener {
        void onTransactionLoaded(SavedTransaction saved, List<CartItem> cartItems);
        void onError(String error);
    }

    public interface OnTransactionsLoadedListener {
        void onTransactionsLoaded(List<SavedTransaction> transactions);
        void onError(String error);
    }
}
