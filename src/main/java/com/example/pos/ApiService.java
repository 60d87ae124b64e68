/*
 * Declares the Retrofit calls to the sync server: push one sale, pull products, push products and
 * check the connection. Each call sends the API key as the api_key query parameter.
 */
package com.example.pos;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * The sale object is serialized as the JSON request body.
     */
    @POST("sync/sales.php")
    @Headers("Content-Type: application/json")
    Call<SyncResponse> syncSale(
            @Query("api_key") String apiKey,
            @Body SaleSync saleSync
    );

    @GET("sync/products.php")
    Call<ProductsResponse> getProducts(@Query("api_key") String apiKey);

    @GET("sync/check-connection.php")
    Call<SimpleResponse> checkConnection(@Query("api_key") String apiKey);

    /**
     * Shares the products.php path with getProducts, and the POST method rather than GET makes
     * this the upload.
     */
    @POST("sync/products.php")
    @Headers("Content-Type: application/json")
    Call<SyncResponse> syncProducts(
            @Query("api_key") String apiKey,
            @Body ProductsSyncRequest request
    );
}
