/*
 * Keeps the cart for the whole process as a lazily created singleton that holds the cart lines and
 * the listeners told about changes. addToCart sends weighed products to a weight merge and unit
 * products to a count merge, matching existing lines by product UUID, so adding a product with a
 * UUID again grows its line instead of adding a second one. The update, step, lookup and remove
 * methods find lines by the same UUID. Each change fires a specific listener callback and then
 * onCartChanged, so a listener gets two calls per change. The two lists are plain ArrayLists with
 * no locking.
 */
package com.example.pos;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CartManager {

    /**
     * Created on the first getInstance call; the check and the creation are not synchronized.
     */
    private static CartManager instance;
    /**
     * Owned by the manager; getCartItems hands out a copy of the list, but the CartItem objects
     * inside are shared, so editing them directly sends no notification.
     */
    private List<CartItem> cartItems = new ArrayList<>();
    private List<CartChangeListener> listeners = new ArrayList<>();
    private SettingsManager settingsManager;
    private Context context;

    /**
     * onCartChanged follows every add, update and remove callback.
     */
    public interface CartChangeListener {
        void onCartChanged();
        void onItemAdded(CartItem item);
        void onItemUpdated(CartItem item);
        void onItemRemoved(String productUuid);
        void onStockValidationFailed(Product product, double requestedQuantity, double availableStock);
    }

    private CartManager() {}

    public static CartManager getInstance() {
        if (instance == null) {
            instance = new CartManager();
        }
        return instance;
    }

    public void setSettingsManager(SettingsManager settingsManager) {
        this.settingsManager = settingsManager;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    // Handles both unit-based and weight-based products
    public void addToCart(Product product, double quantity) {
        // A null product is ignored and no listener is told.
        if (product == null) return;

        Log.d("CartManager", "Adding to cart: " + product.getName() +
                " | Weighed: " + product.isWeighedProduct() +
                " | Stock: " + product.getStockQuantity() +
                " | Quantity/Weight: " + quantity);

        if (product.isWeighedProduct()) {
            // For weight-based products, quantity represents weight
            addWeighedProduct(product, quantity);
        } else {
            // For unit-based products, quantity represents unit quantity
            addUnitProduct(product, quantity);
        }
    }

    // Add weighed product (quantity represents weight)
    private void addWeighedProduct(Product product, double weight) {
        // Check if product already exists in cart (by UUID)
        for (CartItem cartItem : cartItems) {
            // Matching is by UUID only; a product without a UUID never matches, so each add of
            // such a product creates a new line.
            if (cartItem.isSameProduct(product) && product.isWeighedProduct()) {
                // Update the existing cart item's weight
                double newWeight = cartItem.getWeight() + weight;
                cartItem.setWeight(newWeight);
                notifyItemUpdated(cartItem);
                return;
            }
        }

        // Product not found, create new cart item
        CartItem newItem = new CartItem(product, 1, weight);
        cartItems.add(newItem);
        notifyItemAdded(newItem);
    }

    // Add unit product (quantity represents unit count)
    private void addUnitProduct(Product product, double quantity) {
        // Check if product already exists in cart (by UUID)
        for (CartItem cartItem : cartItems) {
            if (cartItem.isSameProduct(product) && !product.isWeighedProduct()) {
                // Update the existing cart item's quantity
                double newQuantity = cartItem.getQuantity() + quantity;
                cartItem.setQuantity(newQuantity);
                notifyItemUpdated(cartItem);
                return;
            }
        }

        // Product not found, create new cart item
        CartItem newItem = new CartItem(product, quantity);
        cartItems.add(newItem);
        notifyItemAdded(newItem);
    }

    // Adds one unit; weighed products are ignored since they need a weight
    public void addToCart(Product product) {
        if (product.isWeighedProduct()) {
            return;
        }
        addToCart(product, 1.0);
    }

    // Update quantity for unit-based products
    public void updateQuantity(String productUuid, double newQuantity) {
        // A zero or negative quantity removes the line. On a weighed line setQuantity has no
        // lasting effect, because the recalculation resets quantity to 1.
        if (productUuid == null || productUuid.isEmpty()) return;

        for (CartItem cartItem : cartItems) {
            if (cartItem.getProductUuid().equals(productUuid)) {
                if (newQuantity <= 0) {
                    removeFromCart(productUuid);
                } else {
                    cartItem.setQuantity(newQuantity);
                    notifyItemUpdated(cartItem);
                }
                // Returning right after removeFromCart matters: the for-each iterator could
                // otherwise throw ConcurrentModificationException on the list that was just
                // shortened.
                return;
            }
        }
    }

    // Update weight for weight-based products
    public void updateWeight(String productUuid, double newWeight) {
        if (productUuid == null || productUuid.isEmpty()) return;

        for (CartItem cartItem : cartItems) {
            // Only weighed lines match, so a unit product's UUID is ignored here.
            if (cartItem.getProductUuid().equals(productUuid) &&
                    cartItem.getProduct() != null &&
                    cartItem.getProduct().isWeighedProduct()) {
                if (newWeight <= 0) {
                    removeFromCart(productUuid);
                } else {
                    cartItem.setWeight(newWeight);
                    notifyItemUpdated(cartItem);
                }
                return;
            }
        }
    }

    /**
     * Removes only the first line with this UUID.
     */
    public void removeFromCart(String productUuid) {
        if (productUuid == null || productUuid.isEmpty()) return;

        for (int i = 0; i < cartItems.size(); i++) {
            CartItem cartItem = cartItems.get(i);
            if (cartItem.getProductUuid().equals(productUuid)) {
                // The loop uses an index so the line can be removed by position, and the return
                // ends it at once.
                cartItems.remove(i);
                notifyItemRemoved(productUuid);
                return;
            }
        }
    }

    // Increase quantity (or weight for weighed products)
    public void increaseQuantity(String productUuid) {
        if (productUuid == null || productUuid.isEmpty()) return;

        for (CartItem cartItem : cartItems) {
            if (cartItem.getProductUuid().equals(productUuid)) {
                cartItem.increaseQuantity();
                notifyItemUpdated(cartItem);
                return;
            }
        }
    }

    // Decrease quantity (or weight for weighed products)
    public void decreaseQuantity(String productUuid) {
        if (productUuid == null || productUuid.isEmpty()) return;

        for (CartItem cartItem : cartItems) {
            if (cartItem.getProductUuid().equals(productUuid)) {
                // && binds tighter than ||, so the test reads as (weighed and weight ≤ 0) or (unit
                // and quantity ≤ 0).
                cartItem.decreaseQuantity();
                if (cartItem.getProduct().isWeighedProduct() && cartItem.getWeight() <= 0 ||
                        !cartItem.getProduct().isWeighedProduct() && cartItem.getQuantity() <= 0) {
                    removeFromCart(productUuid);
                } else {
                    notifyItemUpdated(cartItem);
                }
                return;
            }
        }
    }

    public List<CartItem> getCartItems() {
        // A fresh copy, so callers can iterate or change it without touching the cart's own list.
        return new ArrayList<>(cartItems);
    }

    public void clearCart() {
        // Collect UUIDs before clearing so listeners can be notified afterwards
        List<String> uuidsToRemove = new ArrayList<>();
        for (CartItem item : cartItems) {
            uuidsToRemove.add(item.getProductUuid());
        }

        cartItems.clear();
        for (String uuid : uuidsToRemove) {
            notifyItemRemoved(uuid);
        }
        // Each per-line removal already sent an onCartChanged, so clearing n lines gives n + 1
        // onCartChanged calls.
        notifyCartChanged();
    }

    public double getTotalAmount() {
        double total = 0;
        for (CartItem cartItem : cartItems) {
            // Sums the stored line totals, so a value set through setTotalPrice is counted as it
            // was set.
            total += cartItem.getTotalPrice();
        }
        return total;
    }

    public int getTotalItems() {
        int total = 0;
        for (CartItem cartItem : cartItems) {
            // For weighed products, count as 1 item
            // For unit products, add the quantity
            total += cartItem.getQuantity();
        }
        return total;
    }

    public CartItem getCartItemByUuid(String productUuid) {
        // A null or empty UUID returns null, so lines without a UUID (stored as "") are never
        // found.
        if (productUuid == null || productUuid.isEmpty()) return null;

        for (CartItem cartItem : cartItems) {
            if (cartItem.getProductUuid().equals(productUuid)) {
                return cartItem;
            }
        }
        return null;
    }

    // Check if product exists in cart by UUID
    public boolean isProductInCart(String productUuid) {
        return getCartItemByUuid(productUuid) != null;
    }

    // Listener management methods
    public void addCartChangeListener(CartChangeListener listener) {
        // Uses equals to skip duplicates, so one listener is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCartChangeListener(CartChangeListener listener) {
        listeners.remove(listener);
    }

    private void notifyCartChanged() {
        for (CartChangeListener listener : listeners) {
            listener.onCartChanged();
        }
    }

    private void notifyItemAdded(CartItem item) {
        for (CartChangeListener listener : listeners) {
            listener.onItemAdded(item);
        }
        notifyCartChanged();
    }

    private void notifyItemUpdated(CartItem item) {
        for (CartChangeListener listener : listeners) {
            listener.onItemUpdated(item);
        }
        notifyCartChanged();
    }

    /**
     * Sent after the line has left the list, so listeners get only the UUID.
     */
    private void notifyItemRemoved(String productUuid) {
        for (CartChangeListener listener : listeners) {
            listener.onItemRemoved(productUuid);
        }
        notifyCartChanged();
    }

    private void notifyStockValidationFailed(Product product, double requestedQuantity, double availableStock) {
        for (CartChangeListener listener : listeners) {
            listener.onStockValidationFailed(product, requestedQuantity, availableStock);
        }
    }

    // Utility method to check if cart is empty
    public boolean isEmpty() {
        return cartItems.isEmpty();
    }

    // Utility method to check if cart has items
    public boolean hasItems() {
        return !cartItems.isEmpty();
    }

    // Get number of unique products in cart
    public int getUniqueItemCount() {
        // Counts lines, not units or kg.
        return cartItems.size();
    }
}
