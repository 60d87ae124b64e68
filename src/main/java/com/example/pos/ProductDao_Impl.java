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
 * Room implementation of ProductDao over the products table, whose columns are named after
 * Product's fields. Every method blocks the calling thread, and each write runs in its own
 * transaction. The SQL is that of ProductDao's annotations, with each :name turned into a ?.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDao_Impl implements ProductDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Product> __insertAdapterOfProduct;

  private final EntityDeleteOrUpdateAdapter<Product> __deleteAdapterOfProduct;

  private final EntityDeleteOrUpdateAdapter<Product> __updateAdapterOfProduct;

  public ProductDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfProduct = new EntityInsertAdapter<Product>() {
      @Override
      protected @NonNull String createQuery() {
        // An id of 0 becomes NULL through nullif, so the database assigns the key.
        return "INSERT OR ABORT INTO `products` (`id`,`name`,`barcode`,`price`,`costPrice`,`category`,`unit`,`measurementType`,`density`,`sync`,`serverId`,`updatedAt`,`createdAt`,`productCode`,`categoryName`,`remoteId`,`isActive`,`categoryId`,`vatInclusive`,`vatState`,`androidUuid`,`tareWeight`,`isWeighedProduct`,`buttonCategoryId`,`buttonPositionX`,`buttonPositionY`,`buttonColor`,`stockQuantity`,`allowStockCount`,`minimumStock`,`maximumStock`,`reorderLevel`,`packSize`,`branchId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Product entity) {
        bindProduct(statement, entity);
      }
    };
    this.__deleteAdapterOfProduct = new EntityDeleteOrUpdateAdapter<Product>() {
      @Override
      protected @NonNull String createQuery() {
        return "DELETE FROM `products` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Product entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfProduct = new EntityDeleteOrUpdateAdapter<Product>() {
      @Override
      protected @NonNull String createQuery() {
        return "UPDATE OR ABORT `products` SET `id` = ?,`name` = ?,`barcode` = ?,`price` = ?,`costPrice` = ?,`category` = ?,`unit` = ?,`measurementType` = ?,`density` = ?,`sync` = ?,`serverId` = ?,`updatedAt` = ?,`createdAt` = ?,`productCode` = ?,`categoryName` = ?,`remoteId` = ?,`isActive` = ?,`categoryId` = ?,`vatInclusive` = ?,`vatState` = ?,`androidUuid` = ?,`tareWeight` = ?,`isWeighedProduct` = ?,`buttonCategoryId` = ?,`buttonPositionX` = ?,`buttonPositionY` = ?,`buttonColor` = ?,`stockQuantity` = ?,`allowStockCount` = ?,`minimumStock` = ?,`maximumStock` = ?,`reorderLevel` = ?,`packSize` = ?,`branchId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Product entity) {
        // Positions 1 to 34 are the same as the insert; position 35 is the WHERE id.
        bindProduct(statement, entity);
        statement.bindLong(35, entity.getId());
      }
    };
  }

  // Binds the 34 columns in the order of the insert and update column lists. The weighed flag is
  // read through isWeighedProduct(), so the derived value is what gets stored.
  private static void bindProduct(@NonNull final SQLiteStatement statement,
      @NonNull final Product entity) {
    statement.bindLong(1, entity.getId());
    bindArg(statement, 2, entity.getName());
    bindArg(statement, 3, entity.getBarcode());
    statement.bindDouble(4, entity.getPrice());
    statement.bindDouble(5, entity.getCostPrice());
    bindArg(statement, 6, entity.getCategory());
    bindArg(statement, 7, entity.getUnit());
    bindArg(statement, 8, entity.getMeasurementType());
    statement.bindDouble(9, entity.getDensity());
    statement.bindLong(10, entity.isSync() ? 1 : 0);
    statement.bindLong(11, entity.getServerId());
    statement.bindLong(12, entity.getUpdatedAt());
    statement.bindLong(13, entity.getCreatedAt());
    bindArg(statement, 14, entity.getProductCode());
    bindArg(statement, 15, entity.getCategoryName());
    bindArg(statement, 16, entity.getRemoteId());
    statement.bindLong(17, entity.isActive() ? 1 : 0);
    bindArg(statement, 18, entity.getCategoryId());
    statement.bindLong(19, entity.isVatInclusive() ? 1 : 0);
    bindArg(statement, 20, entity.getVatState());
    bindArg(statement, 21, entity.getAndroidUuid());
    statement.bindDouble(22, entity.getTareWeight());
    statement.bindLong(23, entity.isWeighedProduct() ? 1 : 0);
    statement.bindLong(24, entity.getButtonCategoryId());
    statement.bindLong(25, entity.getButtonPositionX());
    statement.bindLong(26, entity.getButtonPositionY());
    bindArg(statement, 27, entity.getButtonColor());
    statement.bindDouble(28, entity.getStockQuantity());
    statement.bindLong(29, entity.isAllowStockCount() ? 1 : 0);
    statement.bindDouble(30, entity.getMinimumStock());
    statement.bindDouble(31, entity.getMaximumStock());
    statement.bindDouble(32, entity.getReorderLevel());
    statement.bindDouble(33, entity.getPackSize());
    statement.bindLong(34, entity.getBranchId());
  }

  // Binds null as NULL, text as text, booleans as 1 or 0 and other numbers as integers.
  private static void bindArg(@NonNull final SQLiteStatement statement, final int index,
      final Object value) {
    if (value == null) {
      statement.bindNull(index);
    } else if (value instanceof String) {
      statement.bindText(index, (String) value);
    } else if (value instanceof Boolean) {
      statement.bindLong(index, ((Boolean) value) ? 1 : 0);
    } else {
      statement.bindLong(index, ((Number) value).longValue());
    }
  }

  private static void bindArgs(@NonNull final SQLiteStatement statement, final Object... args) {
    for (int i = 0; i < args.length; i++) {
      bindArg(statement, i + 1, args[i]);
    }
  }

  private static String getText(@NonNull final SQLiteStatement statement, final int index) {
    return statement.isNull(index) ? null : statement.getText(index);
  }

  private static Integer getInteger(@NonNull final SQLiteStatement statement, final int index) {
    return statement.isNull(index) ? null : (int) (statement.getLong(index));
  }

  private static int column(@NonNull final SQLiteStatement statement, final String name) {
    return SQLiteStatementUtil.getColumnIndexOrThrow(statement, name);
  }

  // Reads the current row of a SELECT * FROM products statement. Setters are called in field
  // order, so setUnit, setMeasurementType, setWeighedProduct and setButtonCategoryId apply their
  // weighed-product rules on the way in, as they do for any other caller.
  private static Product readProduct(@NonNull final SQLiteStatement _stmt) {
    final Product _item = new Product();
    _item.setId((int) (_stmt.getLong(column(_stmt, "id"))));
    _item.setName(getText(_stmt, column(_stmt, "name")));
    _item.setBarcode(getText(_stmt, column(_stmt, "barcode")));
    _item.setPrice(_stmt.getDouble(column(_stmt, "price")));
    _item.setCostPrice(_stmt.getDouble(column(_stmt, "costPrice")));
    _item.setCategory(getText(_stmt, column(_stmt, "category")));
    _item.setUnit(getText(_stmt, column(_stmt, "unit")));
    _item.setMeasurementType(getText(_stmt, column(_stmt, "measurementType")));
    _item.setDensity(_stmt.getDouble(column(_stmt, "density")));
    _item.setSync(_stmt.getLong(column(_stmt, "sync")) != 0);
    _item.setServerId((int) (_stmt.getLong(column(_stmt, "serverId"))));
    _item.setUpdatedAt(_stmt.getLong(column(_stmt, "updatedAt")));
    _item.setCreatedAt(_stmt.getLong(column(_stmt, "createdAt")));
    _item.setProductCode(getText(_stmt, column(_stmt, "productCode")));
    _item.setCategoryName(getText(_stmt, column(_stmt, "categoryName")));
    _item.setRemoteId(getInteger(_stmt, column(_stmt, "remoteId")));
    _item.setActive(_stmt.getLong(column(_stmt, "isActive")) != 0);
    _item.setCategoryId(getInteger(_stmt, column(_stmt, "categoryId")));
    _item.setVatInclusive(_stmt.getLong(column(_stmt, "vatInclusive")) != 0);
    _item.setVatState(getText(_stmt, column(_stmt, "vatState")));
    _item.setAndroidUuid(getText(_stmt, column(_stmt, "androidUuid")));
    _item.setTareWeight(_stmt.getDouble(column(_stmt, "tareWeight")));
    _item.setWeighedProduct(_stmt.getLong(column(_stmt, "isWeighedProduct")) != 0);
    _item.setButtonCategoryId((int) (_stmt.getLong(column(_stmt, "buttonCategoryId"))));
    _item.setButtonPositionX((int) (_stmt.getLong(column(_stmt, "buttonPositionX"))));
    _item.setButtonPositionY((int) (_stmt.getLong(column(_stmt, "buttonPositionY"))));
    _item.setButtonColor(getText(_stmt, column(_stmt, "buttonColor")));
    _item.setStockQuantity(_stmt.getDouble(column(_stmt, "stockQuantity")));
    _item.setAllowStockCount(_stmt.getLong(column(_stmt, "allowStockCount")) != 0);
    _item.setMinimumStock(_stmt.getDouble(column(_stmt, "minimumStock")));
    _item.setMaximumStock(_stmt.getDouble(column(_stmt, "maximumStock")));
    _item.setReorderLevel(_stmt.getDouble(column(_stmt, "reorderLevel")));
    _item.setPackSize(_stmt.getDouble(column(_stmt, "packSize")));
    _item.setBranchId((int) (_stmt.getLong(column(_stmt, "branchId"))));
    return _item;
  }

  // Runs a read and maps every row to a Product. An empty result gives an empty list.
  private List<Product> queryProducts(final String _sql, final Object... args) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        bindArgs(_stmt, args);
        final List<Product> _result = new ArrayList<Product>();
        while (_stmt.step()) {
          _result.add(readProduct(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // The first matching product, or null when no row matches.
  private Product queryProduct(final String _sql, final Object... args) {
    final List<Product> _result = queryProducts(_sql, args);
    return _result.isEmpty() ? null : _result.get(0);
  }

  // Reads the first column of the first row as an int; no row gives 0.
  private int queryInt(final String _sql, final Object... args) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        bindArgs(_stmt, args);
        return _stmt.step() ? (int) (_stmt.getLong(0)) : 0;
      } finally {
        _stmt.close();
      }
    });
  }

  private void execute(final String _sql, final Object... args) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        bindArgs(_stmt, args);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public long insert(final Product product) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfProduct.insertAndReturnId(_connection, product);
    });
  }

  @Override
  public void update(final Product product) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfProduct.handle(_connection, product);
      return null;
    });
  }

  @Override
  public void delete(final Product product) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfProduct.handle(_connection, product);
      return null;
    });
  }

  @Override
  public List<Product> getAllProducts() {
    return queryProducts("SELECT * FROM products ORDER BY name ASC");
  }

  @Override
  public Product getProductById(final int id) {
    return queryProduct("SELECT * FROM products WHERE id = ? LIMIT 1", id);
  }

  @Override
  public Product getProductByBarcode(final String barcode) {
    return queryProduct("SELECT * FROM products WHERE barcode = ? LIMIT 1", barcode);
  }

  @Override
  public int getProductCount() {
    return queryInt("SELECT COUNT(*) FROM products");
  }

  @Override
  public List<Product> getUnsyncedProducts() {
    return queryProducts("SELECT * FROM products WHERE sync = 0");
  }

  @Override
  public void updateSyncStatus(final int productId, final boolean sync) {
    execute("UPDATE products SET sync = ? WHERE id = ?", sync, productId);
  }

  @Override
  public void markSyncedProducts() {
    execute("UPDATE products SET sync = 1 WHERE sync = 0");
  }

  @Override
  public int getUnsyncedProductsCount() {
    return queryInt("SELECT COUNT(*) FROM products WHERE sync = 0");
  }

  @Override
  public Product getProductByServerId(final int serverId) {
    return queryProduct("SELECT * FROM products WHERE serverId = ? LIMIT 1", serverId);
  }

  @Override
  public void deleteAllProducts() {
    execute("DELETE FROM products");
  }

  @Override
  public Product getProductByRemoteId(final Integer remoteId) {
    return queryProduct("SELECT * FROM products WHERE remoteId = ? LIMIT 1", remoteId);
  }

  @Override
  public Product getProductByAndroidUuid(final String androidUuid) {
    return queryProduct("SELECT * FROM products WHERE androidUuid = ? LIMIT 1", androidUuid);
  }

  @Override
  public List<Product> searchProducts(final String searchTerm) {
    return queryProducts("SELECT * FROM products WHERE name LIKE '%' || ? || '%' OR barcode LIKE '%' || ? || '%' OR category LIKE '%' || ? || '%' OR productCode LIKE '%' || ? || '%' OR categoryName LIKE '%' || ? || '%'",
        searchTerm, searchTerm, searchTerm, searchTerm, searchTerm);
  }

  @Override
  public List<Product> getProductsByButtonCategory(final int buttonCategoryId) {
    return queryProducts("SELECT * FROM products WHERE buttonCategoryId = ? ORDER BY name ASC",
        buttonCategoryId);
  }

  @Override
  public List<Product> getButcheryProducts() {
    return queryProducts("SELECT * FROM products WHERE buttonCategoryId = 1 ORDER BY name ASC");
  }

  @Override
  public List<Product> getNonButcheryProducts() {
    return queryProducts("SELECT * FROM products WHERE buttonCategoryId != 1 ORDER BY name ASC");
  }

  @Override
  public int getButcheryProductsCount() {
    return queryInt("SELECT COUNT(*) FROM products WHERE buttonCategoryId = 1");
  }

  @Override
  public int getNonButcheryProductsCount() {
    return queryInt("SELECT COUNT(*) FROM products WHERE buttonCategoryId != 1");
  }

  @Override
  public Product getProductByPosition(final int x, final int y, final int buttonCategoryId) {
    return queryProduct("SELECT * FROM products WHERE buttonPositionX = ? AND buttonPositionY = ? AND buttonCategoryId = ? LIMIT 1",
        x, y, buttonCategoryId);
  }

  @Override
  public void updateButtonCategory(final int productId, final int buttonCategoryId) {
    execute("UPDATE products SET buttonCategoryId = ? WHERE id = ?", buttonCategoryId, productId);
  }

  @Override
  public List<Product> searchButcheryProducts(final String searchTerm) {
    return queryProducts("SELECT * FROM products WHERE buttonCategoryId = 1 AND (name LIKE '%' || ? || '%' OR buttonColor LIKE '%' || ? || '%')",
        searchTerm, searchTerm);
  }

  @Override
  public List<Product> searchNonButcheryProducts(final String searchTerm) {
    return queryProducts("SELECT * FROM products WHERE buttonCategoryId != 1 AND (name LIKE '%' || ? || '%' OR buttonColor LIKE '%' || ? || '%')",
        searchTerm, searchTerm);
  }

  @Override
  public List<Integer> getAllButtonCategories() {
    final String _sql = "SELECT DISTINCT buttonCategoryId FROM products ORDER BY buttonCategoryId ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Integer> _result = new ArrayList<Integer>();
        while (_stmt.step()) {
          _result.add(getInteger(_stmt, 0));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<ButtonCategoryStats> getButtonCategoryStats() {
    final String _sql = "SELECT buttonCategoryId, COUNT(*) as count FROM products GROUP BY buttonCategoryId ORDER BY buttonCategoryId ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<ButtonCategoryStats> _result = new ArrayList<ButtonCategoryStats>();
        while (_stmt.step()) {
          final ButtonCategoryStats _item = new ButtonCategoryStats();
          _item.buttonCategoryId = (int) (_stmt.getLong(column(_stmt, "buttonCategoryId")));
          _item.count = (int) (_stmt.getLong(column(_stmt, "count")));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public boolean isButcheryProduct(final int productId) {
    // No row (an unknown id) reads as false.
    return queryInt("SELECT CASE WHEN buttonCategoryId = 1 THEN 1 ELSE 0 END FROM products WHERE id = ?",
        productId) != 0;
  }

  @Override
  public List<Product> getLowStockButcheryProducts() {
    return queryProducts("SELECT * FROM products WHERE stockQuantity <= reorderLevel AND stockQuantity > 0 AND buttonCategoryId = 1");
  }

  @Override
  public List<Product> getLowStockNonButcheryProducts() {
    return queryProducts("SELECT * FROM products WHERE stockQuantity <= reorderLevel AND stockQuantity > 0 AND buttonCategoryId != 1");
  }

  @Override
  public int getWeighedProductsCount() {
    return queryInt("SELECT COUNT(*) FROM products WHERE buttonCategoryId = 1 AND isWeighedProduct = 1");
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
