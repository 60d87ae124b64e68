/*
 * Checks the inventory screen against a fresh database: it opens the screen from the main screen's
 * drawer, waits for the three products to show, and drives the Update Stock dialog on the milk
 * row. A valid entry must reach the database, recolour the row by stock level and show up on the
 * POS product list. An empty or non-numeric entry must be refused with a toast and must change
 * nothing.
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class InventoryActivityTest {

    private AppDatabase db;
    private InventoryActivity activity;
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        db = SalesReportsTest.freshDatabase();
        activity = SalesReportsTest.openFromDrawer(SalesReportsTest.mainScreen(), R.id.nav_inventory, InventoryActivity.class);
        rv = activity.findViewById(R.id.rv_inventory);
        // The rows load asynchronously, so the test waits until all three products are shown.
        TestHelper.waitUntil(() -> rv.getAdapter().getItemCount() == 3);
    }

    /** Row 1 is the milk (the list is sorted by name). */
    private View milkRow() {
        // Measuring and laying out the list creates its row views, so the view holder at position
        // 1 exists before it is read; the name check confirms that row 1 really is the milk.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Milk (1L)", ((TextView) row.findViewById(R.id.tv_inventory_name)).getText().toString());
        return row;
    }

    private String milkStock() {
        return ((TextView) milkRow().findViewById(R.id.tv_inventory_stock)).getText().toString();
    }

    private int milkColour() {
        // The row colour is the background of the stock text's parent view, read as a
        // ColorDrawable.
        return ((ColorDrawable) ((View) milkRow().findViewById(R.id.tv_inventory_stock).getParent())
                .getBackground()).getColor();
    }

    private double storedMilkStock() throws Exception {
        return TestHelper.query(() -> db.productDao().getProductByBarcode("MILK001").getStockQuantity());
    }

    /** Enters the quantity in the row's Update Stock dialog and confirms it. */
    static void enterStock(View row, String quantity) {
        row.findViewById(R.id.btn_update_stock).performClick();
        // The dialog that the click just opened is the latest one shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_stock_quantity)).setText(quantity);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirm click before the caller
        // checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updatingMilkStockStoresItAndRecoloursItsRow() throws Exception {
        // Milk starts at zero stock, shown in the error colour.
        assertEquals("0", milkStock());
        assertEquals(activity.getColor(R.color.colorError), milkColour());

        // Stock 12 gives the success colour; stock 3 later gives the warning colour.
        enterStock(milkRow(), "12");
        TestHelper.waitUntil(() -> "12".equals(milkStock()));
        assertEquals(12.0, storedMilkStock(), 0.0);
        assertEquals(activity.getColor(R.color.success_color), milkColour());

        // Back on the main screen, the POS shows the milk in stock.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView products = main.findViewById(R.id.rv_products);
        TestHelper.waitUntil(() -> products.getChildCount() == 3);
        View posMilk = products.getChildAt(1);
        assertEquals("Milk (1L)", ((TextView) posMilk.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals(activity.getColor(R.color.success_color),
                ((ColorDrawable) posMilk.findViewById(R.id.stock_indicator).getBackground()).getColor());
        assertEquals(View.GONE, posMilk.findViewById(R.id.tv_low_stock_warning).getVisibility());

        enterStock(milkRow(), "3");
        TestHelper.waitUntil(() -> "3".equals(milkStock()));
        assertEquals(activity.getColor(R.color.warning_color), milkColour());
    }

    @Test
    public void emptyOrNonNumericStockIsRefused() throws Exception {
        // Each entry must produce the toast and leave both the stored stock of 0 and the row text
        // unchanged.
        for (String entry : new String[]{"", "abc"}) {
            enterStock(milkRow(), entry);
            assertEquals("Please enter a valid stock quantity", ShadowToast.getTextOfLatestToast());
            assertEquals(0.0, storedMilkStock(), 0.0);
            assertEquals("0", milkStock());
        }
    }
}
