/*
 * Robolectric tests of the point-of-sale screen, driven as the seeded cashier against a database
 * with three products. Each test first fixes stock through setStock, then calls open() to log in
 * and wait for the product list. It then uses the helpers to find a row by its name text, tap it,
 * and fill in the weight dialog. Afterwards it reads either the views or the shared CartManager
 * singleton, which every helper and test uses. The tests cover stock limits, weight entry, the
 * cart overlay, checkout, and a failed store that leaves no sale behind. They also cover a screen
 * whose view was rebuilt and then destroyed.
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class PosScreenTest {

    private static final String MILK = "Milk (1L)";
    private static final String BEEF = "Beef Steak - Premium";
    /**
     * The seeded database from setUp, used to change stock and read back stored sales.
     */
    private AppDatabase db;
    /**
     * Set by open(); helpers that look up views read from it, so they work only after open() has
     * run.
     */
    private MainActivity screen;

    @Before
    public void setUp() throws Exception {
        // Clears the POS state and saves a loopback server URL, then seeds the database afterwards
        // so the seeded data sits in a fresh store.
        TestSupport.resetPos();
        SettingsManager settingsManager = new SettingsManager(RuntimeEnvironment.getApplication());
        AppSettings settings = settingsManager.getSettings();
        settings.setServerUrl("http://127.0.0.1:9/");
        settingsManager.saveSettings(settings);
        db = TestHelper.seededDatabase();
    }

    @After
    public void tearDown() throws Exception {
        TestHelper.forgetDatabase();
    }

    /**
     * Changes stock straight in the database. The screen does not pick this up after open() until
     * it reloads, as the negative-sales test shows, so most tests call this first.
     */
    private void setStock(String barcode, double stock) throws Exception {
        TestHelper.query(() -> {
            Product product = db.productDao().getProductByBarcode(barcode);
            product.setStockQuantity(stock);
            db.productDao().update(product);
            return null;
        });
    }

    private void open() throws Exception {
        // Logs the cashier in and waits until all three seeded products are shown as rows, so
        // every later lookup finds them bound.
        screen = TestHelper.logInToMain("cashier", "cashier123");
        TestHelper.waitUntil(() -> list(R.id.rv_products).getChildCount() == 3);
    }

    private <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return view(id);
    }

    /**
     * Idles the main looper so pending adapter updates are bound first, then scans only attached
     * children. A name that is absent or scrolled off fails the test, and the return after fail is
     * never reached because fail throws.
     */
    private View row(int listId, int nameId, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), nameId).equals(name)) {
                return list.getChildAt(i);
            }
        }
        fail("no row " + name);
        return null;
    }

    private void tapProduct(String name) {
        row(R.id.rv_products, R.id.tv_product_name, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so a pending show or dismiss transaction has been applied. A null result means
     * no fragment has that tag, which the tests use to prove a dialog was dismissed.
     */
    private Dialog dialog(FragmentManager manager, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = manager.findFragmentByTag(tag);
        return fragment == null ? null : ((DialogFragment) fragment).getDialog();
    }

    /**
     * Returns the text the field held before typing, which shows the dialog's starting value:
     * 0.000 for a new weight and 1.500 when editing a 1.5 kg line.
     */
    private static String enterWeight(Dialog dialog, String weight) {
        EditText field = dialog.findViewById(R.id.et_weight);
        String before = field.getText().toString();
        field.setText(weight);
        // The set button validates the typed weight. Idling lets the dialog dismiss and the cart
        // update before the caller looks.
        dialog.findViewById(R.id.btn_set_weight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return before;
    }

    private void addWeighed(String name, String weight) {
        tapProduct(name);
        // A new weighed line's dialog lives in the activity's fragment manager under
        // weight_dialog, while the cart's edit dialog lives in PosFragment's child manager.
        enterWeight(dialog(screen.getSupportFragmentManager(), "weight_dialog"), weight);
    }

    private CartManager cart() {
        return CartManager.getInstance();
    }

    @Test
    public void listsEveryProductAndSearchFiltersByName() throws Exception {
        open();
        // Seeded data: milk is sold per bottle at $3.99, and beef is sold by weight at $25.99/kg
        // with a weight indicator shown on its row.
        assertEquals("3", text(R.id.tv_products_count));
        View milk = row(R.id.rv_products, R.id.tv_product_name, MILK);
        assertEquals("$3.99", text(milk, R.id.tv_product_price));
        assertEquals("BOTTLE", text(milk, R.id.tv_product_unit));
        View beef = row(R.id.rv_products, R.id.tv_product_name, BEEF);
        assertEquals("$25.99/kg", text(beef, R.id.tv_product_price));
        assertEquals("KG", text(beef, R.id.tv_product_unit));
        assertEquals(View.VISIBLE, beef.findViewById(R.id.tv_weight_indicator).getVisibility());
        // The seeded products have no stock yet: every indicator shows the out-of-stock colour.
        assertEquals(ContextCompat.getColor(screen, R.color.error),
                ((ColorDrawable) milk.findViewById(R.id.stock_indicator).getBackground()).getColor());

        ((EditText) view(R.id.et_search_header)).setText("mil");
        TestHelper.waitUntil(() -> list(R.id.rv_products).getChildCount() == 1);
        assertEquals("1", text(R.id.tv_products_count));
        row(R.id.rv_products, R.id.tv_product_name, MILK);

        ((EditText) view(R.id.et_search_header)).setText("");
        TestHelper.waitUntil(() -> list(R.id.rv_products).getChildCount() == 3);
        assertEquals("3", text(R.id.tv_products_count));
    }

    @Test
    public void unitProductsAddUpToStockUnlessNegativeSalesAreAllowed() throws Exception {
        // One bottle of milk in stock; pork keeps its seeded zero stock.
        setStock("MILK001", 1);
        open();
        tapProduct("Pork Chops");
        // A zero-stock product is refused outright with a toast, and the cart stays empty.
        assertEquals("❌ Pork Chops is out of stock!", ShadowToast.getTextOfLatestToast());
        tapProduct(MILK);
        assertEquals("✅ Milk (1L) → 1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(R.id.tv_cart_count));
        // A second milk would make the quantity 2, which is more than the stock of 1, so it is
        // refused and the count stays at 1.
        tapProduct(MILK);
        assertEquals("⚠️ Cannot add more, reached stock limit", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(R.id.tv_cart_count));

        // The milk sells out elsewhere; saving settings makes the screen reload it.
        setStock("MILK001", 0);
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.switchAllowNegativeSales)).setChecked(true);
        settings.findViewById(R.id.btnSave).performClick();
        int outOfStock = ContextCompat.getColor(screen, R.color.error);
        // Waits until the milk row shows the out-of-stock colour, which signals that the reloaded
        // stock of 0 is in use before tapping again.
        TestHelper.waitUntil(() -> ((ColorDrawable) row(R.id.rv_products, R.id.tv_product_name, MILK)
                .findViewById(R.id.stock_indicator).getBackground()).getColor() == outOfStock);

        // With negative sales on, milk goes to 2 even though 0 are in stock.
        tapProduct(MILK);
        assertEquals("✅ Milk (1L) → 2", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(R.id.tv_cart_count));
    }

    @Test
    public void weightDialogAddsKilogramsAndRefusesZeroOrEmpty() throws Exception {
        setStock("BEEF001", 10);
        open();
        tapProduct(BEEF);
        Dialog dialog = dialog(screen.getSupportFragmentManager(), "weight_dialog");
        // The dialog header names the product that was tapped.
        assertEquals(BEEF, text(dialog.findViewById(android.R.id.content), R.id.tv_product_name));
        // A weight of 0 gets the greater-than-zero error and an empty field gets the not-a-number
        // error. In both cases the dialog stays open and nothing is added.
        assertEquals("0.000", enterWeight(dialog, "0"));
        EditText field = dialog.findViewById(R.id.et_weight);
        assertEquals("Weight must be greater than 0", field.getError().toString());
        enterWeight(dialog, "");
        assertEquals("Please enter a valid number", field.getError().toString());
        assertTrue(dialog.isShowing());
        assertTrue(cart().isEmpty());

        enterWeight(dialog, "1.5");
        // A valid 1.5 kg dismisses the dialog and adds one line. Its total is weight times price
        // per kilo, 1.5 × 25.99, and the toast shows the weight with three decimals.
        assertNull(dialog(screen.getSupportFragmentManager(), "weight_dialog"));
        CartItem line = cart().getCartItems().get(0);
        assertEquals(1.5, line.getWeight(), 0);
        assertEquals(1.5 * 25.99, line.getTotalPrice(), 1e-9);
        assertEquals(String.format("$%.2f", 1.5 * 25.99), text(R.id.tv_total));
        assertEquals("✅ " + BEEF + " → 1.500 kg", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartOverlayChangesLinesAndTotals() throws Exception {
        setStock("MILK001", 5);
        setStock("BEEF001", 10);
        open();
        // Tapping the cart toggle with an empty cart only toasts and leaves the overlay hidden.
        view(R.id.cart_toggle_layout).performClick();
        assertEquals("Cart is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.card_cart_overlay).getVisibility());

        tapProduct(MILK);
        addWeighed(BEEF, "1.5");
        // With items in the cart, the overlay replaces the product list rather than covering it.
        view(R.id.cart_toggle_layout).performClick();
        assertEquals(View.VISIBLE, view(R.id.card_cart_overlay).getVisibility());
        assertEquals(View.GONE, view(R.id.card_products).getVisibility());

        row(R.id.rv_cart, R.id.tv_cart_product_name, MILK).findViewById(R.id.btn_increase).performClick();
        View milk = row(R.id.rv_cart, R.id.tv_cart_product_name, MILK);
        assertEquals("2", text(milk, R.id.tv_cart_quantity));
        assertEquals("$7.98", text(milk, R.id.tv_cart_total));
        // Increasing milk to 2 gives $7.98 (2 × 3.99). The item count of 3 adds the 2 bottles to 1
        // for the weighed beef line, which counts as one item whatever its weight.
        assertEquals("3", text(R.id.tv_items_count));
        assertEquals("3", text(R.id.tv_cart_count_header));
        assertEquals(String.format("$%.2f", 7.98 + 1.5 * 25.99), text(R.id.tv_subtotal));
        // Decreasing brings milk back to one bottle.
        milk.findViewById(R.id.btn_decrease).performClick();
        assertEquals("1", text(row(R.id.rv_cart, R.id.tv_cart_product_name, MILK), R.id.tv_cart_quantity));

        View beef = row(R.id.rv_cart, R.id.tv_cart_product_name, BEEF);
        assertEquals("1.500 kg", text(beef, R.id.tv_cart_quantity));
        // On a weighed line, the button in the remove position shows the weight as a quantity and
        // opens the weight editor instead of removing.
        assertEquals("Edit Weight", text(beef, R.id.btn_remove));
        beef.findViewById(R.id.btn_remove).performClick();
        Fragment pos = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The edit dialog is found in PosFragment's child manager, starts at 1.500, and sets 2 kg.
        // That gives 2 × 25.99 = $51.98, and with one milk the subtotal and total are both $55.97.
        assertEquals("1.500", enterWeight(dialog(pos.getChildFragmentManager(), "edit_weight_dialog"), "2"));
        assertEquals("$51.98", text(row(R.id.rv_cart, R.id.tv_cart_product_name, BEEF), R.id.tv_cart_total));
        assertEquals(String.format("$%.2f", 3.99 + 51.98), text(R.id.tv_subtotal));
        assertEquals(String.format("$%.2f", 3.99 + 51.98), text(R.id.tv_total));

        // A row holder bound to the beef and then reused for the milk keeps no beef long press.
        RecyclerView cartList = list(R.id.rv_cart);
        RecyclerView.Adapter adapter = cartList.getAdapter();
        // Builds one holder by hand and binds it to position 1 and then position 0. The existing
        // comment says these are the beef line and then the milk line, which checks that rebinding
        // drops the earlier line's extras.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(cartList, 0);
        adapter.bindViewHolder(reused, 1);
        adapter.bindViewHolder(reused, 0);
        View reusedRemove = reused.itemView.findViewById(R.id.btn_remove);
        // The long press does nothing and has no description, and the cart still holds both lines.
        assertFalse(reusedRemove.performLongClick());
        assertNull(reusedRemove.getContentDescription());
        assertEquals(2, cart().getUniqueItemCount());

        // A plain tap removes a unit line with a toast, leaving one adapter row.
        row(R.id.rv_cart, R.id.tv_cart_product_name, MILK).findViewById(R.id.btn_remove).performClick();
        assertEquals("✗ Milk (1L) removed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(R.id.rv_cart).getAdapter().getItemCount());
        assertEquals("1", text(R.id.tv_items_count));
        // Long-pressing the weighed line's button removes it. Once the cart is empty, the overlay
        // hides, the product list returns and the total resets.
        row(R.id.rv_cart, R.id.tv_cart_product_name, BEEF).findViewById(R.id.btn_remove).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cart().isEmpty());
        assertEquals(View.GONE, view(R.id.card_cart_overlay).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.card_products).getVisibility());
        assertEquals("$0.00", text(R.id.tv_total));
    }

    @Test
    public void checkoutChecksTenderedAmountAndStoresSaleWithItems() throws Exception {
        setStock("MILK001", 5);
        setStock("BEEF001", 10);
        open();
        // Checkout with an empty cart only toasts.
        view(R.id.btn_checkout).performClick();
        assertEquals("Cart is empty", ShadowToast.getTextOfLatestToast());

        tapProduct(MILK);
        tapProduct(MILK);
        addWeighed(BEEF, "0.5");
        // 2 × 3.99 + 0.5 × 25.99 = 7.98 + 12.995 = 20.975.
        double total = 2 * 3.99 + 0.5 * 25.99;
        TextInputLayout tendered = view(R.id.til_amount_tendered);
        view(R.id.btn_checkout).performClick();
        // Without an amount tendered, checkout puts the error on the field.
        assertEquals("Enter amount tendered", tendered.getError().toString());
        ((EditText) view(R.id.et_amount_tendered)).setText("20");
        // Typing 20, which is below the 20.975 total, disables checkout; a tap still reports the
        // shortfall on the field.
        assertFalse(view(R.id.btn_checkout).isEnabled());
        view(R.id.btn_checkout).performClick();
        assertEquals("Amount is less than total", tendered.getError().toString());

        ((EditText) view(R.id.et_amount_tendered)).setText("30");
        // With 30 tendered, the change shown is 30 − 20.975 and checkout is enabled again.
        assertEquals(String.format("$%.2f", 30 - total), text(R.id.tv_change));
        assertTrue(view(R.id.btn_checkout).isEnabled());
        view(R.id.btn_checkout).performClick();
        assertFalse(view(R.id.btn_checkout).isEnabled());   // no second tap while the sale is stored
        // The sale is stored in the background; an empty cart marks the end, after which the
        // tendered field is cleared.
        TestHelper.waitUntil(() -> cart().isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment processed!"));
        assertEquals("", text(R.id.et_amount_tendered));

        List<Sale> sales = TestHelper.query(() -> db.saleDao().getAllSales());
        assertEquals(1, sales.size());
        Sale sale = sales.get(0);
        // Both sale and invoice numbers are five characters long.
        assertEquals(5, sale.getSaleNumber().length());
        assertEquals(5, sale.getInvoiceNumber().length());
        assertEquals(total, sale.getTotalAmount(), 1e-9);
        assertEquals(30, sale.getAmountTendered(), 0);
        assertEquals(30 - total, sale.getChangeAmount(), 1e-9);
        assertEquals("Cashier User", sale.getCashierName());
        // The cashier's id and full name come from the logged-in seeded user, and the customer
        // defaults to a walk-in.
        assertEquals(2, sale.getCashierId());
        assertEquals("Walk-in Customer", sale.getCustomerName());
        // Three items: 2 bottles of milk and 1 for the weighed beef line.
        assertEquals(3, sale.getItemsCount());

        List<SaleItem> items = TestHelper.query(() -> db.saleItemDao().getItemsBySaleId(sale.getId()));
        assertEquals(2, items.size());
        // The stored order of the sale items is not assumed, so milk is picked out by name.
        SaleItem milk = items.get(0).getProductName().equals(MILK) ? items.get(0) : items.get(1);
        SaleItem beef = milk == items.get(0) ? items.get(1) : items.get(0);
        assertEquals(2, milk.getQuantity(), 0);
        // Unit lines store weight 0, while the weighed line stores its weight, the price per kilo,
        // and weight times price.
        assertEquals(0, milk.getWeight(), 0);
        assertEquals(0.5, beef.getWeight(), 0);
        assertEquals(25.99, beef.getUnitPrice(), 0);
        assertEquals(0.5 * 25.99, beef.getTotalPrice(), 1e-9);

        // After storing, checkout starts PrintingService with the new sale number.
        Intent print = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(print);
        assertEquals(PrintingService.class.getName(), print.getComponent().getClassName());
        assertEquals(sale.getSaleNumber(), print.getStringExtra("sale_number"));
    }

    @Test
    public void checkoutThatCannotStoreAnItemKeepsNoPartOfTheSale() throws Exception {
        setStock("MILK001", 5);
        open();
        tapProduct(MILK);
        TestHelper.query(() -> {
            // The trigger aborts every insert into sale_items, so the sale row can be written but
            // none of its items can.
            db.getOpenHelper().getWritableDatabase().execSQL(
                    "CREATE TRIGGER items_refused BEFORE INSERT ON sale_items BEGIN SELECT RAISE(ABORT, 'refused'); END");
            return null;
        });
        ((EditText) view(R.id.et_amount_tendered)).setText("5");
        view(R.id.btn_checkout).performClick();
        TestHelper.waitUntil(() -> "Error processing payment. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // No sale row is left after the item insert fails, so the sale and its items are written
        // together or not at all. The cart is kept and checkout can be tapped again.
        assertEquals(0, (int) TestHelper.query(() -> db.saleDao().getSaleCount()));
        assertEquals(1, cart().getUniqueItemCount());
        assertTrue(view(R.id.btn_checkout).isEnabled());
    }

    @Test
    public void posScreenWhoseViewWasRebuiltLeavesNoCartListenerWhenClosed() throws Exception {
        LoginActivity login = TestHelper.logIn("cashier", "cashier123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        FragmentManager manager = main.get().getSupportFragmentManager();
        Fragment pos = manager.findFragmentById(R.id.fragment_container);
        // Detaching and reattaching PosFragment rebuilds its view while the fragment object stays
        // the same.
        manager.beginTransaction().detach(pos).commitNow();
        manager.beginTransaction().attach(pos).commitNow();
        // Destroys the whole screen, including the rebuilt view.
        main.pause().stop().destroy();

        Product bread = new Product("Bread", "BREAD01", 1.5, 1, "Bakery", "pcs", "unit");
        bread.setStockQuantity(5);
        // The add runs after the screen is gone; the test passes only if the cart accepts it and
        // ends with one line.
        cart().addToCart(bread);
        assertEquals(1, cart().getUniqueItemCount());
    }
}
