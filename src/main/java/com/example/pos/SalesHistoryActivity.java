/*
 * Shows every stored sale in a list with three summary figures: the sum of all sale totals,
 * today's total and the number of sales. On creation it sets up the toolbar, gets the sale DAO
 * from the shared database, finds the views and then starts one background load. The load reads
 * from the DAO off the main thread and hands a SalesData bundle back to the main thread, where the
 * adapter is built and the summary texts are filled.
 */
package com.example.pos;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SalesHistoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SalesAdapter salesAdapter;
    private SaleDao saleDao;
    private TextView tvTotalSales, tvTodaySales, tvTotalTransactions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_history);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Sales History");
        }

        // Must be assigned before loadSalesData runs, because the background task reads this
        // field.
        saleDao = AppDatabase.getInstance(this).saleDao();

        initViews();
        loadSalesData();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv_sales);
        tvTotalSales = findViewById(R.id.tv_total_sales);
        tvTodaySales = findViewById(R.id.tv_today_sales);
        tvTotalTransactions = findViewById(R.id.tv_total_transactions);

        // The layout manager is set here, while the adapter is attached only later, once the data
        // has arrived.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadSalesData() {
        new AsyncTask<Void, Void, SalesData>() {
            @Override
            protected SalesData doInBackground(Void... voids) {
                // Runs on a worker thread, so the database is read without blocking the UI; any
                // exception yields empty data, so onPostExecute still runs and shows $0.00 totals
                // and zero transactions.
                try {
                    // Get all sales
                    List<Sale> allSales = saleDao.getAllSales();

                    // Get today's sales
                    Calendar today = Calendar.getInstance();
                    // Clearing hour, minute, second and millisecond turns the current time into
                    // local midnight, so both queries below count only sales from the start of
                    // today.
                    today.set(Calendar.HOUR_OF_DAY, 0);
                    today.set(Calendar.MINUTE, 0);
                    today.set(Calendar.SECOND, 0);
                    today.set(Calendar.MILLISECOND, 0);

                    double todaySales = saleDao.getTotalSalesSince(today.getTime());
                    int todayCount = saleDao.getSalesCountSince(today.getTime());

                    return new SalesData(allSales, todaySales, todayCount);

                } catch (Exception e) {
                    e.printStackTrace();
                    return new SalesData(new ArrayList<>(), 0.0, 0);
                }
            }

            @Override
            protected void onPostExecute(SalesData salesData) {
                // Runs on the main thread, so views may be touched here; each load creates a new
                // adapter over the loaded list.
                salesAdapter = new SalesAdapter(salesData.allSales);
                recyclerView.setAdapter(salesAdapter);

                // Calculate total sales
                double totalSales = 0;
                // The overall total is summed here in memory from the loaded list, while today's
                // total comes from the DAO query; sales of 10.00 and 5.25 show "$15.25".
                for (Sale sale : salesData.allSales) {
                    totalSales += sale.getTotalAmount();
                }

                tvTotalSales.setText(String.format("$%.2f", totalSales));
                tvTodaySales.setText(String.format("$%.2f", salesData.todaySalesAmount));
                // The transaction count shown is the number of loaded sales, not today's count.
                tvTotalTransactions.setText(String.valueOf(salesData.allSales.size()));
            }
        }.execute();
    }

    /**
     * Carries the background results to onPostExecute as one value.
     */
    private static class SalesData {
        List<Sale> allSales;
        double todaySalesAmount;
        int todaySalesCount;

        SalesData(List<Sale> allSales, double todaySalesAmount, int todaySalesCount) {
            this.allSales = allSales;
            this.todaySalesAmount = todaySalesAmount;
            this.todaySalesCount = todaySalesCount;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the activity when the toolbar's up arrow is pressed, and returns true to mark the
        // event handled.
        finish();
        return true;
    }
}
