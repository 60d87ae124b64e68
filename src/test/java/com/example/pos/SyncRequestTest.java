/*
 * Checks how SyncRequest is built from unsynced sales, from a single sale and from products, and
 * what Gson makes of it, along with its counts, emptiness checks and masked toString. The first
 * test pairs two sales with an item map keyed by sale id and reads the serialized JSON back. The
 * second covers a request with no sale and shows that clearAll also empties the product list
 * passed to fromProducts.
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncRequestTest {

    @Test
    public void unsyncedSalesGoOutWithTheirOwnItemsAndTheKey() {
        Sale first = new Sale();
        first.setId(7);
        first.setSaleNumber("00007");
        Sale second = new Sale();
        second.setId(8);
        second.setSaleNumber("00008");
        // Items are looked up by sale id, and only id 8 has an entry, so sale 7 goes out without
        // items.
        Map<Long, List<SaleItem>> items = new HashMap<>();
        items.put(8L, Arrays.asList(new SaleItem(8, "Beef Mince", 2, 11.75)));

        SyncRequest request = SyncRequest.fromUnsyncedSales("secretkey1234",
                Arrays.asList(first, second), items);

        assertEquals(2, request.getSaleCount());
        // No products were given, so totalCount equals saleCount.
        assertEquals(2, request.getTotalCount());
        // Serializing and parsing back checks the JSON field names that are actually sent, such as
        // api_key and saleNumber, rather than the getters.
        JsonObject json = new Gson().fromJson(new Gson().toJson(request), JsonObject.class);
        assertEquals("secretkey1234", json.get("api_key").getAsString());
        JsonArray sales = json.getAsJsonArray("sales");
        assertEquals("00007", sales.get(0).getAsJsonObject().getAsJsonObject("sale").get("saleNumber").getAsString());
        // A sale with no entry in the map has no items key at all, not an empty array.
        assertFalse(sales.get(0).getAsJsonObject().has("items"));
        JsonArray secondItems = sales.get(1).getAsJsonObject().getAsJsonArray("items");
        assertEquals(1, secondItems.size());
        assertEquals("Beef Mince", secondItems.get(0).getAsJsonObject().get("productName").getAsString());
        // toString masks the key: of "secretkey1234" only the last four characters follow three
        // asterisks.
        assertEquals("SyncRequest{apiKey='***1234', productCount=0, saleCount=2, totalCount=2}",
                request.toString());
    }

    @Test
    public void emptyRequestsAndClearing() {
        // A null sale gives an empty request, and the one-character key "k" prints as seven
        // asterisks, so it shows nothing of the key.
        SyncRequest noSale = SyncRequest.fromSale("k", null, null);
        assertTrue(noSale.isEmpty());
        assertEquals("SyncRequest{apiKey='*******', productCount=0, saleCount=0, totalCount=0}",
                noSale.toString());

        // The list must be mutable because clearAll empties this same list, as the last assertion
        // checks.
        List<Product> products = new ArrayList<>(Collections.singletonList(new Product()));
        SyncRequest request = SyncRequest.fromProducts("k", products);
        request.addSale(new SaleSync(new Sale(), null));
        assertTrue(request.hasProducts());
        // One product plus the sale added afterwards gives a totalCount of 2.
        assertEquals(2, request.getTotalCount());
        request.clearAll();
        assertTrue(request.isEmpty());
        assertTrue(products.isEmpty());
    }
}
