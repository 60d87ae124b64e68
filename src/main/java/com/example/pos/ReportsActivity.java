/*
 * Reads every sale and every product from the Room database in a background AsyncTask. Back on the
 * main thread, it builds a pager whose three tabs get those same lists through their newInstance
 * factories. The tab strip is linked to the pager only after the adapter is set, so the tabs
 * appear once loading finishes. Up navigation closes the screen.
 */
package com.example.pos;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the stored sales and products off the main thread, then shows the Overview, Sales and
 * Products reports as tabs.
 */
public class ReportsActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AppDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The report tabs keep their lists in fields only, so tabs restored after a rotation or a
        // process restart would show nothing. None are restored: the pager builds each tab again
        // through newInstance from the freshly loaded data.
        super.onCreate(null);
        setContentView(R.layout.activity_reports);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Sales Reports");
        }

        db = AppDatabase.getInstance(this);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // Loading starts here and ends in onPostExecute. Until then the pager has no adapter and
        // shows no tabs.
        loadReportData();
    }

    private void loadReportData() {
        new AsyncTask<Void, Void, ReportData>() {
            @Override
            protected ReportData doInBackground(Void... voids) {
                // If either query fails, both lists are replaced with empty ones. Every tab still
                // opens, just with no data, and the stack trace is the only record of the error.
                try {
                    return new ReportData(db.saleDao().getAllSales(), db.productDao().getAllProducts());
                } catch (Exception e) {
                    e.printStackTrace();
                    return new ReportData(new ArrayList<>(), new ArrayList<>());
                }
            }

            @Override
            protected void onPostExecute(ReportData data) {
                viewPager.setAdapter(new ReportsPagerAdapter(getSupportFragmentManager(), data));
                // Called after setAdapter, so the tab strip takes its titles from getPageTitle of
                // the new adapter.
                tabLayout.setupWithViewPager(viewPager);
            }
        }.execute();
    }

    /**
     * Holds the two lists from one read, so the pager and all three tabs are built from the same
     * data.
     */
    private static class ReportData {
        List<Sale> sales;
        List<Product> products;

        ReportData(List<Sale> sales, List<Product> products) {
            this.sales = sales;
            this.products = products;
        }
    }

    private static class ReportsPagerAdapter extends FragmentPagerAdapter {
        private static final String[] TITLES = {"Overview", "Sales", "Products"};
        private final ReportData data;

        ReportsPagerAdapter(FragmentManager fm, ReportData data) {
            // Only the visible tab is moved to the resumed state, while the other tabs stay
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.data = data;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 gives Overview and position 1 gives Sales. Any other position, which with
            // three titles can only be 2, gives Products, matching the order of TITLES.
            switch (position) {
                case 0:
                    return OverviewReportFragment.newInstance(data.sales, data.products);
                case 1:
                    return SalesReportFragment.newInstance(data.sales);
                default:
                    return ProductsReportFragment.newInstance(data.products, data.sales);
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
