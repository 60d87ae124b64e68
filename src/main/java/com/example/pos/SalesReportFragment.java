/*
 * Shows a text summary and a scrollable list for a list of sales handed in through newInstance.
 * onCreateView inflates the layout, looks up the views, then fills two summary texts and attaches
 * a SalesAdapter over the same list. Each step catches and prints its own exceptions, and the two
 * fill steps return early when their views were not found, so a layout without those IDs shows
 * empty views instead of crashing.
 */
package com.example.pos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SalesReportFragment extends Fragment {
    private TextView tvSalesTrend, tvDailySales;
    private RecyclerView rvSalesList;
    private List<Sale> salesList;

    /**
     * Stores the list directly in a field; null becomes an empty list, so the later loop and the
     * adapter always get a list.
     */
    public static SalesReportFragment newInstance(List<Sale> sales) {
        SalesReportFragment fragment = new SalesReportFragment();
        fragment.salesList = sales != null ? sales : new ArrayList<>();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_report, container, false);
        initViews(view);
        setupSalesData();
        setupSalesList();
        return view;
    }

    private void initViews(View view) {
        // The RuntimeException thrown below is caught by this same block, so a missing ID only
        // prints a stack trace; the null checks in the next two methods guard the rest.
        try {
            tvSalesTrend = view.findViewById(R.id.tv_sales_trend);
            tvDailySales = view.findViewById(R.id.tv_daily_sales);
            rvSalesList = view.findViewById(R.id.rv_sales_list);

            // Debug check
            if (tvSalesTrend == null || tvDailySales == null || rvSalesList == null) {
                throw new RuntimeException("Some views are null - check your layout IDs");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSalesData() {
        try {
            // Safe null check
            if (tvSalesTrend == null || tvDailySales == null) {
                return;
            }

            // Sales data calculation
            double totalSales = 0;
            int transactionCount = 0;

            // Three sales of 10, 20 and 30 give a total of 60.00, 3 transactions and an average of
            // 20.00; with no sales the average is set to 0 instead of dividing by zero.
            if (salesList != null) {
                for (Sale sale : salesList) {
                    totalSales += sale.getTotalAmount();
                    transactionCount++;
                }
            }

            // Set sales trend
            String salesTrend = String.format(
                    "Total Sales: $%.2f\n" +
                            "Transactions: %d\n" +
                            "Avg. Sale: $%.2f",
                    totalSales,
                    transactionCount,
                    transactionCount > 0 ? totalSales / transactionCount : 0
            );

            // Set daily sales summary
            String dailySales = "Recent Sales Summary:\n" +
                    (salesList != null && !salesList.isEmpty() ?
                            String.format("Last sale: $%.2f", salesList.get(0).getTotalAmount()) :
                            "No sales data");

            // The last-sale line uses the list's first element, which is the latest sale only when
            // the caller ordered the list newest first.
            tvSalesTrend.setText(salesTrend);
            tvDailySales.setText(dailySales);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSalesList() {
        try {
            if (rvSalesList == null) {
                return;
            }

            // The adapter shares this fragment's list rather than a copy.
            SalesAdapter adapter = new SalesAdapter(salesList);
            rvSalesList.setLayoutManager(new LinearLayoutManager(getContext()));
            rvSalesList.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
