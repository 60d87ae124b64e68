/*
 * Room database for a point-of-sale app, holding products, sales, sale items, users and saved
 * transactions, with chained migrations that carry an older database file step by step up to
 * version 11. getInstance builds one shared instance and, the first time it does so, queues a
 * background task that seeds default users and sample products when those tables are empty. The
 * static helpers below all read the shared instance field and do nothing useful until getInstance
 * has set it. Work that writes or inspects the database runs on a single background worker, so
 * queued tasks run one after another in the order they were submitted.
 */
package com.example.pos;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room creates or checks one table per entity class listed here, and the version must equal the
 * end version of the newest migration; a schema change needs this number raised together with a
 * new Migration added to the builder in getInstance.
 */
@Database(
        entities = {Product.class, Sale.class, SaleItem.class, User.class, SavedTransaction.class},
        version = 11,
        exportSchema = false
)
public abstract class AppDatabase extends RoomDatabase {

    // Room generates the bodies of these abstract accessors; each returns the DAO through which
    // the helpers below run their queries.
    public abstract ProductDao productDao();
    public abstract SaleDao saleDao();
    public abstract SaleItemDao saleItemDao();
    public abstract UserDao userDao();
    public abstract SavedTransactionDao savedTransactionDao();

    // Stays null until the first getInstance call, which assigns it once; every static helper
    // checks it or uses it directly.
    private static AppDatabase instance;
    // Room uses this as the database file name, so a different name would open a separate, empty
    // database instead of the existing one.
    private static final String DATABASE_NAME = "pos_database";
    private static final String TAG = "AppDatabase";
    // One background worker for the helpers below, ending after a second without work.
    private static final java.util.concurrent.ExecutorService executor = new java.util.concurrent.ThreadPoolExecutor(
            0, 1, 1, java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.LinkedBlockingQueue<>());

