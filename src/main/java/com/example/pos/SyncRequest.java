/*
 * Holds the JSON body sent to the sync server: a list of products, a list of sale records and an
 * API key, each given its JSON name by SerializedName. Constructors, setters and factories turn a
 * null list into an empty one, the add methods create a list when the field is null, and the count
 * and has methods treat null as empty, so a request can be built up piecemeal and checked with
 * isEmpty before it is sent. Lists passed in are stored and returned as the same objects, not
 * copies.
 */
package com.example.pos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Request model for sending data to the sync server
 * Handles both product uploads and sales uploads
 */
public class SyncRequest {
    @SerializedName("products")
    private List<Product> products;

    @SerializedName("sales")
    private List<SaleSync> sales;

    @SerializedName("api_key")
    private String apiKey;

    // Constructor
    public SyncRequest() {
        this.products = new ArrayList<>();
        this.sales = new ArrayList<>();
    }

    // Constructor for products only
    public SyncRequest(String apiKey, List<Product> products) {
        this();
        this.apiKey = apiKey;
        this.products = products != null ? products : new ArrayList<>();
    }

    // Constructor for sales only
    public SyncRequest(String apiKey, List<SaleSync> sales, boolean isSaleRequest) {
        // The boolean is never read; it gives this overload a signature distinct from the
        // products-only one, because both list parameters erase to List and would otherwise clash.
        this();
        this.apiKey = apiKey;
        this.sales = sales != null ? sales : new ArrayList<>();
    }

    // Constructor for both products and sales
    public SyncRequest(String apiKey, List<Product> products, List<SaleSync> sales) {
        // Needs no call to the no-argument constructor because both lists are set here, each null
        // replaced by an empty list.
        this.apiKey = apiKey;
        this.products = products != null ? products : new ArrayList<>();
        this.sales = sales != null ? sales : new ArrayList<>();
    }

    // Getters and Setters
    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products != null ? products : new ArrayList<>();
    }

    public List<SaleSync> getSales() {
        return sales;
    }

    public void setSales(List<SaleSync> sales) {
        this.sales = sales != null ? sales : new ArrayList<>();
    }

    // Helper methods
    public void addProduct(Product product) {
        // Guards against a null field so adding still works whichever way the list was set.
        if (products == null) {
            products = new ArrayList<>();
        }
        products.add(product);
    }

    public void addSale(SaleSync sale) {
        if (sales == null) {
            sales = new ArrayList<>();
        }
        sales.add(sale);
    }

    public void addAllProducts(List<Product> productList) {
        if (products == null) {
            products = new ArrayList<>();
        }
        products.addAll(productList);
    }

    public void addAllSales(List<SaleSync> saleList) {
        if (sales == null) {
            sales = new ArrayList<>();
        }
        sales.addAll(saleList);
    }

    public boolean hasProducts() {
        return products != null && !products.isEmpty();
    }

    public boolean hasSales() {
        return sales != null && !sales.isEmpty();
    }

    /**
     * True when both lists are null or empty, so a request with nothing to upload can be spotted.
     */
    public boolean isEmpty() {
        return !hasProducts() && !hasSales();
    }

    public int getProductCount() {
        return products != null ? products.size() : 0;
    }

    public int getSaleCount() {
        return sales != null ? sales.size() : 0;
    }

    /**
     * Null lists count as zero, so 3 products and a null sales list give 3, and 3 products with 2
     * sales give 5.
     */
    public int getTotalCount() {
        return getProductCount() + getSaleCount();
    }

    // Clear methods
    public void clearProducts() {
        if (products != null) {
            products.clear();
        }
    }

    public void clearSales() {
        if (sales != null) {
            sales.clear();
        }
    }

    /**
     * The lists are cleared in place, so a list the caller handed to a constructor or setter is
     * emptied too.
     */
    public void clearAll() {
        clearProducts();
        clearSales();
    }

    // Factory methods for convenience
    public static SyncRequest fromSale(String apiKey, Sale sale, List<SaleItem> saleItems) {
        SyncRequest request = new SyncRequest();
        request.setApiKey(apiKey);
        if (sale != null) {
            request.addSale(new SaleSync(sale, saleItems));
        }
        return request;
    }

    /**
     * Each sale is paired with the item list stored under its id; a null map or a missing key
     * gives that sale null items. A null or empty sale list yields a request with only the key
     * set.
     */
    public static SyncRequest fromUnsyncedSales(String apiKey, List<Sale> unsyncedSales,
                                                Map<Long, List<SaleItem>> saleItemsMap) {
        SyncRequest request = new SyncRequest();
        request.setApiKey(apiKey);

        if (unsyncedSales != null && !unsyncedSales.isEmpty()) {
            for (Sale sale : unsyncedSales) {
                List<SaleItem> saleItems = saleItemsMap != null ?
                        saleItemsMap.get(sale.getId()) : null;
                request.addSale(new SaleSync(sale, saleItems));
            }
        }

        return request;
    }

    public static SyncRequest fromProducts(String apiKey, List<Product> products) {
        SyncRequest request = new SyncRequest();
        request.setApiKey(apiKey);
        request.setProducts(products);
        return request;
    }

    @Override
    public String toString() {
        // The key is masked to its last four characters, so "abcdef12" prints as "***ef12"; a key
        // of four characters or fewer prints as "***" followed by "****" and shows none of it.
        return "SyncRequest{" +
                "apiKey='" + (apiKey != null ? "***" + (apiKey.length() > 4 ? apiKey.substring(apiKey.length() - 4) : "****") : "null") + '\'' +
                ", productCount=" + getProductCount() +
                ", saleCount=" + getSaleCount() +
                ", totalCount=" + getTotalCount() +
                '}';
    }
}
