package com.example.pos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the sync server's product list. The products come in "data", each read with the
 * SerializedName keys of Product. A missing "data" reads as null.
 */
public class ProductsResponse extends SimpleResponse {
    @SerializedName("data")
    private List<Product> data;

    public List<Product> getData() {
        return data;
    }
}