    // Migration from version 1 to 2
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        // Room runs this when it opens a version 1 file, and then runs the later steps in turn
        // until the file reaches version 11.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // Because the new column has a default, each sale already on the device reads
                // 'pending' right after the upgrade instead of NULL.
                database.execSQL("ALTER TABLE sales ADD COLUMN sync_status TEXT DEFAULT 'pending'");
                database.execSQL("ALTER TABLE sale_items ADD COLUMN sync_status TEXT DEFAULT 'pending'");
                database.execSQL("ALTER TABLE sale_items ADD COLUMN product_barcode TEXT DEFAULT ''");
                database.execSQL("ALTER TABLE sale_items ADD COLUMN product_category TEXT DEFAULT ''");
                Log.d(TAG, "Database migrated from version 1 to 2 successfully");
            } catch (Exception e) {
                Log.e(TAG, "Migration failed: " + e.getMessage());
                // Rethrowing after logging makes the upgrade fail, so the open helper rolls back
                // this step's statements and Room never moves on to the next migration with a
                // half-changed table; every migration below follows the same pattern.
                throw e;
            }
        }
    };

    // Migration from version 2 to 3 - Add users table
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // IF NOT EXISTS keeps an existing users table as it is instead of failing, and
                // isActive defaults to 1 so a row inserted without that column counts as active.
                String createUserTable = "CREATE TABLE IF NOT EXISTS users (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "username TEXT NOT NULL, " +
                        "password TEXT NOT NULL, " +
                        "role TEXT NOT NULL, " +
                        "fullName TEXT, " +
                        "email TEXT, " +
                        "isActive INTEGER NOT NULL DEFAULT 1, " +
                        "createdAt INTEGER, " +
                        "lastLogin INTEGER" +
                        ")";
                database.execSQL(createUserTable);
                Log.d(TAG, "Database migrated from version 2 to 3 successfully");
            } catch (Exception e) {
                Log.e(TAG, "Migration failed: " + e.getMessage());
                throw e;
            }
        }
    };

    // Migration from version 3 to 4
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // Existing products pick up 0 for the server id and both timestamps, so rows
                // created before this step read as server id 0 and time 0 rather than NULL.
                database.execSQL("ALTER TABLE products ADD COLUMN server_id INTEGER DEFAULT 0");
                database.execSQL("ALTER TABLE products ADD COLUMN stock_modified INTEGER DEFAULT 0");
                database.execSQL("ALTER TABLE products ADD COLUMN updated_at INTEGER DEFAULT 0");
                database.execSQL("ALTER TABLE products ADD COLUMN created_at INTEGER DEFAULT 0");
                Log.d(TAG, "Database migrated from version 3 to 4 successfully");
            } catch (Exception e) {
                Log.e(TAG, "Migration failed: " + e.getMessage());
                throw e;
            }
        }
    };

    // Migration from version 4 to 5
    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // Add missing columns to products table
                database.execSQL("ALTER TABLE products ADD COLUMN product_code TEXT");
                // Columns added without a DEFAULT, such as product_code and category_name, read as
                // NULL on every existing row; remote_id and category_id are NULL explicitly.
                database.execSQL("ALTER TABLE products ADD COLUMN category_name TEXT");
                database.execSQL("ALTER TABLE products ADD COLUMN remote_id INTEGER DEFAULT NULL");
                database.execSQL("ALTER TABLE products ADD COLUMN is_active INTEGER DEFAULT 1");
                database.execSQL("ALTER TABLE products ADD COLUMN category_id INTEGER DEFAULT NULL");
                database.execSQL("ALTER TABLE products ADD COLUMN vat_inclusive INTEGER DEFAULT 1");
                database.execSQL("ALTER TABLE products ADD COLUMN vat_state TEXT DEFAULT 'Vatable'");
                // Existing products take these stock thresholds too: a product present before the
                // upgrade reads minimum 5.0, maximum 100.0 and reorder level 10.0.
                database.execSQL("ALTER TABLE products ADD COLUMN minimum_stock REAL DEFAULT 5.0");
                database.execSQL("ALTER TABLE products ADD COLUMN maximum_stock REAL DEFAULT 100.0");
                database.execSQL("ALTER TABLE products ADD COLUMN reorder_level REAL DEFAULT 10.0");

                // Add missing columns to sales table
                database.execSQL("ALTER TABLE sales ADD COLUMN invoice_number TEXT");
                // An old sale picks up the column defaults, so after this step it reads as
                // remote_state 'local', currency 'USD', payment method 'Cash', payment status
                // 'paid' and sale status 'completed'.
                database.execSQL("ALTER TABLE sales ADD COLUMN remote_state TEXT DEFAULT 'local'");
                database.execSQL("ALTER TABLE sales ADD COLUMN customer_id INTEGER DEFAULT NULL");
                database.execSQL("ALTER TABLE sales ADD COLUMN currency_used TEXT DEFAULT 'USD'");
                database.execSQL("ALTER TABLE sales ADD COLUMN payment_method TEXT DEFAULT 'Cash'");
                database.execSQL("ALTER TABLE sales ADD COLUMN payment_status TEXT DEFAULT 'paid'");
                database.execSQL("ALTER TABLE sales ADD COLUMN sale_status TEXT DEFAULT 'completed'");
                database.execSQL("ALTER TABLE sales ADD COLUMN order_state TEXT DEFAULT 'processing'");
                database.execSQL("ALTER TABLE sales ADD COLUMN additional_reference TEXT DEFAULT ''");

                // Add missing columns to sale_items table
                database.execSQL("ALTER TABLE sale_items ADD COLUMN product_code TEXT DEFAULT ''");
                // raw_product_name has no default and stays NULL on old rows, while the money
                // columns start at 0.0 and vat_state at 'Vatable'.
                database.execSQL("ALTER TABLE sale_items ADD COLUMN raw_product_name TEXT");
                database.execSQL("ALTER TABLE sale_items ADD COLUMN cost_price REAL DEFAULT 0.0");
                database.execSQL("ALTER TABLE sale_items ADD COLUMN price_excluding_tax REAL DEFAULT 0.0");
                database.execSQL("ALTER TABLE sale_items ADD COLUMN vat_amount REAL DEFAULT 0.0");
                database.execSQL("ALTER TABLE sale_items ADD COLUMN vat_state TEXT DEFAULT 'Vatable'");

                Log.d(TAG, "Database migrated from version 4 to 5 successfully (web compatibility)");
            } catch (Exception e) {
                Log.e(TAG, "Migration failed: " + e.getMessage());
                throw e;
            }
        }
    };

    // Migration from version 5 to 6 for sync tracking
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // 1. Add sync tracking fields to sales table
                database.execSQL("ALTER TABLE sales ADD COLUMN android_uuid TEXT");
                // The device and sale identifiers are NULL on sales made before this step; only
                // the attempt counter and last-attempt time have defaults, both 0.
                database.execSQL("ALTER TABLE sales ADD COLUMN android_device_id TEXT");
                database.execSQL("ALTER TABLE sales ADD COLUMN android_sale_id TEXT");
                database.execSQL("ALTER TABLE sales ADD COLUMN sync_attempts INTEGER DEFAULT 0");
                database.execSQL("ALTER TABLE sales ADD COLUMN last_sync_attempt INTEGER DEFAULT 0");

                // 2. Add sync tracking fields to products table
                database.execSQL("ALTER TABLE products ADD COLUMN android_uuid TEXT");
                // Products get the same tracking columns, except that the device column here is
                // named device_id instead of android_device_id as on sales.
                database.execSQL("ALTER TABLE products ADD COLUMN device_id TEXT");
                database.execSQL("ALTER TABLE products ADD COLUMN sync_attempts INTEGER DEFAULT 0");
                database.execSQL("ALTER TABLE products ADD COLUMN last_sync_attempt INTEGER DEFAULT 0");

                Log.d(TAG, "Database migrated from version 5 to 6 successfully (sync tracking)");
            } catch (Exception e) {
                Log.e(TAG, "Migration failed: " + e.getMessage());
                throw e;
            }
        }
    };

    // Migration from version 6 to 7 to remove stock fields
    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // The products table is rebuilt: a new table is created with only the wanted
                // columns, rows are copied by an explicit column list, the old table is dropped
                // and the new one renamed. Any column missing from that list is left behind, for
                // example stock_modified added in the 3 to 4 step. Copying id keeps every
                // product's key unchanged. If a column named in the SELECT does not exist in the
                // old table, the INSERT throws and the whole step fails.
                Log.d(TAG, "Starting migration 6->7: Removing stock-related columns...");

                // Create a temporary table with the new structure
                database.execSQL("CREATE TABLE IF NOT EXISTS products_new (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "name TEXT NOT NULL, " +
                        "barcode TEXT, " +
                        "price REAL NOT NULL, " +
                        "cost_price REAL NOT NULL DEFAULT 0, " +
                        "category TEXT, " +
                        "unit TEXT, " +
                        "sync INTEGER NOT NULL DEFAULT 0, " +
                        "server_id INTEGER DEFAULT 0, " +
                        "updated_at INTEGER DEFAULT 0, " +
                        "created_at INTEGER DEFAULT 0, " +
                        "product_code TEXT, " +
                        "category_name TEXT, " +
                        "remote_id INTEGER DEFAULT NULL, " +
                        "is_active INTEGER DEFAULT 1, " +
                        "category_id INTEGER DEFAULT NULL, " +
                        "vat_inclusive INTEGER DEFAULT 1, " +
                        "vat_state TEXT DEFAULT 'Vatable', " +
                        "minimum_stock REAL DEFAULT 5.0, " +
                        "maximum_stock REAL DEFAULT 100.0, " +
                        "reorder_level REAL DEFAULT 10.0, " +
                        "android_uuid TEXT, " +
                        "device_id TEXT, " +
                        "sync_attempts INTEGER DEFAULT 0, " +
                        "last_sync_attempt INTEGER DEFAULT 0" +
                        ")");

                // Copy data from old table to new table (excluding stock fields)
                database.execSQL("INSERT INTO products_new " +
                        "(id, name, barcode, price, cost_price, category, unit, sync, server_id, " +
                        "updated_at, created_at, product_code, category_name, remote_id, is_active, " +
                        "category_id, vat_inclusive, vat_state, minimum_stock, maximum_stock, " +
                        "reorder_level, android_uuid, device_id, sync_attempts, last_sync_attempt) " +
                        "SELECT id, name, barcode, price, cost_price, category, unit, sync, server_id, " +
                        "updated_at, created_at, product_code, category_name, remote_id, is_active, " +
                        "category_id, vat_inclusive, vat_state, minimum_stock, maximum_stock, " +
                        "reorder_level, android_uuid, device_id, sync_attempts, last_sync_attempt " +
                        "FROM products");

                // Drop old table and rename new one
                database.execSQL("DROP TABLE products");
                // The rename has to come after the DROP, because a products table must no longer
                // exist when products_new takes its name.
                database.execSQL("ALTER TABLE products_new RENAME TO products");

                Log.d(TAG, "Database migrated from version 6 to 7 successfully (removed stock columns)");

            } catch (Exception e) {
                Log.e(TAG, "Migration failed: " + e.getMessage());
                throw e;
            }
        }
    };

    // Migration from version 7 to 8 for basic weight support
    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // The four weight columns are not in the copy list, so each copied row first gets
                // their defaults and the UPDATE then derives them from unit. A row with unit 'kg'
                // ends up as 'weight' and 1, one with 'bottle' as 'unit' and 0, and one with a
                // NULL unit also falls to the ELSE branch because NULL IN (...) is not true. The
                // comparison is case-sensitive, so a unit of 'KG' stays 'unit'.
                Log.d(TAG, "Starting migration 7->8: Adding basic weight support...");

                // Create a temporary table with the new structure
                database.execSQL("CREATE TABLE IF NOT EXISTS products_new (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "name TEXT NOT NULL, " +
                        "barcode TEXT, " +
                        "price REAL NOT NULL, " +
                        "cost_price REAL NOT NULL DEFAULT 0, " +
                        "category TEXT, " +
                        "unit TEXT, " +
                        "measurement_type TEXT DEFAULT 'unit', " +
                        "density REAL DEFAULT 1.0, " +
                        "tare_weight REAL DEFAULT 0.0, " +
                        "is_weighed_product INTEGER DEFAULT 0, " +
                        "sync INTEGER NOT NULL DEFAULT 0, " +
                        "server_id INTEGER DEFAULT 0, " +
                        "updated_at INTEGER DEFAULT 0, " +
                        "created_at INTEGER DEFAULT 0, " +
                        "product_code TEXT, " +
                        "category_name TEXT, " +
                        "remote_id INTEGER DEFAULT NULL, " +
                        "is_active INTEGER DEFAULT 1, " +
                        "category_id INTEGER DEFAULT NULL, " +
                        "vat_inclusive INTEGER DEFAULT 1, " +
                        "vat_state TEXT DEFAULT 'Vatable', " +
                        "minimum_stock REAL DEFAULT 5.0, " +
                        "maximum_stock REAL DEFAULT 100.0, " +
                        "reorder_level REAL DEFAULT 10.0, " +
                        "android_uuid TEXT, " +
                        "device_id TEXT, " +
                        "sync_attempts INTEGER DEFAULT 0, " +
                        "last_sync_attempt INTEGER DEFAULT 0" +
                        ")");

                // Copy data from old table to new table
                database.execSQL("INSERT INTO products_new " +
                        "(id, name, barcode, price, cost_price, category, unit, sync, server_id, " +
                        "updated_at, created_at, product_code, category_name, remote_id, is_active, " +
                        "category_id, vat_inclusive, vat_state, minimum_stock, maximum_stock, " +
                        "reorder_level, android_uuid, device_id, sync_attempts, last_sync_attempt) " +
                        "SELECT id, name, barcode, price, cost_price, category, unit, sync, server_id, " +
                        "updated_at, created_at, product_code, category_name, remote_id, is_active, " +
                        "category_id, vat_inclusive, vat_state, minimum_stock, maximum_stock, " +
                        "reorder_level, android_uuid, device_id, sync_attempts, last_sync_attempt " +
                        "FROM products");

                // Update weight-related fields for existing products based on unit
                database.execSQL("UPDATE products_new SET " +
                        "measurement_type = CASE " +
                        "WHEN unit IN ('kg', 'g', 'lb', 'oz', 'kgs', 'grams', 'pounds', 'ounces') THEN 'weight' " +
                        "ELSE 'unit' " +
                        "END, " +
                        "is_weighed_product = CASE " +
                        "WHEN unit IN ('kg', 'g', 'lb', 'oz', 'kgs', 'grams', 'pounds', 'ounces') THEN 1 " +
                        "ELSE 0 " +
                        "END");

                // Drop old table and rename new one
                database.execSQL("DROP TABLE products");
                // The table swap happens before the sale_items change, so a failure in the ALTER
                // that follows still rolls back the swap along with the rest of this step.
                database.execSQL("ALTER TABLE products_new RENAME TO products");

                // Add weight-related columns to sale_items table
                database.execSQL("ALTER TABLE sale_items ADD COLUMN weight REAL DEFAULT 0.0");

                Log.d(TAG, "Database migrated from version 7 to 8 successfully (added basic weight support)");

            } catch (Exception e) {
                Log.e(TAG, "Migration failed: " + e.getMessage());
                throw e;
            }
        }
    };

    // Migration from version 8 to 9 for button category system
    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // Same rebuild as the earlier steps: the button layout and stock counting columns
                // are not in the copy list, so every copied product starts with their defaults,
                // such as button_category_id 0, button_color '#007bff', stock_quantity 0,
                // allow_stock_count 1 and pack_size 1.
                Log.d(TAG, "Starting migration 8->9: Adding button category and stock fields...");

                // Create a temporary table with ALL required fields
                database.execSQL("CREATE TABLE IF NOT EXISTS products_new (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "name TEXT NOT NULL, " +
                        "barcode TEXT, " +
                        "price REAL NOT NULL, " +
                        "cost_price REAL NOT NULL DEFAULT 0, " +
                        "category TEXT, " +
                        "unit TEXT, " +
                        "measurement_type TEXT DEFAULT 'unit', " +
                        "density REAL DEFAULT 1.0, " +
                        "tare_weight REAL DEFAULT 0.0, " +
                        "is_weighed_product INTEGER DEFAULT 0, " +
                        "sync INTEGER NOT NULL DEFAULT 0, " +
                        "server_id INTEGER DEFAULT 0, " +
                        "updated_at INTEGER DEFAULT 0, " +
                        "created_at INTEGER DEFAULT 0, " +
                        "product_code TEXT, " +
                        "category_name TEXT, " +
                        "remote_id INTEGER DEFAULT NULL, " +
                        "is_active INTEGER DEFAULT 1, " +
                        "category_id INTEGER DEFAULT NULL, " +
                        "vat_inclusive INTEGER DEFAULT 1, " +
                        "vat_state TEXT DEFAULT 'Vatable', " +
                        "minimum_stock REAL DEFAULT 5.0, " +
                        "maximum_stock REAL DEFAULT 100.0, " +
                        "reorder_level REAL DEFAULT 10.0, " +
                        "android_uuid TEXT, " +
                        "device_id TEXT, " +
                        "sync_attempts INTEGER DEFAULT 0, " +
                        "last_sync_attempt INTEGER DEFAULT 0, " +
                        // Button category fields
                        "button_category_id INTEGER DEFAULT 0, " +
                        "button_position_x INTEGER DEFAULT 0, " +
                        "button_position_y INTEGER DEFAULT 0, " +
                        "button_color TEXT DEFAULT '#007bff', " +
                        // Stock counting fields
                        "stock_quantity REAL DEFAULT 0, " +
                        "allow_stock_count INTEGER DEFAULT 1, " +
                        "pack_size REAL DEFAULT 1, " +
                        "branch_id INTEGER DEFAULT 0" +
                        ")");

                // Copy data from old table to new table
                database.execSQL("INSERT INTO products_new " +
                        "(id, name, barcode, price, cost_price, category, unit, measurement_type, density, " +
                        "tare_weight, is_weighed_product, sync, server_id, updated_at, created_at, " +
                        "product_code, category_name, remote_id, is_active, category_id, vat_inclusive, " +
                        "vat_state, minimum_stock, maximum_stock, reorder_level, android_uuid, device_id, " +
                        "sync_attempts, last_sync_attempt) " +
                        "SELECT id, name, barcode, price, cost_price, category, unit, measurement_type, density, " +
                        "tare_weight, is_weighed_product, sync, server_id, updated_at, created_at, " +
                        "product_code, category_name, remote_id, is_active, category_id, vat_inclusive, " +
                        "vat_state, minimum_stock, maximum_stock, reorder_level, android_uuid, device_id, " +
                        "sync_attempts, last_sync_attempt FROM products");

                // Mark products in the butchery button category as weighed
                database.execSQL("UPDATE products_new SET " +
                        "is_weighed_product = CASE WHEN button_category_id = 1 THEN 1 ELSE is_weighed_product END");

                // Drop old table and rename new one
                database.execSQL("DROP TABLE products");
                database.execSQL("ALTER TABLE products_new RENAME TO products");

                // The rename has taken place by here, so later steps and Room's own check see the
                // rebuilt table under the name products.
                Log.d(TAG, "Database migrated from version 8 to 9 successfully (added button category fields)");

            } catch (Exception e) {
                Log.e(TAG, "Migration failed: " + e.getMessage());
                throw e;
            }
        }
    };

    // Migration from version 9 to 10 to fix all missing fields
    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // The rows are first saved with CREATE TABLE AS SELECT, which keeps the data but
                // not the key or the defaults, so the table is rebuilt with its full definition
                // and every one of the columns is copied back by name, ids included. The meat
                // UPDATE then uses LIKE, which in SQLite ignores ASCII case. A product in category
                // 'Beef' or named 'Chicken Wings' therefore gets button category 1, is marked
                // weighed with measurement 'weight', and has its unit overwritten to 'kg'.
                Log.d(TAG, "Starting migration 9->10: Adding missing fields and fixing data types...");

                // Recreate the entire products table with all fields
                database.execSQL("CREATE TABLE IF NOT EXISTS products_temp AS SELECT * FROM products");

                // Drop and recreate products table with complete schema
                database.execSQL("DROP TABLE products");

                // Create products table with ALL fields
                database.execSQL("CREATE TABLE IF NOT EXISTS products (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "name TEXT NOT NULL, " +
                        "barcode TEXT, " +
                        "price REAL NOT NULL, " +
                        "cost_price REAL NOT NULL DEFAULT 0, " +
                        "category TEXT, " +
                        "unit TEXT, " +
                        "measurement_type TEXT DEFAULT 'unit', " +
                        "density REAL DEFAULT 1.0, " +
                        "tare_weight REAL DEFAULT 0.0, " +
                        "is_weighed_product INTEGER DEFAULT 0, " +
                        "sync INTEGER NOT NULL DEFAULT 0, " +
                        "server_id INTEGER DEFAULT 0, " +
                        "updated_at INTEGER DEFAULT 0, " +
                        "created_at INTEGER DEFAULT 0, " +
                        "product_code TEXT, " +
                        "category_name TEXT, " +
                        "remote_id INTEGER DEFAULT NULL, " +
                        "is_active INTEGER DEFAULT 1, " +
                        "category_id INTEGER DEFAULT NULL, " +
                        "vat_inclusive INTEGER DEFAULT 1, " +
                        "vat_state TEXT DEFAULT 'Vatable', " +
                        "minimum_stock REAL DEFAULT 5.0, " +
                        "maximum_stock REAL DEFAULT 100.0, " +
                        "reorder_level REAL DEFAULT 10.0, " +
                        "android_uuid TEXT, " +
                        "device_id TEXT, " +
                        "sync_attempts INTEGER DEFAULT 0, " +
                        "last_sync_attempt INTEGER DEFAULT 0, " +
                        // Button category fields
                        "button_category_id INTEGER DEFAULT 0, " +
                        "button_position_x INTEGER DEFAULT 0, " +
                        "button_position_y INTEGER DEFAULT 0, " +
                        "button_color TEXT DEFAULT '#007bff', " +
                        // Stock counting fields
                        "stock_quantity REAL DEFAULT 0, " +
                        "allow_stock_count INTEGER DEFAULT 1, " +
                        "pack_size REAL DEFAULT 1, " +
                        "branch_id INTEGER DEFAULT 0" +
                        ")");

                // Copy data back from temp table
                database.execSQL("INSERT INTO products " +
                        "(id, name, barcode, price, cost_price, category, unit, measurement_type, density, " +
                        "tare_weight, is_weighed_product, sync, server_id, updated_at, created_at, " +
                        "product_code, category_name, remote_id, is_active, category_id, vat_inclusive, " +
                        "vat_state, minimum_stock, maximum_stock, reorder_level, android_uuid, device_id, " +
                        "sync_attempts, last_sync_attempt, button_category_id, button_position_x, button_position_y, " +
                        "button_color, stock_quantity, allow_stock_count, pack_size, branch_id) " +
                        "SELECT id, name, barcode, price, cost_price, category, unit, measurement_type, density, " +
                        "tare_weight, is_weighed_product, sync, server_id, updated_at, created_at, " +
                        "product_code, category_name, remote_id, is_active, category_id, vat_inclusive, " +
                        "vat_state, minimum_stock, maximum_stock, reorder_level, android_uuid, device_id, " +
                        "sync_attempts, last_sync_attempt, button_category_id, button_position_x, button_position_y, " +
                        "button_color, stock_quantity, allow_stock_count, pack_size, branch_id FROM products_temp");

                // Drop temp table
                database.execSQL("DROP TABLE products_temp");

                // Mark meat products as weighed butchery products
                database.execSQL("UPDATE products SET " +
                        "button_category_id = 1, " +
                        "is_weighed_product = 1, " +
                        "measurement_type = 'weight', " +
                        "unit = 'kg' " +
                        "WHERE (category LIKE '%beef%' OR category LIKE '%chicken%' OR category LIKE '%pork%' " +
                        "OR name LIKE '%beef%' OR name LIKE '%chicken%' OR name LIKE '%pork%')");

                // The temp table has been dropped before this log, so a repeated run of this step
                // starts with no products_temp left over to collide with.
                Log.d(TAG, "Database migrated from version 9 to 10 successfully (complete schema)");

            } catch (Exception e) {
                Log.e(TAG, "Migration failed: " + e.getMessage());
                throw e;
            }
        }
    };

    // Migration from version 10 to 11 to add saved transactions
    static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // Adds the table for carts set aside with a code and time, with cartData as free
                // text and status defaulting to 'saved'; IF NOT EXISTS leaves an existing table as
                // it is.
                Log.d(TAG, "Starting migration 10->11: Adding saved transactions...");

                // Create saved_transactions table
                database.execSQL("CREATE TABLE IF NOT EXISTS saved_transactions (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "saveCode TEXT NOT NULL, " +
                        "savedAt INTEGER NOT NULL, " +
                        "customerName TEXT, " +
                        "totalAmount REAL NOT NULL DEFAULT 0, " +
                        "itemCount INTEGER NOT NULL DEFAULT 0, " +
                        "cashierName TEXT, " +
                        "cashierId INTEGER DEFAULT 0, " +
                        "cartData TEXT, " +
                        "status TEXT DEFAULT 'saved'" +
                        ")");

                // Create indexes on status and savedAt
                database.execSQL("CREATE INDEX IF NOT EXISTS idx_saved_transactions_status ON saved_transactions(status)");
                // These indexes serve lookups by status and ordering by save time, which the
                // counts below filter on.
                database.execSQL("CREATE INDEX IF NOT EXISTS idx_saved_transactions_savedAt ON saved_transactions(savedAt)");

                Log.d(TAG, "Database migrated from version 10 to 11 successfully (added saved transactions)");

            } catch (Exception e) {
                Log.e(TAG, "Migration failed: " + e.getMessage());
                throw e;
            }
        }
    };

    // Synchronized, so two threads calling at once cannot both build a database; the application
    // context is used so the instance does not hold on to the caller's activity or service.
    public static synchronized AppDatabase getInstance(Context context) {
        // Only the first call in the process builds the database and queues seeding; later calls
        // return the stored instance and ignore their context.
        if (instance == null) {
            // Room opens the file lazily on first use and runs the migrations listed here in
            // sequence from its stored version. If no path of migrations reaches version 11, or
            // the stored version is higher than 11, the two fallback options make Room drop and
            // recreate every table, which erases all local data.
            instance = Room.databaseBuilder(
                            context.getApplicationContext(),
                            AppDatabase.class,
                            DATABASE_NAME
                    )
                    .addMigrations(
                            MIGRATION_1_2,
                            MIGRATION_2_3,
                            MIGRATION_3_4,
                            MIGRATION_4_5,
                            MIGRATION_5_6,
                            MIGRATION_6_7,
                            MIGRATION_7_8,
                            MIGRATION_8_9,
                            MIGRATION_9_10,
                            MIGRATION_10_11
                    )
                    .fallbackToDestructiveMigration()
                    .fallbackToDestructiveMigrationOnDowngrade()
                    .build();

            // Initialize sample data after database creation
            initializeSampleData(context);
        }
        // The seeding task may still be waiting or running when this returns, so a caller reading
        // right away can find the tables empty.
        return instance;
    }

    /**
     * Initialize sample data including users and products
     */
    private static void initializeSampleData(Context context) {
        // Run in background thread
        executor.execute(() -> {
            // The 500 ms sleep runs on the background worker, so it delays only this task and any
            // task queued behind it, not the caller.
            try {
                // Wait a bit for database to be fully ready
                Thread.sleep(500);

                // Both DAOs come from the shared field, which getInstance has already set before
                // queuing this task.
                ProductDao productDao = instance.productDao();
                UserDao userDao = instance.userDao();

                // Check if we already have users
                int userCount = userDao.getUserCount();
                // Users and products are checked separately: a database that already has users but
                // no products gets only the sample products, and the reverse.
                if (userCount == 0) {
                    // The two inserts are separate calls, so if the second throws the first user
                    // stays, the next run sees a count of 1 and seeds no users.
                    Log.d(TAG, "Initializing default users...");

                    // Create default supervisor user
                    User supervisor = new User();
                    supervisor.setUsername("admin");
                    supervisor.setPassword("admin123");
                    supervisor.setRole("supervisor");
                    supervisor.setFullName("System Administrator");
                    supervisor.setEmail("admin@shop.example");
                    supervisor.setActive(true);
                    supervisor.setCreatedAt(System.currentTimeMillis());

                    // Create default cashier user
                    User cashier = new User();
                    cashier.setUsername("cashier");
                    cashier.setPassword("cashier123");
                    cashier.setRole("cashier");
                    cashier.setFullName("Cashier User");
                    cashier.setEmail("cashier@shop.example");
                    cashier.setActive(true);
                    cashier.setCreatedAt(System.currentTimeMillis());

                    // Insert users
                    userDao.insert(supervisor);
                    // The catch at the end only logs, so a failure here also skips the product
                    // seeding in this run.
                    userDao.insert(cashier);

                    Log.d(TAG, "Default users created");
                }

                // Check if we already have products
                int productCount = productDao.getProductCount();
                // Seeding runs only when the table has no products at all, so deleting some
                // products never brings the samples back.
                if (productCount == 0) {
                    Log.d(TAG, "Initializing sample products...");

                    // Sample weighed product (beef)
                    Product beefProduct = new Product();
                    // The beef sample is set up as a weighed product in button category 1, priced
                    // per kilogram, with its own random UUID.
                    beefProduct.setName("Beef Steak - Premium");
                    beefProduct.setBarcode("BEEF001");
                    beefProduct.setPrice(25.99);
                    beefProduct.setCostPrice(18.50);
                    beefProduct.setCategory("Beef");
                    beefProduct.setUnit("kg");
                    beefProduct.setMeasurementType("weight");
                    beefProduct.setWeighedProduct(true);
                    beefProduct.setButtonCategoryId(1); // Butchery category
                    beefProduct.setSync(true);
                    beefProduct.setCreatedAt(System.currentTimeMillis());
                    beefProduct.setUpdatedAt(System.currentTimeMillis());
                    // The product code is built from the clock; the +1 and +2 on the next two
                    // samples keep the three codes apart when the clock reads the same
                    // millisecond, for example 1000 gives PRD_1000, PRD_1001 and PRD_1002.
                    beefProduct.setProductCode("PRD_" + System.currentTimeMillis());
                    beefProduct.setCategoryName("Beef");
                    beefProduct.setVatInclusive(true);
                    beefProduct.setVatState("Vatable");
                    beefProduct.setAndroidUuid(java.util.UUID.randomUUID().toString());
                    productDao.insert(beefProduct);

                    // Sample unit product
                    Product unitProduct = new Product();
                    // The milk sample is a count-based product in button category 0 and not
                    // weighed, for contrast with the two meat samples.
                    unitProduct.setName("Milk (1L)");
                    unitProduct.setBarcode("MILK001");
                    unitProduct.setPrice(3.99);
                    unitProduct.setCostPrice(2.50);
                    unitProduct.setCategory("Dairy");
                    unitProduct.setUnit("bottle");
                    unitProduct.setMeasurementType("unit");
                    unitProduct.setWeighedProduct(false);
                    unitProduct.setButtonCategoryId(0); // General category
                    unitProduct.setSync(true);
                    unitProduct.setCreatedAt(System.currentTimeMillis());
                    unitProduct.setUpdatedAt(System.currentTimeMillis());
                    unitProduct.setProductCode("PRD_" + (System.currentTimeMillis() + 1));
                    unitProduct.setCategoryName("Dairy");
                    unitProduct.setVatInclusive(true);
                    unitProduct.setVatState("Vatable");
                    unitProduct.setAndroidUuid(java.util.UUID.randomUUID().toString());
                    productDao.insert(unitProduct);

                    // Sample pork product
                    Product porkProduct = new Product();
                    // The pork sample repeats the beef setup with its own barcode, price and
                    // category.
                    porkProduct.setName("Pork Chops");
                    porkProduct.setBarcode("PORK001");
                    porkProduct.setPrice(18.50);
                    porkProduct.setCostPrice(12.00);
                    porkProduct.setCategory("Pork");
                    porkProduct.setUnit("kg");
                    porkProduct.setMeasurementType("weight");
                    porkProduct.setWeighedProduct(true);
                    porkProduct.setButtonCategoryId(1); // Butchery category
                    porkProduct.setSync(true);
                    porkProduct.setCreatedAt(System.currentTimeMillis());
                    porkProduct.setUpdatedAt(System.currentTimeMillis());
                    porkProduct.setProductCode("PRD_" + (System.currentTimeMillis() + 2));
                    porkProduct.setCategoryName("Pork");
                    porkProduct.setVatInclusive(true);
                    porkProduct.setVatState("Vatable");
                    porkProduct.setAndroidUuid(java.util.UUID.randomUUID().toString());
                    productDao.insert(porkProduct);

                    // Three inserts were made above: beef and pork weighed, milk counted per unit.
                    Log.d(TAG, "Sample data initialized with 3 products (2 weighed, 1 unit)");
                } else {
                    Log.d(TAG, "Database already has " + productCount + " products, skipping sample data");

                    // Check if any butchery products exist
                    int butcheryCount = productDao.getButcheryProductsCount();
                    // When seeding is skipped, only the count of button category 1 products is
                    // logged, so existing data is left untouched.
                    Log.d(TAG, "Butchery products in database: " + butcheryCount);
                }
            } catch (Exception e) {
                // Any failure in this task, including an interrupted sleep, is logged here and not
                // rethrown, so the worker keeps running later tasks.
                Log.e(TAG, "Error initializing sample data: " + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    /**
     * Check if database is properly initialized
     */
    public static boolean isInitialized() {
        // True once getInstance has run in this process, even if the background seeding has not
        // finished yet.
        return instance != null;
    }

    /**
     * Get database statistics
     */
    public static String getDatabaseStats(Context context) {
        // This helper does not create the database; before getInstance it returns a fixed message
        // instead of counts.
        if (instance == null) {
            return "Database not initialized";
        }

        // These queries run on the calling thread, and Room by default throws on main-thread
        // database access, so calling this from the UI thread lands in the catch and returns the
        // error text.
        try {
            ProductDao productDao = instance.productDao();
            SaleDao saleDao = instance.saleDao();
            UserDao userDao = instance.userDao();
            SavedTransactionDao savedTransactionDao = instance.savedTransactionDao();

            int productCount = productDao.getProductCount();
            int saleCount = saleDao.getSaleCount();
            int userCount = userDao.getUserCount();
            int savedTransactionCount = savedTransactionDao.getActiveSavedCount();
            int unsyncedProducts = productDao.getUnsyncedProductsCount();
            int unsyncedSales = saleDao.getUnsyncedSalesCount();
            int butcheryProducts = productDao.getButcheryProductsCount();

            // The arguments must stay in the same order as the labels: the butchery count goes
            // second and is shown as weighed products.
            return String.format(
                    "Database Stats:\n" +
                            "Products: %d\n" +
                            "Weighed Products: %d\n" +
                            "Sales: %d\n" +
                            "Users: %d\n" +
                            "Saved Transactions: %d\n" +
                            "Unsynced Products: %d\n" +
                            "Unsynced Sales: %d",
                    productCount, butcheryProducts, saleCount, userCount,
                    savedTransactionCount, unsyncedProducts, unsyncedSales
            );
        } catch (Exception e) {
            // Every failure comes back as text rather than an exception, so callers cannot tell
            // errors from stats except by the prefix.
            return "Error getting stats: " + e.getMessage();
        }
    }

    /**
     * Get user by username (synchronous)
     */
    public static User getUserByUsername(Context context, String username) {
        // Before getInstance this returns null, the same result a caller sees when the lookup
        // itself throws.
        if (instance == null) {
            return null;
        }

        try {
            // Runs on the calling thread, with the same main-thread limit as getDatabaseStats.
            return instance.userDao().getUserByUsername(username);
        } catch (Exception e) {
            Log.e(TAG, "Error getting user by username: " + e.getMessage());
            return null;
        }
    }

    /**
     * Verify login credentials (synchronous)
     */
    public static boolean verifyLogin(Context context, String username, String password) {
        // A false result covers three cases: no instance yet, no matching user, or a query error.
        if (instance == null) {
            return false;
        }

        try {
            // The DAO's login query decides the match; this method only turns a returned row into
            // true and no row into false.
            User user = instance.userDao().login(username, password);
            return user != null;
        } catch (Exception e) {
            Log.e(TAG, "Error verifying login: " + e.getMessage());
            return false;
        }
    }

    /**
     * Clear all data and re-initialize sample data
     */
    public static void clearAllData(Context context) {
        // When the database does not exist yet, getInstance also queues a seeding task, and that
        // task runs before the clearing task queued below.
        if (instance == null) {
            getInstance(context);
        }

        // Run in background thread
        executor.execute(() -> {
            try {
                Log.d(TAG, "Clearing all database data...");

                ProductDao productDao = instance.productDao();
                SaleDao saleDao = instance.saleDao();
                SaleItemDao saleItemDao = instance.saleItemDao();
                UserDao userDao = instance.userDao();
                SavedTransactionDao savedTransactionDao = instance.savedTransactionDao();

                // Clear all tables
                saleItemDao.deleteAllSaleItems();
                saleDao.deleteAllSales();
                productDao.deleteAllProducts();
                userDao.deleteAllUsers();
                savedTransactionDao.deleteAll();

                // The log runs only when all five deletes returned without throwing.
                Log.d(TAG, "All database data cleared successfully");

                // Re-initialize sample data
                initializeSampleData(context);

            } catch (Exception e) {
                Log.e(TAG, "Error clearing database data: " + e.getMessage());
            }
        });
    }

    /**
     * Check and log database schema for debugging
     */
    public static void checkDatabaseSchema(Context context) {
        // Like clearAllData, this creates the database if needed, which also queues the seeding
        // task ahead of this check.
        if (instance == null) {
            getInstance(context);
        }

        // Run in background thread
        executor.execute(() -> {
            try {
                // Getting the writable database on the worker opens the file there, and on the
                // first open runs creation or the migration chain before the queries below.
                SupportSQLiteDatabase db = instance.getOpenHelper().getWritableDatabase();

                // Check products table schema
                Cursor cursor = db.query("PRAGMA table_info(products)");
                if (cursor != null) {
                    Log.d(TAG, "=== PRODUCTS TABLE SCHEMA ===");
                    while (cursor.moveToNext()) {
                        String columnName = cursor.getString(cursor.getColumnIndex("name"));
                        String columnType = cursor.getString(cursor.getColumnIndex("type"));
                        Log.d(TAG, columnName + " : " + columnType);
                    }
                    cursor.close();
                }

                // Check if we have any products
                Cursor countCursor = db.query("SELECT COUNT(*) as count FROM products");
                // COUNT(*) always yields exactly one row, so moveToFirst succeeds whenever the
                // query itself ran.
                if (countCursor != null && countCursor.moveToFirst()) {
                    int count = countCursor.getInt(countCursor.getColumnIndex("count"));
                    Log.d(TAG, "Total products in database: " + count);
                    countCursor.close();
                }

                // Check butchery products
                Cursor butcheryCursor = db.query("SELECT COUNT(*) as count FROM products WHERE buttonCategoryId = 1");
                // The count is read through the column alias "count" given in the query.
                if (butcheryCursor != null && butcheryCursor.moveToFirst()) {
                    int count = butcheryCursor.getInt(butcheryCursor.getColumnIndex("count"));
                    Log.d(TAG, "Butchery products (buttonCategoryId = 1): " + count);
                    butcheryCursor.close();
                }

                // Check saved transactions
                Cursor transCursor = db.query("SELECT COUNT(*) as count FROM saved_transactions WHERE status = 'saved'");
                // Only rows with status 'saved' are counted, matching the default that new saved
                // transactions get.
                if (transCursor != null && transCursor.moveToFirst()) {
                    int count = transCursor.getInt(transCursor.getColumnIndex("count"));
                    Log.d(TAG, "Saved transactions: " + count);
                    transCursor.close();
                }

            } catch (Exception e) {
                // Errors are only logged; nothing is returned to the caller, which has already
                // moved on when this task runs.
                Log.e(TAG, "Error checking database schema: " + e.getMessage());
            }
        });
    }
}
