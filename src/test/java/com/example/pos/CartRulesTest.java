/*
 * Checks the point-of-sale cart rules against the CartManager singleton: how adds merge per
 * product, how totals and item counts follow each change, and which listener events fire in which
 * order. Before each test, setUp calls TestSupport.resetPos and registers a listener that records
 * event names, so the event assertions read that list. Further tests check that a CartItem
 * survives a Parcel round trip and prices by weight or by quantity. They also check how Product
 * and ProductHelper decide weighed status, stock status, units, sections and button colours.
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    /**
     * The cart comes from getInstance, so every test object works on the same instance; setUp
     * calls TestSupport.resetPos before any test uses it.
     */
    private final CartManager cart = CartManager.getInstance();
    private final List<String> events = new ArrayList<>();

    /**
     * Builds a product in pcs that is sold by unit; the null second argument leaves the barcode
     * unset.
     */
    private static Product unit(String name, double price) {
        return new Product(name, null, price, 0, "Dairy", "pcs", "unit");
    }

    /**
     * Builds a product in kg that is sold by weight, so the price argument is a price per
     * kilogram.
     */
    private static Product weighed(String name, double pricePerKg) {
        return new Product(name, null, pricePerKg, 0, "Meat", "kg", "weight");
    }

    @Before
    public void setUp() {
        TestSupport.resetPos();
        // Records each callback as a short name in call order; stock validation failures are not
        // recorded, so they never show in the asserted lists.
        cart.addCartChangeListener(new CartManager.CartChangeListener() {
            @Override public void onCartChanged() { events.add("changed"); }
            @Override public void onItemAdded(CartItem item) { events.add("added"); }
            @Override public void onItemUpdated(CartItem item) { events.add("updated"); }
            @Override public void onItemRemoved(String uuid) { events.add("removed"); }
            @Override public void onStockValidationFailed(Product p, double q, double s) { }
        });
    }

    @Test
    public void addsMergeByProductAndTotalsFollowEveryChange() {
        Product milk = unit("Milk", 2.50);
        Product beef = weighed("Beef", 12.00);
        cart.addToCart(milk);
        cart.addToCart(milk);
        cart.addToCart(beef);          // a weighed product needs a weight: ignored
        cart.addToCart(beef, 0.5);
        cart.addToCart(beef, 0.25);

        // Milk merges into one line of 2 and beef into one line of 0.5 + 0.25 = 0.75 kg, so the
        // total is 2 × 2.50 + 0.75 × 12 = 5.00 + 9.00.
        assertEquals(2, cart.getUniqueItemCount());
        assertEquals(2, cart.getCartItemByUuid(milk.getAndroidUuid()).getQuantity(), 0);
        CartItem beefLine = cart.getCartItemByUuid(beef.getAndroidUuid());
        assertEquals(0.75, beefLine.getWeight(), 1e-9);
        assertEquals(1, beefLine.getQuantity(), 0);
        assertEquals(3, cart.getTotalItems());           // a weighed line counts once
        assertEquals(5.00 + 9.00, cart.getTotalAmount(), 1e-9);
        // The two milk adds give added then updated, the beef add without a weight gives nothing,
        // and the two weighed adds give added then updated; each of these four is followed by
        // changed.
        assertEquals(Arrays.asList("added", "changed", "updated", "changed", "added", "changed",
                "updated", "changed"), events);

        // Beef goes from 0.75 kg to 0.85 kg, so the beef share of the total becomes 10.20 while
        // the milk stays at 5.00.
        cart.increaseQuantity(beef.getAndroidUuid());     // +0.1 kg
        assertEquals(0.85 * 12, cart.getTotalAmount() - 5.00, 1e-9);
        cart.decreaseQuantity(milk.getAndroidUuid());
        cart.decreaseQuantity(milk.getAndroidUuid());     // stops at 1, the line stays
        assertEquals(1, cart.getCartItemByUuid(milk.getAndroidUuid()).getQuantity(), 0);

        cart.updateWeight(milk.getAndroidUuid(), 3);      // unit lines have no weight
        cart.updateWeight(beef.getAndroidUuid(), 0);      // zero weight removes the line
        assertFalse(cart.isProductInCart(beef.getAndroidUuid()));
        // Quantity zero removes the last line, which leaves the cart empty with a zero total.
        cart.updateQuantity(milk.getAndroidUuid(), 0);
        assertTrue(cart.isEmpty());
        assertEquals(0, cart.getTotalAmount(), 0);

        // A line whose product has no UUID yet does not stop the next product from being added.
        Product noUuid = unit("Eggs", 3);
        noUuid.setAndroidUuid(null);
        cart.addToCart(noUuid);
        cart.addToCart(unit("Bread", 1));
        assertEquals(2, cart.getUniqueItemCount());
    }

    @Test
    public void clearCartReportsEachLineThenChanged() {
        cart.addToCart(unit("Bread", 1), 3);
        cart.addToCart(weighed("Lamb", 20), 1.2);
        // Events from the adds are dropped so that only the clear's own events are compared:
        // removed and changed for each line, then one final changed.
        events.clear();
        cart.clearCart();
        assertEquals(Arrays.asList("removed", "changed", "removed", "changed", "changed"), events);
    }

    @Test
    public void cartItemSurvivesParcelAndPricesByWeightOrQuantity() {
        Product lamb = weighed("Lamb", 20);
        lamb.setId(7);
        lamb.setCategoryId(3);
        lamb.setStockQuantity(4.5);
        // 1.25 kg at 20 per kg gives 25.0, and a weighed line keeps quantity 1.
        CartItem item = new CartItem(lamb, 1.25);
        assertEquals(25.0, item.getTotalPrice(), 1e-9);
        assertEquals(1, item.getQuantity(), 0);

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // The read position goes back to the start before createFromParcel; without this, reading
        // would begin after the written data.
        parcel.setDataPosition(0);
        CartItem copy = CartItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The copy must keep the weight, the price and each product field set above, including the
        // null remote id and the weighed status.
        assertEquals(1.25, copy.getWeight(), 0);
        assertEquals(1, copy.getQuantity(), 0);
        assertEquals(25.0, copy.getTotalPrice(), 1e-9);
        assertEquals(20, copy.getPricePerUnit(), 0);
        assertTrue(copy.isSameProduct(item));
        assertEquals("Lamb", copy.getProduct().getName());
        assertEquals(7, copy.getProduct().getId());
        assertNull(copy.getProduct().getRemoteId());
        assertEquals(Integer.valueOf(3), copy.getProduct().getCategoryId());
        assertEquals(4.5, copy.getProduct().getStockQuantity(), 0);
        assertTrue(copy.getProduct().isWeighedProduct());

        CartItem eggs = new CartItem(unit("Eggs", 3), 4, 9);
        assertEquals(12, eggs.getTotalPrice(), 1e-9);     // weight never prices a unit line
        // After the quantity is set to 5, the line reports weight 0 and its display name shows the
        // count in parentheses.
        eggs.setQuantity(5);
        assertEquals(0, eggs.getWeight(), 0);
        assertEquals("Eggs (5)", eggs.getDisplayName());
    }

    @Test
    public void productWeighedStatusStockStatusAndHelperRules() {
        Product steak = unit("Steak", 10);
        assertFalse(steak.isWeighedProduct());
        // Setting button category 1 on its own turns a unit product into a weighed one and
        // switches its unit to kg and its measurement type to weight.
        steak.setButtonCategoryId(1);
        assertTrue(steak.isWeighedProduct());
        assertEquals("kg", steak.getUnit());
        assertEquals("weight", steak.getMeasurementType());
        assertTrue(weighed("Mince", 8).isWeighedProduct());
        Product grams = unit("Spice", 1);
        // A unit of uppercase G also counts as weighed.
        grams.setUnit("G");
        assertTrue(grams.isWeighedProduct());

        Product soap = unit("Soap", 1);
        // With a reorder level of 5, stock 0 is out of stock, 5 is still low because the level
        // itself counts as low, and 5.5 is in stock.
        soap.setReorderLevel(5);
        soap.setStockQuantity(0);
        assertEquals("Out of Stock", soap.getStockStatus());
        soap.setStockQuantity(5);
        assertEquals("Low Stock", soap.getStockStatus());
        soap.setStockQuantity(5.5);
        assertEquals("In Stock", soap.getStockStatus());
        // Negative stock gives 0 available when the flag is false and Double.MAX_VALUE when it is
        // true.
        soap.setStockQuantity(-3);
        assertEquals(0, soap.getAvailableForSale(false), 0);
        assertEquals(Double.MAX_VALUE, soap.getAvailableForSale(true), 0);

        // ProductHelper goes by the button category only.
        assertTrue(ProductHelper.isWeighedProduct(steak));
        assertFalse(ProductHelper.isWeighedProduct(weighed("Mince", 8)));
        // Button category 1 maps to the Butchery section and a null product falls back to General;
        // calculateTotal gives 10 × 1.5 = 15.0 for the steak.
        assertEquals("Butchery", ProductHelper.getProductSection(steak));
        assertEquals("General", ProductHelper.getProductSection(null));
        assertEquals("kg", ProductHelper.getDisplayUnit(steak));
        assertEquals("weight", ProductHelper.getInputType(steak));
        assertEquals(15.0, ProductHelper.calculateTotal(steak, 1.5), 1e-9);
        // The named colour BLUE resolves to primary, while the hex string resolves to
        // colorOnPrimary.
        soap.setButtonColor("BLUE");
        assertEquals(R.color.primary, ProductHelper.getButtonColor(soap));
        soap.setButtonColor("#123456");
        assertEquals(R.color.colorOnPrimary, ProductHelper.getButtonColor(soap));
    }
}
