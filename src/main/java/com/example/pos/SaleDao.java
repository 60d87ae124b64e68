/*
 * Declares the storage operations for Sale records: inserting with a long id returned, updating
 * and deleting, looking sales up by id, number, date or date range, listing those waiting to sync,
 * computing counts and revenue totals, and recording a remote id after a sale has synced.
 */
package com.example.pos;

import java.util.Date;
import java.util.List;

public interface SaleDao {
    long insertSale(Sale sale);

    void update(Sale sale);

    void delete(Sale sale);

    List<Sale> getAllSales();

    List<Sale> getSalesByDate(String date);

    List<Sale> getPendingSyncSales();

    Sale getSaleById(int id);

    List<Sale> getSalesBetweenDates(Date startDate, Date endDate);

    double getTotalSalesForDate(String date);

    int getSaleCount();

    void deleteAllSales();

    int getSalesCountForDate(String date);

    int getTotalItemsSold();

    List<Sale> getUnsyncedSales();

    int getUnsyncedSalesCount();

    Sale getSaleByNumber(String saleNumber);

    void markAsSynced(long saleId, int remoteId);

    double getTotalRevenue();

    int getSalesCountSince(Date date);

    double getTotalSalesSince(Date date);
}
