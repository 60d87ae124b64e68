/*
 * Declares Room queries on the products table that load and store Product rows: insert, update,
 * delete, lookups by several identifiers, text search, and button-category and stock queries. Sync
 * code reads rows with sync 0 and later sets them to 1. Category 1 is treated as butchery
 * throughout, matching Product's weighed rule. The methods return plain values and lists rather
 * than observable ones.
 */
package com.example.pos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ProductDao {

    /**
     * Returns the SQLite row id of the new row.
     */
    @Insert
    long insert(Product product);

    @Query("SELECT * FROM products ORDER BY name ASC")
    List<Product> getAllProducts();

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM products WHERE id = :id LIMIT 1")
    Product getProductById(int id);

    /**
     * If several rows share a barcode, LIMIT 1 returns one of them, and with no ORDER BY which one
     * is not fixed.
     */
    @Query("SELECT * FROM products WHERE barcode = :barcode LIMIT 1")
    Product getProductByBarcode(String barcode);

    @Query("SELECT COUNT(*) FROM products")
    int getProductCount();

    // Sync-related queries
    @Query("SELECT * FROM products WHERE sync = 0")
    List<Product> getUnsyncedProducts();

    @Query("UPDATE products SET sync = :sync WHERE id = :productId")
    void updateSyncStatus(int productId, boolean sync);

    /**
     * Updates every row currently at sync 0, not only the products a caller has just uploaded.
     */
    @Query("UPDATE products SET sync = 1 WHERE sync = 0")
    void markSyncedProducts();

    @Query("SELECT COUNT(*) FROM products WHERE sync = 0")
    int getUnsyncedProductsCount();

    @Query("SELECT * FROM products WHERE serverId = :serverId LIMIT 1")
    Product getProductByServerId(int serverId);

    @Update
    void update(Product product);

    @Delete
    void delete(Product product);

    @Query("DELETE FROM products")
    void deleteAllProducts();

    @Query("SELECT * FROM products WHERE remoteId = :remoteId LIMIT 1")
    Product getProductByRemoteId(Integer remoteId);

    @Query("SELECT * FROM products WHERE androidUuid = :androidUuid LIMIT 1")
     Product getProductByAndroidUuid(String androidUuid);

    /**
     * Follows SQLite LIKE rules: ASCII case is ignored, % and _ in the term act as wildcards, and
     * an empty term matches any row with at least one non-null searched column; results are
     * unordered.
     */
    @Query("SELECT * FROM products WHERE name LIKE '%' || :searchTerm || '%' OR barcode LIKE '%' || :searchTerm || '%' OR category LIKE '%' || :searchTerm || '%' OR productCode LIKE '%' || :searchTerm || '%' OR categoryName LIKE '%' || :searchTerm || '%'")
    List<Product> searchProducts(String searchTerm);

    // Button category related queries
    @Query("SELECT * FROM products WHERE buttonCategoryId = :buttonCategoryId ORDER BY name ASC")
    List<Product> getProductsByButtonCategory(int buttonCategoryId);

    @Query("SELECT * FROM products WHERE buttonCategoryId = 1 ORDER BY name ASC")
    List<Product> getButcheryProducts();

    /**
     * Includes the default category 0 as well as categories 2 and above.
     */
    @Query("SELECT * FROM products WHERE buttonCategoryId != 1 ORDER BY name ASC")
    List<Product> getNonButcheryProducts();

    @Query("SELECT COUNT(*) FROM products WHERE buttonCategoryId = 1")
    int getButcheryProductsCount();

    @Query("SELECT COUNT(*) FROM products WHERE buttonCategoryId != 1")
    int getNonButcheryProductsCount();

    @Query("SELECT * FROM products WHERE buttonPositionX = :x AND buttonPositionY = :y AND buttonCategoryId = :buttonCategoryId LIMIT 1")
    Product getProductByPosition(int x, int y, int buttonCategoryId);

    @Query("UPDATE products SET buttonCategoryId = :buttonCategoryId WHERE id = :productId")
    void updateButtonCategory(int productId, int buttonCategoryId);

    @Query("SELECT * FROM products WHERE buttonCategoryId = 1 AND (name LIKE '%' || :searchTerm || '%' OR buttonColor LIKE '%' || :searchTerm || '%')")
    List<Product> searchButcheryProducts(String searchTerm);

    @Query("SELECT * FROM products WHERE buttonCategoryId != 1 AND (name LIKE '%' || :searchTerm || '%' OR buttonColor LIKE '%' || :searchTerm || '%')")
    List<Product> searchNonButcheryProducts(String searchTerm);

    @Query("SELECT DISTINCT buttonCategoryId FROM products ORDER BY buttonCategoryId ASC")
    List<Integer> getAllButtonCategories();

    /**
     * Each result row maps to ButtonCategoryStats through the column names buttonCategoryId and
     * count.
     */
    @Query("SELECT buttonCategoryId, COUNT(*) as count FROM products GROUP BY buttonCategoryId ORDER BY buttonCategoryId ASC")
    List<ButtonCategoryStats> getButtonCategoryStats();

    // Helper method to check if product is in butchery category
    @Query("SELECT CASE WHEN buttonCategoryId = 1 THEN 1 ELSE 0 END FROM products WHERE id = :productId")
    boolean isButcheryProduct(int productId);
    
    // Stock management
    @Query("SELECT * FROM products WHERE stockQuantity <= reorderLevel AND stockQuantity > 0 AND buttonCategoryId = 1")
    List<Product> getLowStockButcheryProducts();
    
    /**
     * Uses the same band as Product.isLowStock: above 0 and at or below the row's own
     * reorderLevel.
     */
    @Query("SELECT * FROM products WHERE stockQuantity <= reorderLevel AND stockQuantity > 0 AND buttonCategoryId != 1")
    List<Product> getLowStockNonButcheryProducts();
    
    /**
     * Counts only butchery rows whose stored flag is 1, so rows that are weighed only through
     * Product's derived getter rules are not counted.
     */
    @Query("SELECT COUNT(*) FROM products WHERE buttonCategoryId = 1 AND isWeighedProduct = 1")
    int getWeighedProductsCount();
}
