/*
 * Stores and reads point-of-sale transactions that have been set aside, mapping each
 * SavedTransaction to one row of the saved_transactions table across ten columns. The constructor
 * builds three statement adapters once, for insert, delete and update, and the write methods hand
 * the caller's entity to them. The query methods prepare their own SQL, copy each result row field
 * by field into a new SavedTransaction, and close the statement in a finally block. Every method
 * runs through DBUtil.performBlocking on __db, with writes run in a transaction and reads marked
 * read-only, so each call blocks its thread until the database work finishes. The savedAt Date
 * passes through Converters as a Long timestamp in both directions.
 */
package com.example.pos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements SavedTransactionDao against one database; apart from that database and the three
 * adapters it keeps no per-call state, since each query builds its statement inside the call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedTransactionDao_Impl implements SavedTransactionDao {
  // Database every method runs its work against; the adapters do not hold a connection of their
  // own but are given the one supplied inside each performBlocking block.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert; its SQL column list and its bind
  // positions must stay aligned with each other.
  private final EntityInsertAdapter<SavedTransaction> __insertAdapterOfSavedTransaction;

  // Deletes by id alone, so the other fields of the entity passed in are never read.
  private final EntityDeleteOrUpdateAdapter<SavedTransaction> __deleteAdapterOfSavedTransaction;

  // Rewrites all ten columns of the row whose id equals the entity's id.
  private final EntityDeleteOrUpdateAdapter<SavedTransaction> __updateAdapterOfSavedTransaction;

  // Only builds the adapters; each adapter prepares its SQL when a method hands it a connection.
  public SavedTransactionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSavedTransaction = new EntityInsertAdapter<SavedTransaction>() {
      @Override
      protected @NonNull String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an entity with id 0 inserts NULL for the key
        // and one with id 7 inserts 7; OR ABORT makes a constraint conflict stop the statement
        // with an error instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `saved_transactions` (`id`,`saveCode`,`savedAt`,`customerName`,`totalAmount`,`itemCount`,`cashierName`,`cashierId`,`cartData`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SavedTransaction entity) {
        // Position 1 takes the raw id and lets nullif in the SQL handle 0; positions 2 to 10
        // follow the column list exactly, so reordering one side without the other writes fields
        // into the wrong columns.
        statement.bindLong(1, entity.getId());
        // Nullable text fields are bound as SQL NULL instead of being passed through, because
        // bindText takes a non-null string.
        if (entity.getSaveCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSaveCode());
        }
        // The Date becomes a Long through Converters; a null result is stored as NULL, otherwise
        // the number is bound as an integer.
        final Long _tmp = Converters.dateToTimestamp(entity.getSavedAt());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        if (entity.getCustomerName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCustomerName());
        }
        // Primitive fields have no null case and are bound directly; totalAmount goes in as a
        // floating-point value.
        statement.bindDouble(5, entity.getTotalAmount());
        statement.bindLong(6, entity.getItemCount());
        if (entity.getCashierName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCashierName());
        }
        statement.bindLong(8, entity.getCashierId());
        if (entity.getCartData() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getCartData());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getStatus());
        }
      }
    };
    this.__deleteAdapterOfSavedTransaction = new EntityDeleteOrUpdateAdapter<SavedTransaction>() {
      @Override
      protected @NonNull String createQuery() {
        return "DELETE FROM `saved_transactions` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SavedTransaction entity) {
        // Only the id is bound, so any entity whose id matches a row is enough to delete it; if no
        // row has that id, nothing is removed and no error is raised.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfSavedTransaction = new EntityDeleteOrUpdateAdapter<SavedTransaction>() {
      @Override
      protected @NonNull String createQuery() {
        // The id is set to itself and also used in the WHERE clause, so the row is found by the
        // entity's id and its key never changes through this statement; OR ABORT makes a
        // constraint violation on another column fail the statement.
        return "UPDATE OR ABORT `saved_transactions` SET `id` = ?,`saveCode` = ?,`savedAt` = ?,`customerName` = ?,`totalAmount` = ?,`itemCount` = ?,`cashierName` = ?,`cashierId` = ?,`cartData` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SavedTransaction entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getSaveCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSaveCode());
        }
        // Uses the same conversion as insert, so rows written by either path hold savedAt in the
        // same form.
        final Long _tmp = Converters.dateToTimestamp(entity.getSavedAt());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        if (entity.getCustomerName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCustomerName());
        }
        statement.bindDouble(5, entity.getTotalAmount());
        statement.bindLong(6, entity.getItemCount());
        if (entity.getCashierName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCashierName());
        }
        statement.bindLong(8, entity.getCashierId());
        if (entity.getCartData() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getCartData());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getStatus());
        }
        // Position 11 fills the WHERE clause with the same id bound at position 1: for an entity
        // with id 12 both placeholders receive 12 and only row 12 is rewritten.
        statement.bindLong(11, entity.getId());
      }
    };
  }

  @Override
  public long insert(final SavedTransaction transaction) {
    // The flags mean not read-only and inside a transaction; the result is the row id SQLite
    // reports for the inserted row, and a conflict throws instead of returning.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfSavedTransaction.insertAndReturnId(_connection, transaction);
    });
  }

  @Override
  public void delete(final SavedTransaction transaction) {
    // The affected-row count from handle is thrown away, so callers cannot tell whether a row was
    // actually removed.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfSavedTransaction.handle(_connection, transaction);
      return null;
    });
  }

  @Override
  public void update(final SavedTransaction transaction) {
    // As with delete, an entity whose id matches no row leaves the table unchanged and raises no
    // error.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfSavedTransaction.handle(_connection, transaction);
      return null;
    });
  }

  @Override
  public List<SavedTransaction> getAllSavedTransactions() {
    // Newest first by savedAt; SQLite sorts NULL below every value, so rows with no savedAt come
    // last in this descending order.
    final String _sql = "SELECT * FROM saved_transactions ORDER BY savedAt DESC";
    // The flags mean read-only and without an explicit transaction, as in every query below.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indices are looked up by name once, before stepping, so the mapping does not depend on
        // the table's column order; a missing column throws here before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaveCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "saveCode");
        final int _columnIndexOfSavedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "savedAt");
        final int _columnIndexOfCustomerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customerName");
        final int _columnIndexOfTotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalAmount");
        final int _columnIndexOfItemCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemCount");
        final int _columnIndexOfCashierName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashierName");
        final int _columnIndexOfCashierId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashierId");
        final int _columnIndexOfCartData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cartData");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final List<SavedTransaction> _result = new ArrayList<SavedTransaction>();
        // Each step moves to the next row until none remain; an empty table yields an empty list,
        // never null.
        while (_stmt.step()) {
          final SavedTransaction _item = new SavedTransaction();
          final int _tmpId;
          // Integer columns are read as long and cast to int, which keeps only the low 32 bits: a
          // stored 2147483648 would come back as -2147483648.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final String _tmpSaveCode;
          if (_stmt.isNull(_columnIndexOfSaveCode)) {
            _tmpSaveCode = null;
          } else {
            _tmpSaveCode = _stmt.getText(_columnIndexOfSaveCode);
          }
          _item.setSaveCode(_tmpSaveCode);
          final Long _tmp;
          // A NULL savedAt becomes a null Long rather than 0, so the converter receives the
          // absence of a value and not the epoch.
          if (_stmt.isNull(_columnIndexOfSavedAt)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfSavedAt);
          }
          final Date _tmpSavedAt = Converters.fromTimestamp(_tmp);
          _item.setSavedAt(_tmpSavedAt);
          final String _tmpCustomerName;
          if (_stmt.isNull(_columnIndexOfCustomerName)) {
            _tmpCustomerName = null;
          } else {
            _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName);
          }
          _item.setCustomerName(_tmpCustomerName);
          final double _tmpTotalAmount;
          // totalAmount has no null check; a NULL stored there reads as 0.0, which is how SQLite
          // converts NULL to a double.
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount);
          _item.setTotalAmount(_tmpTotalAmount);
          final int _tmpItemCount;
          _tmpItemCount = (int) (_stmt.getLong(_columnIndexOfItemCount));
          _item.setItemCount(_tmpItemCount);
          final String _tmpCashierName;
          if (_stmt.isNull(_columnIndexOfCashierName)) {
            _tmpCashierName = null;
          } else {
            _tmpCashierName = _stmt.getText(_columnIndexOfCashierName);
          }
          _item.setCashierName(_tmpCashierName);
          final int _tmpCashierId;
          _tmpCashierId = (int) (_stmt.getLong(_columnIndexOfCashierId));
          _item.setCashierId(_tmpCashierId);
          final String _tmpCartData;
          if (_stmt.isNull(_columnIndexOfCartData)) {
            _tmpCartData = null;
          } else {
            _tmpCartData = _stmt.getText(_columnIndexOfCartData);
          }
          _item.setCartData(_tmpCartData);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _item.setStatus(_tmpStatus);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or a converter
        // throws partway through.
        _stmt.close();
      }
    });
  }

  @Override
  public List<SavedTransaction> getActiveSavedTransactions() {
    // Same row mapping as getAllSavedTransactions, but keeps only rows whose status is exactly
    // 'saved'; a NULL status never matches, because a comparison with NULL is never true.
    final String _sql = "SELECT * FROM saved_transactions WHERE status = 'saved' ORDER BY savedAt DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaveCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "saveCode");
        final int _columnIndexOfSavedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "savedAt");
        final int _columnIndexOfCustomerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customerName");
        final int _columnIndexOfTotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalAmount");
        final int _columnIndexOfItemCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemCount");
        final int _columnIndexOfCashierName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashierName");
        final int _columnIndexOfCashierId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashierId");
        final int _columnIndexOfCartData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cartData");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final List<SavedTransaction> _result = new ArrayList<SavedTransaction>();
        // Filtering by status happens in the query, so every row reaching this loop already has
        // status 'saved'.
        while (_stmt.step()) {
          final SavedTransaction _item = new SavedTransaction();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final String _tmpSaveCode;
          if (_stmt.isNull(_columnIndexOfSaveCode)) {
            _tmpSaveCode = null;
          } else {
            _tmpSaveCode = _stmt.getText(_columnIndexOfSaveCode);
          }
          _item.setSaveCode(_tmpSaveCode);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfSavedAt)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfSavedAt);
          }
          final Date _tmpSavedAt = Converters.fromTimestamp(_tmp);
          _item.setSavedAt(_tmpSavedAt);
          final String _tmpCustomerName;
          if (_stmt.isNull(_columnIndexOfCustomerName)) {
            _tmpCustomerName = null;
          } else {
            _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName);
          }
          _item.setCustomerName(_tmpCustomerName);
          final double _tmpTotalAmount;
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount);
          _item.setTotalAmount(_tmpTotalAmount);
          final int _tmpItemCount;
          _tmpItemCount = (int) (_stmt.getLong(_columnIndexOfItemCount));
          _item.setItemCount(_tmpItemCount);
          final String _tmpCashierName;
          if (_stmt.isNull(_columnIndexOfCashierName)) {
            _tmpCashierName = null;
          } else {
            _tmpCashierName = _stmt.getText(_columnIndexOfCashierName);
          }
          _item.setCashierName(_tmpCashierName);
          final int _tmpCashierId;
          _tmpCashierId = (int) (_stmt.getLong(_columnIndexOfCashierId));
          _item.setCashierId(_tmpCashierId);
          final String _tmpCartData;
          if (_stmt.isNull(_columnIndexOfCartData)) {
            _tmpCartData = null;
          } else {
            _tmpCartData = _stmt.getText(_columnIndexOfCartData);
          }
          _item.setCartData(_tmpCartData);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _item.setStatus(_tmpStatus);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public SavedTransaction getTransactionById(final int id) {
    // Looks up one row by id; the id is bound as a parameter rather than placed into the SQL text.
    final String _sql = "SELECT * FROM saved_transactions WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        // Binding is inside the try, so the statement is still closed if binding fails; the int id
        // widens to a long without change.
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaveCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "saveCode");
        final int _columnIndexOfSavedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "savedAt");
        final int _columnIndexOfCustomerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customerName");
        final int _columnIndexOfTotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalAmount");
        final int _columnIndexOfItemCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemCount");
        final int _columnIndexOfCashierName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashierName");
        final int _columnIndexOfCashierId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashierId");
        final int _columnIndexOfCartData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cartData");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final SavedTransaction _result;
        // Only the first row is read; with no match, step returns false and the method returns
        // null, so callers have to check for null.
        if (_stmt.step()) {
          _result = new SavedTransaction();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result.setId(_tmpId);
          final String _tmpSaveCode;
          if (_stmt.isNull(_columnIndexOfSaveCode)) {
            _tmpSaveCode = null;
          } else {
            _tmpSaveCode = _stmt.getText(_columnIndexOfSaveCode);
          }
          _result.setSaveCode(_tmpSaveCode);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfSavedAt)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfSavedAt);
          }
          final Date _tmpSavedAt = Converters.fromTimestamp(_tmp);
          _result.setSavedAt(_tmpSavedAt);
          final String _tmpCustomerName;
          if (_stmt.isNull(_columnIndexOfCustomerName)) {
            _tmpCustomerName = null;
          } else {
            _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName);
          }
          _result.setCustomerName(_tmpCustomerName);
          final double _tmpTotalAmount;
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount);
          _result.setTotalAmount(_tmpTotalAmount);
          final int _tmpItemCount;
          _tmpItemCount = (int) (_stmt.getLong(_columnIndexOfItemCount));
          _result.setItemCount(_tmpItemCount);
          final String _tmpCashierName;
          if (_stmt.isNull(_columnIndexOfCashierName)) {
            _tmpCashierName = null;
          } else {
            _tmpCashierName = _stmt.getText(_columnIndexOfCashierName);
          }
          _result.setCashierName(_tmpCashierName);
          final int _tmpCashierId;
          _tmpCashierId = (int) (_stmt.getLong(_columnIndexOfCashierId));
          _result.setCashierId(_tmpCashierId);
          final String _tmpCartData;
          if (_stmt.isNull(_columnIndexOfCartData)) {
            _tmpCartData = null;
          } else {
            _tmpCartData = _stmt.getText(_columnIndexOfCartData);
          }
          _result.setCartData(_tmpCartData);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _result.setStatus(_tmpStatus);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public SavedTransaction getTransactionByCode(final String saveCode) {
    // Looks up by saveCode; if several rows share a code, which one comes back is not fixed,
    // because the query has no ORDER BY.
    final String _sql = "SELECT * FROM saved_transactions WHERE saveCode = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        // A null code is bound as NULL, and saveCode = NULL is never true in SQL, so a null
        // argument always returns null.
        if (saveCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, saveCode);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaveCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "saveCode");
        final int _columnIndexOfSavedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "savedAt");
        final int _columnIndexOfCustomerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customerName");
        final int _columnIndexOfTotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalAmount");
        final int _columnIndexOfItemCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemCount");
        final int _columnIndexOfCashierName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashierName");
        final int _columnIndexOfCashierId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashierId");
        final int _columnIndexOfCartData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cartData");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final SavedTransaction _result;
        // As in getTransactionById, the row is copied with the same null handling, and no match
        // gives null.
        if (_stmt.step()) {
          _result = new SavedTransaction();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result.setId(_tmpId);
          final String _tmpSaveCode;
          if (_stmt.isNull(_columnIndexOfSaveCode)) {
            _tmpSaveCode = null;
          } else {
            _tmpSaveCode = _stmt.getText(_columnIndexOfSaveCode);
          }
          _result.setSaveCode(_tmpSaveCode);
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfSavedAt)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfSavedAt);
          }
          final Date _tmpSavedAt = Converters.fromTimestamp(_tmp);
          _result.setSavedAt(_tmpSavedAt);
          final String _tmpCustomerName;
          if (_stmt.isNull(_columnIndexOfCustomerName)) {
            _tmpCustomerName = null;
          } else {
            _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName);
          }
          _result.setCustomerName(_tmpCustomerName);
          final double _tmpTotalAmount;
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount);
          _result.setTotalAmount(_tmpTotalAmount);
          final int _tmpItemCount;
          _tmpItemCount = (int) (_stmt.getLong(_columnIndexOfItemCount));
          _result.setItemCount(_tmpItemCount);
          final String _tmpCashierName;
          if (_stmt.isNull(_columnIndexOfCashierName)) {
            _tmpCashierName = null;
          } else {
            _tmpCashierName = _stmt.getText(_columnIndexOfCashierName);
          }
          _result.setCashierName(_tmpCashierName);
          final int _tmpCashierId;
          _tmpCashierId = (int) (_stmt.getLong(_columnIndexOfCashierId));
          _result.setCashierId(_tmpCashierId);
          final String _tmpCartData;
          if (_stmt.isNull(_columnIndexOfCartData)) {
            _tmpCartData = null;
          } else {
            _tmpCartData = _stmt.getText(_columnIndexOfCartData);
          }
          _result.setCartData(_tmpCartData);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _result.setStatus(_tmpStatus);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int getActiveSavedCount() {
    // Counts exactly the rows that getActiveSavedTransactions lists, so the two agree when no
    // write happens between the calls.
    final String _sql = "SELECT COUNT(*) FROM saved_transactions WHERE status = 'saved'";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        // COUNT(*) returns one row even for an empty table, with the value 0; the else branch
        // covers a statement that yields no row at all.
        if (_stmt.step()) {
          // Column 0 is the only column, the count, cast down to int.
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void clearCompletedTransactions() {
    // Removes rows whose status is 'completed' or 'cancelled'; rows with 'saved', any other value,
    // or NULL stay in the table.
    final String _sql = "DELETE FROM saved_transactions WHERE status = 'completed' OR status = 'cancelled'";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step runs the whole DELETE; it produces no rows, so its boolean result is not
        // needed.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteAll() {
    // Empties the whole table whatever the status, unlike clearCompletedTransactions.
    final String _sql = "DELETE FROM saved_transactions";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Returns an empty list: the Date mapping calls the static methods of Converters directly, so
  // this DAO names no converter classes that must be supplied to it.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
