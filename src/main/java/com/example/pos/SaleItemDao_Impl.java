/*
 * Maps SaleItem objects to rows of the sale_items table and back, implementing SaleItemDao on top
 * of a RoomDatabase. Writes go through three adapters built once in the constructor. Each adapter
 * pairs a fixed SQL string with a bind method that fills its placeholders from the entity's
 * getters in column order. The other methods prepare their own statement on every call, and every
 * method hands its work to DBUtil.performBlocking, which blocks the caller until the work is done.
 * All the list queries decode rows the same way, and sync_status links two methods: markAsSynced
 * writes the literal 'synced', which getUnsyncedSaleItems filters out.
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
import java.util.List;

/**
 * The class's only state is final fields set in the constructor. Each DAO call opens and closes
 * its own statement, so no statement outlives the call that prepared it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SaleItemDao_Impl implements SaleItemDao {
  // Database that every method runs against; each call borrows a connection through
  // DBUtil.performBlocking and does not keep it afterwards.
  private final RoomDatabase __db;

  // Builds and binds the INSERT used by both insert and insertAll; the same adapter takes either
  // one entity or a list.
  private final EntityInsertAdapter<SaleItem> __insertAdapterOfSaleItem;

  // Used only by delete. It binds nothing but the id, so the other fields of the passed entity
  // have no effect on which row is removed.
  private final EntityDeleteOrUpdateAdapter<SaleItem> __deleteAdapterOfSaleItem;

  // Used only by update. The target row is found by the entity's id, and every column is then
  // overwritten from the entity, id included.
  private final EntityDeleteOrUpdateAdapter<SaleItem> __updateAdapterOfSaleItem;

  // Stores the database and creates the three write adapters. No SQL runs here; statements are
  // prepared only when a DAO method is called.
  public SaleItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: createQuery supplies the SQL text and bind fills its seventeen placeholders
    // for each entity passed to insert.
    this.__insertAdapterOfSaleItem = new EntityInsertAdapter<SaleItem>() {
      @Override
      protected @NonNull String createQuery() {
        // nullif(?, 0) stores NULL in id when the entity's id is 0, leaving the key to the table's
        // own rules; any nonzero id is written as given. OR ABORT makes a constraint clash throw
        // instead of replacing or skipping the existing row.
        return "INSERT OR ABORT INTO `sale_items` (`id`,`sale_id`,`product_id`,`product_code`,`product_name`,`raw_product_name`,`quantity`,`weight`,`unit_price`,`total_price`,`cost_price`,`price_excluding_tax`,`vat_amount`,`vat_state`,`sync_status`,`product_barcode`,`product_category`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final SaleItem entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSaleId());
        // Each nullable field gets an explicit bindNull branch. For product id this is also
        // required because bindLong takes a primitive, and passing a null Integer would throw when
        // it is unboxed.
        if (entity.getProductId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getProductId());
        }
        // Every text field repeats the same pattern, so a null getter result is stored as SQL NULL
        // rather than being passed to bindText.
        if (entity.getProductCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getProductCode());
        }
        if (entity.getProductName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getProductName());
        }
        if (entity.getRawProductName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getRawProductName());
        }
        // The seven numeric fields in positions 7 to 13 are bound with no null branch, so each of
        // these columns always receives a number from the entity.
        statement.bindDouble(7, entity.getQuantity());
        statement.bindDouble(8, entity.getWeight());
        statement.bindDouble(9, entity.getUnitPrice());
        statement.bindDouble(10, entity.getTotalPrice());
        statement.bindDouble(11, entity.getCostPrice());
        statement.bindDouble(12, entity.getPriceExcludingTax());
        statement.bindDouble(13, entity.getVatAmount());
        if (entity.getVatState() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getVatState());
        }
        if (entity.getSyncStatus() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getSyncStatus());
        }
        if (entity.getProductBarcode() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getProductBarcode());
        }
        // product_category is the last placeholder. The count of question marks in the SQL must
        // equal the number of columns named in the list, seventeen here.
        if (entity.getProductCategory() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getProductCategory());
        }
      }
    };
    // Delete adapter: one placeholder, bound from the entity's id.
    this.__deleteAdapterOfSaleItem = new EntityDeleteOrUpdateAdapter<SaleItem>() {
      @Override
      protected @NonNull String createQuery() {
        // Matches on id alone. If no row has that id, the statement changes nothing and raises no
        // error.
        return "DELETE FROM `sale_items` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final SaleItem entity) {
        // For example, an entity with id 0 deletes only a row stored under key 0, if there is one,
        // and no other row.
        statement.bindLong(1, entity.getId());
      }
    };
    // Update adapter: seventeen SET placeholders followed by one WHERE placeholder, eighteen in
    // total.
    this.__updateAdapterOfSaleItem = new EntityDeleteOrUpdateAdapter<SaleItem>() {
      @Override
      protected @NonNull String createQuery() {
        // Rewrites every column of the row whose id equals the entity's id. The SET list repeats
        // id and binds it to that same value, so this path never moves a row to a new key. OR
        // ABORT makes a constraint clash raise an exception rather than quietly skipping the row.
        return "UPDATE OR ABORT `sale_items` SET `id` = ?,`sale_id` = ?,`product_id` = ?,`product_code` = ?,`product_name` = ?,`raw_product_name` = ?,`quantity` = ?,`weight` = ?,`unit_price` = ?,`total_price` = ?,`cost_price` = ?,`price_excluding_tax` = ?,`vat_amount` = ?,`vat_state` = ?,`sync_status` = ?,`product_barcode` = ?,`product_category` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final SaleItem entity) {
        // Placeholders 1 to 17 mirror the insert binding one for one, but without the nullif step,
        // so an id of 0 is bound as a plain 0 here.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSaleId());
        if (entity.getProductId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getProductId());
        }
        if (entity.getProductCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getProductCode());
        }
        if (entity.getProductName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getProductName());
        }
        if (entity.getRawProductName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getRawProductName());
        }
        statement.bindDouble(7, entity.getQuantity());
        statement.bindDouble(8, entity.getWeight());
        statement.bindDouble(9, entity.getUnitPrice());
        statement.bindDouble(10, entity.getTotalPrice());
        statement.bindDouble(11, entity.getCostPrice());
        statement.bindDouble(12, entity.getPriceExcludingTax());
        statement.bindDouble(13, entity.getVatAmount());
        if (entity.getVatState() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getVatState());
        }
        if (entity.getSyncStatus() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getSyncStatus());
        }
        if (entity.getProductBarcode() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getProductBarcode());
        }
        if (entity.getProductCategory() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getProductCategory());
        }
        // Placeholder 18 is the WHERE id. Binding the same id as placeholder 1 is what keeps the
        // key unchanged. For example, an entity with id 42 produces SET id = 42, and so on, WHERE
        // id = 42, which touches only rows whose id is 42.
        statement.bindLong(18, entity.getId());
      }
    };
  }

  // Inserts one row. The flags false, true ask performBlocking for a writable connection inside a
  // transaction, so an aborted INSERT throws to the caller and its transaction is not committed.
  @Override
  public void insert(final SaleItem saleItem) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The statement's result is discarded and the method returns nothing, so the key assigned to
      // the new row is not reported to the caller.
      __insertAdapterOfSaleItem.insert(_connection, saleItem);
      return null;
    });
  }

  // Inserts a whole list within one transaction.
  @Override
  public void insertAll(final List<SaleItem> saleItems) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Because the loop over the list runs inside a single transaction, an abort on any element
      // also rolls back the elements of this call that were already inserted. An empty list
      // performs no inserts at all.
      __insertAdapterOfSaleItem.insert(_connection, saleItems);
      return null;
    });
  }

  // Removes the row whose id matches the entity. The flags ask for a writable transaction, like
  // every other write in this class.
  @Override
  public void delete(final SaleItem saleItem) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle binds the entity through the delete adapter and runs its statement once.
      __deleteAdapterOfSaleItem.handle(_connection, saleItem);
      return null;
    });
  }

  // Overwrites the stored row that has the entity's id with every field of the entity.
  @Override
  public void update(final SaleItem saleItem) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // If no row carries the entity's id, the update matches nothing and the call returns
      // normally, so this method cannot create a row.
      __updateAdapterOfSaleItem.handle(_connection, saleItem);
      return null;
    });
  }

  // Returns every line belonging to one sale. There is no ORDER BY, so the row order is whatever
  // SQLite yields, and callers should not rely on it.
  @Override
  public List<SaleItem> getItemsBySaleId(final long saleId) {
    final String _sql = "SELECT * FROM sale_items WHERE sale_id = ?";
    // The flags true, false ask for a read-only connection with no explicit transaction. Whatever
    // the lambda returns becomes this method's result.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The statement is prepared fresh on each call, and the finally block closes it even when
      // binding, a column lookup or a step throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        // saleId is the only parameter. It is bound at position 1 before the first step, because
        // binding must happen before the query runs.
        _stmt.bindLong(_argIndex, saleId);
        // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow
        // throws if the result set lacks any of these names, so a renamed or dropped column fails
        // loudly here instead of producing wrong values.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_id");
        final int _columnIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_id");
        final int _columnIndexOfProductCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_code");
        final int _columnIndexOfProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_name");
        final int _columnIndexOfRawProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raw_product_name");
        final int _columnIndexOfQuantity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quantity");
        final int _columnIndexOfWeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weight");
        final int _columnIndexOfUnitPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unit_price");
        final int _columnIndexOfTotalPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_price");
        final int _columnIndexOfCostPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cost_price");
        final int _columnIndexOfPriceExcludingTax = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price_excluding_tax");
        final int _columnIndexOfVatAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vat_amount");
        final int _columnIndexOfVatState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vat_state");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_status");
        final int _columnIndexOfProductBarcode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_barcode");
        final int _columnIndexOfProductCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_category");
        // With no matching rows this list stays empty, so the method returns an empty list, not
        // null.
        final List<SaleItem> _result = new ArrayList<SaleItem>();
        // step() moves to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          final long _tmpSaleId;
          // sale_id, product_name, quantity and unit_price are read first because they are the
          // constructor's four arguments. Every other column is applied through a setter once the
          // object exists.
          _tmpSaleId = _stmt.getLong(_columnIndexOfSaleId);
          final String _tmpProductName;
          // Text columns are tested with isNull before they are read, so SQL NULL becomes Java
          // null rather than text.
          if (_stmt.isNull(_columnIndexOfProductName)) {
            _tmpProductName = null;
          } else {
            _tmpProductName = _stmt.getText(_columnIndexOfProductName);
          }
          final double _tmpQuantity;
          // Numeric columns are read without a null check. Under SQLite's conversion rules, a NULL
          // read as a double yields 0.0.
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity);
          final double _tmpUnitPrice;
          _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice);
          // Whatever the constructor does with its four arguments, the remaining stored columns
          // are set on the object afterwards, one setter each.
          final SaleItem _item = new SaleItem(_tmpSaleId,_tmpProductName,_tmpQuantity,_tmpUnitPrice);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          // The id comes from the row, so the returned object can later be passed to update or
          // delete and will match this same row.
          _item.setId(_tmpId);
          final Integer _tmpProductId;
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null;
          } else {
            // product_id is read as a 64-bit long and narrowed to int, so only values within the
            // int range come back unchanged. A NULL column gives a null Integer instead.
            _tmpProductId = (int) (_stmt.getLong(_columnIndexOfProductId));
          }
          _item.setProductId(_tmpProductId);
          final String _tmpProductCode;
          if (_stmt.isNull(_columnIndexOfProductCode)) {
            _tmpProductCode = null;
          } else {
            _tmpProductCode = _stmt.getText(_columnIndexOfProductCode);
          }
          _item.setProductCode(_tmpProductCode);
          final String _tmpRawProductName;
          if (_stmt.isNull(_columnIndexOfRawProductName)) {
            _tmpRawProductName = null;
          } else {
            _tmpRawProductName = _stmt.getText(_columnIndexOfRawProductName);
          }
          _item.setRawProductName(_tmpRawProductName);
          final double _tmpWeight;
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight);
          _item.setWeight(_tmpWeight);
          final double _tmpTotalPrice;
          _tmpTotalPrice = _stmt.getDouble(_columnIndexOfTotalPrice);
          _item.setTotalPrice(_tmpTotalPrice);
          final double _tmpCostPrice;
          _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice);
          _item.setCostPrice(_tmpCostPrice);
          final double _tmpPriceExcludingTax;
          _tmpPriceExcludingTax = _stmt.getDouble(_columnIndexOfPriceExcludingTax);
          _item.setPriceExcludingTax(_tmpPriceExcludingTax);
          final double _tmpVatAmount;
          _tmpVatAmount = _stmt.getDouble(_columnIndexOfVatAmount);
          _item.setVatAmount(_tmpVatAmount);
          final String _tmpVatState;
          if (_stmt.isNull(_columnIndexOfVatState)) {
            _tmpVatState = null;
          } else {
            _tmpVatState = _stmt.getText(_columnIndexOfVatState);
          }
          _item.setVatState(_tmpVatState);
          final String _tmpSyncStatus;
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _tmpSyncStatus = null;
          } else {
            _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus);
          }
          _item.setSyncStatus(_tmpSyncStatus);
          final String _tmpProductBarcode;
          if (_stmt.isNull(_columnIndexOfProductBarcode)) {
            _tmpProductBarcode = null;
          } else {
            _tmpProductBarcode = _stmt.getText(_columnIndexOfProductBarcode);
          }
          _item.setProductBarcode(_tmpProductBarcode);
          final String _tmpProductCategory;
          if (_stmt.isNull(_columnIndexOfProductCategory)) {
            _tmpProductCategory = null;
          } else {
            _tmpProductCategory = _stmt.getText(_columnIndexOfProductCategory);
          }
          _item.setProductCategory(_tmpProductCategory);
          // A new SaleItem is built for every row, so the returned objects are not shared with any
          // other call.
          _result.add(_item);
        }
        // The list is returned from inside the try block; the finally block then closes the
        // statement before performBlocking passes the result back.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns every sale line recorded under a given barcode, in no set order.
  @Override
  public List<SaleItem> getItemsByProductBarcode(final String barcode) {
    // Matches the barcode by plain equality. A null barcode is bound as NULL, and because
    // product_barcode = NULL is never true in SQL, that case yields an empty list rather than the
    // rows that have no barcode.
    final String _sql = "SELECT * FROM sale_items WHERE product_barcode = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The null branch exists because the parameter is a nullable String, and bindNull is the
        // way to pass SQL NULL.
        if (barcode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, barcode);
        }
        // Row decoding from here on is identical to getItemsBySaleId. Any change to the set of
        // columns must be repeated in each of the list queries and in both the insert and update
        // adapters.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_id");
        final int _columnIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_id");
        final int _columnIndexOfProductCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_code");
        final int _columnIndexOfProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_name");
        final int _columnIndexOfRawProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raw_product_name");
        final int _columnIndexOfQuantity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quantity");
        final int _columnIndexOfWeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weight");
        final int _columnIndexOfUnitPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unit_price");
        final int _columnIndexOfTotalPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_price");
        final int _columnIndexOfCostPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cost_price");
        final int _columnIndexOfPriceExcludingTax = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price_excluding_tax");
        final int _columnIndexOfVatAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vat_amount");
        final int _columnIndexOfVatState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vat_state");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_status");
        final int _columnIndexOfProductBarcode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_barcode");
        final int _columnIndexOfProductCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_category");
        // An empty list is returned when no line carries this barcode.
        final List<SaleItem> _result = new ArrayList<SaleItem>();
        while (_stmt.step()) {
          final long _tmpSaleId;
          _tmpSaleId = _stmt.getLong(_columnIndexOfSaleId);
          final String _tmpProductName;
          if (_stmt.isNull(_columnIndexOfProductName)) {
            _tmpProductName = null;
          } else {
            _tmpProductName = _stmt.getText(_columnIndexOfProductName);
          }
          final double _tmpQuantity;
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity);
          final double _tmpUnitPrice;
          _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice);
          final SaleItem _item = new SaleItem(_tmpSaleId,_tmpProductName,_tmpQuantity,_tmpUnitPrice);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final Integer _tmpProductId;
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null;
          } else {
            // Same narrowing as in the other queries: only a product id that fits in an int
            // survives the cast unchanged.
            _tmpProductId = (int) (_stmt.getLong(_columnIndexOfProductId));
          }
          _item.setProductId(_tmpProductId);
          final String _tmpProductCode;
          if (_stmt.isNull(_columnIndexOfProductCode)) {
            _tmpProductCode = null;
          } else {
            _tmpProductCode = _stmt.getText(_columnIndexOfProductCode);
          }
          _item.setProductCode(_tmpProductCode);
          final String _tmpRawProductName;
          if (_stmt.isNull(_columnIndexOfRawProductName)) {
            _tmpRawProductName = null;
          } else {
            _tmpRawProductName = _stmt.getText(_columnIndexOfRawProductName);
          }
          _item.setRawProductName(_tmpRawProductName);
          final double _tmpWeight;
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight);
          _item.setWeight(_tmpWeight);
          final double _tmpTotalPrice;
          _tmpTotalPrice = _stmt.getDouble(_columnIndexOfTotalPrice);
          _item.setTotalPrice(_tmpTotalPrice);
          final double _tmpCostPrice;
          _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice);
          _item.setCostPrice(_tmpCostPrice);
          final double _tmpPriceExcludingTax;
          _tmpPriceExcludingTax = _stmt.getDouble(_columnIndexOfPriceExcludingTax);
          _item.setPriceExcludingTax(_tmpPriceExcludingTax);
          final double _tmpVatAmount;
          _tmpVatAmount = _stmt.getDouble(_columnIndexOfVatAmount);
          _item.setVatAmount(_tmpVatAmount);
          final String _tmpVatState;
          if (_stmt.isNull(_columnIndexOfVatState)) {
            _tmpVatState = null;
          } else {
            _tmpVatState = _stmt.getText(_columnIndexOfVatState);
          }
          _item.setVatState(_tmpVatState);
          final String _tmpSyncStatus;
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _tmpSyncStatus = null;
          } else {
            _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus);
          }
          _item.setSyncStatus(_tmpSyncStatus);
          final String _tmpProductBarcode;
          if (_stmt.isNull(_columnIndexOfProductBarcode)) {
            _tmpProductBarcode = null;
          } else {
            // This field still holds the stored barcode, which for every returned row equals the
            // argument that was searched for.
            _tmpProductBarcode = _stmt.getText(_columnIndexOfProductBarcode);
          }
          _item.setProductBarcode(_tmpProductBarcode);
          final String _tmpProductCategory;
          if (_stmt.isNull(_columnIndexOfProductCategory)) {
            _tmpProductCategory = null;
          } else {
            _tmpProductCategory = _stmt.getText(_columnIndexOfProductCategory);
          }
          _item.setProductCategory(_tmpProductCategory);
          // Rows are appended in the order step() produces them.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Lists the sale lines whose sync status is anything other than 'synced'.
  @Override
  public List<SaleItem> getUnsyncedSaleItems() {
    // The != test drops rows whose sync_status is exactly 'synced'. It also drops rows where
    // sync_status is NULL, because any comparison with NULL is not true. For example, three rows
    // with statuses 'a', 'synced' and NULL give a one-row result, and the NULL row appears neither
    // here nor in a search for 'synced'.
    final String _sql = "SELECT * FROM sale_items WHERE sync_status != 'synced'";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Nothing is bound, because the filter value is a literal inside the SQL text.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_id");
        final int _columnIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_id");
        final int _columnIndexOfProductCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_code");
        final int _columnIndexOfProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_name");
        final int _columnIndexOfRawProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raw_product_name");
        final int _columnIndexOfQuantity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quantity");
        final int _columnIndexOfWeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weight");
        final int _columnIndexOfUnitPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unit_price");
        final int _columnIndexOfTotalPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_price");
        final int _columnIndexOfCostPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cost_price");
        final int _columnIndexOfPriceExcludingTax = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price_excluding_tax");
        final int _columnIndexOfVatAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vat_amount");
        final int _columnIndexOfVatState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vat_state");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_status");
        final int _columnIndexOfProductBarcode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_barcode");
        final int _columnIndexOfProductCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_category");
        // The result holds only rows that passed the filter, so an empty list means every stored
        // line either is 'synced' or has a NULL status.
        final List<SaleItem> _result = new ArrayList<SaleItem>();
        while (_stmt.step()) {
          final long _tmpSaleId;
          _tmpSaleId = _stmt.getLong(_columnIndexOfSaleId);
          final String _tmpProductName;
          if (_stmt.isNull(_columnIndexOfProductName)) {
            _tmpProductName = null;
          } else {
            _tmpProductName = _stmt.getText(_columnIndexOfProductName);
          }
          final double _tmpQuantity;
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity);
          final double _tmpUnitPrice;
          _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice);
          final SaleItem _item = new SaleItem(_tmpSaleId,_tmpProductName,_tmpQuantity,_tmpUnitPrice);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final Integer _tmpProductId;
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null;
          } else {
            _tmpProductId = (int) (_stmt.getLong(_columnIndexOfProductId));
          }
          _item.setProductId(_tmpProductId);
          final String _tmpProductCode;
          if (_stmt.isNull(_columnIndexOfProductCode)) {
            _tmpProductCode = null;
          } else {
            _tmpProductCode = _stmt.getText(_columnIndexOfProductCode);
          }
          _item.setProductCode(_tmpProductCode);
          final String _tmpRawProductName;
          if (_stmt.isNull(_columnIndexOfRawProductName)) {
            _tmpRawProductName = null;
          } else {
            _tmpRawProductName = _stmt.getText(_columnIndexOfRawProductName);
          }
          _item.setRawProductName(_tmpRawProductName);
          final double _tmpWeight;
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight);
          _item.setWeight(_tmpWeight);
          final double _tmpTotalPrice;
          _tmpTotalPrice = _stmt.getDouble(_columnIndexOfTotalPrice);
          _item.setTotalPrice(_tmpTotalPrice);
          final double _tmpCostPrice;
          _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice);
          _item.setCostPrice(_tmpCostPrice);
          final double _tmpPriceExcludingTax;
          _tmpPriceExcludingTax = _stmt.getDouble(_columnIndexOfPriceExcludingTax);
          _item.setPriceExcludingTax(_tmpPriceExcludingTax);
          final double _tmpVatAmount;
          _tmpVatAmount = _stmt.getDouble(_columnIndexOfVatAmount);
          _item.setVatAmount(_tmpVatAmount);
          final String _tmpVatState;
          if (_stmt.isNull(_columnIndexOfVatState)) {
            _tmpVatState = null;
          } else {
            _tmpVatState = _stmt.getText(_columnIndexOfVatState);
          }
          _item.setVatState(_tmpVatState);
          final String _tmpSyncStatus;
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _tmpSyncStatus = null;
          } else {
            _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus);
          }
          // sync_status is still decoded for each returned row, so callers can tell the different
          // non-synced values apart.
          _item.setSyncStatus(_tmpSyncStatus);
          final String _tmpProductBarcode;
          if (_stmt.isNull(_columnIndexOfProductBarcode)) {
            _tmpProductBarcode = null;
          } else {
            _tmpProductBarcode = _stmt.getText(_columnIndexOfProductBarcode);
          }
          _item.setProductBarcode(_tmpProductBarcode);
          final String _tmpProductCategory;
          if (_stmt.isNull(_columnIndexOfProductCategory)) {
            _tmpProductCategory = null;
          } else {
            _tmpProductCategory = _stmt.getText(_columnIndexOfProductCategory);
          }
          _item.setProductCategory(_tmpProductCategory);
          // Once markAsSynced runs on a returned item's id, that item no longer appears in later
          // calls to this method.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Adds up the quantity of every sale line stored under one barcode.
  @Override
  public double getTotalQuantitySold(final String barcode) {
    // SUM over no matching rows yields NULL, which COALESCE turns into 0. For example, matching
    // quantities 2.0 and 1.5 give 3.5, and no match gives 0. A null barcode matches nothing, so it
    // also gives 0.
    final String _sql = "SELECT COALESCE(SUM(quantity), 0) FROM sale_items WHERE product_barcode = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Bound the same way as in getItemsByProductBarcode: null becomes SQL NULL, which no row
        // can equal.
        if (barcode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, barcode);
        }
        final double _result;
        // An aggregate with no GROUP BY always yields exactly one row, so step() is expected to
        // return true; the 0.0 branch only covers a statement that produces no row.
        if (_stmt.step()) {
          // Column 0 is the single aggregate expression, so its position is fixed and no name
          // lookup is needed.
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

  // Returns the whole table with the highest id first.
  @Override
  public List<SaleItem> getAllSaleItems() {
    // Nothing limits the size of the result, so the whole table is loaded into one list in memory;
    // callers with large tables should use one of the filtered queries instead.
    final String _sql = "SELECT * FROM sale_items ORDER BY id DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      // No parameters are bound. The column lookups run straight after prepare, because they need
      // only the statement's result shape.
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_id");
        final int _columnIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_id");
        final int _columnIndexOfProductCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_code");
        final int _columnIndexOfProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_name");
        final int _columnIndexOfRawProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raw_product_name");
        final int _columnIndexOfQuantity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quantity");
        final int _columnIndexOfWeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weight");
        final int _columnIndexOfUnitPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unit_price");
        final int _columnIndexOfTotalPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_price");
        final int _columnIndexOfCostPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cost_price");
        final int _columnIndexOfPriceExcludingTax = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price_excluding_tax");
        final int _columnIndexOfVatAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vat_amount");
        final int _columnIndexOfVatState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vat_state");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_status");
        final int _columnIndexOfProductBarcode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_barcode");
        final int _columnIndexOfProductCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_category");
        // The list follows the ORDER BY, so its first element is the row with the largest id.
        final List<SaleItem> _result = new ArrayList<SaleItem>();
        while (_stmt.step()) {
          final long _tmpSaleId;
          _tmpSaleId = _stmt.getLong(_columnIndexOfSaleId);
          final String _tmpProductName;
          if (_stmt.isNull(_columnIndexOfProductName)) {
            _tmpProductName = null;
          } else {
            _tmpProductName = _stmt.getText(_columnIndexOfProductName);
          }
          final double _tmpQuantity;
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity);
          final double _tmpUnitPrice;
          _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice);
          final SaleItem _item = new SaleItem(_tmpSaleId,_tmpProductName,_tmpQuantity,_tmpUnitPrice);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final Integer _tmpProductId;
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null;
          } else {
            _tmpProductId = (int) (_stmt.getLong(_columnIndexOfProductId));
          }
          _item.setProductId(_tmpProductId);
          final String _tmpProductCode;
          if (_stmt.isNull(_columnIndexOfProductCode)) {
            _tmpProductCode = null;
          } else {
            _tmpProductCode = _stmt.getText(_columnIndexOfProductCode);
          }
          _item.setProductCode(_tmpProductCode);
          final String _tmpRawProductName;
          if (_stmt.isNull(_columnIndexOfRawProductName)) {
            _tmpRawProductName = null;
          } else {
            _tmpRawProductName = _stmt.getText(_columnIndexOfRawProductName);
          }
          _item.setRawProductName(_tmpRawProductName);
          final double _tmpWeight;
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight);
          _item.setWeight(_tmpWeight);
          final double _tmpTotalPrice;
          _tmpTotalPrice = _stmt.getDouble(_columnIndexOfTotalPrice);
          _item.setTotalPrice(_tmpTotalPrice);
          final double _tmpCostPrice;
          _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice);
          _item.setCostPrice(_tmpCostPrice);
          final double _tmpPriceExcludingTax;
          _tmpPriceExcludingTax = _stmt.getDouble(_columnIndexOfPriceExcludingTax);
          _item.setPriceExcludingTax(_tmpPriceExcludingTax);
          final double _tmpVatAmount;
          _tmpVatAmount = _stmt.getDouble(_columnIndexOfVatAmount);
          _item.setVatAmount(_tmpVatAmount);
          final String _tmpVatState;
          if (_stmt.isNull(_columnIndexOfVatState)) {
            _tmpVatState = null;
          } else {
            _tmpVatState = _stmt.getText(_columnIndexOfVatState);
          }
          _item.setVatState(_tmpVatState);
          final String _tmpSyncStatus;
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _tmpSyncStatus = null;
          } else {
            _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus);
          }
          _item.setSyncStatus(_tmpSyncStatus);
          final String _tmpProductBarcode;
          if (_stmt.isNull(_columnIndexOfProductBarcode)) {
            _tmpProductBarcode = null;
          } else {
            _tmpProductBarcode = _stmt.getText(_columnIndexOfProductBarcode);
          }
          _item.setProductBarcode(_tmpProductBarcode);
          final String _tmpProductCategory;
          if (_stmt.isNull(_columnIndexOfProductCategory)) {
            _tmpProductCategory = null;
          } else {
            _tmpProductCategory = _stmt.getText(_columnIndexOfProductCategory);
          }
          _item.setProductCategory(_tmpProductCategory);
          // Rows are added in id-descending order, and the list keeps that order when it is
          // returned.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the lines whose sync_status equals the given value exactly.
  @Override
  public List<SaleItem> getSaleItemsBySyncStatus(final String status) {
    // Passing 'synced' returns every row that getUnsyncedSaleItems leaves out, except rows with a
    // NULL status. Passing null returns an empty list, because = NULL never matches.
    final String _sql = "SELECT * FROM sale_items WHERE sync_status = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null status is bound as NULL rather than rejected, so a null argument quietly yields
        // no rows.
        if (status == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, status);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_id");
        final int _columnIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_id");
        final int _columnIndexOfProductCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_code");
        final int _columnIndexOfProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_name");
        final int _columnIndexOfRawProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raw_product_name");
        final int _columnIndexOfQuantity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quantity");
        final int _columnIndexOfWeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weight");
        final int _columnIndexOfUnitPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unit_price");
        final int _columnIndexOfTotalPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_price");
        final int _columnIndexOfCostPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cost_price");
        final int _columnIndexOfPriceExcludingTax = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price_excluding_tax");
        final int _columnIndexOfVatAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vat_amount");
        final int _columnIndexOfVatState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vat_state");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_status");
        final int _columnIndexOfProductBarcode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_barcode");
        final int _columnIndexOfProductCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_category");
        // The matching is done in SQL; no extra filtering happens in the loop below.
        final List<SaleItem> _result = new ArrayList<SaleItem>();
        while (_stmt.step()) {
          final long _tmpSaleId;
          _tmpSaleId = _stmt.getLong(_columnIndexOfSaleId);
          final String _tmpProductName;
          if (_stmt.isNull(_columnIndexOfProductName)) {
            _tmpProductName = null;
          } else {
            _tmpProductName = _stmt.getText(_columnIndexOfProductName);
          }
          final double _tmpQuantity;
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity);
          final double _tmpUnitPrice;
          _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice);
          final SaleItem _item = new SaleItem(_tmpSaleId,_tmpProductName,_tmpQuantity,_tmpUnitPrice);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final Integer _tmpProductId;
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null;
          } else {
            _tmpProductId = (int) (_stmt.getLong(_columnIndexOfProductId));
          }
          _item.setProductId(_tmpProductId);
          final String _tmpProductCode;
          if (_stmt.isNull(_columnIndexOfProductCode)) {
            _tmpProductCode = null;
          } else {
            _tmpProductCode = _stmt.getText(_columnIndexOfProductCode);
          }
          _item.setProductCode(_tmpProductCode);
          final String _tmpRawProductName;
          if (_stmt.isNull(_columnIndexOfRawProductName)) {
            _tmpRawProductName = null;
          } else {
            _tmpRawProductName = _stmt.getText(_columnIndexOfRawProductName);
          }
          _item.setRawProductName(_tmpRawProductName);
          final double _tmpWeight;
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight);
          _item.setWeight(_tmpWeight);
          final double _tmpTotalPrice;
          _tmpTotalPrice = _stmt.getDouble(_columnIndexOfTotalPrice);
          _item.setTotalPrice(_tmpTotalPrice);
          final double _tmpCostPrice;
          _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice);
          _item.setCostPrice(_tmpCostPrice);
          final double _tmpPriceExcludingTax;
          _tmpPriceExcludingTax = _stmt.getDouble(_columnIndexOfPriceExcludingTax);
          _item.setPriceExcludingTax(_tmpPriceExcludingTax);
          final double _tmpVatAmount;
          _tmpVatAmount = _stmt.getDouble(_columnIndexOfVatAmount);
          _item.setVatAmount(_tmpVatAmount);
          final String _tmpVatState;
          if (_stmt.isNull(_columnIndexOfVatState)) {
            _tmpVatState = null;
          } else {
            _tmpVatState = _stmt.getText(_columnIndexOfVatState);
          }
          _item.setVatState(_tmpVatState);
          final String _tmpSyncStatus;
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _tmpSyncStatus = null;
          } else {
            _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus);
          }
          // For each returned row this equals the status that was asked for, since only exact
          // matches pass the WHERE clause.
          _item.setSyncStatus(_tmpSyncStatus);
          final String _tmpProductBarcode;
          if (_stmt.isNull(_columnIndexOfProductBarcode)) {
            _tmpProductBarcode = null;
          } else {
            _tmpProductBarcode = _stmt.getText(_columnIndexOfProductBarcode);
          }
          _item.setProductBarcode(_tmpProductBarcode);
          final String _tmpProductCategory;
          if (_stmt.isNull(_columnIndexOfProductCategory)) {
            _tmpProductCategory = null;
          } else {
            _tmpProductCategory = _stmt.getText(_columnIndexOfProductCategory);
          }
          _item.setProductCategory(_tmpProductCategory);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns every line for one product id, highest id first.
  @Override
  public List<SaleItem> getSaleItemsByProductId(final int productId) {
    // Rows whose product_id is NULL never match, so lines saved without a product id cannot be
    // found through this method.
    final String _sql = "SELECT * FROM sale_items WHERE product_id = ? ORDER BY id DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int argument is widened to long for bindLong, so it compares exactly against the
        // stored integer values.
        _stmt.bindLong(_argIndex, productId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_id");
        final int _columnIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_id");
        final int _columnIndexOfProductCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_code");
        final int _columnIndexOfProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_name");
        final int _columnIndexOfRawProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raw_product_name");
        final int _columnIndexOfQuantity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quantity");
        final int _columnIndexOfWeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weight");
        final int _columnIndexOfUnitPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unit_price");
        final int _columnIndexOfTotalPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_price");
        final int _columnIndexOfCostPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cost_price");
        final int _columnIndexOfPriceExcludingTax = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price_excluding_tax");
        final int _columnIndexOfVatAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vat_amount");
        final int _columnIndexOfVatState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vat_state");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_status");
        final int _columnIndexOfProductBarcode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_barcode");
        final int _columnIndexOfProductCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_category");
        // With no matching product, or no lines for it, the list is empty.
        final List<SaleItem> _result = new ArrayList<SaleItem>();
        while (_stmt.step()) {
          final long _tmpSaleId;
          _tmpSaleId = _stmt.getLong(_columnIndexOfSaleId);
          final String _tmpProductName;
          if (_stmt.isNull(_columnIndexOfProductName)) {
            _tmpProductName = null;
          } else {
            _tmpProductName = _stmt.getText(_columnIndexOfProductName);
          }
          final double _tmpQuantity;
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity);
          final double _tmpUnitPrice;
          _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice);
          final SaleItem _item = new SaleItem(_tmpSaleId,_tmpProductName,_tmpQuantity,_tmpUnitPrice);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final Integer _tmpProductId;
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null;
          } else {
            // Every row here passed product_id = ?, so this value always equals the argument and
            // is never null.
            _tmpProductId = (int) (_stmt.getLong(_columnIndexOfProductId));
          }
          _item.setProductId(_tmpProductId);
          final String _tmpProductCode;
          if (_stmt.isNull(_columnIndexOfProductCode)) {
            _tmpProductCode = null;
          } else {
            _tmpProductCode = _stmt.getText(_columnIndexOfProductCode);
          }
          _item.setProductCode(_tmpProductCode);
          final String _tmpRawProductName;
          if (_stmt.isNull(_columnIndexOfRawProductName)) {
            _tmpRawProductName = null;
          } else {
            _tmpRawProductName = _stmt.getText(_columnIndexOfRawProductName);
          }
          _item.setRawProductName(_tmpRawProductName);
          final double _tmpWeight;
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight);
          _item.setWeight(_tmpWeight);
          final double _tmpTotalPrice;
          _tmpTotalPrice = _stmt.getDouble(_columnIndexOfTotalPrice);
          _item.setTotalPrice(_tmpTotalPrice);
          final double _tmpCostPrice;
          _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice);
          _item.setCostPrice(_tmpCostPrice);
          final double _tmpPriceExcludingTax;
          _tmpPriceExcludingTax = _stmt.getDouble(_columnIndexOfPriceExcludingTax);
          _item.setPriceExcludingTax(_tmpPriceExcludingTax);
          final double _tmpVatAmount;
          _tmpVatAmount = _stmt.getDouble(_columnIndexOfVatAmount);
          _item.setVatAmount(_tmpVatAmount);
          final String _tmpVatState;
          if (_stmt.isNull(_columnIndexOfVatState)) {
            _tmpVatState = null;
          } else {
            _tmpVatState = _stmt.getText(_columnIndexOfVatState);
          }
          _item.setVatState(_tmpVatState);
          final String _tmpSyncStatus;
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _tmpSyncStatus = null;
          } else {
            _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus);
          }
          _item.setSyncStatus(_tmpSyncStatus);
          final String _tmpProductBarcode;
          if (_stmt.isNull(_columnIndexOfProductBarcode)) {
            _tmpProductBarcode = null;
          } else {
            _tmpProductBarcode = _stmt.getText(_columnIndexOfProductBarcode);
          }
          _item.setProductBarcode(_tmpProductBarcode);
          final String _tmpProductCategory;
          if (_stmt.isNull(_columnIndexOfProductCategory)) {
            _tmpProductCategory = null;
          } else {
            _tmpProductCategory = _stmt.getText(_columnIndexOfProductCategory);
          }
          _item.setProductCategory(_tmpProductCategory);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the lines of all sales whose date falls within a closed range.
  @Override
  public List<SaleItem> getSaleItemsBetweenDates(final long startDate, final long endDate) {
    // Joins each line to its parent row in sales and keeps those whose sale_date lies in the
    // inclusive range from startDate to endDate. Lines whose sale_id has no matching sales row are
    // dropped by the inner join. Selecting si.* returns only the sale_items columns, so the name
    // lookups below see the same columns as in the other queries.
    final String _sql = "SELECT si.* FROM sale_items si INNER JOIN sales s ON si.sale_id = s.id WHERE s.sale_date BETWEEN ? AND ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // startDate is bound at position 1 and endDate at position 2. The bounds are passed
        // unchanged, so they must use the same units as sales.sale_date.
        _stmt.bindLong(_argIndex, startDate);
        _argIndex = 2;
        // BETWEEN includes both ends, and it matches nothing when startDate is greater than
        // endDate. For example, bounds 100 and 200 include sales dated exactly 100 and exactly
        // 200, while bounds 200 and 100 return an empty list.
        _stmt.bindLong(_argIndex, endDate);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sale_id");
        final int _columnIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_id");
        final int _columnIndexOfProductCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_code");
        final int _columnIndexOfProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_name");
        final int _columnIndexOfRawProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raw_product_name");
        final int _columnIndexOfQuantity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quantity");
        final int _columnIndexOfWeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weight");
        final int _columnIndexOfUnitPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unit_price");
        final int _columnIndexOfTotalPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_price");
        final int _columnIndexOfCostPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cost_price");
        final int _columnIndexOfPriceExcludingTax = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price_excluding_tax");
        final int _columnIndexOfVatAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vat_amount");
        final int _columnIndexOfVatState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vat_state");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_status");
        final int _columnIndexOfProductBarcode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_barcode");
        final int _columnIndexOfProductCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_category");
        // There is no ORDER BY, so lines from different sales can come back in any order.
        final List<SaleItem> _result = new ArrayList<SaleItem>();
        while (_stmt.step()) {
          final long _tmpSaleId;
          _tmpSaleId = _stmt.getLong(_columnIndexOfSaleId);
          final String _tmpProductName;
          if (_stmt.isNull(_columnIndexOfProductName)) {
            _tmpProductName = null;
          } else {
            _tmpProductName = _stmt.getText(_columnIndexOfProductName);
          }
          final double _tmpQuantity;
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity);
          final double _tmpUnitPrice;
          _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice);
          final SaleItem _item = new SaleItem(_tmpSaleId,_tmpProductName,_tmpQuantity,_tmpUnitPrice);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final Integer _tmpProductId;
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null;
          } else {
            _tmpProductId = (int) (_stmt.getLong(_columnIndexOfProductId));
          }
          _item.setProductId(_tmpProductId);
          final String _tmpProductCode;
          if (_stmt.isNull(_columnIndexOfProductCode)) {
            _tmpProductCode = null;
          } else {
            _tmpProductCode = _stmt.getText(_columnIndexOfProductCode);
          }
          _item.setProductCode(_tmpProductCode);
          final String _tmpRawProductName;
          if (_stmt.isNull(_columnIndexOfRawProductName)) {
            _tmpRawProductName = null;
          } else {
            _tmpRawProductName = _stmt.getText(_columnIndexOfRawProductName);
          }
          _item.setRawProductName(_tmpRawProductName);
          final double _tmpWeight;
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight);
          _item.setWeight(_tmpWeight);
          final double _tmpTotalPrice;
          _tmpTotalPrice = _stmt.getDouble(_columnIndexOfTotalPrice);
          _item.setTotalPrice(_tmpTotalPrice);
          final double _tmpCostPrice;
          _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice);
          _item.setCostPrice(_tmpCostPrice);
          final double _tmpPriceExcludingTax;
          _tmpPriceExcludingTax = _stmt.getDouble(_columnIndexOfPriceExcludingTax);
          _item.setPriceExcludingTax(_tmpPriceExcludingTax);
          final double _tmpVatAmount;
          _tmpVatAmount = _stmt.getDouble(_columnIndexOfVatAmount);
          _item.setVatAmount(_tmpVatAmount);
          final String _tmpVatState;
          if (_stmt.isNull(_columnIndexOfVatState)) {
            _tmpVatState = null;
          } else {
            _tmpVatState = _stmt.getText(_columnIndexOfVatState);
          }
          _item.setVatState(_tmpVatState);
          final String _tmpSyncStatus;
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _tmpSyncStatus = null;
          } else {
            _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus);
          }
          _item.setSyncStatus(_tmpSyncStatus);
          final String _tmpProductBarcode;
          if (_stmt.isNull(_columnIndexOfProductBarcode)) {
            _tmpProductBarcode = null;
          } else {
            _tmpProductBarcode = _stmt.getText(_columnIndexOfProductBarcode);
          }
          _item.setProductBarcode(_tmpProductBarcode);
          final String _tmpProductCategory;
          if (_stmt.isNull(_columnIndexOfProductCategory)) {
            _tmpProductCategory = null;
          } else {
            _tmpProductCategory = _stmt.getText(_columnIndexOfProductCategory);
          }
          _item.setProductCategory(_tmpProductCategory);
          // A sale with several lines contributes one element per line, so the list may hold many
          // items with the same sale id.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Empties sale_items entirely.
  @Override
  public void deleteAllSaleItems() {
    // Removes every row of sale_items; the sales table is not touched.
    final String _sql = "DELETE FROM sale_items";
    // Runs inside a write transaction, so if the delete fails, the table is left as it was.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step() runs the DELETE to completion. The statement returns no rows, so the
        // result of step() is ignored.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes all lines that belong to one sale.
  @Override
  public void deleteItemsBySaleId(final long saleId) {
    // Only sale_items rows are removed; the sale's own row in sales stays. A sale id with no lines
    // changes nothing.
    final String _sql = "DELETE FROM sale_items WHERE sale_id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Bound before step(), so the DELETE runs with the requested sale id.
        _stmt.bindLong(_argIndex, saleId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Marks one line as synced by its id.
  @Override
  public void markAsSynced(final long id) {
    // Writes the exact literal that getUnsyncedSaleItems tests against, so the row then drops out
    // of that list and shows up in getSaleItemsBySyncStatus("synced"). An id with no row changes
    // nothing and raises no error.
    final String _sql = "UPDATE sale_items SET sync_status = 'synced' WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // step() executes the UPDATE once. Nothing reports how many rows changed, so the caller
        // cannot tell a missing id from a successful update.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reports that this DAO needs no type converters. This is consistent with every field above
  // being bound and read as a plain long, double, text or NULL.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
