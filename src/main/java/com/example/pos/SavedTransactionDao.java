/*
 * Room data-access interface for the saved_transactions table: insert, update and delete of single
 * rows, lookups by id or save code, and queries filtered on status. Both list queries return rows
 * newest first by saved_at.
 */
package com.example.pos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface SavedTransactionDao {
    /**
     * Returns the row id that the database assigned to the new row.
     */
    @Insert
    long insert(SavedTransaction savedTransaction);

    @Update
    void update(SavedTransaction savedTransaction);

    @Delete
    void delete(SavedTransaction savedTransaction);

    @Query("SELECT * FROM saved_transactions ORDER BY saved_at DESC")
    List<SavedTransaction> getAllSavedTransactions();

    @Query("SELECT * FROM saved_transactions WHERE status = 'saved' ORDER BY saved_at DESC")
    List<SavedTransaction> getActiveSavedTransactions();

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM saved_transactions WHERE id = :transactionId")
    SavedTransaction getTransactionById(int transactionId);

    @Query("SELECT * FROM saved_transactions WHERE save_code = :saveCode")
    SavedTransaction getTransactionByCode(String saveCode);

    @Query("SELECT COUNT(*) FROM saved_transactions WHERE status = 'saved'")
    int getActiveSavedCount();

    /**
     * Leaves rows whose status is "saved" or any other value.
     */
    @Query("DELETE FROM saved_transactions WHERE status IN ('completed', 'cancelled')")
    void clearCompletedTransactions();

    @Query("DELETE FROM saved_transactions")
    void deleteAll();
}
