/*
 * Exercises the Room database end to end: opening and its own seeding, login checks, stats and
 * schema logging, clearing and reseeding, the sample-data initializer, and round trips through the
 * product, sale, sale item and saved transaction DAOs. Every query runs on one background executor
 * through inBackground. Asynchronous database work is awaited with waitUntil, which polls a query
 * on that same executor. Each test starts from seededDatabase, and the After method calls
 * TestHelper.forgetDatabase and then shuts the executor down.
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Robolectric's application context, passed to every static AppDatabase and
     * DatabaseInitializer call.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    // Room refuses queries on the main thread, which is the test thread here.
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @After
    public void forgetDatabase() throws Exception {
        TestHelper.forgetDatabase();
        // shutdownNow also tries to interrupt a task that is still running, so a stuck query does
        // not carry on past the test.
        background.shutdownNow();
    }

    private <T> T inBackground(Callable<T> work) throws Exception {
        // Blocks the test thread until the task finishes and fails with a TimeoutException after
        // 10 seconds; an exception thrown inside the task comes back wrapped in an
        // ExecutionException, so failures surface in the test.
        return background.submit(work).get(10, TimeUnit.SECONDS);
    }

    private void waitUntil(Callable<Boolean> condition) throws Exception {
        // Re-evaluates the condition on the background thread every 50 ms until it holds and fails
        // with "timed out" once 10 seconds have passed; a condition that is true at once returns
        // without sleeping.
        long deadline = System.currentTimeMillis() + 10000;
        while (!inBackground(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    // Opens the database and waits for its own background seeding to finish.
    private AppDatabase seededDatabase() throws Exception {
        AppDatabase db = AppDatabase.getInstance(context);
        waitUntil(() -> db.userDao().getUserCount() == 2 && db.productDao().getProductCount() == 3);
        return db;
    }

    /**
     * Keeps the order the DAO returns, so list assertions also check sorting.
     */
    private List<String> names(List<Product> products) {
        List<String> names = new ArrayList<>();
        for (Product product : products) {
            names.add(product.getName());
        }
        return names;
    }

    @Test
    public void opensSeedsDefaultsAndChecksLogins() throws Exception {
        AppDatabase db = seededDatabase();

        // The three seeded products come back in name order.
        assertEquals(Arrays.asList("Beef Steak - Premium", "Milk (1L)", "Pork Chops"),
                names(inBackground(() -> db.productDao().getAllProducts())));
        // The seeded admin has the supervisor role; verifyLogin reads the users table, so it also
        // runs off the main thread.
        assertEquals("supervisor", inBackground(() -> db.userDao().getUserByUsername("admin")).getRole());
        assertTrue(inBackground(() -> AppDatabase.verifyLogin(context, "admin", "admin123")));
        assertTrue(inBackground(() -> AppDatabase.verifyLogin(context, "cashier", "cashier123")));
        assertFalse(inBackground(() -> AppDatabase.verifyLogin(context, "admin", "wrong")));

        // A deactivated user is stored as status 'inactive' and can no longer log in.
        inBackground(() -> {
            User cashier = db.userDao().getUserByUsername("cashier");
            cashier.setActive(false);
            db.userDao().update(cashier);
            return null;
        });
        assertFalse(inBackground(() -> AppDatabase.verifyLogin(context, "cashier", "cashier123")));
        // After the update, getActiveUsers returns only admin.
        List<User> active = inBackground(() -> db.userDao().getActiveUsers());
        assertEquals(1, active.size());
        assertEquals("admin", active.get(0).getUsername());

        String stats = inBackground(() -> AppDatabase.getDatabaseStats(context));
        // Two of the three seeded products count as weighed and no sale exists yet; the stats
        // string doubles as the failure message.
        assertTrue(stats, stats.contains("Products: 3\nWeighed Products: 2\nSales: 0\nUsers: 2"));

        // The schema check logs the products columns and the counts, no error.
        AppDatabase.checkDatabaseSchema(context);
        // The schema check finishes asynchronously, so the test waits for either its last count
        // line or an error, then requires the column type and both product counts in the log.
        waitUntil(() -> logged().contains("Saved transactions: 0") || logged().contains("Error"));
        String log = logged();
        assertTrue(log, log.contains("buttonCategoryId : INTEGER\n") && log.contains("Total products in database: 3\n")
                && log.contains("Butchery products (buttonCategoryId = 1): 2\n"));
    }

    private static String logged() {
        StringBuilder log = new StringBuilder();
        // Only entries tagged AppDatabase are collected, one message per line, so an assertion can
        // match a message up to its line end.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppDatabase")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void clearAllDataEmptiesTablesAndReseeds() throws Exception {
        AppDatabase db = seededDatabase();
        // A sale, a saved transaction and an extra product are added so that the clear has
        // something beyond the seed to remove.
        inBackground(() -> {
            db.saleDao().insertSale(new Sale());
            db.savedTransactionDao().insert(new SavedTransaction());
            db.productDao().insert(new Product("Extra", "EXTRA1", 1, 1, "Misc", "pcs", "unit"));
            return null;
        });

        AppDatabase.clearAllData(context);

        // clearAllData finishes asynchronously; the wait passes only once sales and active saved
        // transactions are gone and users and products are back at the seeded counts, and the
        // EXTRA1 lookup confirms the extra product is gone.
        waitUntil(() -> db.saleDao().getSaleCount() == 0
                && db.savedTransactionDao().getActiveSavedCount() == 0
                && db.userDao().getUserCount() == 2
                && db.productDao().getProductCount() == 3);
        assertNull(inBackground(() -> db.productDao().getProductByBarcode("EXTRA1")));
    }

    @Test
    public void initializerSeedsOnlyAnEmptyTableAndResetReseeds() throws Exception {
        AppDatabase db = seededDatabase();

        // Products already exist, so the initializer must add none and the count stays at 3.
        DatabaseInitializer.initializeSampleData(context);
        // AsyncTasks run one after another, so this one finishes after the initializer's.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(3, (int) inBackground(() -> db.productDao().getProductCount()));

        inBackground(() -> {
            // Once the table is empty, the same call inserts 10 sample products.
            db.productDao().deleteAllProducts();
            return null;
        });
        DatabaseInitializer.initializeSampleData(context);
        waitUntil(() -> db.productDao().getProductCount() == 10);

        // After resetDatabase, the marker product must be gone and the count must be back at 10.
        inBackground(() -> db.productDao().insert(new Product("Marker", "MARK1", 1, 1, "Misc", "pcs", "unit")));
        DatabaseInitializer.resetDatabase(context);
        waitUntil(() -> db.productDao().getProductCount() == 10
                && db.productDao().getProductByBarcode("MARK1") == null);
    }

    @Test
    public void productRoundTripsAndScreenQueriesFindIt() throws Exception {
        ProductDao dao = seededDatabase().productDao();
        Product product = new Product("Lamb Leg", "LAMB9", 30.5, 20.0, "Lamb", "kg", "weight");
        product.setProductCode("PC-LAMB");
        product.setCategoryId(7);
        product.setButtonCategoryId(1);
        product.setStockQuantity(4);
        // insert returns the new row id as a Long, which is unboxed to long and then narrowed to
        // int for the id lookups.
        int id = (int) (long) inBackground(() -> dao.insert(product));

        Product back = inBackground(() -> dao.getProductById(id));
        assertEquals("Lamb Leg", back.getName());
        assertEquals(30.5, back.getPrice(), 0);
        // Creation time, UUID, category id and the weighed flag must survive storage; a new
        // product reads back as active and not yet synced.
        assertEquals(product.getCreatedAt(), back.getCreatedAt());
        assertEquals(product.getAndroidUuid(), back.getAndroidUuid());
        assertNull(back.getRemoteId());
        assertEquals(Integer.valueOf(7), back.getCategoryId());
        assertTrue(back.isWeighedProduct());
        assertTrue(back.isActive());
        assertFalse(back.isSync());

        // A lower-case fragment of the product code PC-LAMB still finds the product, and the new
        // product is the only unsynced one and the only low-stock butchery one.
        assertEquals(Arrays.asList("Lamb Leg"), names(inBackground(() -> dao.searchProducts("pc-la"))));
        assertEquals(Arrays.asList("Lamb Leg"), names(inBackground(() -> dao.getUnsyncedProducts())));
        assertEquals(Arrays.asList("Lamb Leg"), names(inBackground(() -> dao.getLowStockButcheryProducts())));
        List<ButtonCategoryStats> stats = inBackground(() -> dao.getButtonCategoryStats());
        // The second stats row is button category 1 with 3 products: the two seeded butchery
        // products plus this one.
        assertEquals(1, stats.get(1).buttonCategoryId);
        assertEquals(3, stats.get(1).count);

        // After the stock update and the sync flag, the barcode lookup sees stock 12 and no
        // unsynced products remain.
        back.setStockQuantity(12);
        inBackground(() -> {
            dao.update(back);
            dao.updateSyncStatus(id, true);
            return null;
        });
        assertEquals(12, inBackground(() -> dao.getProductByBarcode("LAMB9")).getStockQuantity(), 0);
        assertEquals(0, (int) inBackground(() -> dao.getUnsyncedProductsCount()));
    }

    @Test
    public void saleWithItemsRoundTripsAndSyncQueriesFollowIt() throws Exception {
        AppDatabase db = seededDatabase();
        // A fixed timestamp, so getSalesCountSince can be checked exactly at it and just after it.
        Date saleDate = new Date(1700000000000L);
        Sale sale = new Sale("12345", saleDate, 45.5, 2, "Ann", 3, null);
        // The generated sale id links both items to the sale.
        long saleId = inBackground(() -> db.saleDao().insertSale(sale));
        inBackground(() -> {
            db.saleItemDao().insertAll(Arrays.asList(
                    new SaleItem(saleId, "Beef", 20.0, 1.25, true),
                    new SaleItem(saleId, "Milk", 2, 3.99)));
            return null;
        });

        Sale back = inBackground(() -> db.saleDao().getSaleById((int) saleId));
        assertEquals(saleDate, back.getSaleDate());
        assertEquals(sale.getCreatedAt(), back.getCreatedAt());
        // A sale with no print date and a null customer id reads back with the default customer
        // name.
        assertNull(back.getLastPrintDate());
        assertNull(back.getCustomerId());
        assertEquals("Walk-in Customer", back.getCustomerName());
        assertEquals(sale.getAndroidUuid(), back.getAndroidUuid());
        List<SaleItem> items = inBackground(() -> db.saleItemDao().getItemsBySaleId(saleId));
        assertEquals(2, items.size());
        // The test does not rely on the item order from getItemsBySaleId; it picks the beef line
        // by name, and 20.0 × 1.25 = 25.0.
        SaleItem beef = items.get(0).getProductName().equals("Beef") ? items.get(0) : items.get(1);
        assertTrue(beef.isWeighedProduct());
        assertEquals(25.0, beef.getTotalPrice(), 1e-9);

        assertEquals(1, inBackground(() -> db.saleDao().getUnsyncedSales()).size());
        // The since-query counts a sale made exactly at the given time and leaves it out 1 ms
        // later.
        assertEquals(1, (int) inBackground(() -> db.saleDao().getSalesCountSince(saleDate)));
        assertEquals(0, (int) inBackground(() -> db.saleDao().getSalesCountSince(new Date(saleDate.getTime() + 1))));
        inBackground(() -> {
            // markAsSynced stores remote id 99 and takes the sale off the unsynced list.
            db.saleDao().markAsSynced(saleId, 99);
            return null;
        });
        assertEquals(0, inBackground(() -> db.saleDao().getUnsyncedSales()).size());
        assertEquals(Integer.valueOf(99), inBackground(() -> db.saleDao().getSaleById((int) saleId)).getRemoteId());
    }

    @Test
    public void savedTransactionRoundTripsAndOnlySavedOnesAreActive() throws Exception {
        SavedTransactionDao dao = seededDatabase().savedTransactionDao();
        // One transaction has no customer name; the other one is stored and then changed to
        // completed.
        SavedTransaction kept = new SavedTransaction(null, 12.5, 2, "Ann", 3, "[{\"id\":1}]");
        SavedTransaction finished = new SavedTransaction("Bob", 5, 1, "Ann", 3, "[]");
        int keptId = (int) (long) inBackground(() -> dao.insert(kept));
        inBackground(() -> {
            // The id from insert is set on the object so that the update that follows hits the
            // stored row.
            finished.setId((int) dao.insert(finished));
            finished.setStatus("completed");
            dao.update(finished);
            return null;
        });

        SavedTransaction back = inBackground(() -> dao.getTransactionById(keptId));
        // A new transaction keeps its save code, save time, null customer name and cart JSON, and
        // it starts with status saved.
        assertEquals(kept.getSaveCode(), back.getSaveCode());
        assertEquals(kept.getSavedAt(), back.getSavedAt());
        assertNull(back.getCustomerName());
        assertEquals("[{\"id\":1}]", back.getCartData());
        assertEquals("saved", back.getStatus());

        // Only the saved transaction counts as active, and clearing completed transactions leaves
        // just that one in the table.
        List<SavedTransaction> active = inBackground(() -> dao.getActiveSavedTransactions());
        assertEquals(1, active.size());
        assertEquals(keptId, active.get(0).getId());
        inBackground(() -> {
            dao.clearCompletedTransactions();
            return null;
        });
        assertEquals(1, inBackground(() -> dao.getAllSavedTransactions()).size());
    }
}
