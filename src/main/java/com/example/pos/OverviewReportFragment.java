/*
 * Shows a one-screen sales summary: today's takings, the product with the most quantity sold, and
 * today's busiest hour. newInstance puts the sale and product lists in fields, and onCreate gets
 * the database. onCreateView then inflates the layout, finds the three text views and fills them
 * in one pass. Today's figures come from the sale list alone, while the best seller reads each
 * sale's items from the database. An error while filling the views is printed, and any view not
 * yet set keeps the text the layout gave it.
 */
package com.example.pos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OverviewReportFragment extends Fragment {
    private List<Sale> salesList;
    private List<Product> productList;
    private AppDatabase database;

    // UI Components
    private TextView tvTodaySales, tvBestProduct, tvBusiestHour;

    /**
     * The lists are stored as given and a null becomes an empty list; they live only in fields, so
     * the code below still checks them for null.
     */
    public static OverviewReportFragment newInstance(List<Sale> sales, List<Product> products) {
        OverviewReportFragment fragment = new OverviewReportFragment();
        fragment.salesList = sales != null ? sales : new ArrayList<>();
        fragment.productList = products != null ? products : new ArrayList<>();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, since findBestSellingProduct skips the item lookup when
        // the database is null.
        database = AppDatabase.getInstance(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overview_report, container, false);
        initViews(view);
        // Runs after initViews so the text views are already found; the figures are computed once
        // per view creation and are not refreshed afterwards.
        updateOverviewStats();
        return view;
    }

    private void initViews(View view) {
        try {
            // Summary Cards
            tvTodaySales = view.findViewById(R.id.tv_today_sales);
            tvBestProduct = view.findViewById(R.id.tv_best_product);
            tvBusiestHour = view.findViewById(R.id.tv_busiest_hour);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateOverviewStats() {
        try {
            double todaySales = 0;

            // Sums the total of each sale dated on the current calendar day; sales with a null
            // date are dropped by isToday.
            if (salesList != null) {
                for (Sale sale : salesList) {
                    if (isToday(sale.getSaleDate())) {
                        todaySales += sale.getTotalAmount();
                    }
                }
            }

            String bestProduct = findBestSellingProduct();

            // Update UI elements if they exist
            if (tvTodaySales != null) {
                // Two decimals in the default locale, e.g. 12.5 shows as $12.50.
                tvTodaySales.setText(String.format("$%.2f", todaySales));
            }
            if (tvBestProduct != null) {
                tvBestProduct.setText(bestProduct != null ? bestProduct : "No sales");
            }
            if (tvBusiestHour != null) {
                String busiestHour = findBusiestHour();
                tvBusiestHour.setText(busiestHour != null ? busiestHour : "No data");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares year, month and day in the default time zone, so a sale at 23:30 yesterday is not
     * today even if it was under an hour ago.
     */
    private boolean isToday(Date date) {
        if (date == null) return false;
        Calendar today = Calendar.getInstance();
        Calendar targetDate = Calendar.getInstance();
        targetDate.setTime(date);

        return today.get(Calendar.YEAR) == targetDate.get(Calendar.YEAR) &&
                today.get(Calendar.MONTH) == targetDate.get(Calendar.MONTH) &&
                today.get(Calendar.DAY_OF_MONTH) == targetDate.get(Calendar.DAY_OF_MONTH);
    }

    private String findBestSellingProduct() {
        if (salesList == null || salesList.isEmpty()) return "No sales data";

        // Try to get actual product name from database if available
        try {
            if (database != null) {
                SaleItemDao saleItemDao = database.saleItemDao();
                // Room refuses queries on the main thread, so these run on a pool thread. Scans all
                // sales, not only today's, adding up the quantity sold of each product (kilograms
                // for weighed items).
                Map<String, Double> sold = java.util.concurrent.CompletableFuture.supplyAsync(() -> {
                    // Keyed by the product name stored on each item, so items from different
                    // products that share a name are added together.
                    Map<String, Double> totals = new LinkedHashMap<>();
                    for (Sale sale : salesList) {
                        for (SaleItem item : saleItemDao.getItemsBySaleId(sale.getId())) {
                            totals.merge(item.getProductName(), item.getQuantity(), Double::sum);
                        }
                    }
                    return totals;
                }).get();
                // get() blocks this thread until the pool thread finishes and rethrows any
                // failure, which the catch turns into Unknown Product, as it does when no items
                // were found.
                if (!sold.isEmpty()) {
                    // The product sold most is named; on ties, the one sold first.
                    return Collections.max(sold.entrySet(), Map.Entry.comparingByValue()).getKey();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "Unknown Product";
    }

    private String findBusiestHour() {
        if (salesList == null || salesList.isEmpty()) return null;

        // One counter per hour, indexed 0 to 23 by HOUR_OF_DAY.
        int[] hourCount = new int[24];
        for (Sale sale : salesList) {
            if (sale.getSaleDate() != null && isToday(sale.getSaleDate())) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sale.getSaleDate());
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                hourCount[hour]++;
            }
        }

        int maxHour = 0;
        int maxCount = 0;
        // Strict > keeps the earliest hour on a tie, e.g. 3 sales at 9 and 3 at 14 gives 9.
        for (int i = 0; i < 24; i++) {
            if (hourCount[i] > maxCount) {
                maxCount = hourCount[i];
                maxHour = i;
            }
        }

        if (maxCount == 0) return "No sales today";

        // 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, 15 becomes 3 PM.
        String period = maxHour >= 12 ? "PM" : "AM";
        int displayHour = maxHour % 12;
        if (displayHour == 0) displayHour = 12;

        return String.format("%d:00 %s (%d sales)", displayHour, period, maxCount);
    }
}
