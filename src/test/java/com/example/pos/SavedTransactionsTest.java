/*
 * Robolectric tests for carts saved for later: saving the main screen's cart, listing active saved
 * carts, loading one back and completing it at checkout, cancelling and deleting, parcelling a
 * SavedTransaction, and refusing to load a completed one. One test drives the real screens from
 * login to checkout. The others insert rows straight into the database with save and open
 * SavedTransactionsActivity on its own. Option and confirmation dialogs are found as Robolectric's
 * latest dialog, and the main looper is idled after clicks so the handlers they posted run.
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SavedTransactionsTest {

    @Before
    public void setUp() {
        // Every test starts by resetting shared POS state and pointing the stored server URL at a
        // loopback address, so any sync attempt made by the screens stays on this machine.
        TestSupport.resetPos();
        SettingsManager settingsManager = new SettingsManager(RuntimeEnvironment.getApplication());
        AppSettings settings = settingsManager.getSettings();
        settings.setServerUrl("http://127.0.0.1:9/");
        settingsManager.saveSettings(settings);
    }

    @After
    public void tearDown() throws Exception {
        TestHelper.forgetDatabase();
    }

    /** Puts a saved cart (with no lines) straight into the database. */
    private static SavedTransaction save(String customer, double total, int items, String status) throws Exception {
        SavedTransaction saved = new SavedTransaction(customer, total, items, "Admin", 1, "[]");
        saved.setStatus(status);
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The DAO returns the new row id as a long; it is narrowed to int and stored back so later
        // lookups by getId reach this row.
        saved.setId((int) (long) TestHelper.query(() -> db.savedTransactionDao().insert(saved)));
        return saved;
    }

    private static SavedTransactionsActivity openScreen(int expectedRows) throws Exception {
        SavedTransactionsActivity screen = Robolectric.buildActivity(SavedTransactionsActivity.class).setup().get();
        TextView count = screen.findViewById(R.id.tv_transaction_count);
        // Rows load after setup, so the helper waits until the count label shows the expected
        // number of active carts.
        TestHelper.waitUntil(() -> count.getText().toString().equals("Saved Transactions: " + expectedRows));
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the first card and picks the option with the given label from its dialog. */
    private static void choose(SavedTransactionsActivity screen, String option) {
        RecyclerView list = screen.findViewById(R.id.rv_saved_transactions);
        // Only the first attached row is tapped, and its option dialog is read back as the latest
        // dialog Robolectric has seen.
        list.getChildAt(0).findViewById(R.id.card_transaction).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++) {
            if (option.equals(options.getItemAtPosition(i).toString())) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
                // Idling the main looper runs whatever the chosen option posted before the test
                // checks the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static View productRow(MainActivity main, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView products = main.findViewById(R.id.rv_products);
        for (int i = 0; i < products.getChildCount(); i++) {
            if (text(products.getChildAt(i), R.id.tv_product_name).equals(name)) {
                return products.getChildAt(i);
            }
        }
        throw new AssertionError("no product " + name);
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedCartIsLoadedBackAndCompletedAtCheckout() throws Exception {
        AppDatabase db = TestHelper.seededDatabase();
        // Each seeded product is given a stock of 10 before the cashier logs in.
        TestHelper.query(() -> {
            for (Product product : db.productDao().getAllProducts()) {
                product.setStockQuantity(10);
                db.productDao().update(product);
            }
            return null;
        });
        MainActivity main = TestHelper.logInToMain("cashier", "cashier123");
        // The product grid fills after login, so the test waits until all three seeded products
        // are on screen.
        TestHelper.waitUntil(() -> ((RecyclerView) main.findViewById(R.id.rv_products)).getChildCount() == 3);
        CartManager cart = CartManager.getInstance();

        shadowOf(main).clickMenuItem(R.id.action_save_transaction);
        // Saving an empty cart is refused with a toast.
        assertEquals("Cart is empty", ShadowToast.getTextOfLatestToast());

        // Two taps on milk make one line of quantity 2; later the loaded cart must show this as
        // its first line.
        productRow(main, "Milk (1L)").performClick();
        productRow(main, "Milk (1L)").performClick();
        // Beef is sold by weight: its tap opens the weight dialog, where 0.5 is entered.
        productRow(main, "Beef Steak - Premium").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog weight = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("weight_dialog")).getDialog();
        ((EditText) weight.findViewById(R.id.et_weight)).setText("0.5");
        weight.findViewById(R.id.btn_set_weight).performClick();
        ((EditText) main.findViewById(R.id.et_customer_name)).setText("Ann");
        // The expected total is taken from the cart itself, formatted as the screens show it, so
        // the test need not know the prices.
        String total = String.format("$%.2f", cart.getTotalAmount());

        shadowOf(main).clickMenuItem(R.id.action_save_transaction);
        String question = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The question names the customer typed above and counts three items: the two milk units
        // and the beef.
        assertEquals("Save current transaction for Ann?\nTotal: " + total + "\nItems: 3", question);
        clickPositive();
        // A successful save clears the cart; the toast then gives the save code, which starts with
        // SAVE_.
        TestHelper.waitUntil(cart::isEmpty);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Transaction saved successfully!\nCode: SAVE_"));

        shadowOf(main).clickMenuItem(R.id.action_saved_transactions);
        // The saved list is opened for a result; Robolectric records the request instead of
        // running it, so the screen is built from its intent here.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SavedTransactionsActivity screen = Robolectric.buildActivity(SavedTransactionsActivity.class, request.intent).setup().get();
        TextView count = screen.findViewById(R.id.tv_transaction_count);
        TestHelper.waitUntil(() -> count.getText().toString().equals("Saved Transactions: 1"));
        View row = ((RecyclerView) screen.findViewById(R.id.rv_saved_transactions)).getChildAt(0);
        assertEquals(Arrays.asList("Ann", total, "3 items"), Arrays.asList(text(row, R.id.tv_customer_name),
                text(row, R.id.tv_total_amount), text(row, R.id.tv_item_count)));
        choose(screen, "Load Transaction");
        // The load result is handed back to the main screen by hand, because Robolectric does not
        // deliver it between the two built activities.
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // Loading rebuilds the two cart lines from the saved cart data: milk with quantity 2, then
        // beef at weight 0.5.
        TestHelper.waitUntil(() -> cart.getCartItems().size() == 2);
        assertEquals(2, cart.getCartItems().get(0).getQuantity(), 0);
        assertEquals(0.5, cart.getCartItems().get(1).getWeight(), 0);
        assertEquals("Ann", text(main.getWindow().getDecorView(), R.id.et_customer_name));
        assertEquals("COMPLETE SAVED TRANSACTION", text(main.getWindow().getDecorView(), R.id.btn_checkout));

        ((EditText) main.findViewById(R.id.et_amount_tendered)).setText("50");
        main.findViewById(R.id.btn_checkout).performClick();
        clickPositive();
        TestHelper.waitUntil(cart::isEmpty);
        // Checkout writes one sale carrying the saved customer name and the same total.
        Sale sale = TestHelper.query(() -> db.saleDao().getAllSales()).get(0);
        assertEquals("Ann", sale.getCustomerName());
        assertEquals(total, String.format("$%.2f", sale.getTotalAmount()));
        assertEquals("CHECKOUT", text(main.getWindow().getDecorView(), R.id.btn_checkout));
        SavedTransactionsActivity after = Robolectric.buildActivity(SavedTransactionsActivity.class).setup().get();
        // A freshly opened list shows its empty state: the completed cart no longer counts as
        // active.
        TestHelper.waitUntil(() -> after.findViewById(R.id.tv_empty_state).getVisibility() == View.VISIBLE);
        // The row is kept, now with status completed, rather than deleted.
        assertEquals("completed", TestHelper.query(() -> db.savedTransactionDao().getAllSavedTransactions()).get(0).getStatus());
    }

    @Test
    public void listsActiveCartsAndShowsDetails() throws Exception {
        SavedTransaction ann = save("Ann", 12.5, 3, "saved");
        save("Bob", 4.0, 1, "completed");
        // Only Ann's cart is listed; Bob's completed cart is filtered out, so one row is expected.
        SavedTransactionsActivity screen = openScreen(1);

        View row = ((RecyclerView) screen.findViewById(R.id.rv_saved_transactions)).getChildAt(0);
        assertEquals("Ann", text(row, R.id.tv_customer_name));
        assertEquals("saved", text(row, R.id.tv_status));
        assertEquals(new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault()).format(ann.getSavedAt()),
                text(row, R.id.tv_date));

        choose(screen, "View Details");
        String details = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The details dialog shows the stored fields, with the total to two decimals.
        assertTrue(details, details.contains("Customer: Ann\nItems: 3\nTotal: $12.50\nCashier: Admin\nStatus: saved"));
    }

    @Test
    public void cancelledAndDeletedCartsLeaveTheList() throws Exception {
        save("Ann", 12.5, 3, "saved");
        save("Bob", 4.0, 1, "saved");
        SavedTransactionsActivity screen = openScreen(2);
        TextView count = screen.findViewById(R.id.tv_transaction_count);

        choose(screen, "Mark as Cancelled");
        TestHelper.waitUntil(() -> count.getText().toString().equals("Saved Transactions: 1"));

        choose(screen, "Delete");
        clickPositive();
        TestHelper.waitUntil(() -> count.getText().toString().equals("Saved Transactions: 0"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty_state).getVisibility());
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // One row remains in the table: the cancelled cart is kept, and only the deleted one is
        // removed.
        assertEquals(1, (int) TestHelper.query(() -> db.savedTransactionDao().getAllSavedTransactions().size()));
    }

    @Test
    public void parcelCarriesEveryField() {
        SavedTransaction sent = new SavedTransaction("Ann", 12.5, 3, "Admin", 7, "[{}]");
        sent.setId(42);
        sent.setStatus("completed");
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // The parcel is rewound to the start before the creator reads it back.
        parcel.setDataPosition(0);
        SavedTransaction got = SavedTransaction.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Save code and save time were never set by the test, yet they must come back equal, as
        // must the id and status set afterwards.
        assertEquals(Arrays.asList(42, sent.getSaveCode(), sent.getSavedAt(), "Ann", 12.5, 3, "Admin", 7, "[{}]", "completed"),
                Arrays.asList(got.getId(), got.getSaveCode(), got.getSavedAt(), got.getCustomerName(), got.getTotalAmount(),
                        got.getItemCount(), got.getCashierName(), got.getCashierId(), got.getCartData(), got.getStatus()));
    }

    @Test
    public void aCompletedCartCannotBeLoadedAgain() throws Exception {
        SavedTransaction ann = save("Ann", 12.5, 3, "saved");
        TransactionManager manager = TransactionManager.getInstance(RuntimeEnvironment.getApplication());
        // A synchronized list, because the listener may add to it from a thread other than the one
        // polling it.
        List<String> errors = Collections.synchronizedList(new ArrayList<>());
        // Completing the cart before the load makes the load fail with the not-found message
        // rather than return lines.
        manager.completeTransaction(ann.getId());
        manager.loadTransaction(ann.getId(), new TransactionManager.OnTransactionLoadedListener() {
            public void onTransactionLoaded(SavedTransaction saved, List<CartItem> items) { errors.add("loaded"); }
            public void onError(String error) { errors.add(error); }
        });
        TestHelper.waitUntil(() -> errors.size() == 1);
        assertEquals("Transaction not found or already processed", errors.get(0));
    }
}
