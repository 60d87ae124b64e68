/*
 * Seeds the product table with a fixed set of sample products when it is empty, and can also wipe
 * and reseed it. Both public methods run their database work on an AsyncTask background thread and
 * return to the caller before that work finishes. resetDatabase deletes every product one at a
 * time and then calls initializeSampleData, which starts a second task that finds the table empty
 * and inserts the samples. Exceptions are caught and logged rather than thrown.
 */
package com.example.pos;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class DatabaseInitializer {

    private static final String TAG = "DatabaseInitializer";

    public static void initializeSampleData(Context context) {
        // Room rejects queries on the main thread by default, so the check and the inserts run in
        // doInBackground.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    AppDatabase database = AppDatabase.getInstance(context);

                    // Check if products already exist
                    List<Product> existingProducts = database.productDao().getAllProducts();
                    Log.d(TAG, "=== DATABASE INITIALIZATION ===");
                    Log.d(TAG, "Existing products count: " + existingProducts.size());

                    // Seeding only runs on an empty table, so calling this on every start does not
                    // duplicate products.
                    if (existingProducts.isEmpty()) {
                        Log.d(TAG, "Adding sample products...");

                        // Add sample products with categories
                        List<Product> sampleProducts = Arrays.asList(
                                // Meat
                                createProduct("Beef Steak", "BEEF001", 25.99, 18.50, "Meat", "kg"),
                                createProduct("Chicken Breast", "CHICK001", 12.99, 8.50, "Meat", "kg"),
                                createProduct("Pork Chops", "PORK001", 15.99, 10.50, "Meat", "kg"),
                                createProduct("Ground Beef", "BEEF002", 18.99, 12.50, "Meat", "kg"),
                                createProduct("Lamb Chops", "LAMB001", 32.99, 22.50, "Meat", "kg"),

                                // Bakery
                                createProduct("Bread", "BREAD001", 3.99, 2.00, "Bakery", "piece"),

                                // Dairy
                                createProduct("Milk", "MILK001", 4.99, 3.00, "Dairy", "liter"),
                                createProduct("Eggs (Dozen)", "EGGS001", 5.99, 4.00, "Dairy", "dozen"),
                                createProduct("Cheese", "CHEESE001", 8.99, 5.50, "Dairy", "kg"),
                                createProduct("Butter", "BUTTER001", 6.99, 4.50, "Dairy", "pack")

                        );

                        // Save products to database
                        for (Product product : sampleProducts) {
                            // Each product is inserted on its own, so a failure partway leaves the
                            // earlier rows in place and the catch logs it.
                            database.productDao().insert(product);
                            Log.d(TAG, "Added: " + product.getName() +
                                    " | Price: $" + product.getPrice() +
                                    " | Category: " + product.getCategory());
                        }

                        Log.d(TAG, "Sample products added successfully");
                    } else {
                        Log.d(TAG, "Products already exist, skipping initialization");

                        // Log existing products with their prices
                        for (Product product : existingProducts) {
                            Log.d(TAG, "Existing: " + product.getName() +
                                    " (ID: " + product.getId() + ", " +
                                    "Price: $" + product.getPrice() + ")");
                        }
                    }

                    Log.d(TAG, "=== END INITIALIZATION ===");

                } catch (Exception e) {
                    // No caller waits on this task, so errors can only be logged.
                    Log.e(TAG, "Error initializing sample data: " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Builds an unsynced, active, VAT-inclusive product with serverId 0 and both timestamps from
     * System.currentTimeMillis(); fields not set here keep the defaults of Product.
     */
    private static Product createProduct(String name, String barcode, double price, double costPrice, String category, String unit) {
        Product product = new Product();
        product.setName(name);
        product.setBarcode(barcode);
        product.setPrice(price);
        product.setCostPrice(costPrice);
        product.setCategory(category);
        product.setUnit(unit);
        product.setSync(false);
        product.setServerId(0);
        product.setCreatedAt(System.currentTimeMillis());
        product.setUpdatedAt(System.currentTimeMillis());
        product.setActive(true);
        product.setVatInclusive(true);
        product.setVatState("Vatable");
        return product;
    }

    /**
     * Deletes all products and reinitializes the sample data.
     */
    public static void resetDatabase(Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    AppDatabase database = AppDatabase.getInstance(context);
                    // Fetches the full list and then deletes it row by row through the DAO.
                    List<Product> products = database.productDao().getAllProducts();

                    // Delete all products
                    for (Product product : products) {
                        database.productDao().delete(product);
                    }

                    Log.d(TAG, "Database reset - all products deleted");

                    // Reinitialize with sample data
                    initializeSampleData(context);

                } catch (Exception e) {
                    Log.e(TAG, "Error resetting database: " + e.getMessage());
                }
                return null;
            }
        }.execute();
    }
}
