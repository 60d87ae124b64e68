package com.example.pos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a product upload: {"products": [...]}, each product written with the SerializedName
 * keys of Product.
 */
public class ProductsSyncRequest {
    @SerializedName("products")
    private List<Product> products;

    public ProductsSyncRequest(List<Product> products) {
        // The caller's list is stored as given, not copied.
        this.products = products;
    }
}
