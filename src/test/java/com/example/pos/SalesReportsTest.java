/*
 * Robolectric tests of the sales history and reports screens. Each test writes sales at fixed
 * times of day into a freshly seeded database, logs in as admin, opens a screen from the main
 * drawer and reads the figures and rows it shows. Helpers build the data (sale, threeSalesToday),
 * navigate (openFromDrawer, openReports) and read views (text, row).
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SalesReportsTest {

    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        db = freshDatabase();
    }

    /** A new database for this test's app, with its seeded products (beef, milk, pork) in place. */
    static AppDatabase freshDatabase() throws Exception {
        // The old database is forgotten before seeding, so each test starts from the seeded
        // products without earlier tests' sales.
        TestHelper.forgetDatabase();
        TestSupport.resetPos();
        return TestHelper.seededDatabase();
    }

    static MainActivity mainScreen() throws Exception {
        return TestHelper.logInToMain("admin", "admin123");
    }

    /** Picks the drawer entry on the main screen and starts the screen it opens. */
    static <T extends Activity> T openFromDrawer(MainActivity main, int navId, Class<T> type) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        // Robolectric records the start instead of launching it, so the intent is taken from the
        // shadow and checked to name the expected screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Today's date at the given hour and minute in the default time zone; seconds and milliseconds
     * keep the current clock's values.
     */
    private static Date today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTime();
    }

    private void sale(String number, Date date, double total, int items, String firstItem) throws Exception {
        TestHelper.query(() -> {
            long id = db.saleDao().insertSale(new Sale(number, date, total, items, "Cashier User", 2, null));
            // One line per sale carries the whole item count at a unit price of total / items,
            // e.g. 12.50 / 2 = 6.25, so the line adds back up to the sale total.
            db.saleItemDao().insert(new SaleItem(id, firstItem, items, total / items));
            return null;
        });
    }

    /**
     * Together these make $60.00 over three sales: one at 9:05 and two in the 10 AM hour.
     */
    private void threeSalesToday() throws Exception {
        sale("10001", today(9, 5), 12.50, 2, "Milk (1L)");
        sale("10002", today(10, 15), 30.00, 1, "Beef Steak - Premium");
        sale("10003", today(10, 40), 17.50, 3, "Pork Chops");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView in Robolectric has no view holders until it is measured and laid out; the
     * 1000 × 2000 frame gives room for the rows the tests read.
     */
    private static String row(RecyclerView rv, int position, int id) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    private static ReportsActivity openReports(MainActivity main) throws Exception {
        ReportsActivity activity = openFromDrawer(main, R.id.nav_sales_reports, ReportsActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TestHelper.waitUntil(() -> pager.getAdapter() != null && activity.findViewById(R.id.tv_sales_trend) != null);
        return activity;
    }

    @Test
    public void salesHistoryListsTodaysSalesNewestFirstWithTotals() throws Exception {
        threeSalesToday();
        SalesHistoryActivity activity = openFromDrawer(mainScreen(), R.id.nav_sales_history, SalesHistoryActivity.class);
        RecyclerView rv = activity.findViewById(R.id.rv_sales);
        // The adapter is attached only once the sales are loaded, so the test waits for it.
        TestHelper.waitUntil(() -> rv.getAdapter() != null);

        assertEquals(3, rv.getAdapter().getItemCount());
        // Newest first: 10003 at 10:40 heads the list and 10001 at 9:05 ends it.
        assertEquals("10003", row(rv, 0, R.id.tv_sale_id));
        assertEquals("$17.50", row(rv, 0, R.id.tv_amount));
        assertEquals("3 items", row(rv, 0, R.id.tv_items));
        assertEquals("10001", row(rv, 2, R.id.tv_sale_id));
        // All three sales are from today, so today's and overall totals agree: 12.50 + 30.00 +
        // 17.50 = 60.00.
        assertEquals("$60.00", text(activity, R.id.tv_today_sales));
        assertEquals("$60.00", text(activity, R.id.tv_total_sales));
        assertEquals("3", text(activity, R.id.tv_total_transactions));
    }

    @Test
    public void reportTabsShowOverviewSalesAndProducts() throws Exception {
        threeSalesToday();
        ReportsActivity activity = openReports(mainScreen());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("Overview", tabs.getTabAt(0).getText().toString());

        assertEquals("$60.00", text(activity, R.id.tv_today_sales));
        assertEquals("Pork Chops", text(activity, R.id.tv_best_product));   // 3 sold; the largest sale held 1 beef
        // Two sales fall in the 10 AM hour (10:15 and 10:40), against one at 9:05.
        assertEquals("10:00 AM (2 sales)", text(activity, R.id.tv_busiest_hour));

        tabs.getTabAt(1).select();
        // The average is the total over the sale count: 60.00 / 3 = 20.00.
        assertEquals("Total Sales: $60.00\nTransactions: 3\nAvg. Sale: $20.00",
                text(activity, R.id.tv_sales_trend));
        // The last sale is the newest, 10003 at $17.50.
        assertEquals("Recent Sales Summary:\nLast sale: $17.50", text(activity, R.id.tv_daily_sales));

        tabs.getTabAt(2).select();
        TestHelper.waitUntil(() -> activity.findViewById(R.id.rv_products_list) != null);
        assertEquals("3", text(activity, R.id.tv_total_products));
        String shares = text(activity, R.id.tv_category_distribution);
        // Each of the three products sold sits in its own category, so each category gets one
        // third, shown as 33%.
        assertTrue(shares, shares.contains("Beef: 33%") && shares.contains("Dairy: 33%")
                && shares.contains("Pork: 33%"));
        RecyclerView products = activity.findViewById(R.id.rv_products_list);
        assertEquals(3, products.getAdapter().getItemCount());
        // Rows are not in sale order, because milk was sold first; here they run alphabetically.
        assertEquals("Beef Steak - Premium", row(products, 0, R.id.tv_product_name));
        assertEquals("Milk (1L)", row(products, 1, R.id.tv_product_name));
        assertEquals("Pork Chops", row(products, 2, R.id.tv_product_name));

        // Rebuilt by the system, as after a rotation, the tabs show the same figures.
        ActivityController<ReportsActivity> shown = Robolectric.buildActivity(ReportsActivity.class).setup();
        TestHelper.waitUntil(() -> shown.get().findViewById(R.id.tv_sales_trend) != null);
        shown.recreate();
        ReportsActivity rebuilt = shown.get();
        TestHelper.waitUntil(() -> ((ViewPager) rebuilt.findViewById(R.id.view_pager)).getAdapter() != null
                && rebuilt.findViewById(R.id.tv_sales_trend) != null);
        assertEquals("$60.00", text(rebuilt, R.id.tv_today_sales));
        assertEquals("Pork Chops", text(rebuilt, R.id.tv_best_product));
        ((TabLayout) rebuilt.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals(3, ((RecyclerView) rebuilt.findViewById(R.id.rv_sales_list)).getAdapter().getItemCount());
    }

    @Test
    public void withNoSalesEachScreenShowsItsEmptyText() throws Exception {
        MainActivity main = mainScreen();
        SalesHistoryActivity history = openFromDrawer(main, R.id.nav_sales_history, SalesHistoryActivity.class);
        RecyclerView rv = history.findViewById(R.id.rv_sales);
        TestHelper.waitUntil(() -> rv.getAdapter() != null);
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("$0.00", text(history, R.id.tv_today_sales));
        assertEquals("0", text(history, R.id.tv_total_transactions));

        ReportsActivity reports = openReports(main);
        assertEquals("$0.00", text(reports, R.id.tv_today_sales));
        // The overview shows placeholder texts where no product or hour can be picked.
        assertEquals("No sales data", text(reports, R.id.tv_best_product));
        assertEquals("No data", text(reports, R.id.tv_busiest_hour));
        assertEquals("Total Sales: $0.00\nTransactions: 0\nAvg. Sale: $0.00", text(reports, R.id.tv_sales_trend));
        assertEquals("Recent Sales Summary:\nNo sales data", text(reports, R.id.tv_daily_sales));
    }

    @Test
    public void overviewCountsOnlyTodayAndUsesTwelveHourClock() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday's $99.00 sale must be left out of today's figures but still counted in the
        // all-time trend.
        sale("S-0", yesterday.getTime(), 99.00, 1, "Pork Chops");
        sale("S-1", today(0, 10), 5.00, 1, "Milk (1L)");
        sale("S-2", today(0, 50), 5.00, 1, "Milk (1L)");
        sale("S-3", today(12, 30), 5.00, 1, "Milk (1L)");
        ReportsActivity activity = openReports(mainScreen());

        assertEquals("$15.00", text(activity, R.id.tv_today_sales));
        // Sales at 00:10 and 00:50 make the midnight hour busiest, and the twelve-hour clock shows
        // it as 12:00 AM rather than 0:00.
        assertEquals("12:00 AM (2 sales)", text(activity, R.id.tv_busiest_hour));
        // All four sales count here: 99 + 5 + 5 + 5 = 114.
        assertTrue(text(activity, R.id.tv_sales_trend).startsWith("Total Sales: $114.00\nTransactions: 4"));
    }
}
