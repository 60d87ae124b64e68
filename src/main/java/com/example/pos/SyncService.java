/*
 * Moves point-of-sale data between the local database and the server: unsynced sales and products
 * are uploaded, then the server's product list is downloaded and merged into local rows. The
 * constructor reads the server URL from settings and the device id, then builds a Retrofit client
 * whose interceptor adds that device id to every request. The public entry points queue their work
 * on one background executor, so uploads, downloads, resets and checks run one after another and
 * never overlap; checkConnection is the exception and blocks whichever thread calls it. Each
 * private step returns a boolean instead of throwing, and the public methods turn those results
 * into callback messages or log lines. Downloaded products are matched to local ones through a
 * chain of identifiers, updated in place when a match is found and inserted otherwise.
 */
package com.example.pos;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sync between the local Room-style database and the POS server over Retrofit. Every public method
 * that takes a callback runs on the service's background worker, so callbacks arrive on that
 * worker thread, not the main thread.
 */
public class SyncService {
    /**
     * Log tag shared by every log line in this class, including the HTTP traces from the logging
     * interceptor.
     */
    private static final String TAG = "SyncService";
    /**
     * Passed as the first argument to all four ApiService calls made here. Because it is a
     * compile-time constant, changing it needs a new build, not a settings change.
     */
    private static final String HARDCODED_API_KEY = "YOUR_API_KEY";

    /**
     * Set once by initializeRetrofit and never rebuilt. If building fails it stays null, so each
     * network step throws a NullPointerException, which that step's own catch turns into a false
     * result or a failed sale.
     */
    private ApiService apiService;
    private AppDatabase localDb;
    private SettingsManager settingsManager;
    private Context context;
    /**
     * Default base URL, replaced in the constructor when settings hold a server URL. Retrofit
     * rejects a base URL that does not end in "/", so a settings value without the trailing slash
     * makes initializeRetrofit fail and leaves apiService null.
     */
    private String baseUrl = "https://pos.example/API/";
    /**
     * Used by the Retrofit converter in both directions, so Date fields are written to and parsed
     * from the server in this one pattern.
     */
    private Gson gson;
    /**
     * Sent as the Device-ID header on every request; fixed for the life of this instance.
     */
    private String deviceId;
    /**
     * One worker thread runs this service's tasks in the order they were started, and it ends
     * after a second without work.
     */
    private final ExecutorService executor =
            new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    /**
     * The field assignments must come before initializeRetrofit, because that method reads
     * baseUrl, deviceId and gson.
     */
    public SyncService(Context context) {
        this.context = context;
        this.localDb = AppDatabase.getInstance(context);
        this.settingsManager = new SettingsManager(context);

        // A server date in any other pattern fails to parse, and the call that received it ends in
        // an exception that its caller's catch turns into a failure.
        this.gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        // A null settings object or a null URL keeps the default baseUrl; an empty URL is not
        // checked here and goes on to Retrofit as it is.
        AppSettings settings = settingsManager.getSettings();
        if (settings != null && settings.getServerUrl() != null) {
            baseUrl = settings.getServerUrl();
        }

        // ANDROID_ID can come back null; the fallback is "android_" followed by the current time
        // in milliseconds. That value differs for every new SyncService, so the server then sees a
        // new device id each time one is built.
        this.deviceId = android.provider.Settings.Secure.getString(
                context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = "android_" + System.currentTimeMillis();
        }

        // Runs last because the client it builds captures the baseUrl and deviceId chosen above.
        initializeRetrofit();
    }

    /**
     * Builds the HTTP client and the ApiService proxy. Any exception is logged and swallowed, so
     * the constructor always returns, even when apiService is left null.
     */
    private void initializeRetrofit() {
        try {
            Log.d(TAG, "🔄 Initializing Retrofit...");
            Log.d(TAG, "📡 Base URL: " + baseUrl);
            Log.d(TAG, "📱 Device ID: " + deviceId);

            // At BODY level the interceptor passes full request and response headers and bodies to
            // Log.d, one line per message.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
                Log.d(TAG, "📡 HTTP: " + message);
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Each timeout is 60 seconds. All calls are synchronous on the single worker, so a
            // stalled server holds that worker for up to these limits and delays every task queued
            // behind it.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // OkHttp runs application interceptors in the order they are added, so
                        // this one sets the headers before the logging interceptor records the
                        // request, and the log shows them.
                        okhttp3.Request original = chain.request();
                        Log.d(TAG, "🔗 Making request to: " + original.url());
                        // header() replaces any value already set under that name rather than
                        // adding a second one.
                        okhttp3.Request.Builder requestBuilder = original.newBuilder()
                                .header("User-Agent", "Android-POS-App/1.0")
                                .header("Device-ID", deviceId)
                                .header("Content-Type", "application/json");
                        return chain.proceed(requestBuilder.build());
                    })
                    .addInterceptor(loggingInterceptor)
                    .build();

