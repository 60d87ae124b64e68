/*
 * Stores and reads point-of-sale records in the sales table through Room, mapping each Sale object
 * to 43 columns that run from id to updated_at. The constructor builds three statement adapters
 * once, and insertSale, update and delete pass a Sale to them inside a writable transaction on the
 * shared RoomDatabase. Every query method prepares its own statement, binds its arguments, then
 * either steps through rows to fill Sale objects or reads one aggregate value, and closes the
 * statement in a finally block. Dates cross the boundary as Long values through the static
 * Converters methods, and the date-filtered queries treat those values as milliseconds since the
 * Unix epoch.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class SaleDao_Impl implements SaleDao {
  // Database handle shared by every method; each call passes it to DBUtil.performBlocking, which
  // supplies the connection that the adapters and prepared statements run on, so no statement
  // outlives a single method call.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertSale call; it owns the INSERT text and
  // the mapping from Sale getters to the 43 bind positions.
  private final EntityInsertAdapter<Sale> __insertAdapterOfSale;

  // Reused by every delete call; only the id of the passed Sale matters to it, so a Sale with
  // every other field empty still removes the row whose id matches.
  private final EntityDeleteOrUpdateAdapter<Sale> __deleteAdapterOfSale;

  // Reused by every update call; it rewrites all 43 columns of the row whose id matches, so any
  // field left unset on the Sale overwrites the stored value with NULL, zero or whatever the
  // getter returns.
  private final EntityDeleteOrUpdateAdapter<Sale> __updateAdapterOfSale;

  // Stores the database and creates the three adapters; creating them here instead of per call
  // means their query text and bind logic are fixed for the life of this object, and any change to
  // column order must be made in the SQL and the bind method together.
  public SaleDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: createQuery supplies the statement text and bind fills its placeholders,
    // numbered from 1 in the same order as the column list.
    this.__insertAdapterOfSale = new EntityInsertAdapter<Sale>() {
      @Override
      protected @NonNull String createQuery() {
        // Placeholder 1 is wrapped in nullif(?, 0), so an id of 0 is written as NULL and, for an
        // integer primary key, SQLite picks the next key itself; any other id is stored as given.
        // OR ABORT makes a constraint clash, such as a repeated id, fail the statement and throw
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `sales` (`id`,`sale_number`,`invoice_number`,`order_number`,`customer_id`,`customer_name`,`customer_phone`,`customer_email`,`cashier_id`,`cashier_name`,`branch_id`,`branch_name`,`total_amount`,`subtotal_amount`,`tax_amount`,`tax_rate`,`discount_amount`,`discount_rate`,`items_count`,`amount_tendered`,`change_amount`,`currency_used`,`currency_symbol`,`payment_method`,`payment_reference`,`payment_status`,`sale_status`,`order_state`,`additional_reference`,`notes`,`sale_date`,`print_count`,`last_print_date`,`sync_status`,`remote_id`,`remote_state`,`android_uuid`,`android_device_id`,`android_sale_id`,`sync_attempts`,`last_sync_attempt`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Sale entity) {
        // The primitive id is always bound; a new Sale still holding id 0 becomes NULL through
        // nullif above, while an id of 7 inserts row 7 or aborts if row 7 already exists.
        statement.bindLong(1, entity.getId());
        // Each String field follows the same rule: a null getter result binds SQL NULL, anything
        // else binds text, because binding a Java null as text is not allowed; the order number,
        // customer and remaining text fields below repeat it at their own index.
        if (entity.getSaleNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSaleNumber());
        }
        if (entity.getInvoiceNumber() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getInvoiceNumber());
        }
        if (entity.getOrderNumber() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getOrderNumber());
        }
        // customerId is a boxed Integer, so a sale without a customer stores NULL; a present value
        // such as 12 is widened to long for bindLong.
        if (entity.getCustomerId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCustomerId());
        }
        if (entity.getCustomerName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCustomerName());
        }
        if (entity.getCustomerPhone() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCustomerPhone());
        }
        if (entity.getCustomerEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getCustomerEmail());
        }
        // cashierId is read as a primitive with no null branch, so the column always receives a
        // number, 0 when the field was never set.
        statement.bindLong(9, entity.getCashierId());
        if (entity.getCashierName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getCashierName());
        }
        // branchId likewise always binds a number at index 11, never NULL.
        statement.bindLong(11, entity.getBranchId());
        if (entity.getBranchName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getBranchName());
        }
        // The nine money and rate values at indexes 13 to 21 are primitive doubles bound as REAL
        // with no null case, for example a total of 10.5 is stored as 10.5 and an unset amount as
        // 0.0.
        statement.bindDouble(13, entity.getTotalAmount());
        statement.bindDouble(14, entity.getSubtotalAmount());
        statement.bindDouble(15, entity.getTaxAmount());
        statement.bindDouble(16, entity.getTaxRate());
        statement.bindDouble(17, entity.getDiscountAmount());
        statement.bindDouble(18, entity.getDiscountRate());
        // itemsCount is a primitive int stored at index 19; the read side casts it back from long
        // to int.
        statement.bindLong(19, entity.getItemsCount());
        statement.bindDouble(20, entity.getAmountTendered());
        statement.bindDouble(21, entity.getChangeAmount());
        if (entity.getCurrencyUsed() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getCurrencyUsed());
        }
        if (entity.getCurrencySymbol() == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.getCurrencySymbol());
        }
        if (entity.getPaymentMethod() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getPaymentMethod());
        }
        if (entity.getPaymentReference() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getPaymentReference());
        }
        if (entity.getPaymentStatus() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.getPaymentStatus());
        }
        if (entity.getSaleStatus() == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.getSaleStatus());
        }
        if (entity.getOrderState() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getOrderState());
        }
        if (entity.getAdditionalReference() == null) {
          statement.bindNull(29);
        } else {
          statement.bindText(29, entity.getAdditionalReference());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(30);
        } else {
          statement.bindText(30, entity.getNotes());
        }
        // Converters turns the sale Date into a Long or null, and null is bound as NULL; the
        // strftime queries later divide this stored value by 1000, so it has to be in milliseconds
        // for their day matching to work.
        final Long _tmp = Converters.dateToTimestamp(entity.getSaleDate());
        if (_tmp == null) {
          statement.bindNull(31);
        } else {
          statement.bindLong(31, _tmp);
        }
        // printCount is a primitive and is always stored, 0 for a sale never printed.
        statement.bindLong(32, entity.getPrintCount());
        // The other four Date fields at indexes 33, 41, 42 and 43 use the same Long-or-NULL
        // conversion as the sale date.
        final Long _tmp_1 = Converters.dateToTimestamp(entity.getLastPrintDate());
        if (_tmp_1 == null) {
          statement.bindNull(33);
        } else {
          statement.bindLong(33, _tmp_1);
        }
        if (entity.getSyncStatus() == null) {
          statement.bindNull(34);
        } else {
          statement.bindText(34, entity.getSyncStatus());
        }
        // remoteId is a boxed Integer, so a sale with no remote counterpart keeps NULL here until
        // markAsSynced writes a value.
        if (entity.getRemoteId() == null) {
          statement.bindNull(35);
        } else {
          statement.bindLong(35, entity.getRemoteId());
        }
        if (entity.getRemoteState() == null) {
          statement.bindNull(36);
        } else {
          statement.bindText(36, entity.getRemoteState());
        }
        if (entity.getAndroidUuid() == null) {
          statement.bindNull(37);
        } else {
          statement.bindText(37, entity.getAndroidUuid());
        }
        if (entity.getAndroidDeviceId() == null) {
          statement.bindNull(38);
        } else {
          statement.bindText(38, entity.getAndroidDeviceId());
        }
        if (entity.getAndroidSaleId() == null) {
          statement.bindNull(39);
        } else {
          statement.bindText(39, entity.getAndroidSaleId());
        }
        // syncAttempts is a primitive and is always stored as a number, never NULL.
        statement.bindLong(40, entity.getSyncAttempts());
        final Long _tmp_2 = Converters.dateToTimestamp(entity.getLastSyncAttempt());
        if (_tmp_2 == null) {
          statement.bindNull(41);
        } else {
          statement.bindLong(41, _tmp_2);
        }
        final Long _tmp_3 = Converters.dateToTimestamp(entity.getCreatedAt());
        if (_tmp_3 == null) {
          statement.bindNull(42);
        } else {
          statement.bindLong(42, _tmp_3);
        }
        final Long _tmp_4 = Converters.dateToTimestamp(entity.getUpdatedAt());
        if (_tmp_4 == null) {
          statement.bindNull(43);
        } else {
          // Index 43 is the last placeholder, matching the 43 columns listed in the INSERT; adding
          // a column means extending both the column list and this binding sequence or the indexes
          // fall out of step.
          statement.bindLong(43, _tmp_4);
        }
      }
    };
    // Delete adapter: the statement names only the key, so the remaining Sale fields play no part
    // in which row goes.
    this.__deleteAdapterOfSale = new EntityDeleteOrUpdateAdapter<Sale>() {
      @Override
      protected @NonNull String createQuery() {
        // A row is removed only when its id equals the bound value; if none matches, the statement
        // changes nothing and raises no error.
        return "DELETE FROM `sales` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Sale entity) {
        // The long id of the passed Sale is the single argument; passing a Sale whose id is still
        // 0 deletes only a row whose id is 0.
        statement.bindLong(1, entity.getId());
      }
    };
    // Update adapter: sets every column from the Sale and locates the row by the same Sale's id.
    this.__updateAdapterOfSale = new EntityDeleteOrUpdateAdapter<Sale>() {
      @Override
      protected @NonNull String createQuery() {
        // There are 44 placeholders: 43 for the SET list and a final one for the WHERE clause. OR
        // ABORT makes a constraint clash fail and throw rather than skip or replace, and a Sale
        // whose id matches no row updates nothing.
        return "UPDATE OR ABORT `sales` SET `id` = ?,`sale_number` = ?,`invoice_number` = ?,`order_number` = ?,`customer_id` = ?,`customer_name` = ?,`customer_phone` = ?,`customer_email` = ?,`cashier_id` = ?,`cashier_name` = ?,`branch_id` = ?,`branch_name` = ?,`total_amount` = ?,`subtotal_amount` = ?,`tax_amount` = ?,`tax_rate` = ?,`discount_amount` = ?,`discount_rate` = ?,`items_count` = ?,`amount_tendered` = ?,`change_amount` = ?,`currency_used` = ?,`currency_symbol` = ?,`payment_method` = ?,`payment_reference` = ?,`payment_status` = ?,`sale_status` = ?,`order_state` = ?,`additional_reference` = ?,`notes` = ?,`sale_date` = ?,`print_count` = ?,`last_print_date` = ?,`sync_status` = ?,`remote_id` = ?,`remote_state` = ?,`android_uuid` = ?,`android_device_id` = ?,`android_sale_id` = ?,`sync_attempts` = ?,`last_sync_attempt` = ?,`created_at` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Sale entity) {
        // Position 1 writes the id back into the id column; because position 44 binds the same
        // value as the match key, the key of the row stays what it was.
        statement.bindLong(1, entity.getId());
        if (entity.getSaleNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSaleNumber());
        }
        if (entity.getInvoiceNumber() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getInvoiceNumber());
        }
        if (entity.getOrderNumber() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getOrderNumber());
        }
        if (entity.getCustomerId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCustomerId());
        }
        if (entity.getCustomerName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCustomerName());
        }
        if (entity.getCustomerPhone() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCustomerPhone());
        }
        if (entity.getCustomerEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getCustomerEmail());
        }
        // cashierId and branchId are written unconditionally as numbers, so an update cannot clear
        // them to NULL.
        statement.bindLong(9, entity.getCashierId());
        if (entity.getCashierName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getCashierName());
        }
        statement.bindLong(11, entity.getBranchId());
        if (entity.getBranchName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getBranchName());
        }
        // Updates overwrite every stored amount and rate with the doubles on the Sale, so the
        // caller has to start from a fully loaded Sale to keep values it does not mean to change.
        statement.bindDouble(13, entity.getTotalAmount());
        statement.bindDouble(14, entity.getSubtotalAmount());
        statement.bindDouble(15, entity.getTaxAmount());
        statement.bindDouble(16, entity.getTaxRate());
        statement.bindDouble(17, entity.getDiscountAmount());
        statement.bindDouble(18, entity.getDiscountRate());
        statement.bindLong(19, entity.getItemsCount());
        statement.bindDouble(20, entity.getAmountTendered());
        statement.bindDouble(21, entity.getChangeAmount());
        if (entity.getCurrencyUsed() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getCurrencyUsed());
        }
        if (entity.getCurrencySymbol() == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.getCurrencySymbol());
        }
        if (entity.getPaymentMethod() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getPaymentMethod());
        }
        if (entity.getPaymentReference() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getPaymentReference());
        }
        if (entity.getPaymentStatus() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.getPaymentStatus());
        }
        if (entity.getSaleStatus() == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.getSaleStatus());
        }
        if (entity.getOrderState() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getOrderState());
        }
        if (entity.getAdditionalReference() == null) {
          statement.bindNull(29);
        } else {
          statement.bindText(29, entity.getAdditionalReference());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(30);
        } else {
          statement.bindText(30, entity.getNotes());
        }
        // Each Date is converted exactly as in the insert adapter, so a Date that was null on the
        // Sale clears the stored timestamp to NULL.
        final Long _tmp = Converters.dateToTimestamp(entity.getSaleDate());
        if (_tmp == null) {
          statement.bindNull(31);
        } else {
          statement.bindLong(31, _tmp);
        }
        statement.bindLong(32, entity.getPrintCount());
        final Long _tmp_1 = Converters.dateToTimestamp(entity.getLastPrintDate());
        if (_tmp_1 == null) {
          statement.bindNull(33);
        } else {
          statement.bindLong(33, _tmp_1);
        }
        if (entity.getSyncStatus() == null) {
          statement.bindNull(34);
        } else {
          statement.bindText(34, entity.getSyncStatus());
        }
        // A null remoteId on the Sale clears the remote_id column, which would undo a value
        // written earlier by markAsSynced.
        if (entity.getRemoteId() == null) {
          statement.bindNull(35);
        } else {
          statement.bindLong(35, entity.getRemoteId());
        }
        if (entity.getRemoteState() == null) {
          statement.bindNull(36);
        } else {
          statement.bindText(36, entity.getRemoteState());
        }
        if (entity.getAndroidUuid() == null) {
          statement.bindNull(37);
        } else {
          statement.bindText(37, entity.getAndroidUuid());
        }
        if (entity.getAndroidDeviceId() == null) {
          statement.bindNull(38);
        } else {
          statement.bindText(38, entity.getAndroidDeviceId());
        }
        if (entity.getAndroidSaleId() == null) {
          statement.bindNull(39);
        } else {
          statement.bindText(39, entity.getAndroidSaleId());
        }
        statement.bindLong(40, entity.getSyncAttempts());
        final Long _tmp_2 = Converters.dateToTimestamp(entity.getLastSyncAttempt());
        if (_tmp_2 == null) {
          statement.bindNull(41);
        } else {
          statement.bindLong(41, _tmp_2);
        }
        final Long _tmp_3 = Converters.dateToTimestamp(entity.getCreatedAt());
        if (_tmp_3 == null) {
          statement.bindNull(42);
        } else {
          statement.bindLong(42, _tmp_3);
        }
        final Long _tmp_4 = Converters.dateToTimestamp(entity.getUpdatedAt());
        if (_tmp_4 == null) {
          statement.bindNull(43);
        } else {
          statement.bindLong(43, _tmp_4);
        }
        // Index 44 fills the WHERE clause; it must stay the last binding, since the SET list
        // occupies 1 to 43.
        statement.bindLong(44, entity.getId());
      }
    };
  }

  // Writes one Sale and returns the value produced by insertAndReturnId, which for a table keyed
  // by an integer primary key is that row's key, so a caller passing id 0 learns the key the
  // database chose.
  @Override
  public long insertSale(final Sale sale) {
    // The flags ask for a writable connection (read-only false) and a transaction (true); the
    // block runs on the calling thread and blocks until the write completes.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // If the insert aborts on a constraint, the exception leaves the block and the transaction
      // is not committed.
      return __insertAdapterOfSale.insertAndReturnId(_connection, sale);
    });
  }

  // Removes the row whose id equals sale.getId(); the other fields of the argument are not
  // compared.
  @Override
  public void delete(final Sale sale) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle runs the DELETE bound with this Sale; the lambda returns null because
      // performBlocking needs a value and the method returns nothing.
      __deleteAdapterOfSale.handle(_connection, sale);
      return null;
    });
  }

  // Rewrites every column of the row matching sale.getId() with the argument's values; a Sale
  // whose id is not stored causes no change and no error.
  @Override
  public void update(final Sale sale) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Runs inside the same kind of writable transaction as insert and delete, so a failure
      // partway leaves the row as it was.
      __updateAdapterOfSale.handle(_connection, sale);
      return null;
    });
  }

  // Returns every sale as a new list of freshly built Sale objects, newest sale_date first; an
  // empty table gives an empty list, never null.
  @Override
  public List<Sale> getAllSales() {
    // DESC puts the largest timestamp first; SQLite ranks NULL below every number, so sales
    // without a sale_date come last, and sales sharing a timestamp come out in no fixed order.
    final String _sql = "SELECT * FROM sales ORDER BY sale_date DESC";
    // Reads use a read-only connection (true) without a transaction (false), unlike the three
    // write methods.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The statement is prepared per call and closed in the finally block below, even when a
      // column lookup or a getter throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name, not by position, so the order of columns produced by SELECT *
        // does not matter; a missing column makes this lookup throw before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaleNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_number");
        final int _columnIndexOfInvoiceNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "invoice_number");
        final int _columnIndexOfOrderNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_number");
        final int _columnIndexOfCustomerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_id");
        final int _columnIndexOfCustomerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_name");
        final int _columnIndexOfCustomerPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_phone");
        final int _columnIndexOfCustomerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_email");
        final int _columnIndexOfCashierId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashier_id");
        final int _columnIndexOfCashierName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashier_name");
        final int _columnIndexOfBranchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "branch_id");
        final int _columnIndexOfBranchName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "branch_name");
        final int _columnIndexOfTotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_amount");
        final int _columnIndexOfSubtotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtotal_amount");
        final int _columnIndexOfTaxAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tax_amount");
        final int _columnIndexOfTaxRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tax_rate");
        final int _columnIndexOfDiscountAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount_amount");
        final int _columnIndexOfDiscountRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount_rate");
        final int _columnIndexOfItemsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "items_count");
        final int _columnIndexOfAmountTendered = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amount_tendered");
        final int _columnIndexOfChangeAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "change_amount");
        final int _columnIndexOfCurrencyUsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency_used");
        final int _columnIndexOfCurrencySymbol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency_symbol");
        final int _columnIndexOfPaymentMethod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_method");
        final int _columnIndexOfPaymentReference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_reference");
        final int _columnIndexOfPaymentStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_status");
        final int _columnIndexOfSaleStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_status");
        final int _columnIndexOfOrderState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_state");
        final int _columnIndexOfAdditionalReference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "additional_reference");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfSaleDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_date");
        final int _columnIndexOfPrintCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "print_count");
        final int _columnIndexOfLastPrintDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_print_date");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_status");
        final int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
        final int _columnIndexOfRemoteState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_state");
        final int _columnIndexOfAndroidUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_uuid");
        final int _columnIndexOfAndroidDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_device_id");
        final int _columnIndexOfAndroidSaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_sale_id");
        final int _columnIndexOfSyncAttempts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_attempts");
        final int _columnIndexOfLastSyncAttempt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_attempt");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        // An ArrayList is filled in row order, which here is the ORDER BY order.
        final List<Sale> _result = new ArrayList<Sale>();
        // step() advances to the next row and returns false after the last one, so a query
        // matching nothing skips the loop entirely.
        while (_stmt.step()) {
          final Sale _item;
          // A new Sale is built with its no-argument constructor and filled column by column
          // through setters, so any field not read here keeps the Sale's default value.
          _item = new Sale();
          final long _tmpId;
          // id is read without an isNull check because the entity field is a primitive long.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpSaleNumber;
          // Text columns are checked with isNull first so that NULL reaches the Sale as null
          // rather than as text.
          if (_stmt.isNull(_columnIndexOfSaleNumber)) {
            _tmpSaleNumber = null;
          } else {
            _tmpSaleNumber = _stmt.getText(_columnIndexOfSaleNumber);
          }
          _item.setSaleNumber(_tmpSaleNumber);
          final String _tmpInvoiceNumber;
          if (_stmt.isNull(_columnIndexOfInvoiceNumber)) {
            _tmpInvoiceNumber = null;
          } else {
            _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber);
          }
          _item.setInvoiceNumber(_tmpInvoiceNumber);
          final String _tmpOrderNumber;
          if (_stmt.isNull(_columnIndexOfOrderNumber)) {
            _tmpOrderNumber = null;
          } else {
            _tmpOrderNumber = _stmt.getText(_columnIndexOfOrderNumber);
          }
          _item.setOrderNumber(_tmpOrderNumber);
          // customerId is nullable on the Sale, so a NULL column stays null while a stored number
          // becomes an Integer.
          final Integer _tmpCustomerId;
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null;
          } else {
            // The stored long is narrowed to int; values within int range such as 12 pass
            // unchanged, while one outside it, like 2147483648, wraps to -2147483648.
            _tmpCustomerId = (int) (_stmt.getLong(_columnIndexOfCustomerId));
          }
          _item.setCustomerId(_tmpCustomerId);
          final String _tmpCustomerName;
          if (_stmt.isNull(_columnIndexOfCustomerName)) {
            _tmpCustomerName = null;
          } else {
            _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName);
          }
          _item.setCustomerName(_tmpCustomerName);
          final String _tmpCustomerPhone;
          if (_stmt.isNull(_columnIndexOfCustomerPhone)) {
            _tmpCustomerPhone = null;
          } else {
            _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone);
          }
          _item.setCustomerPhone(_tmpCustomerPhone);
          final String _tmpCustomerEmail;
          if (_stmt.isNull(_columnIndexOfCustomerEmail)) {
            _tmpCustomerEmail = null;
          } else {
            _tmpCustomerEmail = _stmt.getText(_columnIndexOfCustomerEmail);
          }
          _item.setCustomerEmail(_tmpCustomerEmail);
          final int _tmpCashierId;
          // cashierId is read with no isNull check; a NULL in this column is read as 0 by SQLite's
          // integer getter.
          _tmpCashierId = (int) (_stmt.getLong(_columnIndexOfCashierId));
          _item.setCashierId(_tmpCashierId);
          final String _tmpCashierName;
          if (_stmt.isNull(_columnIndexOfCashierName)) {
            _tmpCashierName = null;
          } else {
            _tmpCashierName = _stmt.getText(_columnIndexOfCashierName);
          }
          _item.setCashierName(_tmpCashierName);
          final int _tmpBranchId;
          _tmpBranchId = (int) (_stmt.getLong(_columnIndexOfBranchId));
          _item.setBranchId(_tmpBranchId);
          final String _tmpBranchName;
          if (_stmt.isNull(_columnIndexOfBranchName)) {
            _tmpBranchName = null;
          } else {
            _tmpBranchName = _stmt.getText(_columnIndexOfBranchName);
          }
          _item.setBranchName(_tmpBranchName);
          final double _tmpTotalAmount;
          // Each REAL column is copied straight into a double field; the six amount and rate reads
          // below carry no NULL check.
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount);
          _item.setTotalAmount(_tmpTotalAmount);
          final double _tmpSubtotalAmount;
          _tmpSubtotalAmount = _stmt.getDouble(_columnIndexOfSubtotalAmount);
          _item.setSubtotalAmount(_tmpSubtotalAmount);
          final double _tmpTaxAmount;
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount);
          _item.setTaxAmount(_tmpTaxAmount);
          final double _tmpTaxRate;
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate);
          _item.setTaxRate(_tmpTaxRate);
          final double _tmpDiscountAmount;
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount);
          _item.setDiscountAmount(_tmpDiscountAmount);
          final double _tmpDiscountRate;
          _tmpDiscountRate = _stmt.getDouble(_columnIndexOfDiscountRate);
          _item.setDiscountRate(_tmpDiscountRate);
          final int _tmpItemsCount;
          // items_count is narrowed from long to int, the same cast used for every int field in
          // this mapping.
          _tmpItemsCount = (int) (_stmt.getLong(_columnIndexOfItemsCount));
          _item.setItemsCount(_tmpItemsCount);
          final double _tmpAmountTendered;
          _tmpAmountTendered = _stmt.getDouble(_columnIndexOfAmountTendered);
          _item.setAmountTendered(_tmpAmountTendered);
          final double _tmpChangeAmount;
          _tmpChangeAmount = _stmt.getDouble(_columnIndexOfChangeAmount);
          _item.setChangeAmount(_tmpChangeAmount);
          final String _tmpCurrencyUsed;
          if (_stmt.isNull(_columnIndexOfCurrencyUsed)) {
            _tmpCurrencyUsed = null;
          } else {
            _tmpCurrencyUsed = _stmt.getText(_columnIndexOfCurrencyUsed);
          }
          _item.setCurrencyUsed(_tmpCurrencyUsed);
          final String _tmpCurrencySymbol;
          if (_stmt.isNull(_columnIndexOfCurrencySymbol)) {
            _tmpCurrencySymbol = null;
          } else {
            _tmpCurrencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol);
          }
          _item.setCurrencySymbol(_tmpCurrencySymbol);
          final String _tmpPaymentMethod;
          if (_stmt.isNull(_columnIndexOfPaymentMethod)) {
            _tmpPaymentMethod = null;
          } else {
            _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod);
          }
          _item.setPaymentMethod(_tmpPaymentMethod);
          final String _tmpPaymentReference;
          if (_stmt.isNull(_columnIndexOfPaymentReference)) {
            _tmpPaymentReference = null;
          } else {
            _tmpPaymentReference = _stmt.getText(_columnIndexOfPaymentReference);
          }
          _item.setPaymentReference(_tmpPaymentReference);
          final String _tmpPaymentStatus;
          if (_stmt.isNull(_columnIndexOfPaymentStatus)) {
            _tmpPaymentStatus = null;
          } else {
            _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus);
          }
          _item.setPaymentStatus(_tmpPaymentStatus);
          final String _tmpSaleStatus;
          if (_stmt.isNull(_columnIndexOfSaleStatus)) {
            _tmpSaleStatus = null;
          } else {
            _tmpSaleStatus = _stmt.getText(_columnIndexOfSaleStatus);
          }
          _item.setSaleStatus(_tmpSaleStatus);
          final String _tmpOrderState;
          if (_stmt.isNull(_columnIndexOfOrderState)) {
            _tmpOrderState = null;
          } else {
            _tmpOrderState = _stmt.getText(_columnIndexOfOrderState);
          }
          _item.setOrderState(_tmpOrderState);
          final String _tmpAdditionalReference;
          if (_stmt.isNull(_columnIndexOfAdditionalReference)) {
            _tmpAdditionalReference = null;
          } else {
            _tmpAdditionalReference = _stmt.getText(_columnIndexOfAdditionalReference);
          }
          _item.setAdditionalReference(_tmpAdditionalReference);
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          _item.setNotes(_tmpNotes);
          // Each timestamp is first read into a nullable Long, with NULL kept as null, and only
          // then converted, so Converters sees the same Long-or-null value it produced when
          // writing.
          final Date _tmpSaleDate;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfSaleDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfSaleDate);
          }
          // fromTimestamp turns the Long back into a Date; for a null column the input is null and
          // the Sale's sale date receives whatever fromTimestamp returns for null.
          _tmpSaleDate = Converters.fromTimestamp(_tmp);
          _item.setSaleDate(_tmpSaleDate);
          final int _tmpPrintCount;
          _tmpPrintCount = (int) (_stmt.getLong(_columnIndexOfPrintCount));
          _item.setPrintCount(_tmpPrintCount);
          final Date _tmpLastPrintDate;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfLastPrintDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfLastPrintDate);
          }
          _tmpLastPrintDate = Converters.fromTimestamp(_tmp_1);
          _item.setLastPrintDate(_tmpLastPrintDate);
          final String _tmpSyncStatus;
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _tmpSyncStatus = null;
          } else {
            _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus);
          }
          _item.setSyncStatus(_tmpSyncStatus);
          // remoteId is nullable, so a sale that has not been matched to a remote record reads
          // back as null.
          final Integer _tmpRemoteId;
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = (int) (_stmt.getLong(_columnIndexOfRemoteId));
          }
          _item.setRemoteId(_tmpRemoteId);
          final String _tmpRemoteState;
          if (_stmt.isNull(_columnIndexOfRemoteState)) {
            _tmpRemoteState = null;
          } else {
            _tmpRemoteState = _stmt.getText(_columnIndexOfRemoteState);
          }
          _item.setRemoteState(_tmpRemoteState);
          final String _tmpAndroidUuid;
          if (_stmt.isNull(_columnIndexOfAndroidUuid)) {
            _tmpAndroidUuid = null;
          } else {
            _tmpAndroidUuid = _stmt.getText(_columnIndexOfAndroidUuid);
          }
          _item.setAndroidUuid(_tmpAndroidUuid);
          final String _tmpAndroidDeviceId;
          if (_stmt.isNull(_columnIndexOfAndroidDeviceId)) {
            _tmpAndroidDeviceId = null;
          } else {
            _tmpAndroidDeviceId = _stmt.getText(_columnIndexOfAndroidDeviceId);
          }
          _item.setAndroidDeviceId(_tmpAndroidDeviceId);
          final String _tmpAndroidSaleId;
          if (_stmt.isNull(_columnIndexOfAndroidSaleId)) {
            _tmpAndroidSaleId = null;
          } else {
            _tmpAndroidSaleId = _stmt.getText(_columnIndexOfAndroidSaleId);
          }
          _item.setAndroidSaleId(_tmpAndroidSaleId);
          final int _tmpSyncAttempts;
          // sync_attempts is narrowed to int with no NULL check, so a NULL reads as 0.
          _tmpSyncAttempts = (int) (_stmt.getLong(_columnIndexOfSyncAttempts));
          _item.setSyncAttempts(_tmpSyncAttempts);
          final Date _tmpLastSyncAttempt;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfLastSyncAttempt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfLastSyncAttempt);
          }
          _tmpLastSyncAttempt = Converters.fromTimestamp(_tmp_2);
          _item.setLastSyncAttempt(_tmpLastSyncAttempt);
          final Date _tmpCreatedAt;
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfCreatedAt);
          }
          _tmpCreatedAt = Converters.fromTimestamp(_tmp_3);
          _item.setCreatedAt(_tmpCreatedAt);
          final Date _tmpUpdatedAt;
          final Long _tmp_4;
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfUpdatedAt);
          }
          _tmpUpdatedAt = Converters.fromTimestamp(_tmp_4);
          _item.setUpdatedAt(_tmpUpdatedAt);
          // The filled Sale is added only after every column has been copied, so a failure in any
          // getter leaves no half-built entry in the list.
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing here releases the prepared statement whether the loop finished or threw;
        // forgetting it would leak the statement on the connection.
        _stmt.close();
      }
    });
  }

  // Looks up one sale by key and returns it, or null if no row has that id.
  @Override
  public Sale getSaleById(final int id) {
    // The int parameter is compared against the long id column; ids above the int range cannot be
    // requested through this method.
    final String _sql = "SELECT * FROM sales WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int id is widened to long for binding, so an id of 5 is bound as 5L and negative ids
        // are bound as given.
        _stmt.bindLong(_argIndex, id);
        // The same 43 name lookups as in getAllSales are repeated here because each method uses
        // its own statement whose column indexes are resolved independently.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaleNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_number");
        final int _columnIndexOfInvoiceNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "invoice_number");
        final int _columnIndexOfOrderNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_number");
        final int _columnIndexOfCustomerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_id");
        final int _columnIndexOfCustomerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_name");
        final int _columnIndexOfCustomerPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_phone");
        final int _columnIndexOfCustomerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_email");
        final int _columnIndexOfCashierId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashier_id");
        final int _columnIndexOfCashierName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashier_name");
        final int _columnIndexOfBranchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "branch_id");
        final int _columnIndexOfBranchName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "branch_name");
        final int _columnIndexOfTotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_amount");
        final int _columnIndexOfSubtotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtotal_amount");
        final int _columnIndexOfTaxAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tax_amount");
        final int _columnIndexOfTaxRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tax_rate");
        final int _columnIndexOfDiscountAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount_amount");
        final int _columnIndexOfDiscountRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount_rate");
        final int _columnIndexOfItemsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "items_count");
        final int _columnIndexOfAmountTendered = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amount_tendered");
        final int _columnIndexOfChangeAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "change_amount");
        final int _columnIndexOfCurrencyUsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency_used");
        final int _columnIndexOfCurrencySymbol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency_symbol");
        final int _columnIndexOfPaymentMethod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_method");
        final int _columnIndexOfPaymentReference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_reference");
        final int _columnIndexOfPaymentStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_status");
        final int _columnIndexOfSaleStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_status");
        final int _columnIndexOfOrderState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_state");
        final int _columnIndexOfAdditionalReference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "additional_reference");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfSaleDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_date");
        final int _columnIndexOfPrintCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "print_count");
        final int _columnIndexOfLastPrintDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_print_date");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_status");
        final int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
        final int _columnIndexOfRemoteState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_state");
        final int _columnIndexOfAndroidUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_uuid");
        final int _columnIndexOfAndroidDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_device_id");
        final int _columnIndexOfAndroidSaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_sale_id");
        final int _columnIndexOfSyncAttempts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_attempts");
        final int _columnIndexOfLastSyncAttempt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_attempt");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        final Sale _result;
        // Only one step is taken, so the first matching row, if any, becomes the result and no
        // later row is read.
        if (_stmt.step()) {
          _result = new Sale();
          final long _tmpId;
          // From here to the end of the branch the mapping matches getAllSales field for field,
          // writing into _result instead of a list item.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _result.setId(_tmpId);
          final String _tmpSaleNumber;
          if (_stmt.isNull(_columnIndexOfSaleNumber)) {
            _tmpSaleNumber = null;
          } else {
            _tmpSaleNumber = _stmt.getText(_columnIndexOfSaleNumber);
          }
          _result.setSaleNumber(_tmpSaleNumber);
          final String _tmpInvoiceNumber;
          if (_stmt.isNull(_columnIndexOfInvoiceNumber)) {
            _tmpInvoiceNumber = null;
          } else {
            _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber);
          }
          _result.setInvoiceNumber(_tmpInvoiceNumber);
          final String _tmpOrderNumber;
          if (_stmt.isNull(_columnIndexOfOrderNumber)) {
            _tmpOrderNumber = null;
          } else {
            _tmpOrderNumber = _stmt.getText(_columnIndexOfOrderNumber);
          }
          _result.setOrderNumber(_tmpOrderNumber);
          final Integer _tmpCustomerId;
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null;
          } else {
            // As elsewhere, a stored customer_id outside int range wraps when cast.
            _tmpCustomerId = (int) (_stmt.getLong(_columnIndexOfCustomerId));
          }
          _result.setCustomerId(_tmpCustomerId);
          final String _tmpCustomerName;
          if (_stmt.isNull(_columnIndexOfCustomerName)) {
            _tmpCustomerName = null;
          } else {
            _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName);
          }
          _result.setCustomerName(_tmpCustomerName);
          final String _tmpCustomerPhone;
          if (_stmt.isNull(_columnIndexOfCustomerPhone)) {
            _tmpCustomerPhone = null;
          } else {
            _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone);
          }
          _result.setCustomerPhone(_tmpCustomerPhone);
          final String _tmpCustomerEmail;
          if (_stmt.isNull(_columnIndexOfCustomerEmail)) {
            _tmpCustomerEmail = null;
          } else {
            _tmpCustomerEmail = _stmt.getText(_columnIndexOfCustomerEmail);
          }
          _result.setCustomerEmail(_tmpCustomerEmail);
          final int _tmpCashierId;
          _tmpCashierId = (int) (_stmt.getLong(_columnIndexOfCashierId));
          _result.setCashierId(_tmpCashierId);
          final String _tmpCashierName;
          if (_stmt.isNull(_columnIndexOfCashierName)) {
            _tmpCashierName = null;
          } else {
            _tmpCashierName = _stmt.getText(_columnIndexOfCashierName);
          }
          _result.setCashierName(_tmpCashierName);
          final int _tmpBranchId;
          _tmpBranchId = (int) (_stmt.getLong(_columnIndexOfBranchId));
          _result.setBranchId(_tmpBranchId);
          final String _tmpBranchName;
          if (_stmt.isNull(_columnIndexOfBranchName)) {
            _tmpBranchName = null;
          } else {
            _tmpBranchName = _stmt.getText(_columnIndexOfBranchName);
          }
          _result.setBranchName(_tmpBranchName);
          final double _tmpTotalAmount;
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount);
          _result.setTotalAmount(_tmpTotalAmount);
          final double _tmpSubtotalAmount;
          _tmpSubtotalAmount = _stmt.getDouble(_columnIndexOfSubtotalAmount);
          _result.setSubtotalAmount(_tmpSubtotalAmount);
          final double _tmpTaxAmount;
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount);
          _result.setTaxAmount(_tmpTaxAmount);
          final double _tmpTaxRate;
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate);
          _result.setTaxRate(_tmpTaxRate);
          final double _tmpDiscountAmount;
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount);
          _result.setDiscountAmount(_tmpDiscountAmount);
          final double _tmpDiscountRate;
          _tmpDiscountRate = _stmt.getDouble(_columnIndexOfDiscountRate);
          _result.setDiscountRate(_tmpDiscountRate);
          final int _tmpItemsCount;
          _tmpItemsCount = (int) (_stmt.getLong(_columnIndexOfItemsCount));
          _result.setItemsCount(_tmpItemsCount);
          final double _tmpAmountTendered;
          _tmpAmountTendered = _stmt.getDouble(_columnIndexOfAmountTendered);
          _result.setAmountTendered(_tmpAmountTendered);
          final double _tmpChangeAmount;
          _tmpChangeAmount = _stmt.getDouble(_columnIndexOfChangeAmount);
          _result.setChangeAmount(_tmpChangeAmount);
          final String _tmpCurrencyUsed;
          if (_stmt.isNull(_columnIndexOfCurrencyUsed)) {
            _tmpCurrencyUsed = null;
          } else {
            _tmpCurrencyUsed = _stmt.getText(_columnIndexOfCurrencyUsed);
          }
          _result.setCurrencyUsed(_tmpCurrencyUsed);
          final String _tmpCurrencySymbol;
          if (_stmt.isNull(_columnIndexOfCurrencySymbol)) {
            _tmpCurrencySymbol = null;
          } else {
            _tmpCurrencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol);
          }
          _result.setCurrencySymbol(_tmpCurrencySymbol);
          final String _tmpPaymentMethod;
          if (_stmt.isNull(_columnIndexOfPaymentMethod)) {
            _tmpPaymentMethod = null;
          } else {
            _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod);
          }
          _result.setPaymentMethod(_tmpPaymentMethod);
          final String _tmpPaymentReference;
          if (_stmt.isNull(_columnIndexOfPaymentReference)) {
            _tmpPaymentReference = null;
          } else {
            _tmpPaymentReference = _stmt.getText(_columnIndexOfPaymentReference);
          }
          _result.setPaymentReference(_tmpPaymentReference);
          final String _tmpPaymentStatus;
          if (_stmt.isNull(_columnIndexOfPaymentStatus)) {
            _tmpPaymentStatus = null;
          } else {
            _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus);
          }
          _result.setPaymentStatus(_tmpPaymentStatus);
          final String _tmpSaleStatus;
          if (_stmt.isNull(_columnIndexOfSaleStatus)) {
            _tmpSaleStatus = null;
          } else {
            _tmpSaleStatus = _stmt.getText(_columnIndexOfSaleStatus);
          }
          _result.setSaleStatus(_tmpSaleStatus);
          final String _tmpOrderState;
          if (_stmt.isNull(_columnIndexOfOrderState)) {
            _tmpOrderState = null;
          } else {
            _tmpOrderState = _stmt.getText(_columnIndexOfOrderState);
          }
          _result.setOrderState(_tmpOrderState);
          final String _tmpAdditionalReference;
          if (_stmt.isNull(_columnIndexOfAdditionalReference)) {
            _tmpAdditionalReference = null;
          } else {
            _tmpAdditionalReference = _stmt.getText(_columnIndexOfAdditionalReference);
          }
          _result.setAdditionalReference(_tmpAdditionalReference);
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          _result.setNotes(_tmpNotes);
          final Date _tmpSaleDate;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfSaleDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfSaleDate);
          }
          // A null sale_date column is passed to fromTimestamp as a null Long.
          _tmpSaleDate = Converters.fromTimestamp(_tmp);
          _result.setSaleDate(_tmpSaleDate);
          final int _tmpPrintCount;
          _tmpPrintCount = (int) (_stmt.getLong(_columnIndexOfPrintCount));
          _result.setPrintCount(_tmpPrintCount);
          final Date _tmpLastPrintDate;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfLastPrintDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfLastPrintDate);
          }
          _tmpLastPrintDate = Converters.fromTimestamp(_tmp_1);
          _result.setLastPrintDate(_tmpLastPrintDate);
          final String _tmpSyncStatus;
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _tmpSyncStatus = null;
          } else {
            _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus);
          }
          _result.setSyncStatus(_tmpSyncStatus);
          final Integer _tmpRemoteId;
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = (int) (_stmt.getLong(_columnIndexOfRemoteId));
          }
          _result.setRemoteId(_tmpRemoteId);
          final String _tmpRemoteState;
          if (_stmt.isNull(_columnIndexOfRemoteState)) {
            _tmpRemoteState = null;
          } else {
            _tmpRemoteState = _stmt.getText(_columnIndexOfRemoteState);
          }
          _result.setRemoteState(_tmpRemoteState);
          final String _tmpAndroidUuid;
          if (_stmt.isNull(_columnIndexOfAndroidUuid)) {
            _tmpAndroidUuid = null;
          } else {
            _tmpAndroidUuid = _stmt.getText(_columnIndexOfAndroidUuid);
          }
          _result.setAndroidUuid(_tmpAndroidUuid);
          final String _tmpAndroidDeviceId;
          if (_stmt.isNull(_columnIndexOfAndroidDeviceId)) {
            _tmpAndroidDeviceId = null;
          } else {
            _tmpAndroidDeviceId = _stmt.getText(_columnIndexOfAndroidDeviceId);
          }
          _result.setAndroidDeviceId(_tmpAndroidDeviceId);
          final String _tmpAndroidSaleId;
          if (_stmt.isNull(_columnIndexOfAndroidSaleId)) {
            _tmpAndroidSaleId = null;
          } else {
            _tmpAndroidSaleId = _stmt.getText(_columnIndexOfAndroidSaleId);
          }
          _result.setAndroidSaleId(_tmpAndroidSaleId);
          final int _tmpSyncAttempts;
          _tmpSyncAttempts = (int) (_stmt.getLong(_columnIndexOfSyncAttempts));
          _result.setSyncAttempts(_tmpSyncAttempts);
          final Date _tmpLastSyncAttempt;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfLastSyncAttempt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfLastSyncAttempt);
          }
          _tmpLastSyncAttempt = Converters.fromTimestamp(_tmp_2);
          _result.setLastSyncAttempt(_tmpLastSyncAttempt);
          final Date _tmpCreatedAt;
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfCreatedAt);
          }
          _tmpCreatedAt = Converters.fromTimestamp(_tmp_3);
          _result.setCreatedAt(_tmpCreatedAt);
          final Date _tmpUpdatedAt;
          final Long _tmp_4;
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfUpdatedAt);
          }
          _tmpUpdatedAt = Converters.fromTimestamp(_tmp_4);
          _result.setUpdatedAt(_tmpUpdatedAt);
        } else {
          // No matching row yields null, so callers must check the result before using it.
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed on both the found and not-found paths and when any read throws.
        _stmt.close();
      }
    });
  }

  // Looks up a sale by its sale number and returns the first match or null.
  @Override
  public Sale getSaleByNumber(final String saleNumber) {
    // Matching is exact, with SQLite's default binary comparison for text, so differing letter
    // case or surrounding spaces make no match.
    final String _sql = "SELECT * FROM sales WHERE sale_number = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null saleNumber binds NULL; in SQL, sale_number = NULL is never true, so a null
        // argument always returns null even when rows have no sale number.
        if (saleNumber == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, saleNumber);
        }
        // Column positions are again resolved by name for this statement before the first step.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaleNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_number");
        final int _columnIndexOfInvoiceNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "invoice_number");
        final int _columnIndexOfOrderNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_number");
        final int _columnIndexOfCustomerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_id");
        final int _columnIndexOfCustomerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_name");
        final int _columnIndexOfCustomerPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_phone");
        final int _columnIndexOfCustomerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_email");
        final int _columnIndexOfCashierId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashier_id");
        final int _columnIndexOfCashierName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashier_name");
        final int _columnIndexOfBranchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "branch_id");
        final int _columnIndexOfBranchName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "branch_name");
        final int _columnIndexOfTotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_amount");
        final int _columnIndexOfSubtotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtotal_amount");
        final int _columnIndexOfTaxAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tax_amount");
        final int _columnIndexOfTaxRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tax_rate");
        final int _columnIndexOfDiscountAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount_amount");
        final int _columnIndexOfDiscountRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount_rate");
        final int _columnIndexOfItemsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "items_count");
        final int _columnIndexOfAmountTendered = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amount_tendered");
        final int _columnIndexOfChangeAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "change_amount");
        final int _columnIndexOfCurrencyUsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency_used");
        final int _columnIndexOfCurrencySymbol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency_symbol");
        final int _columnIndexOfPaymentMethod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_method");
        final int _columnIndexOfPaymentReference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_reference");
        final int _columnIndexOfPaymentStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_status");
        final int _columnIndexOfSaleStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_status");
        final int _columnIndexOfOrderState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_state");
        final int _columnIndexOfAdditionalReference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "additional_reference");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfSaleDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_date");
        final int _columnIndexOfPrintCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "print_count");
        final int _columnIndexOfLastPrintDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_print_date");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_status");
        final int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
        final int _columnIndexOfRemoteState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_state");
        final int _columnIndexOfAndroidUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_uuid");
        final int _columnIndexOfAndroidDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_device_id");
        final int _columnIndexOfAndroidSaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_sale_id");
        final int _columnIndexOfSyncAttempts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_attempts");
        final int _columnIndexOfLastSyncAttempt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_attempt");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        final Sale _result;
        // There is no ORDER BY, so if two rows share a sale number which of them comes back first
        // is not fixed by the query.
        if (_stmt.step()) {
          _result = new Sale();
          final long _tmpId;
          // The row is copied into a new Sale with the same field rules as the list queries:
          // primitives read directly, text and boxed fields guarded by isNull.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _result.setId(_tmpId);
          final String _tmpSaleNumber;
          if (_stmt.isNull(_columnIndexOfSaleNumber)) {
            _tmpSaleNumber = null;
          } else {
            _tmpSaleNumber = _stmt.getText(_columnIndexOfSaleNumber);
          }
          _result.setSaleNumber(_tmpSaleNumber);
          final String _tmpInvoiceNumber;
          if (_stmt.isNull(_columnIndexOfInvoiceNumber)) {
            _tmpInvoiceNumber = null;
          } else {
            _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber);
          }
          _result.setInvoiceNumber(_tmpInvoiceNumber);
          final String _tmpOrderNumber;
          if (_stmt.isNull(_columnIndexOfOrderNumber)) {
            _tmpOrderNumber = null;
          } else {
            _tmpOrderNumber = _stmt.getText(_columnIndexOfOrderNumber);
          }
          _result.setOrderNumber(_tmpOrderNumber);
          final Integer _tmpCustomerId;
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null;
          } else {
            _tmpCustomerId = (int) (_stmt.getLong(_columnIndexOfCustomerId));
          }
          _result.setCustomerId(_tmpCustomerId);
          final String _tmpCustomerName;
          if (_stmt.isNull(_columnIndexOfCustomerName)) {
            _tmpCustomerName = null;
          } else {
            _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName);
          }
          _result.setCustomerName(_tmpCustomerName);
          final String _tmpCustomerPhone;
          if (_stmt.isNull(_columnIndexOfCustomerPhone)) {
            _tmpCustomerPhone = null;
          } else {
            _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone);
          }
          _result.setCustomerPhone(_tmpCustomerPhone);
          final String _tmpCustomerEmail;
          if (_stmt.isNull(_columnIndexOfCustomerEmail)) {
            _tmpCustomerEmail = null;
          } else {
            _tmpCustomerEmail = _stmt.getText(_columnIndexOfCustomerEmail);
          }
          _result.setCustomerEmail(_tmpCustomerEmail);
          final int _tmpCashierId;
          _tmpCashierId = (int) (_stmt.getLong(_columnIndexOfCashierId));
          _result.setCashierId(_tmpCashierId);
          final String _tmpCashierName;
          if (_stmt.isNull(_columnIndexOfCashierName)) {
            _tmpCashierName = null;
          } else {
            _tmpCashierName = _stmt.getText(_columnIndexOfCashierName);
          }
          _result.setCashierName(_tmpCashierName);
          final int _tmpBranchId;
          _tmpBranchId = (int) (_stmt.getLong(_columnIndexOfBranchId));
          _result.setBranchId(_tmpBranchId);
          final String _tmpBranchName;
          if (_stmt.isNull(_columnIndexOfBranchName)) {
            _tmpBranchName = null;
          } else {
            _tmpBranchName = _stmt.getText(_columnIndexOfBranchName);
          }
          _result.setBranchName(_tmpBranchName);
          final double _tmpTotalAmount;
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount);
          _result.setTotalAmount(_tmpTotalAmount);
          final double _tmpSubtotalAmount;
          _tmpSubtotalAmount = _stmt.getDouble(_columnIndexOfSubtotalAmount);
          _result.setSubtotalAmount(_tmpSubtotalAmount);
          final double _tmpTaxAmount;
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount);
          _result.setTaxAmount(_tmpTaxAmount);
          final double _tmpTaxRate;
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate);
          _result.setTaxRate(_tmpTaxRate);
          final double _tmpDiscountAmount;
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount);
          _result.setDiscountAmount(_tmpDiscountAmount);
          final double _tmpDiscountRate;
          _tmpDiscountRate = _stmt.getDouble(_columnIndexOfDiscountRate);
          _result.setDiscountRate(_tmpDiscountRate);
          final int _tmpItemsCount;
          _tmpItemsCount = (int) (_stmt.getLong(_columnIndexOfItemsCount));
          _result.setItemsCount(_tmpItemsCount);
          final double _tmpAmountTendered;
          _tmpAmountTendered = _stmt.getDouble(_columnIndexOfAmountTendered);
          _result.setAmountTendered(_tmpAmountTendered);
          final double _tmpChangeAmount;
          _tmpChangeAmount = _stmt.getDouble(_columnIndexOfChangeAmount);
          _result.setChangeAmount(_tmpChangeAmount);
          final String _tmpCurrencyUsed;
          if (_stmt.isNull(_columnIndexOfCurrencyUsed)) {
            _tmpCurrencyUsed = null;
          } else {
            _tmpCurrencyUsed = _stmt.getText(_columnIndexOfCurrencyUsed);
          }
          _result.setCurrencyUsed(_tmpCurrencyUsed);
          final String _tmpCurrencySymbol;
          if (_stmt.isNull(_columnIndexOfCurrencySymbol)) {
            _tmpCurrencySymbol = null;
          } else {
            _tmpCurrencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol);
          }
          _result.setCurrencySymbol(_tmpCurrencySymbol);
          final String _tmpPaymentMethod;
          if (_stmt.isNull(_columnIndexOfPaymentMethod)) {
            _tmpPaymentMethod = null;
          } else {
            _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod);
          }
          _result.setPaymentMethod(_tmpPaymentMethod);
          final String _tmpPaymentReference;
          if (_stmt.isNull(_columnIndexOfPaymentReference)) {
            _tmpPaymentReference = null;
          } else {
            _tmpPaymentReference = _stmt.getText(_columnIndexOfPaymentReference);
          }
          _result.setPaymentReference(_tmpPaymentReference);
          final String _tmpPaymentStatus;
          if (_stmt.isNull(_columnIndexOfPaymentStatus)) {
            _tmpPaymentStatus = null;
          } else {
            _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus);
          }
          _result.setPaymentStatus(_tmpPaymentStatus);
          final String _tmpSaleStatus;
          if (_stmt.isNull(_columnIndexOfSaleStatus)) {
            _tmpSaleStatus = null;
          } else {
            _tmpSaleStatus = _stmt.getText(_columnIndexOfSaleStatus);
          }
          _result.setSaleStatus(_tmpSaleStatus);
          final String _tmpOrderState;
          if (_stmt.isNull(_columnIndexOfOrderState)) {
            _tmpOrderState = null;
          } else {
            _tmpOrderState = _stmt.getText(_columnIndexOfOrderState);
          }
          _result.setOrderState(_tmpOrderState);
          final String _tmpAdditionalReference;
          if (_stmt.isNull(_columnIndexOfAdditionalReference)) {
            _tmpAdditionalReference = null;
          } else {
            _tmpAdditionalReference = _stmt.getText(_columnIndexOfAdditionalReference);
          }
          _result.setAdditionalReference(_tmpAdditionalReference);
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          _result.setNotes(_tmpNotes);
          final Date _tmpSaleDate;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfSaleDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfSaleDate);
          }
          _tmpSaleDate = Converters.fromTimestamp(_tmp);
          _result.setSaleDate(_tmpSaleDate);
          final int _tmpPrintCount;
          _tmpPrintCount = (int) (_stmt.getLong(_columnIndexOfPrintCount));
          _result.setPrintCount(_tmpPrintCount);
          final Date _tmpLastPrintDate;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfLastPrintDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfLastPrintDate);
          }
          _tmpLastPrintDate = Converters.fromTimestamp(_tmp_1);
          _result.setLastPrintDate(_tmpLastPrintDate);
          final String _tmpSyncStatus;
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _tmpSyncStatus = null;
          } else {
            _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus);
          }
          _result.setSyncStatus(_tmpSyncStatus);
          final Integer _tmpRemoteId;
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = (int) (_stmt.getLong(_columnIndexOfRemoteId));
          }
          _result.setRemoteId(_tmpRemoteId);
          final String _tmpRemoteState;
          if (_stmt.isNull(_columnIndexOfRemoteState)) {
            _tmpRemoteState = null;
          } else {
            _tmpRemoteState = _stmt.getText(_columnIndexOfRemoteState);
          }
          _result.setRemoteState(_tmpRemoteState);
          final String _tmpAndroidUuid;
          if (_stmt.isNull(_columnIndexOfAndroidUuid)) {
            _tmpAndroidUuid = null;
          } else {
            _tmpAndroidUuid = _stmt.getText(_columnIndexOfAndroidUuid);
          }
          _result.setAndroidUuid(_tmpAndroidUuid);
          final String _tmpAndroidDeviceId;
          if (_stmt.isNull(_columnIndexOfAndroidDeviceId)) {
            _tmpAndroidDeviceId = null;
          } else {
            _tmpAndroidDeviceId = _stmt.getText(_columnIndexOfAndroidDeviceId);
          }
          _result.setAndroidDeviceId(_tmpAndroidDeviceId);
          final String _tmpAndroidSaleId;
          if (_stmt.isNull(_columnIndexOfAndroidSaleId)) {
            _tmpAndroidSaleId = null;
          } else {
            _tmpAndroidSaleId = _stmt.getText(_columnIndexOfAndroidSaleId);
          }
          _result.setAndroidSaleId(_tmpAndroidSaleId);
          final int _tmpSyncAttempts;
          _tmpSyncAttempts = (int) (_stmt.getLong(_columnIndexOfSyncAttempts));
          _result.setSyncAttempts(_tmpSyncAttempts);
          final Date _tmpLastSyncAttempt;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfLastSyncAttempt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfLastSyncAttempt);
          }
          _tmpLastSyncAttempt = Converters.fromTimestamp(_tmp_2);
          _result.setLastSyncAttempt(_tmpLastSyncAttempt);
          final Date _tmpCreatedAt;
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfCreatedAt);
          }
          _tmpCreatedAt = Converters.fromTimestamp(_tmp_3);
          _result.setCreatedAt(_tmpCreatedAt);
          final Date _tmpUpdatedAt;
          final Long _tmp_4;
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfUpdatedAt);
          }
          _tmpUpdatedAt = Converters.fromTimestamp(_tmp_4);
          _result.setUpdatedAt(_tmpUpdatedAt);
        } else {
          // A sale number with no row gives null, the same as a null argument.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Lists sales whose sync_status is set to something other than synced, in no stated order.
  @Override
  public List<Sale> getUnsyncedSales() {
    // Under SQL three-valued logic NULL != 'synced' is not true, so rows whose sync_status is NULL
    // are left out of this list and of getUnsyncedSalesCount.
    final String _sql = "SELECT * FROM sales WHERE sync_status != 'synced'";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Lookups repeat per method because each prepared statement resolves its own column
        // indexes.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaleNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_number");
        final int _columnIndexOfInvoiceNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "invoice_number");
        final int _columnIndexOfOrderNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_number");
        final int _columnIndexOfCustomerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_id");
        final int _columnIndexOfCustomerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_name");
        final int _columnIndexOfCustomerPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_phone");
        final int _columnIndexOfCustomerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_email");
        final int _columnIndexOfCashierId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashier_id");
        final int _columnIndexOfCashierName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashier_name");
        final int _columnIndexOfBranchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "branch_id");
        final int _columnIndexOfBranchName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "branch_name");
        final int _columnIndexOfTotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_amount");
        final int _columnIndexOfSubtotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtotal_amount");
        final int _columnIndexOfTaxAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tax_amount");
        final int _columnIndexOfTaxRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tax_rate");
        final int _columnIndexOfDiscountAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount_amount");
        final int _columnIndexOfDiscountRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount_rate");
        final int _columnIndexOfItemsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "items_count");
        final int _columnIndexOfAmountTendered = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amount_tendered");
        final int _columnIndexOfChangeAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "change_amount");
        final int _columnIndexOfCurrencyUsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency_used");
        final int _columnIndexOfCurrencySymbol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency_symbol");
        final int _columnIndexOfPaymentMethod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_method");
        final int _columnIndexOfPaymentReference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_reference");
        final int _columnIndexOfPaymentStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_status");
        final int _columnIndexOfSaleStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_status");
        final int _columnIndexOfOrderState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_state");
        final int _columnIndexOfAdditionalReference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "additional_reference");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfSaleDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_date");
        final int _columnIndexOfPrintCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "print_count");
        final int _columnIndexOfLastPrintDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_print_date");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_status");
        final int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
        final int _columnIndexOfRemoteState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_state");
        final int _columnIndexOfAndroidUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_uuid");
        final int _columnIndexOfAndroidDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_device_id");
        final int _columnIndexOfAndroidSaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_sale_id");
        final int _columnIndexOfSyncAttempts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_attempts");
        final int _columnIndexOfLastSyncAttempt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_attempt");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        // A new list is returned on every call, empty when every row is synced or has a NULL
        // sync_status.
        final List<Sale> _result = new ArrayList<Sale>();
        while (_stmt.step()) {
          final Sale _item;
          _item = new Sale();
          final long _tmpId;
          // Each row is mapped exactly as in getAllSales; only the WHERE clause differs, and
          // without ORDER BY the list order follows whatever order SQLite scans the table.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpSaleNumber;
          if (_stmt.isNull(_columnIndexOfSaleNumber)) {
            _tmpSaleNumber = null;
          } else {
            _tmpSaleNumber = _stmt.getText(_columnIndexOfSaleNumber);
          }
          _item.setSaleNumber(_tmpSaleNumber);
          final String _tmpInvoiceNumber;
          if (_stmt.isNull(_columnIndexOfInvoiceNumber)) {
            _tmpInvoiceNumber = null;
          } else {
            _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber);
          }
          _item.setInvoiceNumber(_tmpInvoiceNumber);
          final String _tmpOrderNumber;
          if (_stmt.isNull(_columnIndexOfOrderNumber)) {
            _tmpOrderNumber = null;
          } else {
            _tmpOrderNumber = _stmt.getText(_columnIndexOfOrderNumber);
          }
          _item.setOrderNumber(_tmpOrderNumber);
          final Integer _tmpCustomerId;
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null;
          } else {
            _tmpCustomerId = (int) (_stmt.getLong(_columnIndexOfCustomerId));
          }
          _item.setCustomerId(_tmpCustomerId);
          final String _tmpCustomerName;
          if (_stmt.isNull(_columnIndexOfCustomerName)) {
            _tmpCustomerName = null;
          } else {
            _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName);
          }
          _item.setCustomerName(_tmpCustomerName);
          final String _tmpCustomerPhone;
          if (_stmt.isNull(_columnIndexOfCustomerPhone)) {
            _tmpCustomerPhone = null;
          } else {
            _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone);
          }
          _item.setCustomerPhone(_tmpCustomerPhone);
          final String _tmpCustomerEmail;
          if (_stmt.isNull(_columnIndexOfCustomerEmail)) {
            _tmpCustomerEmail = null;
          } else {
            _tmpCustomerEmail = _stmt.getText(_columnIndexOfCustomerEmail);
          }
          _item.setCustomerEmail(_tmpCustomerEmail);
          final int _tmpCashierId;
          _tmpCashierId = (int) (_stmt.getLong(_columnIndexOfCashierId));
          _item.setCashierId(_tmpCashierId);
          final String _tmpCashierName;
          if (_stmt.isNull(_columnIndexOfCashierName)) {
            _tmpCashierName = null;
          } else {
            _tmpCashierName = _stmt.getText(_columnIndexOfCashierName);
          }
          _item.setCashierName(_tmpCashierName);
          final int _tmpBranchId;
          _tmpBranchId = (int) (_stmt.getLong(_columnIndexOfBranchId));
          _item.setBranchId(_tmpBranchId);
          final String _tmpBranchName;
          if (_stmt.isNull(_columnIndexOfBranchName)) {
            _tmpBranchName = null;
          } else {
            _tmpBranchName = _stmt.getText(_columnIndexOfBranchName);
          }
          _item.setBranchName(_tmpBranchName);
          final double _tmpTotalAmount;
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount);
          _item.setTotalAmount(_tmpTotalAmount);
          final double _tmpSubtotalAmount;
          _tmpSubtotalAmount = _stmt.getDouble(_columnIndexOfSubtotalAmount);
          _item.setSubtotalAmount(_tmpSubtotalAmount);
          final double _tmpTaxAmount;
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount);
          _item.setTaxAmount(_tmpTaxAmount);
          final double _tmpTaxRate;
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate);
          _item.setTaxRate(_tmpTaxRate);
          final double _tmpDiscountAmount;
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount);
          _item.setDiscountAmount(_tmpDiscountAmount);
          final double _tmpDiscountRate;
          _tmpDiscountRate = _stmt.getDouble(_columnIndexOfDiscountRate);
          _item.setDiscountRate(_tmpDiscountRate);
          final int _tmpItemsCount;
          _tmpItemsCount = (int) (_stmt.getLong(_columnIndexOfItemsCount));
          _item.setItemsCount(_tmpItemsCount);
          final double _tmpAmountTendered;
          _tmpAmountTendered = _stmt.getDouble(_columnIndexOfAmountTendered);
          _item.setAmountTendered(_tmpAmountTendered);
          final double _tmpChangeAmount;
          _tmpChangeAmount = _stmt.getDouble(_columnIndexOfChangeAmount);
          _item.setChangeAmount(_tmpChangeAmount);
          final String _tmpCurrencyUsed;
          if (_stmt.isNull(_columnIndexOfCurrencyUsed)) {
            _tmpCurrencyUsed = null;
          } else {
            _tmpCurrencyUsed = _stmt.getText(_columnIndexOfCurrencyUsed);
          }
          _item.setCurrencyUsed(_tmpCurrencyUsed);
          final String _tmpCurrencySymbol;
          if (_stmt.isNull(_columnIndexOfCurrencySymbol)) {
            _tmpCurrencySymbol = null;
          } else {
            _tmpCurrencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol);
          }
          _item.setCurrencySymbol(_tmpCurrencySymbol);
          final String _tmpPaymentMethod;
          if (_stmt.isNull(_columnIndexOfPaymentMethod)) {
            _tmpPaymentMethod = null;
          } else {
            _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod);
          }
          _item.setPaymentMethod(_tmpPaymentMethod);
          final String _tmpPaymentReference;
          if (_stmt.isNull(_columnIndexOfPaymentReference)) {
            _tmpPaymentReference = null;
          } else {
            _tmpPaymentReference = _stmt.getText(_columnIndexOfPaymentReference);
          }
          _item.setPaymentReference(_tmpPaymentReference);
          final String _tmpPaymentStatus;
          if (_stmt.isNull(_columnIndexOfPaymentStatus)) {
            _tmpPaymentStatus = null;
          } else {
            _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus);
          }
          _item.setPaymentStatus(_tmpPaymentStatus);
          final String _tmpSaleStatus;
          if (_stmt.isNull(_columnIndexOfSaleStatus)) {
            _tmpSaleStatus = null;
          } else {
            _tmpSaleStatus = _stmt.getText(_columnIndexOfSaleStatus);
          }
          _item.setSaleStatus(_tmpSaleStatus);
          final String _tmpOrderState;
          if (_stmt.isNull(_columnIndexOfOrderState)) {
            _tmpOrderState = null;
          } else {
            _tmpOrderState = _stmt.getText(_columnIndexOfOrderState);
          }
          _item.setOrderState(_tmpOrderState);
          final String _tmpAdditionalReference;
          if (_stmt.isNull(_columnIndexOfAdditionalReference)) {
            _tmpAdditionalReference = null;
          } else {
            _tmpAdditionalReference = _stmt.getText(_columnIndexOfAdditionalReference);
          }
          _item.setAdditionalReference(_tmpAdditionalReference);
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          _item.setNotes(_tmpNotes);
          final Date _tmpSaleDate;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfSaleDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfSaleDate);
          }
          _tmpSaleDate = Converters.fromTimestamp(_tmp);
          _item.setSaleDate(_tmpSaleDate);
          final int _tmpPrintCount;
          _tmpPrintCount = (int) (_stmt.getLong(_columnIndexOfPrintCount));
          _item.setPrintCount(_tmpPrintCount);
          final Date _tmpLastPrintDate;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfLastPrintDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfLastPrintDate);
          }
          _tmpLastPrintDate = Converters.fromTimestamp(_tmp_1);
          _item.setLastPrintDate(_tmpLastPrintDate);
          final String _tmpSyncStatus;
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _tmpSyncStatus = null;
          } else {
            // The sync status read back is at that point known not to equal synced, because the
            // WHERE clause excluded such rows.
            _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus);
          }
          _item.setSyncStatus(_tmpSyncStatus);
          final Integer _tmpRemoteId;
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = (int) (_stmt.getLong(_columnIndexOfRemoteId));
          }
          _item.setRemoteId(_tmpRemoteId);
          final String _tmpRemoteState;
          if (_stmt.isNull(_columnIndexOfRemoteState)) {
            _tmpRemoteState = null;
          } else {
            _tmpRemoteState = _stmt.getText(_columnIndexOfRemoteState);
          }
          _item.setRemoteState(_tmpRemoteState);
          final String _tmpAndroidUuid;
          if (_stmt.isNull(_columnIndexOfAndroidUuid)) {
            _tmpAndroidUuid = null;
          } else {
            _tmpAndroidUuid = _stmt.getText(_columnIndexOfAndroidUuid);
          }
          _item.setAndroidUuid(_tmpAndroidUuid);
          final String _tmpAndroidDeviceId;
          if (_stmt.isNull(_columnIndexOfAndroidDeviceId)) {
            _tmpAndroidDeviceId = null;
          } else {
            _tmpAndroidDeviceId = _stmt.getText(_columnIndexOfAndroidDeviceId);
          }
          _item.setAndroidDeviceId(_tmpAndroidDeviceId);
          final String _tmpAndroidSaleId;
          if (_stmt.isNull(_columnIndexOfAndroidSaleId)) {
            _tmpAndroidSaleId = null;
          } else {
            _tmpAndroidSaleId = _stmt.getText(_columnIndexOfAndroidSaleId);
          }
          _item.setAndroidSaleId(_tmpAndroidSaleId);
          final int _tmpSyncAttempts;
          _tmpSyncAttempts = (int) (_stmt.getLong(_columnIndexOfSyncAttempts));
          _item.setSyncAttempts(_tmpSyncAttempts);
          final Date _tmpLastSyncAttempt;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfLastSyncAttempt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfLastSyncAttempt);
          }
          _tmpLastSyncAttempt = Converters.fromTimestamp(_tmp_2);
          _item.setLastSyncAttempt(_tmpLastSyncAttempt);
          final Date _tmpCreatedAt;
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfCreatedAt);
          }
          _tmpCreatedAt = Converters.fromTimestamp(_tmp_3);
          _item.setCreatedAt(_tmpCreatedAt);
          final Date _tmpUpdatedAt;
          final Long _tmp_4;
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfUpdatedAt);
          }
          _tmpUpdatedAt = Converters.fromTimestamp(_tmp_4);
          _item.setUpdatedAt(_tmpUpdatedAt);
          // The Sale joins the list only once all columns are set.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts the same rows that getUnsyncedSales would return, without loading them.
  @Override
  public int getUnsyncedSalesCount() {
    // The filter is identical to getUnsyncedSales, so the count and the list length agree when
    // nothing changes between the two calls; NULL sync_status rows are excluded from both.
    final String _sql = "SELECT COUNT(*) FROM sales WHERE sync_status != 'synced'";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        // COUNT(*) without GROUP BY returns exactly one row, even for an empty table, so this step
        // succeeds and the else branch is only a fallback.
        if (_stmt.step()) {
          // The count is at column 0 and is narrowed to int; a table of 3 unsynced sales gives 3.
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

  // Returns the number of rows in sales, synced or not.
  @Override
  public int getSaleCount() {
    final String _sql = "SELECT COUNT(*) FROM sales";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        if (_stmt.step()) {
          // COUNT(*) is never NULL, so an empty table reads as 0 here rather than reaching the
          // fallback.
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

  // Adds up total_amount over every sale and returns the sum as a double.
  @Override
  public double getTotalRevenue() {
    // SUM over no rows is NULL, and COALESCE replaces that NULL with 0, so an empty table yields
    // 0.0; totals of 10.5 and 4.25 give 14.75.
    final String _sql = "SELECT COALESCE(SUM(total_amount), 0) FROM sales";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final double _result;
        if (_stmt.step()) {
          // The sum is read as a double from column 0; floating-point addition means many small
          // amounts can differ slightly from the exact decimal total.
          _result = _stmt.getDouble(0);
        } else {
          _result = 0.0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Adds up items_count over every sale and returns it as an int.
  @Override
  public int getTotalItemsSold() {
    // Without COALESCE, SUM over an empty table gives NULL; SQLite's integer getter reads NULL as
    // 0, so the result is still 0 in that case. Sales of 3 and 5 items give 8.
    final String _sql = "SELECT SUM(items_count) FROM sales";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        if (_stmt.step()) {
          // The long sum is narrowed to int, so a total above the int range wraps to a negative
          // number.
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

  // Returns every sale whose sale_date falls on the given calendar day, with the day written as a
  // four-digit year, two-digit month and two-digit day joined by hyphens.
  @Override
  public List<Sale> getSalesByDate(final String date) {
    // sale_date / 1000 turns milliseconds into whole seconds with integer division, 1500 becoming
    // 1, and 'unixepoch' reads those seconds as a UTC time, so the day compared is the UTC day,
    // not the device's local day.
    final String _sql = "SELECT * FROM sales WHERE strftime('%Y-%m-%d', sale_date/1000, 'unixepoch') = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null date binds NULL, and comparing with NULL is never true, so the result is an empty
        // list; a string in any other format also matches nothing.
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, date);
        }
        // Lookups resolve column indexes for this date-filtered statement before the loop.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaleNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_number");
        final int _columnIndexOfInvoiceNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "invoice_number");
        final int _columnIndexOfOrderNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_number");
        final int _columnIndexOfCustomerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_id");
        final int _columnIndexOfCustomerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_name");
        final int _columnIndexOfCustomerPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_phone");
        final int _columnIndexOfCustomerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_email");
        final int _columnIndexOfCashierId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashier_id");
        final int _columnIndexOfCashierName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashier_name");
        final int _columnIndexOfBranchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "branch_id");
        final int _columnIndexOfBranchName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "branch_name");
        final int _columnIndexOfTotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_amount");
        final int _columnIndexOfSubtotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtotal_amount");
        final int _columnIndexOfTaxAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tax_amount");
        final int _columnIndexOfTaxRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tax_rate");
        final int _columnIndexOfDiscountAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount_amount");
        final int _columnIndexOfDiscountRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount_rate");
        final int _columnIndexOfItemsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "items_count");
        final int _columnIndexOfAmountTendered = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amount_tendered");
        final int _columnIndexOfChangeAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "change_amount");
        final int _columnIndexOfCurrencyUsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency_used");
        final int _columnIndexOfCurrencySymbol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency_symbol");
        final int _columnIndexOfPaymentMethod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_method");
        final int _columnIndexOfPaymentReference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_reference");
        final int _columnIndexOfPaymentStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_status");
        final int _columnIndexOfSaleStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_status");
        final int _columnIndexOfOrderState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_state");
        final int _columnIndexOfAdditionalReference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "additional_reference");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfSaleDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_date");
        final int _columnIndexOfPrintCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "print_count");
        final int _columnIndexOfLastPrintDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_print_date");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_status");
        final int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
        final int _columnIndexOfRemoteState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_state");
        final int _columnIndexOfAndroidUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_uuid");
        final int _columnIndexOfAndroidDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_device_id");
        final int _columnIndexOfAndroidSaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_sale_id");
        final int _columnIndexOfSyncAttempts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_attempts");
        final int _columnIndexOfLastSyncAttempt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_attempt");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        final List<Sale> _result = new ArrayList<Sale>();
        // Rows arrive in no stated order since the query has no ORDER BY.
        while (_stmt.step()) {
          final Sale _item;
          _item = new Sale();
          final long _tmpId;
          // Each matching row is mapped into a new Sale as in getAllSales.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpSaleNumber;
          if (_stmt.isNull(_columnIndexOfSaleNumber)) {
            _tmpSaleNumber = null;
          } else {
            _tmpSaleNumber = _stmt.getText(_columnIndexOfSaleNumber);
          }
          _item.setSaleNumber(_tmpSaleNumber);
          final String _tmpInvoiceNumber;
          if (_stmt.isNull(_columnIndexOfInvoiceNumber)) {
            _tmpInvoiceNumber = null;
          } else {
            _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber);
          }
          _item.setInvoiceNumber(_tmpInvoiceNumber);
          final String _tmpOrderNumber;
          if (_stmt.isNull(_columnIndexOfOrderNumber)) {
            _tmpOrderNumber = null;
          } else {
            _tmpOrderNumber = _stmt.getText(_columnIndexOfOrderNumber);
          }
          _item.setOrderNumber(_tmpOrderNumber);
          final Integer _tmpCustomerId;
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null;
          } else {
            _tmpCustomerId = (int) (_stmt.getLong(_columnIndexOfCustomerId));
          }
          _item.setCustomerId(_tmpCustomerId);
          final String _tmpCustomerName;
          if (_stmt.isNull(_columnIndexOfCustomerName)) {
            _tmpCustomerName = null;
          } else {
            _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName);
          }
          _item.setCustomerName(_tmpCustomerName);
          final String _tmpCustomerPhone;
          if (_stmt.isNull(_columnIndexOfCustomerPhone)) {
            _tmpCustomerPhone = null;
          } else {
            _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone);
          }
          _item.setCustomerPhone(_tmpCustomerPhone);
          final String _tmpCustomerEmail;
          if (_stmt.isNull(_columnIndexOfCustomerEmail)) {
            _tmpCustomerEmail = null;
          } else {
            _tmpCustomerEmail = _stmt.getText(_columnIndexOfCustomerEmail);
          }
          _item.setCustomerEmail(_tmpCustomerEmail);
          final int _tmpCashierId;
          _tmpCashierId = (int) (_stmt.getLong(_columnIndexOfCashierId));
          _item.setCashierId(_tmpCashierId);
          final String _tmpCashierName;
          if (_stmt.isNull(_columnIndexOfCashierName)) {
            _tmpCashierName = null;
          } else {
            _tmpCashierName = _stmt.getText(_columnIndexOfCashierName);
          }
          _item.setCashierName(_tmpCashierName);
          final int _tmpBranchId;
          _tmpBranchId = (int) (_stmt.getLong(_columnIndexOfBranchId));
          _item.setBranchId(_tmpBranchId);
          final String _tmpBranchName;
          if (_stmt.isNull(_columnIndexOfBranchName)) {
            _tmpBranchName = null;
          } else {
            _tmpBranchName = _stmt.getText(_columnIndexOfBranchName);
          }
          _item.setBranchName(_tmpBranchName);
          final double _tmpTotalAmount;
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount);
          _item.setTotalAmount(_tmpTotalAmount);
          final double _tmpSubtotalAmount;
          _tmpSubtotalAmount = _stmt.getDouble(_columnIndexOfSubtotalAmount);
          _item.setSubtotalAmount(_tmpSubtotalAmount);
          final double _tmpTaxAmount;
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount);
          _item.setTaxAmount(_tmpTaxAmount);
          final double _tmpTaxRate;
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate);
          _item.setTaxRate(_tmpTaxRate);
          final double _tmpDiscountAmount;
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount);
          _item.setDiscountAmount(_tmpDiscountAmount);
          final double _tmpDiscountRate;
          _tmpDiscountRate = _stmt.getDouble(_columnIndexOfDiscountRate);
          _item.setDiscountRate(_tmpDiscountRate);
          final int _tmpItemsCount;
          _tmpItemsCount = (int) (_stmt.getLong(_columnIndexOfItemsCount));
          _item.setItemsCount(_tmpItemsCount);
          final double _tmpAmountTendered;
          _tmpAmountTendered = _stmt.getDouble(_columnIndexOfAmountTendered);
          _item.setAmountTendered(_tmpAmountTendered);
          final double _tmpChangeAmount;
          _tmpChangeAmount = _stmt.getDouble(_columnIndexOfChangeAmount);
          _item.setChangeAmount(_tmpChangeAmount);
          final String _tmpCurrencyUsed;
          if (_stmt.isNull(_columnIndexOfCurrencyUsed)) {
            _tmpCurrencyUsed = null;
          } else {
            _tmpCurrencyUsed = _stmt.getText(_columnIndexOfCurrencyUsed);
          }
          _item.setCurrencyUsed(_tmpCurrencyUsed);
          final String _tmpCurrencySymbol;
          if (_stmt.isNull(_columnIndexOfCurrencySymbol)) {
            _tmpCurrencySymbol = null;
          } else {
            _tmpCurrencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol);
          }
          _item.setCurrencySymbol(_tmpCurrencySymbol);
          final String _tmpPaymentMethod;
          if (_stmt.isNull(_columnIndexOfPaymentMethod)) {
            _tmpPaymentMethod = null;
          } else {
            _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod);
          }
          _item.setPaymentMethod(_tmpPaymentMethod);
          final String _tmpPaymentReference;
          if (_stmt.isNull(_columnIndexOfPaymentReference)) {
            _tmpPaymentReference = null;
          } else {
            _tmpPaymentReference = _stmt.getText(_columnIndexOfPaymentReference);
          }
          _item.setPaymentReference(_tmpPaymentReference);
          final String _tmpPaymentStatus;
          if (_stmt.isNull(_columnIndexOfPaymentStatus)) {
            _tmpPaymentStatus = null;
          } else {
            _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus);
          }
          _item.setPaymentStatus(_tmpPaymentStatus);
          final String _tmpSaleStatus;
          if (_stmt.isNull(_columnIndexOfSaleStatus)) {
            _tmpSaleStatus = null;
          } else {
            _tmpSaleStatus = _stmt.getText(_columnIndexOfSaleStatus);
          }
          _item.setSaleStatus(_tmpSaleStatus);
          final String _tmpOrderState;
          if (_stmt.isNull(_columnIndexOfOrderState)) {
            _tmpOrderState = null;
          } else {
            _tmpOrderState = _stmt.getText(_columnIndexOfOrderState);
          }
          _item.setOrderState(_tmpOrderState);
          final String _tmpAdditionalReference;
          if (_stmt.isNull(_columnIndexOfAdditionalReference)) {
            _tmpAdditionalReference = null;
          } else {
            _tmpAdditionalReference = _stmt.getText(_columnIndexOfAdditionalReference);
          }
          _item.setAdditionalReference(_tmpAdditionalReference);
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          _item.setNotes(_tmpNotes);
          final Date _tmpSaleDate;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfSaleDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfSaleDate);
          }
          // A sale found by this query always has a non-NULL sale_date, since a NULL date produces
          // a NULL day string that cannot equal the argument.
          _tmpSaleDate = Converters.fromTimestamp(_tmp);
          _item.setSaleDate(_tmpSaleDate);
          final int _tmpPrintCount;
          _tmpPrintCount = (int) (_stmt.getLong(_columnIndexOfPrintCount));
          _item.setPrintCount(_tmpPrintCount);
          final Date _tmpLastPrintDate;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfLastPrintDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfLastPrintDate);
          }
          _tmpLastPrintDate = Converters.fromTimestamp(_tmp_1);
          _item.setLastPrintDate(_tmpLastPrintDate);
          final String _tmpSyncStatus;
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _tmpSyncStatus = null;
          } else {
            _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus);
          }
          _item.setSyncStatus(_tmpSyncStatus);
          final Integer _tmpRemoteId;
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = (int) (_stmt.getLong(_columnIndexOfRemoteId));
          }
          _item.setRemoteId(_tmpRemoteId);
          final String _tmpRemoteState;
          if (_stmt.isNull(_columnIndexOfRemoteState)) {
            _tmpRemoteState = null;
          } else {
            _tmpRemoteState = _stmt.getText(_columnIndexOfRemoteState);
          }
          _item.setRemoteState(_tmpRemoteState);
          final String _tmpAndroidUuid;
          if (_stmt.isNull(_columnIndexOfAndroidUuid)) {
            _tmpAndroidUuid = null;
          } else {
            _tmpAndroidUuid = _stmt.getText(_columnIndexOfAndroidUuid);
          }
          _item.setAndroidUuid(_tmpAndroidUuid);
          final String _tmpAndroidDeviceId;
          if (_stmt.isNull(_columnIndexOfAndroidDeviceId)) {
            _tmpAndroidDeviceId = null;
          } else {
            _tmpAndroidDeviceId = _stmt.getText(_columnIndexOfAndroidDeviceId);
          }
          _item.setAndroidDeviceId(_tmpAndroidDeviceId);
          final String _tmpAndroidSaleId;
          if (_stmt.isNull(_columnIndexOfAndroidSaleId)) {
            _tmpAndroidSaleId = null;
          } else {
            _tmpAndroidSaleId = _stmt.getText(_columnIndexOfAndroidSaleId);
          }
          _item.setAndroidSaleId(_tmpAndroidSaleId);
          final int _tmpSyncAttempts;
          _tmpSyncAttempts = (int) (_stmt.getLong(_columnIndexOfSyncAttempts));
          _item.setSyncAttempts(_tmpSyncAttempts);
          final Date _tmpLastSyncAttempt;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfLastSyncAttempt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfLastSyncAttempt);
          }
          _tmpLastSyncAttempt = Converters.fromTimestamp(_tmp_2);
          _item.setLastSyncAttempt(_tmpLastSyncAttempt);
          final Date _tmpCreatedAt;
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfCreatedAt);
          }
          _tmpCreatedAt = Converters.fromTimestamp(_tmp_3);
          _item.setCreatedAt(_tmpCreatedAt);
          final Date _tmpUpdatedAt;
          final Long _tmp_4;
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfUpdatedAt);
          }
          _tmpUpdatedAt = Converters.fromTimestamp(_tmp_4);
          _item.setUpdatedAt(_tmpUpdatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Sums total_amount for sales dated at or after sinceDate and returns 0.0 when none qualify.
  @Override
  public double getTotalSalesSince(final Date sinceDate) {
    // The comparison includes the boundary: a sale stamped exactly at sinceDate counts. Rows with
    // a NULL sale_date never satisfy >= and are left out.
    final String _sql = "SELECT COALESCE(SUM(total_amount), 0) FROM sales WHERE sale_date >= ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // sinceDate goes through the same Converters call used when writing, so both sides of the
        // comparison use the same numeric scale.
        final Long _tmp = Converters.dateToTimestamp(sinceDate);
        // A null sinceDate that converts to null binds NULL, every comparison is then not true,
        // and COALESCE makes the result 0.0.
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        final double _result;
        if (_stmt.step()) {
          // COALESCE guarantees a number in column 0, so the value read is either the sum or 0.0.
          _result = _stmt.getDouble(0);
        } else {
          _result = 0.0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts sales dated at or after sinceDate, with the same inclusive boundary and NULL handling
  // as getTotalSalesSince.
  @Override
  public int getSalesCountSince(final Date sinceDate) {
    final String _sql = "SELECT COUNT(*) FROM sales WHERE sale_date >= ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The converted value is the lower bound; a null conversion result makes every comparison
        // not true and the count 0.
        final Long _tmp = Converters.dateToTimestamp(sinceDate);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        final int _result;
        if (_stmt.step()) {
          // The count is narrowed to int; COUNT(*) returns one row even when nothing matches,
          // giving 0.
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

  // Sums total_amount for sales falling on one UTC calendar day, using the same day matching as
  // getSalesByDate.
  @Override
  public double getTotalSalesForDate(final String date) {
    // The day string is built from sale_date in milliseconds divided down to seconds; COALESCE
    // gives 0.0 for a day with no sales.
    final String _sql = "SELECT COALESCE(SUM(total_amount), 0) FROM sales WHERE strftime('%Y-%m-%d', sale_date/1000, 'unixepoch') = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null date binds NULL, matches no row, and the result is 0.0.
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, date);
        }
        final double _result;
        if (_stmt.step()) {
          _result = _stmt.getDouble(0);
        } else {
          _result = 0.0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts the sales returned by getSalesByDate for the same day string, without loading them.
  @Override
  public int getSalesCountForDate(final String date) {
    final String _sql = "SELECT COUNT(*) FROM sales WHERE strftime('%Y-%m-%d', sale_date/1000, 'unixepoch') = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null or malformed day string matches nothing, so the count is 0.
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, date);
        }
        final int _result;
        if (_stmt.step()) {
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

  // Returns sales dated from startDate to endDate, both ends included, newest first.
  @Override
  public List<Sale> getSalesBetweenDates(final Date startDate, final Date endDate) {
    // BETWEEN is inclusive at both ends; if startDate is later than endDate no value can lie
    // between them and the list is empty. Sales with equal timestamps come out in no fixed order.
    final String _sql = "SELECT * FROM sales WHERE sale_date BETWEEN ? AND ? ORDER BY sale_date DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Both bounds go through the same conversion used for stored sale dates so the comparison
        // is on equal terms.
        final Long _tmp = Converters.dateToTimestamp(startDate);
        if (_tmp == null) {
          // A null bound binds NULL, which makes BETWEEN not true for every row, giving an empty
          // list.
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        // The second placeholder is the upper bound; swapping the two bindings would return
        // nothing for a normal range.
        _argIndex = 2;
        final Long _tmp_1 = Converters.dateToTimestamp(endDate);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_1);
        }
        // Column lookups are resolved by name once, after binding and before the first step.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaleNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_number");
        final int _columnIndexOfInvoiceNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "invoice_number");
        final int _columnIndexOfOrderNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_number");
        final int _columnIndexOfCustomerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_id");
        final int _columnIndexOfCustomerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_name");
        final int _columnIndexOfCustomerPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_phone");
        final int _columnIndexOfCustomerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_email");
        final int _columnIndexOfCashierId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashier_id");
        final int _columnIndexOfCashierName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashier_name");
        final int _columnIndexOfBranchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "branch_id");
        final int _columnIndexOfBranchName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "branch_name");
        final int _columnIndexOfTotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_amount");
        final int _columnIndexOfSubtotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtotal_amount");
        final int _columnIndexOfTaxAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tax_amount");
        final int _columnIndexOfTaxRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tax_rate");
        final int _columnIndexOfDiscountAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount_amount");
        final int _columnIndexOfDiscountRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount_rate");
        final int _columnIndexOfItemsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "items_count");
        final int _columnIndexOfAmountTendered = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amount_tendered");
        final int _columnIndexOfChangeAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "change_amount");
        final int _columnIndexOfCurrencyUsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency_used");
        final int _columnIndexOfCurrencySymbol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency_symbol");
        final int _columnIndexOfPaymentMethod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_method");
        final int _columnIndexOfPaymentReference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_reference");
        final int _columnIndexOfPaymentStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_status");
        final int _columnIndexOfSaleStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_status");
        final int _columnIndexOfOrderState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_state");
        final int _columnIndexOfAdditionalReference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "additional_reference");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfSaleDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_date");
        final int _columnIndexOfPrintCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "print_count");
        final int _columnIndexOfLastPrintDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_print_date");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_status");
        final int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
        final int _columnIndexOfRemoteState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_state");
        final int _columnIndexOfAndroidUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_uuid");
        final int _columnIndexOfAndroidDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_device_id");
        final int _columnIndexOfAndroidSaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_sale_id");
        final int _columnIndexOfSyncAttempts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_attempts");
        final int _columnIndexOfLastSyncAttempt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_attempt");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        // A new list is returned on every call, empty when no sale falls in the range.
        final List<Sale> _result = new ArrayList<Sale>();
        while (_stmt.step()) {
          final Sale _item;
          _item = new Sale();
          final long _tmpId;
          // Mapping per row matches the other list queries.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpSaleNumber;
          if (_stmt.isNull(_columnIndexOfSaleNumber)) {
            _tmpSaleNumber = null;
          } else {
            _tmpSaleNumber = _stmt.getText(_columnIndexOfSaleNumber);
          }
          _item.setSaleNumber(_tmpSaleNumber);
          final String _tmpInvoiceNumber;
          if (_stmt.isNull(_columnIndexOfInvoiceNumber)) {
            _tmpInvoiceNumber = null;
          } else {
            _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber);
          }
          _item.setInvoiceNumber(_tmpInvoiceNumber);
          final String _tmpOrderNumber;
          if (_stmt.isNull(_columnIndexOfOrderNumber)) {
            _tmpOrderNumber = null;
          } else {
            _tmpOrderNumber = _stmt.getText(_columnIndexOfOrderNumber);
          }
          _item.setOrderNumber(_tmpOrderNumber);
          final Integer _tmpCustomerId;
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null;
          } else {
            _tmpCustomerId = (int) (_stmt.getLong(_columnIndexOfCustomerId));
          }
          _item.setCustomerId(_tmpCustomerId);
          final String _tmpCustomerName;
          if (_stmt.isNull(_columnIndexOfCustomerName)) {
            _tmpCustomerName = null;
          } else {
            _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName);
          }
          _item.setCustomerName(_tmpCustomerName);
          final String _tmpCustomerPhone;
          if (_stmt.isNull(_columnIndexOfCustomerPhone)) {
            _tmpCustomerPhone = null;
          } else {
            _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone);
          }
          _item.setCustomerPhone(_tmpCustomerPhone);
          final String _tmpCustomerEmail;
          if (_stmt.isNull(_columnIndexOfCustomerEmail)) {
            _tmpCustomerEmail = null;
          } else {
            _tmpCustomerEmail = _stmt.getText(_columnIndexOfCustomerEmail);
          }
          _item.setCustomerEmail(_tmpCustomerEmail);
          final int _tmpCashierId;
          _tmpCashierId = (int) (_stmt.getLong(_columnIndexOfCashierId));
          _item.setCashierId(_tmpCashierId);
          final String _tmpCashierName;
          if (_stmt.isNull(_columnIndexOfCashierName)) {
            _tmpCashierName = null;
          } else {
            _tmpCashierName = _stmt.getText(_columnIndexOfCashierName);
          }
          _item.setCashierName(_tmpCashierName);
          final int _tmpBranchId;
          _tmpBranchId = (int) (_stmt.getLong(_columnIndexOfBranchId));
          _item.setBranchId(_tmpBranchId);
          final String _tmpBranchName;
          if (_stmt.isNull(_columnIndexOfBranchName)) {
            _tmpBranchName = null;
          } else {
            _tmpBranchName = _stmt.getText(_columnIndexOfBranchName);
          }
          _item.setBranchName(_tmpBranchName);
          final double _tmpTotalAmount;
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount);
          _item.setTotalAmount(_tmpTotalAmount);
          final double _tmpSubtotalAmount;
          _tmpSubtotalAmount = _stmt.getDouble(_columnIndexOfSubtotalAmount);
          _item.setSubtotalAmount(_tmpSubtotalAmount);
          final double _tmpTaxAmount;
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount);
          _item.setTaxAmount(_tmpTaxAmount);
          final double _tmpTaxRate;
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate);
          _item.setTaxRate(_tmpTaxRate);
          final double _tmpDiscountAmount;
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount);
          _item.setDiscountAmount(_tmpDiscountAmount);
          final double _tmpDiscountRate;
          _tmpDiscountRate = _stmt.getDouble(_columnIndexOfDiscountRate);
          _item.setDiscountRate(_tmpDiscountRate);
          final int _tmpItemsCount;
          _tmpItemsCount = (int) (_stmt.getLong(_columnIndexOfItemsCount));
          _item.setItemsCount(_tmpItemsCount);
          final double _tmpAmountTendered;
          _tmpAmountTendered = _stmt.getDouble(_columnIndexOfAmountTendered);
          _item.setAmountTendered(_tmpAmountTendered);
          final double _tmpChangeAmount;
          _tmpChangeAmount = _stmt.getDouble(_columnIndexOfChangeAmount);
          _item.setChangeAmount(_tmpChangeAmount);
          final String _tmpCurrencyUsed;
          if (_stmt.isNull(_columnIndexOfCurrencyUsed)) {
            _tmpCurrencyUsed = null;
          } else {
            _tmpCurrencyUsed = _stmt.getText(_columnIndexOfCurrencyUsed);
          }
          _item.setCurrencyUsed(_tmpCurrencyUsed);
          final String _tmpCurrencySymbol;
          if (_stmt.isNull(_columnIndexOfCurrencySymbol)) {
            _tmpCurrencySymbol = null;
          } else {
            _tmpCurrencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol);
          }
          _item.setCurrencySymbol(_tmpCurrencySymbol);
          final String _tmpPaymentMethod;
          if (_stmt.isNull(_columnIndexOfPaymentMethod)) {
            _tmpPaymentMethod = null;
          } else {
            _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod);
          }
          _item.setPaymentMethod(_tmpPaymentMethod);
          final String _tmpPaymentReference;
          if (_stmt.isNull(_columnIndexOfPaymentReference)) {
            _tmpPaymentReference = null;
          } else {
            _tmpPaymentReference = _stmt.getText(_columnIndexOfPaymentReference);
          }
          _item.setPaymentReference(_tmpPaymentReference);
          final String _tmpPaymentStatus;
          if (_stmt.isNull(_columnIndexOfPaymentStatus)) {
            _tmpPaymentStatus = null;
          } else {
            _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus);
          }
          _item.setPaymentStatus(_tmpPaymentStatus);
          final String _tmpSaleStatus;
          if (_stmt.isNull(_columnIndexOfSaleStatus)) {
            _tmpSaleStatus = null;
          } else {
            _tmpSaleStatus = _stmt.getText(_columnIndexOfSaleStatus);
          }
          _item.setSaleStatus(_tmpSaleStatus);
          final String _tmpOrderState;
          if (_stmt.isNull(_columnIndexOfOrderState)) {
            _tmpOrderState = null;
          } else {
            _tmpOrderState = _stmt.getText(_columnIndexOfOrderState);
          }
          _item.setOrderState(_tmpOrderState);
          final String _tmpAdditionalReference;
          if (_stmt.isNull(_columnIndexOfAdditionalReference)) {
            _tmpAdditionalReference = null;
          } else {
            _tmpAdditionalReference = _stmt.getText(_columnIndexOfAdditionalReference);
          }
          _item.setAdditionalReference(_tmpAdditionalReference);
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          _item.setNotes(_tmpNotes);
          final Date _tmpSaleDate;
          // The temporaries here are numbered _tmp_2 to _tmp_6 because _tmp and _tmp_1 already
          // hold the two bound bounds in this lambda; each still holds one Date column in the same
          // order as elsewhere.
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfSaleDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfSaleDate);
          }
          // The stored sale date is converted back to a Date that lies inside the requested range.
          _tmpSaleDate = Converters.fromTimestamp(_tmp_2);
          _item.setSaleDate(_tmpSaleDate);
          final int _tmpPrintCount;
          _tmpPrintCount = (int) (_stmt.getLong(_columnIndexOfPrintCount));
          _item.setPrintCount(_tmpPrintCount);
          final Date _tmpLastPrintDate;
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfLastPrintDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfLastPrintDate);
          }
          _tmpLastPrintDate = Converters.fromTimestamp(_tmp_3);
          _item.setLastPrintDate(_tmpLastPrintDate);
          final String _tmpSyncStatus;
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _tmpSyncStatus = null;
          } else {
            _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus);
          }
          _item.setSyncStatus(_tmpSyncStatus);
          final Integer _tmpRemoteId;
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = (int) (_stmt.getLong(_columnIndexOfRemoteId));
          }
          _item.setRemoteId(_tmpRemoteId);
          final String _tmpRemoteState;
          if (_stmt.isNull(_columnIndexOfRemoteState)) {
            _tmpRemoteState = null;
          } else {
            _tmpRemoteState = _stmt.getText(_columnIndexOfRemoteState);
          }
          _item.setRemoteState(_tmpRemoteState);
          final String _tmpAndroidUuid;
          if (_stmt.isNull(_columnIndexOfAndroidUuid)) {
            _tmpAndroidUuid = null;
          } else {
            _tmpAndroidUuid = _stmt.getText(_columnIndexOfAndroidUuid);
          }
          _item.setAndroidUuid(_tmpAndroidUuid);
          final String _tmpAndroidDeviceId;
          if (_stmt.isNull(_columnIndexOfAndroidDeviceId)) {
            _tmpAndroidDeviceId = null;
          } else {
            _tmpAndroidDeviceId = _stmt.getText(_columnIndexOfAndroidDeviceId);
          }
          _item.setAndroidDeviceId(_tmpAndroidDeviceId);
          final String _tmpAndroidSaleId;
          if (_stmt.isNull(_columnIndexOfAndroidSaleId)) {
            _tmpAndroidSaleId = null;
          } else {
            _tmpAndroidSaleId = _stmt.getText(_columnIndexOfAndroidSaleId);
          }
          _item.setAndroidSaleId(_tmpAndroidSaleId);
          final int _tmpSyncAttempts;
          _tmpSyncAttempts = (int) (_stmt.getLong(_columnIndexOfSyncAttempts));
          _item.setSyncAttempts(_tmpSyncAttempts);
          final Date _tmpLastSyncAttempt;
          final Long _tmp_4;
          if (_stmt.isNull(_columnIndexOfLastSyncAttempt)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfLastSyncAttempt);
          }
          _tmpLastSyncAttempt = Converters.fromTimestamp(_tmp_4);
          _item.setLastSyncAttempt(_tmpLastSyncAttempt);
          final Date _tmpCreatedAt;
          final Long _tmp_5;
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfCreatedAt);
          }
          _tmpCreatedAt = Converters.fromTimestamp(_tmp_5);
          _item.setCreatedAt(_tmpCreatedAt);
          final Date _tmpUpdatedAt;
          final Long _tmp_6;
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfUpdatedAt);
          }
          _tmpUpdatedAt = Converters.fromTimestamp(_tmp_6);
          _item.setUpdatedAt(_tmpUpdatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns sales that are both marked local in remote_state and pending in sync_status, in no
  // stated order.
  @Override
  public List<Sale> getPendingSyncSales() {
    // Both conditions must hold; a sale with remote_state local but a different or NULL
    // sync_status is left out, so this list can be smaller than getUnsyncedSales. After
    // markAsSynced a row matches neither condition.
    final String _sql = "SELECT * FROM sales WHERE remote_state = 'local' AND sync_status = 'pending'";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column indexes are resolved for this statement before rows are read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaleNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_number");
        final int _columnIndexOfInvoiceNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "invoice_number");
        final int _columnIndexOfOrderNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_number");
        final int _columnIndexOfCustomerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_id");
        final int _columnIndexOfCustomerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_name");
        final int _columnIndexOfCustomerPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_phone");
        final int _columnIndexOfCustomerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customer_email");
        final int _columnIndexOfCashierId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashier_id");
        final int _columnIndexOfCashierName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cashier_name");
        final int _columnIndexOfBranchId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "branch_id");
        final int _columnIndexOfBranchName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "branch_name");
        final int _columnIndexOfTotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_amount");
        final int _columnIndexOfSubtotalAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtotal_amount");
        final int _columnIndexOfTaxAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tax_amount");
        final int _columnIndexOfTaxRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tax_rate");
        final int _columnIndexOfDiscountAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount_amount");
        final int _columnIndexOfDiscountRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount_rate");
        final int _columnIndexOfItemsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "items_count");
        final int _columnIndexOfAmountTendered = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amount_tendered");
        final int _columnIndexOfChangeAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "change_amount");
        final int _columnIndexOfCurrencyUsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency_used");
        final int _columnIndexOfCurrencySymbol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency_symbol");
        final int _columnIndexOfPaymentMethod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_method");
        final int _columnIndexOfPaymentReference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_reference");
        final int _columnIndexOfPaymentStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payment_status");
        final int _columnIndexOfSaleStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_status");
        final int _columnIndexOfOrderState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_state");
        final int _columnIndexOfAdditionalReference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "additional_reference");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfSaleDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_date");
        final int _columnIndexOfPrintCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "print_count");
        final int _columnIndexOfLastPrintDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_print_date");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_status");
        final int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
        final int _columnIndexOfRemoteState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_state");
        final int _columnIndexOfAndroidUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_uuid");
        final int _columnIndexOfAndroidDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_device_id");
        final int _columnIndexOfAndroidSaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "android_sale_id");
        final int _columnIndexOfSyncAttempts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_attempts");
        final int _columnIndexOfLastSyncAttempt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_attempt");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        // Empty when nothing is waiting, never null.
        final List<Sale> _result = new ArrayList<Sale>();
        while (_stmt.step()) {
          final Sale _item;
          _item = new Sale();
          final long _tmpId;
          // Each row is mapped the same way as in getAllSales.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpSaleNumber;
          if (_stmt.isNull(_columnIndexOfSaleNumber)) {
            _tmpSaleNumber = null;
          } else {
            _tmpSaleNumber = _stmt.getText(_columnIndexOfSaleNumber);
          }
          _item.setSaleNumber(_tmpSaleNumber);
          final String _tmpInvoiceNumber;
          if (_stmt.isNull(_columnIndexOfInvoiceNumber)) {
            _tmpInvoiceNumber = null;
          } else {
            _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber);
          }
          _item.setInvoiceNumber(_tmpInvoiceNumber);
          final String _tmpOrderNumber;
          if (_stmt.isNull(_columnIndexOfOrderNumber)) {
            _tmpOrderNumber = null;
          } else {
            _tmpOrderNumber = _stmt.getText(_columnIndexOfOrderNumber);
          }
          _item.setOrderNumber(_tmpOrderNumber);
          final Integer _tmpCustomerId;
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null;
          } else {
            _tmpCustomerId = (int) (_stmt.getLong(_columnIndexOfCustomerId));
          }
          _item.setCustomerId(_tmpCustomerId);
          final String _tmpCustomerName;
          if (_stmt.isNull(_columnIndexOfCustomerName)) {
            _tmpCustomerName = null;
          } else {
            _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName);
          }
          _item.setCustomerName(_tmpCustomerName);
          final String _tmpCustomerPhone;
          if (_stmt.isNull(_columnIndexOfCustomerPhone)) {
            _tmpCustomerPhone = null;
          } else {
            _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone);
          }
          _item.setCustomerPhone(_tmpCustomerPhone);
          final String _tmpCustomerEmail;
          if (_stmt.isNull(_columnIndexOfCustomerEmail)) {
            _tmpCustomerEmail = null;
          } else {
            _tmpCustomerEmail = _stmt.getText(_columnIndexOfCustomerEmail);
          }
          _item.setCustomerEmail(_tmpCustomerEmail);
          final int _tmpCashierId;
          _tmpCashierId = (int) (_stmt.getLong(_columnIndexOfCashierId));
          _item.setCashierId(_tmpCashierId);
          final String _tmpCashierName;
          if (_stmt.isNull(_columnIndexOfCashierName)) {
            _tmpCashierName = null;
          } else {
            _tmpCashierName = _stmt.getText(_columnIndexOfCashierName);
          }
          _item.setCashierName(_tmpCashierName);
          final int _tmpBranchId;
          _tmpBranchId = (int) (_stmt.getLong(_columnIndexOfBranchId));
          _item.setBranchId(_tmpBranchId);
          final String _tmpBranchName;
          if (_stmt.isNull(_columnIndexOfBranchName)) {
            _tmpBranchName = null;
          } else {
            _tmpBranchName = _stmt.getText(_columnIndexOfBranchName);
          }
          _item.setBranchName(_tmpBranchName);
          final double _tmpTotalAmount;
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount);
          _item.setTotalAmount(_tmpTotalAmount);
          final double _tmpSubtotalAmount;
          _tmpSubtotalAmount = _stmt.getDouble(_columnIndexOfSubtotalAmount);
          _item.setSubtotalAmount(_tmpSubtotalAmount);
          final double _tmpTaxAmount;
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount);
          _item.setTaxAmount(_tmpTaxAmount);
          final double _tmpTaxRate;
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate);
          _item.setTaxRate(_tmpTaxRate);
          final double _tmpDiscountAmount;
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount);
          _item.setDiscountAmount(_tmpDiscountAmount);
          final double _tmpDiscountRate;
          _tmpDiscountRate = _stmt.getDouble(_columnIndexOfDiscountRate);
          _item.setDiscountRate(_tmpDiscountRate);
          final int _tmpItemsCount;
          _tmpItemsCount = (int) (_stmt.getLong(_columnIndexOfItemsCount));
          _item.setItemsCount(_tmpItemsCount);
          final double _tmpAmountTendered;
          _tmpAmountTendered = _stmt.getDouble(_columnIndexOfAmountTendered);
          _item.setAmountTendered(_tmpAmountTendered);
          final double _tmpChangeAmount;
          _tmpChangeAmount = _stmt.getDouble(_columnIndexOfChangeAmount);
          _item.setChangeAmount(_tmpChangeAmount);
          final String _tmpCurrencyUsed;
          if (_stmt.isNull(_columnIndexOfCurrencyUsed)) {
            _tmpCurrencyUsed = null;
          } else {
            _tmpCurrencyUsed = _stmt.getText(_columnIndexOfCurrencyUsed);
          }
          _item.setCurrencyUsed(_tmpCurrencyUsed);
          final String _tmpCurrencySymbol;
          if (_stmt.isNull(_columnIndexOfCurrencySymbol)) {
            _tmpCurrencySymbol = null;
          } else {
            _tmpCurrencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol);
          }
          _item.setCurrencySymbol(_tmpCurrencySymbol);
          final String _tmpPaymentMethod;
          if (_stmt.isNull(_columnIndexOfPaymentMethod)) {
            _tmpPaymentMethod = null;
          } else {
            _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod);
          }
          _item.setPaymentMethod(_tmpPaymentMethod);
          final String _tmpPaymentReference;
          if (_stmt.isNull(_columnIndexOfPaymentReference)) {
            _tmpPaymentReference = null;
          } else {
            _tmpPaymentReference = _stmt.getText(_columnIndexOfPaymentReference);
          }
          _item.setPaymentReference(_tmpPaymentReference);
          final String _tmpPaymentStatus;
          if (_stmt.isNull(_columnIndexOfPaymentStatus)) {
            _tmpPaymentStatus = null;
          } else {
            _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus);
          }
          _item.setPaymentStatus(_tmpPaymentStatus);
          final String _tmpSaleStatus;
          if (_stmt.isNull(_columnIndexOfSaleStatus)) {
            _tmpSaleStatus = null;
          } else {
            _tmpSaleStatus = _stmt.getText(_columnIndexOfSaleStatus);
          }
          _item.setSaleStatus(_tmpSaleStatus);
          final String _tmpOrderState;
          if (_stmt.isNull(_columnIndexOfOrderState)) {
            _tmpOrderState = null;
          } else {
            _tmpOrderState = _stmt.getText(_columnIndexOfOrderState);
          }
          _item.setOrderState(_tmpOrderState);
          final String _tmpAdditionalReference;
          if (_stmt.isNull(_columnIndexOfAdditionalReference)) {
            _tmpAdditionalReference = null;
          } else {
            _tmpAdditionalReference = _stmt.getText(_columnIndexOfAdditionalReference);
          }
          _item.setAdditionalReference(_tmpAdditionalReference);
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          _item.setNotes(_tmpNotes);
          final Date _tmpSaleDate;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfSaleDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfSaleDate);
          }
          _tmpSaleDate = Converters.fromTimestamp(_tmp);
          _item.setSaleDate(_tmpSaleDate);
          final int _tmpPrintCount;
          _tmpPrintCount = (int) (_stmt.getLong(_columnIndexOfPrintCount));
          _item.setPrintCount(_tmpPrintCount);
          final Date _tmpLastPrintDate;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfLastPrintDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfLastPrintDate);
          }
          _tmpLastPrintDate = Converters.fromTimestamp(_tmp_1);
          _item.setLastPrintDate(_tmpLastPrintDate);
          final String _tmpSyncStatus;
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _tmpSyncStatus = null;
          } else {
            _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus);
          }
          _item.setSyncStatus(_tmpSyncStatus);
          final Integer _tmpRemoteId;
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = (int) (_stmt.getLong(_columnIndexOfRemoteId));
          }
          _item.setRemoteId(_tmpRemoteId);
          final String _tmpRemoteState;
          if (_stmt.isNull(_columnIndexOfRemoteState)) {
            _tmpRemoteState = null;
          } else {
            _tmpRemoteState = _stmt.getText(_columnIndexOfRemoteState);
          }
          // The value read here is always the text local, because the WHERE clause admits no other
          // remote_state.
          _item.setRemoteState(_tmpRemoteState);
          final String _tmpAndroidUuid;
          if (_stmt.isNull(_columnIndexOfAndroidUuid)) {
            _tmpAndroidUuid = null;
          } else {
            _tmpAndroidUuid = _stmt.getText(_columnIndexOfAndroidUuid);
          }
          _item.setAndroidUuid(_tmpAndroidUuid);
          final String _tmpAndroidDeviceId;
          if (_stmt.isNull(_columnIndexOfAndroidDeviceId)) {
            _tmpAndroidDeviceId = null;
          } else {
            _tmpAndroidDeviceId = _stmt.getText(_columnIndexOfAndroidDeviceId);
          }
          _item.setAndroidDeviceId(_tmpAndroidDeviceId);
          final String _tmpAndroidSaleId;
          if (_stmt.isNull(_columnIndexOfAndroidSaleId)) {
            _tmpAndroidSaleId = null;
          } else {
            _tmpAndroidSaleId = _stmt.getText(_columnIndexOfAndroidSaleId);
          }
          _item.setAndroidSaleId(_tmpAndroidSaleId);
          final int _tmpSyncAttempts;
          _tmpSyncAttempts = (int) (_stmt.getLong(_columnIndexOfSyncAttempts));
          _item.setSyncAttempts(_tmpSyncAttempts);
          final Date _tmpLastSyncAttempt;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfLastSyncAttempt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfLastSyncAttempt);
          }
          _tmpLastSyncAttempt = Converters.fromTimestamp(_tmp_2);
          _item.setLastSyncAttempt(_tmpLastSyncAttempt);
          final Date _tmpCreatedAt;
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfCreatedAt);
          }
          _tmpCreatedAt = Converters.fromTimestamp(_tmp_3);
          _item.setCreatedAt(_tmpCreatedAt);
          final Date _tmpUpdatedAt;
          final Long _tmp_4;
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfUpdatedAt);
          }
          _tmpUpdatedAt = Converters.fromTimestamp(_tmp_4);
          _item.setUpdatedAt(_tmpUpdatedAt);
          // Each Sale is appended only after all 43 columns have been copied.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Deletes every row of the sales table, synced or not.
  @Override
  public void deleteAllSales() {
    final String _sql = "DELETE FROM sales";
    // The delete runs in a writable transaction, so either every row goes or, if it fails, none
    // does.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE produces no result rows, so one step executes it completely.
        _stmt.step();
      } finally {
        // The statement is released even if the delete throws.
        _stmt.close();
      }
      return null;
    });
  }

  // Records that the sale with key localId now has remote key remoteId and marks it synced in both
  // status columns.
  @Override
  public void markAsSynced(final long localId, final int remoteId) {
    // All three columns change in one statement, so the row leaves both the unsynced and
    // pending-sync queries at once; a localId that matches no row changes nothing and raises no
    // error.
    final String _sql = "UPDATE sales SET sync_status = 'synced', remote_id = ?, remote_state = 'synced' WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Placeholder 1 receives the remote key, widened from int to long.
        _stmt.bindLong(_argIndex, remoteId);
        _argIndex = 2;
        // Placeholder 2 is the WHERE key; the binding order must follow the placeholder order in
        // the SQL, or the local and remote keys would be swapped.
        _stmt.bindLong(_argIndex, localId);
        // An UPDATE returns no rows, so a single step applies it.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Reports which type-converter classes this DAO needs supplied from outside.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because date conversion is done through static calls on Converters inside
    // the methods above, not through an injected converter instance.
    return Collections.emptyList();
  }
}
