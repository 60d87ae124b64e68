package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SavedTransactionsTest {

    @After
    public void tearDown() throws Exception {
        Field db = AppDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((AppDatabase) db.get(null)).close();
        }
        db.set(null, null);
        Field manager = TransactionManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    private static <T> T query(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get(10, TimeUnit.SECONDS);
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Stores a saved cart the way TransactionManager does, straight through the DAO. */
    private static SavedTransaction save(String customer, double total, int items, String status) throws Exception {
        SavedTransaction saved = new SavedTransaction(customer, total, items, "Admin", 1, "[]");
        saved.setStatus(status);
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        saved.setId((int) (long) query(() -> db.savedTransactionDao().insert(saved)));
        return saved;
    }

    private static SavedTransactionsActivity openScreen(int expectedRows) throws Exception {
        SavedTransactionsActivity screen = Robolectric.buildActivity(SavedTransactionsActivity.class).setup().get();
        TextView count = screen.findViewById(R.id.tv_transaction_count);
        waitUntil(() -> count.getText().toString().equals("Saved Transactions: " + expectedRows));
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the first card and picks the option with the given label from its dialog. */
    private static void choose(SavedTransactionsActivity screen, String option) {
        RecyclerView list = screen.findViewById(R.id.rv_saved_transactions);
        list.getChildAt(0).findViewById(R.id.card_transaction).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++) {
            if (option.equals(options.getItemAtPosition(i).toString())) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    @Test
    public void listsActiveCartsAndShowsDetails() throws Exception {
        save("Ann", 12.5, 3, "saved");
        save("Bob", 4.0, 1, "completed");
        SavedTransactionsActivity screen = openScreen(1);

        View row = ((RecyclerView) screen.findViewById(R.id.rv_saved_transactions)).getChildAt(0);
        assertEquals("Ann", text(row, R.id.tv_customer_name));
        assertEquals("$12.50", text(row, R.id.tv_total_amount));
        assertEquals("3 items", text(row, R.id.tv_item_count));
        assertEquals("saved", text(row, R.id.tv_status));

        choose(screen, "View Details");
        String details = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(details, details.contains("Customer: Ann\nItems: 3\nTotal: $12.50\nCashier: Admin\nStatus: saved"));
    }

    @Test
    public void loadTransactionHandsTheCartBack() throws Exception {
        SavedTransaction ann = save("Ann", 12.5, 3, "saved");
        SavedTransactionsActivity screen = openScreen(1);

        choose(screen, "Load Transaction");

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        SavedTransaction back = result.getParcelableExtra("saved_transaction");
        assertEquals(ann.getId(), back.getId());
        assertEquals(ann.getSaveCode(), back.getSaveCode());
    }

    @Test
    public void cancelledAndDeletedCartsLeaveTheList() throws Exception {
        save("Ann", 12.5, 3, "saved");
        save("Bob", 4.0, 1, "saved");
        SavedTransactionsActivity screen = openScreen(2);
        TextView count = screen.findViewById(R.id.tv_transaction_count);

        choose(screen, "Mark as Cancelled");
        waitUntil(() -> count.getText().toString().equals("Saved Transactions: 1"));

        choose(screen, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> count.getText().toString().equals("Saved Transactions: 0"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty_state).getVisibility());
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, (int) query(() -> db.savedTransactionDao().getAllSavedTransactions().size()));
    }

    @Test
    public void parcelCarriesEveryField() {
        SavedTransaction sent = new SavedTransaction("Ann", 12.5, 3, "Admin", 7, "[{}]");
        sent.setId(42);
        sent.setStatus("completed");
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SavedTransaction got = SavedTransaction.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(Arrays.asList(42, sent.getSaveCode(), sent.getSavedAt(), "Ann", 12.5, 3, "Admin", 7, "[{}]", "completed"),
                Arrays.asList(got.getId(), got.getSaveCode(), got.getSavedAt(), got.getCustomerName(), got.getTotalAmount(),
                        got.getItemCount(), got.getCashierName(), got.getCashierId(), got.getCartData(), got.getStatus()));
    }

    @Test
    public void cartLinesSurviveTheJsonTripAndOnlySavedOnesLoad() throws Exception {
        Product beef = new Product("Beef", "B1", 12.0, 8.0, "Meat", "kg", "weight");
        Product soda = new Product("Soda", "S1", 1.5, 1.0, "Drinks", "pcs", "unit");
        TransactionManager manager = TransactionManager.getInstance(RuntimeEnvironment.getApplication());
        List<Object> outcome = Collections.synchronizedList(new ArrayList<>());
        TransactionManager.OnTransactionLoadedListener loaded = new TransactionManager.OnTransactionLoadedListener() {
            public void onTransactionLoaded(SavedTransaction saved, List<CartItem> items) { outcome.add(items); }
            public void onError(String error) { outcome.add(error); }
        };
        manager.saveTransaction("Ann", Arrays.asList(new CartItem(beef, 0.5), new CartItem(soda, 3)), "Admin", 1,
                new TransactionManager.OnTransactionSavedListener() {
                    public void onTransactionSaved(SavedTransaction saved) { outcome.add(saved); }
                    public void onError(String error) { outcome.add(error); }
                });
        waitUntil(() -> outcome.size() == 1);
        SavedTransaction saved = (SavedTransaction) outcome.get(0);
        assertEquals(4, saved.getItemCount()); // one weighed line counts 1, plus 3 units
        assertEquals(10.5, saved.getTotalAmount(), 1e-9);

        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        int id = query(() -> db.savedTransactionDao().getTransactionByCode(saved.getSaveCode())).getId();
        manager.loadTransaction(id, loaded);
        waitUntil(() -> outcome.size() == 2);
        @SuppressWarnings("unchecked")
        List<CartItem> items = (List<CartItem>) outcome.get(1);
        assertEquals("Beef", items.get(0).getProduct().getName());
        assertTrue(items.get(0).getProduct().isWeighedProduct());
        assertEquals(0.5, items.get(0).getWeight(), 1e-9);
        assertEquals(beef.getAndroidUuid(), items.get(0).getProductUuid());
        assertEquals(3, items.get(1).getQuantity(), 1e-9);

        manager.completeTransaction(id);
        manager.loadTransaction(id, loaded);
        waitUntil(() -> outcome.size() == 3);
        assertEquals("Transaction not found or already processed", outcome.get(2));
    }
}