            // baseUrl() throws here for a malformed URL or one lacking a trailing slash; the catch
            // below absorbs it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            // The generated proxy builds a blocking Call for each ApiService method; nothing is
            // sent until execute() runs.
            apiService = retrofit.create(ApiService.class);
            Log.d(TAG, "✅ Retrofit initialized successfully");

        } catch (Exception e) {
            Log.e(TAG, "❌ Failed to initialize Retrofit", e);
        }
    }

    /**
     * Queues one full sync. Only a failed connection check or an uncaught exception reaches
     * onError; partial or total step failures still end in onSuccess, with the summary naming only
     * the steps that succeeded.
     */
    public void syncAllData(SyncCallback callback) {
        executor.execute(() -> {
            try {
                Log.d(TAG, "=== STARTING FULL SYNC ===");

                // No step runs when the check fails, so local rows keep their current sync flags;
                // sales attempt counters are not raised either.
                if (!checkConnection()) {
                    callback.onError("❌ Cannot connect to server");
                    return;
                }

                Log.d(TAG, "✅ Connection successful");

                // Each step catches its own errors and returns false. A failed sales upload does
                // not skip the rest, but a failed product upload skips the download, which would
                // overwrite the products still waiting to be sent.
                boolean salesSuccess = syncSalesToServer();
                boolean productsUploadSuccess = syncProductsToServer();
                // The && short-circuits: when the upload returns false, syncProductsFromServer is
                // never called and the download counts as false.
                boolean productsDownloadSuccess = productsUploadSuccess && syncProductsFromServer();

                // Example: sales true, upload true, download false gives "Sales uploaded, Products
                // uploaded, "; all three true gives the three phrases with no trailing separator.
                StringBuilder summary = new StringBuilder();
                if (salesSuccess) summary.append("Sales uploaded, ");
                if (productsUploadSuccess) summary.append("Products uploaded, ");
                if (productsDownloadSuccess) summary.append("Products downloaded");

                String message = summary.toString();
                // Trims the separator left when the last appended phrase is not "Products
                // downloaded", so the example above becomes "Sales uploaded, Products uploaded".
                if (message.endsWith(", ")) {
                    message = message.substring(0, message.length() - 2);
                }
                // Empty only when all three steps returned false, so this text also covers the
                // case where everything failed.
                if (message.isEmpty()) {
                    message = "No changes needed";
                }

                Log.d(TAG, "=== SYNC COMPLETED: " + message + " ===");
                callback.onSuccess("✅ " + message);

            } catch (Exception e) {
                Log.e(TAG, "❌ Sync failed: " + e.getMessage(), e);
                callback.onError("❌ Sync failed: " + e.getMessage());
            }
        });
    }

    /**
     * Sends each unsynced sale in its own request. It returns true when there was nothing to send
     * or every sale went through, and false if any sale failed; one failure does not stop the
     * others.
     */
    private boolean syncSalesToServer() {
        try {
            Log.d(TAG, "🛒 Syncing sales to server...");

            SaleDao saleDao = localDb.saleDao();
            SaleItemDao saleItemDao = localDb.saleItemDao();

            // A null result would throw on isEmpty and end in the outer catch, so the whole step
            // returns false.
            List<Sale> unsyncedSales = saleDao.getUnsyncedSales();

            if (unsyncedSales.isEmpty()) {
                Log.d(TAG, "ℹ️ No unsynced sales");
                return true;
            }

            Log.d(TAG, "📤 Found " + unsyncedSales.size() + " unsynced sales");

            int successCount = 0;
            int failCount = 0;

            for (Sale sale : unsyncedSales) {
                try {
                    // The attempt is counted and saved before the request, so a sale whose send
                    // fails or throws still keeps the higher count.
                    sale.incrementSyncAttempt();
                    saleDao.update(sale);

                    List<SaleItem> items = saleItemDao.getItemsBySaleId(sale.getId());
                    // Sale and its items travel together as one request body.
                    SaleSync saleSync = new SaleSync(sale, items);

                    Log.d(TAG, "📤 Sending sale - Sale#: " + sale.getSaleNumber() +
                            ", Cashier: " + sale.getCashierName() +
                            ", Customer: " + sale.getCustomerName() +
                            ", Items: " + items.size() +
                            ", Total: $" + sale.getTotalAmount());

                    // The weighed-item count and the lines below only feed the log; an item counts
                    // as weighed when its weight is above zero.
                    int weighedItemCount = 0;
                    for (SaleItem item : items) {
                        if (item.getWeight() > 0) {
                            weighedItemCount++;
                            Log.d(TAG, "⚖️ Weighed item: " + item.getProductName() +
                                    " - Weight: " + item.getWeight() + " kg" +
                                    " - Quantity: " + item.getQuantity() +
                                    " - Total: $" + item.getTotalPrice());
                        }
                    }
                    Log.d(TAG, "📊 Sale contains " + weighedItemCount + " weighed items out of " + items.size() + " total items");

                    Call<SyncResponse> call = apiService.syncSale(HARDCODED_API_KEY, saleSync);
                    // Blocks the worker until the response arrives or a timeout throws; a thrown
                    // exception lands in the per-sale catch.
                    Response<SyncResponse> response = call.execute();

                    // Both an HTTP 2xx status and a body whose own success flag is set are needed;
                    // a 200 reply with success false still counts as a failure.
                    if (response.isSuccessful() && response.body() != null) {
                        SyncResponse syncResponse = response.body();

                        if (syncResponse.isSuccess()) {
                            // Only this branch sets syncStatus, remoteState and the last attempt
                            // time, so a failed sale keeps its old values apart from the raised
                            // attempt count.
                            sale.setSyncStatus("synced");
                            sale.setRemoteState("synced");
                            sale.setLastSyncAttempt(new Date());
                            saleDao.update(sale);

                            // Each item is marked and saved one by one, after the sale row has
                            // been saved.
                            for (SaleItem item : items) {
                                item.setSyncStatus("synced");
                                saleItemDao.update(item);
                            }

                            successCount++;
                            Log.d(TAG, "✅ Successfully synced sale: " + sale.getSaleNumber());

                        } else {
                            // The sale stays unsynced, so the next run sends it again.
                            String errorMsg = syncResponse.getMessage();
                            Log.e(TAG, "❌ Server error for sale " + sale.getSaleNumber() + ": " + errorMsg);
                            failCount++;
                        }
                    } else {
                        String errorMsg = "HTTP " + response.code();
                        if (response.errorBody() != null) {
                            try {
                                // string() reads and consumes the error body; a read failure adds
                                // a fixed note instead of aborting this sale.
                                errorMsg += " - " + response.errorBody().string();
                            } catch (IOException e) {
                                errorMsg += " - Failed to read error body";
                            }
                        }
                        Log.e(TAG, "❌ HTTP error for sale " + sale.getSaleNumber() + ": " + errorMsg);
                        failCount++;
                    }

                } catch (Exception e) {
                    Log.e(TAG, "❌ Error syncing sale " + sale.getSaleNumber() + ": " + e.getMessage(), e);
                    failCount++;
                }
            }

            Log.d(TAG, "📊 Sales sync summary: " + successCount + " synced, " + failCount + " failed");
            // Example: five sales with one rejected gives a summary of 4 synced, 1 failed and a
            // return of false.
            return failCount == 0;

        } catch (Exception e) {
            Log.e(TAG, "❌ Sales sync error: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Sends every unsynced product in one request and treats the reply as all-or-nothing: either
     * every product in the list is marked synced or none is.
     */
    private boolean syncProductsToServer() {
        try {
            Log.d(TAG, "📤 Uploading products to server...");

            ProductDao productDao = localDb.productDao();
            List<Product> unsyncedProducts = productDao.getUnsyncedProducts();

            // Nothing to send counts as success, which lets syncAllData go on to the download.
            if (unsyncedProducts == null || unsyncedProducts.isEmpty()) {
                Log.d(TAG, "ℹ️ No unsynced products to upload");
                return true;
            }

            Log.d(TAG, "📤 Found " + unsyncedProducts.size() + " unsynced products to upload");

            ProductsSyncRequest request = new ProductsSyncRequest(unsyncedProducts);
            Log.d(TAG, "🔄 Sending " + unsyncedProducts.size() + " products to server...");

            Call<SyncResponse> call = apiService.syncProducts(HARDCODED_API_KEY, request);
            Response<SyncResponse> response = call.execute();

            Log.d(TAG, "📡 Products upload response - Code: " + response.code() + ", Success: " + (response.isSuccessful() ? "Yes" : "No"));

            if (response.isSuccessful()) {
                SyncResponse body = response.body();

                // A 2xx reply whose body is null or has success false goes to the else branch
                // below and returns false, so the download is skipped.
                if (body != null && body.isSuccess()) {
                    int syncedCount = 0;
                    for (Product product : unsyncedProducts) {
                        // The products are marked synced here, with the local clock as the update
                        // time, so the next run does not send them again.
                        product.setSync(true);
                        product.setUpdatedAt(System.currentTimeMillis());
                        productDao.update(product);
                        syncedCount++;
                    }

                    Log.d(TAG, "✅ Successfully uploaded " + syncedCount + " products to server");
                    Log.d(TAG, "📋 Server response: " + body.getMessage());
                    return true;

                } else {
                    String errorMsg = body != null ? body.getMessage() : "Unknown server error";
                    Log.e(TAG, "❌ Server returned error: " + errorMsg);
                    return false;
                }

            } else {
                // The error text built here goes only to the log; callers see just false.
                String errorMsg = "HTTP " + response.code();
                if (response.errorBody() != null) {
                    try {
                        String errorBody = response.errorBody().string();
                        errorMsg += " - " + errorBody;
                        Log.e(TAG, "❌ Error body: " + errorBody);
                    } catch (IOException e) {
                        errorMsg += " - Failed to read error body";
                    }
                }
                Log.e(TAG, "❌ HTTP error: " + errorMsg);
                return false;
            }

        } catch (Exception e) {
            Log.e(TAG, "❌ Products upload exception: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Fetches the full server product list and passes it to saveProductsToDatabase. False comes
     * from HTTP errors, a null body, a body whose success flag is not set, exceptions, or a save
     * that changed no rows.
     */
    private boolean syncProductsFromServer() {
        try {
            Log.d(TAG, "⬇️ Downloading products from server...");

            Call<ProductsResponse> call = apiService.getProducts(HARDCODED_API_KEY);
            Response<ProductsResponse> response = call.execute();

            Log.d(TAG, "📡 Products download response - Code: " + response.code());

            if (response.isSuccessful()) {
                ProductsResponse productsResponse = response.body();

                if (productsResponse != null && productsResponse.isSuccess()) {
                    List<Product> products = productsResponse.getData();
                    Log.d(TAG, "📦 Received " + (products != null ? products.size() : 0) + " products from server");

                    // A null or empty list returns true without touching the database.
                    if (products != null && !products.isEmpty()) {
                        int totalProducts = products.size();
                        int weighedProducts = 0;
                        int outOfStock = 0;
                        int lowStock = 0;

                        // Example: stock 0 is out of stock; stock 3 with reorder level 5 is low;
                        // stock 5 with reorder level 5 is also low; stock 6 is neither. These
                        // counts only feed the log.
                        for (Product product : products) {
                            if (product.isWeighedProduct()) {
                                weighedProducts++;
                            }
                            if (product.getStockQuantity() <= 0) {
                                outOfStock++;
                            } else if (product.getStockQuantity() <= product.getReorderLevel()) {
                                lowStock++;
                            }
                        }

                        Log.d(TAG, "📊 Stock Summary - Total: " + totalProducts +
                                ", Weighed: " + weighedProducts +
                                ", Out of Stock: " + outOfStock +
                                ", Low Stock: " + lowStock);

                        // The step's result is the save result, so a list whose products all fail
                        // to save returns false.
                        return saveProductsToDatabase(products);
                    } else {
                        Log.d(TAG, "ℹ️ No products received from server");
                        return true;
                    }
                } else {
                    String errorMsg = productsResponse != null ? productsResponse.getMessage() : "Unknown error";
                    Log.e(TAG, "❌ Server error: " + errorMsg);
                    return false;
                }
            } else {
                Log.e(TAG, "❌ HTTP error: " + response.code());
                if (response.errorBody() != null) {
                    try {
                        String errorBody = response.errorBody().string();
                        Log.e(TAG, "❌ Error body: " + errorBody);
                    } catch (IOException e) {
                        // ignore
                    }
                }
                return false;
            }

        } catch (Exception e) {
            Log.e(TAG, "❌ Download error: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Merges server products into local rows one at a time. A product that throws is logged and
     * skipped and does not stop the rest, and the method returns true when at least one row was
     * inserted or updated.
     */
    private boolean saveProductsToDatabase(List<Product> serverProducts) {
        try {
            ProductDao productDao = localDb.productDao();
            int insertedCount = 0;
            int updatedCount = 0;

            Log.d(TAG, "📥 Processing " + serverProducts.size() + " products from server");

            for (Product serverProduct : serverProducts) {
                try {
                    // The match is looked up again for each product, so a product inserted earlier
                    // in this loop can be matched and updated by a later duplicate with the same
                    // identifiers.
                    Product localProduct = findMatchingLocalProduct(serverProduct, productDao);

                    if (localProduct != null) {
                        updateProductFromServer(localProduct, serverProduct);
                        productDao.update(localProduct);
                        updatedCount++;
                        Log.d(TAG, "🔄 Updated product: " + localProduct.getName() +
                                " | Stock: " + localProduct.getStockQuantity() +
                                " | Type: " + (localProduct.isWeighedProduct() ? "Weighed" : "Unit"));
                    } else {
                        Product newProduct = createProductFromServer(serverProduct);
                        productDao.insert(newProduct);
                        insertedCount++;
                        Log.d(TAG, "✅ Inserted new product: " + serverProduct.getName() +
                                " | Stock: " + serverProduct.getStockQuantity() +
                                " | Type: " + (serverProduct.isWeighedProduct() ? "Weighed" : "Unit"));
                    }
                } catch (Exception e) {
                    // Also catches a null entry in the list, which throws inside
                    // findMatchingLocalProduct before anything is written.
                    Log.e(TAG, "❌ Error processing product " + (serverProduct != null ? serverProduct.getName() : "null") + ": " + e.getMessage());
                    e.printStackTrace();
                }
            }

            Log.d(TAG, "💾 Database update complete - " + insertedCount + " inserted, " + updatedCount + " updated");

            // The re-read and the counts that follow only feed the log and do not affect the
            // return value.
            List<Product> verifyProducts = productDao.getAllProducts();
            int weighedCount = 0;
            int outOfStock = 0;

            for (Product p : verifyProducts) {
                if (p.isWeighedProduct()) weighedCount++;
                if (p.getStockQuantity() <= 0) outOfStock++;
            }

            Log.d(TAG, "📊 FINAL DATABASE: Total products: " + verifyProducts.size() +
                    ", Weighed: " + weighedCount +
                    ", Out of Stock: " + outOfStock);

            // Example: ten products with nine throwing still returns true; ten that all throw
            // returns false.
            return (updatedCount + insertedCount) > 0;

        } catch (Exception e) {
            Log.e(TAG, "❌ Database error: " + e.getMessage(), e);
            e.printStackTrace();
            return false;
        }
    }

    // Matches by server id, remote id, Android UUID, barcode, product code, then name.
    private Product findMatchingLocalProduct(Product serverProduct, ProductDao productDao) {
        // The first identifier that finds a row wins, and later identifiers are not checked even
        // if they point to a different row.
        Product localProduct = null;

        // Zero or negative server ids skip this lookup.
        if (serverProduct.getServerId() > 0) {
            localProduct = productDao.getProductByServerId(serverProduct.getServerId());
            if (localProduct != null) {
                Log.d(TAG, "✅ Found by serverId: " + serverProduct.getServerId());
                return localProduct;
            }
        }

        // A null remote id, zero or a negative value skips this lookup.
        if (serverProduct.getRemoteId() != null && serverProduct.getRemoteId() > 0) {
            localProduct = productDao.getProductByRemoteId(serverProduct.getRemoteId());
            if (localProduct != null) {
                Log.d(TAG, "✅ Found by remoteId: " + serverProduct.getRemoteId());
                return localProduct;
            }
        }

        // Null or empty UUIDs skip this lookup, as null or empty barcodes, codes and names do
        // below.
        if (serverProduct.getAndroidUuid() != null && !serverProduct.getAndroidUuid().isEmpty()) {
            localProduct = productDao.getProductByAndroidUuid(serverProduct.getAndroidUuid());
            if (localProduct != null) {
                Log.d(TAG, "✅ Found by Android UUID: " + serverProduct.getAndroidUuid());
                return localProduct;
            }
        }

        if (serverProduct.getBarcode() != null && !serverProduct.getBarcode().isEmpty()) {
            localProduct = productDao.getProductByBarcode(serverProduct.getBarcode());
            if (localProduct != null) {
                Log.d(TAG, "✅ Found by barcode: " + serverProduct.getBarcode());
                return localProduct;
            }
        }

        if (serverProduct.getProductCode() != null && !serverProduct.getProductCode().isEmpty()) {
            // The search may return more than exact matches, so only a product whose code equals
            // the server code, ignoring case, is accepted; the first such product in list order
            // wins.
            List<Product> productsWithSameCode = productDao.searchProducts(serverProduct.getProductCode());
            if (productsWithSameCode != null && !productsWithSameCode.isEmpty()) {
                for (Product p : productsWithSameCode) {
                    if (p.getProductCode() != null && p.getProductCode().equalsIgnoreCase(serverProduct.getProductCode())) {
                        Log.d(TAG, "✅ Found by productCode: " + serverProduct.getProductCode());
                        return p;
                    }
                }
            }
        }

        if (serverProduct.getName() != null && !serverProduct.getName().isEmpty()) {
            // Same filtering as for codes, but by name; a local product with a null name would
            // throw here and the outer per-product catch would skip this server product.
            List<Product> productsWithSameName = productDao.searchProducts(serverProduct.getName());
            if (productsWithSameName != null && !productsWithSameName.isEmpty()) {
                for (Product p : productsWithSameName) {
                    if (p.getName().equalsIgnoreCase(serverProduct.getName())) {
                        Log.d(TAG, "✅ Found by exact name: " + serverProduct.getName());
                        return p;
                    }
                }
            }
        }

        // Null tells saveProductsToDatabase to insert a new row.
        Log.d(TAG, "❌ No matching product found");
        return null;
    }

    /**
     * Overwrites the local row with server values. Most fields are copied as they are, even when
     * null or zero; measurement type, remote id and Android UUID are copied only when the server
     * supplies them. The row's own id is left alone, so the following update writes to the same
     * row.
     */
    private void updateProductFromServer(Product localProduct, Product serverProduct) {
        Log.d(TAG, "🔄 Updating product: " + localProduct.getName() + " -> " + serverProduct.getName() +
                " | Stock: " + serverProduct.getStockQuantity());

        localProduct.setName(serverProduct.getName());
        localProduct.setBarcode(serverProduct.getBarcode());
        localProduct.setPrice(serverProduct.getPrice());
        localProduct.setCostPrice(serverProduct.getCostPrice());
        localProduct.setCategory(serverProduct.getCategory());
        localProduct.setUnit(serverProduct.getUnit());
        localProduct.setProductCode(serverProduct.getProductCode());
        // Copied even when zero, so a row matched by barcode or name takes the server's id, and
        // later downloads can find it by that id first.
        localProduct.setServerId(serverProduct.getServerId());
        // Marking the row synced stops the next upload from sending the server's values back.
        localProduct.setSync(true);
        localProduct.setUpdatedAt(System.currentTimeMillis());

        if (serverProduct.getMeasurementType() != null) {
            localProduct.setMeasurementType(serverProduct.getMeasurementType());
        }
        localProduct.setDensity(serverProduct.getDensity());
        localProduct.setTareWeight(serverProduct.getTareWeight());
        localProduct.setWeighedProduct(serverProduct.isWeighedProduct());

        localProduct.setButtonCategoryId(serverProduct.getButtonCategoryId());
        localProduct.setButtonPositionX(serverProduct.getButtonPositionX());
        localProduct.setButtonPositionY(serverProduct.getButtonPositionY());
        localProduct.setButtonColor(serverProduct.getButtonColor());

        // Local stock is replaced, not adjusted: sales made since the last download count only
        // through what the server reports.
        localProduct.setStockQuantity(serverProduct.getStockQuantity());
        localProduct.setMinimumStock(serverProduct.getMinimumStock());
        localProduct.setMaximumStock(serverProduct.getMaximumStock());
        localProduct.setReorderLevel(serverProduct.getReorderLevel());
        localProduct.setPackSize(serverProduct.getPackSize());

        if (serverProduct.getRemoteId() != null) {
            localProduct.setRemoteId(serverProduct.getRemoteId());
        }
        if (serverProduct.getAndroidUuid() != null && !serverProduct.getAndroidUuid().isEmpty()) {
            localProduct.setAndroidUuid(serverProduct.getAndroidUuid());
        }

        Log.d(TAG, "✅ Updated product stock to: " + localProduct.getStockQuantity());
    }

    /**
     * Builds a fresh Product and leaves its local id unset, so the database assigns one on insert.
     * Unlike the update path, measurement type and remote id are copied even when null.
     */
    private Product createProductFromServer(Product serverProduct) {
        Product newProduct = new Product();

        newProduct.setName(serverProduct.getName());
        newProduct.setBarcode(serverProduct.getBarcode());
        newProduct.setPrice(serverProduct.getPrice());
        newProduct.setCostPrice(serverProduct.getCostPrice());
        newProduct.setCategory(serverProduct.getCategory());
        newProduct.setUnit(serverProduct.getUnit());
        newProduct.setProductCode(serverProduct.getProductCode());
        newProduct.setServerId(serverProduct.getServerId());
        newProduct.setSync(true);
        // Both timestamps use the local clock at insert time, not the server's values.
        newProduct.setCreatedAt(System.currentTimeMillis());
        newProduct.setUpdatedAt(System.currentTimeMillis());
        newProduct.setRemoteId(serverProduct.getRemoteId());

        newProduct.setMeasurementType(serverProduct.getMeasurementType());
        newProduct.setDensity(serverProduct.getDensity());
        newProduct.setTareWeight(serverProduct.getTareWeight());
        newProduct.setWeighedProduct(serverProduct.isWeighedProduct());

        newProduct.setButtonCategoryId(serverProduct.getButtonCategoryId());
        newProduct.setButtonPositionX(serverProduct.getButtonPositionX());
        newProduct.setButtonPositionY(serverProduct.getButtonPositionY());
        newProduct.setButtonColor(serverProduct.getButtonColor());

        newProduct.setStockQuantity(serverProduct.getStockQuantity());
        newProduct.setMinimumStock(serverProduct.getMinimumStock());
        newProduct.setMaximumStock(serverProduct.getMaximumStock());
        newProduct.setReorderLevel(serverProduct.getReorderLevel());
        newProduct.setPackSize(serverProduct.getPackSize());

        String androidUuid = serverProduct.getAndroidUuid();
        // Only null is replaced with a random UUID; an empty string from the server is stored as
        // it is.
        if (androidUuid == null) {
            androidUuid = UUID.randomUUID().toString();
        }
        newProduct.setAndroidUuid(androidUuid);

        return newProduct;
    }

    /**
     * Runs on the calling thread, not the worker. On Android's main thread the network call
     * throws, and the catch turns that into false. The result is the body's own success flag, not
     * just the HTTP status.
     */
    public boolean checkConnection() {
        try {
            Log.d(TAG, "🔗 Checking connection...");
            Call<SimpleResponse> call = apiService.checkConnection(HARDCODED_API_KEY);
            Response<SimpleResponse> response = call.execute();

            Log.d(TAG, "📡 Response code: " + response.code());
            Log.d(TAG, "📡 Response message: " + response.message());

            if (response.isSuccessful()) {
                SimpleResponse body = response.body();
                if (body != null) {
                    Log.d(TAG, "✅ API Response - Success: " + body.isSuccess() + ", Message: " + body.getMessage());
                    return body.isSuccess();
                } else {
                    Log.e(TAG, "❌ Response body is null");
                    return false;
                }
            } else {
                Log.e(TAG, "❌ HTTP error: " + response.code());
                if (response.errorBody() != null) {
                    // A failure reading the error body throws IOException, which the outer catch
                    // also turns into false.
                    String errorBody = response.errorBody().string();
                    Log.e(TAG, "❌ Error body: " + errorBody);
                }
                return false;
            }

        } catch (Exception e) {
            Log.e(TAG, "❌ Connection exception: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Same as syncAllData; only adds a log line first.
     */
    public void syncNow(SyncCallback callback) {
        Log.d(TAG, "🔄 Manual sync requested");
        syncAllData(callback);
    }

    /**
     * Runs on the service's worker, after any task this service started before.
     */
    public void uploadProducts(SyncCallback callback) {
        executor.execute(() -> {
            try {
                boolean uploadSuccess = syncProductsToServer();

                if (uploadSuccess) {
                    callback.onSuccess("✅ Products uploaded successfully to server");
                } else {
                    callback.onError("❌ Failed to upload products to server");
                }
            } catch (Exception e) {
                callback.onError("❌ Product upload error: " + e.getMessage());
            }
        });
    }

    /**
     * Runs the download without the upload that syncAllData puts first, so local unsynced products
     * that match server ones are overwritten and marked synced.
     */
    public void downloadProducts(SyncCallback callback) {
        executor.execute(() -> {
            try {
                // An empty server list returns true, so the callback reports success even when
                // nothing was saved.
                boolean downloadSuccess = syncProductsFromServer();

                if (downloadSuccess) {
                    callback.onSuccess("✅ Products downloaded successfully with stock information");
                } else {
                    callback.onError("❌ Failed to download products");
                }
            } catch (Exception e) {
                callback.onError("❌ Download error: " + e.getMessage());
            }
        });
    }

    /**
     * The callback's success or error reflects whether every unsynced sale was accepted.
     */
    public void uploadSales(SyncCallback callback) {
        executor.execute(() -> {
            try {
                boolean uploadSuccess = syncSalesToServer();

                if (uploadSuccess) {
                    callback.onSuccess("✅ Sales uploaded successfully");
                } else {
                    callback.onError("❌ Failed to upload sales");
                }
            } catch (Exception e) {
                callback.onError("❌ Sales upload error: " + e.getMessage());
            }
        });
    }

    /**
     * No try block is needed around checkConnection, which catches its own exceptions and returns
     * false.
     */
    public void testConnection(SyncCallback callback) {
        executor.execute(() -> {
            boolean connected = checkConnection();

            if (connected) {
                callback.onSuccess("✅ Connected to server successfully");
            } else {
                callback.onError("❌ Cannot connect to server");
            }
        });
    }

    /**
     * Runs the same three steps as syncAllData, but skips the connection check and has no
     * callback; the outcome appears only in the log.
     */
    public void syncInBackground() {
        Log.d(TAG, "🔄 Starting background sync...");

        executor.execute(() -> {
            try {
                // Without the connection check, each step fails on its own when the server cannot
                // be reached, and each unsynced sale still has its attempt count raised.
                boolean salesSuccess = syncSalesToServer();
                boolean productsUploadSuccess = syncProductsToServer();
                boolean productsDownloadSuccess = productsUploadSuccess && syncProductsFromServer();

                Log.d(TAG, "✅ Background sync completed - Sales: " +
                        (salesSuccess ? "OK" : "Failed") +
                        ", Products Upload: " + (productsUploadSuccess ? "OK" : "Failed") +
                        ", Products Download: " + (productsDownloadSuccess ? "OK" : "Failed"));

            } catch (Exception e) {
                Log.e(TAG, "❌ Background sync failed: " + e.getMessage(), e);
            }
        });
    }

    /**
     * Reads counts from the local database only, with no network call, and reports them through
     * the callback as one multi-line string.
     */
    public void debugLocalDatabase(SyncCallback callback) {
        executor.execute(() -> {
            try {
                Log.d(TAG, "🔍 Debugging local database...");

                ProductDao productDao = localDb.productDao();
                SaleDao saleDao = localDb.saleDao();
                SaleItemDao saleItemDao = localDb.saleItemDao();

                List<Product> allProducts = productDao.getAllProducts();
                int totalProducts = allProducts.size();

                int totalSales = saleDao.getAllSales().size();

                int unsyncedSalesCount = saleDao.getUnsyncedSales().size();

                // The product count comes from a count query, while the sales count comes from the
                // size of the loaded list.
                int unsyncedProductsCount = productDao.getUnsyncedProductsCount();

                int weighedCount = 0;
                int unitCount = 0;
                int outOfStockCount = 0;
                int lowStockCount = 0;

                for (Product product : allProducts) {
                    if (product.isWeighedProduct()) {
                        weighedCount++;
                    } else {
                        unitCount++;
                    }
                    // The same stock thresholds as in the download step, so these counts can be
                    // compared with the download log.
                    if (product.getStockQuantity() <= 0) {
                        outOfStockCount++;
                    } else if (product.getStockQuantity() <= product.getReorderLevel()) {
                        lowStockCount++;
                    }
                }

                int salesWithWeighedItems = 0;
                // Loads all sales again and runs one item query per sale; a sale counts once, at
                // its first item with a weight above zero.
                List<Sale> allSales = saleDao.getAllSales();
                for (Sale sale : allSales) {
                    List<SaleItem> items = saleItemDao.getItemsBySaleId(sale.getId());
                    boolean hasWeighedItem = false;
                    for (SaleItem item : items) {
                        if (item.getWeight() > 0) {
                            hasWeighedItem = true;
                            break;
                        }
                    }
                    if (hasWeighedItem) {
                        salesWithWeighedItems++;
                    }
                }

                // Arguments follow the placeholders in order; adding a line needs a matching
                // argument in the same position.
                String summary = String.format(
                        "Local Database Stats:\n" +
                                "Total Products: %d\n" +
                                "Weighed Products: %d\n" +
                                "Unit Products: %d\n" +
                                "Out of Stock: %d\n" +
                                "Low Stock: %d\n" +
                                "Total Sales: %d\n" +
                                "Sales with Weighed Items: %d\n" +
                                "Unsynced Sales: %d\n" +
                                "Unsynced Products: %d",
                        totalProducts, weighedCount, unitCount, outOfStockCount, lowStockCount,
                        totalSales, salesWithWeighedItems, unsyncedSalesCount, unsyncedProductsCount
                );

                Log.d(TAG, summary);
                callback.onSuccess("✅ " + summary);

            } catch (Exception e) {
                String error = "❌ Debug error: " + e.getMessage();
                Log.e(TAG, error, e);
                callback.onError(error);
            }
        });
    }

    /**
     * Returns at once; the reset runs on the service's worker. Sales go back to "pending" with zero
     * attempts, while remote state and last attempt time are left as they were.
     */
    public void clearAllSyncStatus() {
        // Every product is set unsynced, so the next upload sends the whole catalogue in one
        // request and the download is skipped if that request fails.
        executor.execute(() -> {
            try {
                ProductDao productDao = localDb.productDao();
                SaleDao saleDao = localDb.saleDao();

                List<Product> allProducts = productDao.getAllProducts();
                for (Product product : allProducts) {
                    product.setSync(false);
                    productDao.update(product);
                }

                List<Sale> allSales = saleDao.getAllSales();
                for (Sale sale : allSales) {
                    sale.setSyncStatus("pending");
                    sale.setSyncAttempts(0);
                    saleDao.update(sale);
                }

                Log.d(TAG, "✅ Cleared all sync status");

            } catch (Exception e) {
                Log.e(TAG, "❌ Error clearing sync status: " + e.getMessage(), e);
            }
        });
    }

    /**
     * The outer task only queues two more tasks; because the worker is single-threaded, they start
     * after this task returns.
     */
    public void forceResyncAll(SyncCallback callback) {
        executor.execute(() -> {
            try {
                Log.d(TAG, "🔄 Force resync all data...");

                // Both calls queue their work on this service's worker and return immediately, so
                // the reset runs to its end before the sync starts.
                clearAllSyncStatus();
                syncAllData(callback);

            } catch (Exception e) {
                // Only an exception while queueing reaches here; errors inside the reset are only
                // logged, and errors in the sync reach the callback through syncAllData.
                callback.onError("❌ Force resync failed: " + e.getMessage());
            }
        });
    }
}
