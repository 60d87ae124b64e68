package com.example.pos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of one sale upload: {"sale": {...}, "items": [...]}. The sale and its items are written
 * with their own field names, and dates in the pattern of the Gson instance that serializes them.
 * Null items are left out of the JSON.
 */
public class SaleSync {
    @SerializedName("sale")
    private Sale sale;

    @SerializedName("items")
    private List<SaleItem> items;

    public SaleSync(Sale sale, List<SaleItem> items) {
        this.sale = sale;
        this.items = items;
    }
}
