/*
 * Declares the storage operations for SaleItem rows: single and batch insert, update and delete,
 * lookups by sale id, barcode, product id, sync status or a date range given as long values, a
 * total quantity per barcode, and marking one item as synced by its id.
 */
package com.example.pos;

import java.util.List;

public interface SaleItemDao {

    void insert(SaleItem saleItem);

    void insertAll(List<SaleItem> saleItems);

    void update(SaleItem saleItem);

    void delete(SaleItem saleItem);

    List<SaleItem> getItemsBySaleId(long saleId);

    void deleteItemsBySaleId(long saleId);

    void deleteAllSaleItems();

    List<SaleItem> getAllSaleItems();

    List<SaleItem> getItemsByProductBarcode(String barcode);

    List<SaleItem> getSaleItemsBetweenDates(long startDate, long endDate);

    List<SaleItem> getSaleItemsByProductId(int productId);

    List<SaleItem> getSaleItemsBySyncStatus(String syncStatus);

    double getTotalQuantitySold(String barcode);

    List<SaleItem> getUnsyncedSaleItems();

    void markAsSynced(long saleItemId);
}
