/*
 * Shows cart lines in a RecyclerView and turns row button presses into listener callbacks keyed by
 * product uuid; the adapter never changes quantities or weights itself. Each row shows the name,
 * unit price, quantity and total. Weighed products get one button that opens a weight dialog on
 * tap and asks for removal on long press. Other products get increase, decrease and remove
 * buttons. The adapter keeps the list it is given, and removeCartItem deletes from that same list
 * before notifying the view.
 */
package com.example.pos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {
    /**
     * Kept by reference: removeCartItem removes from this same list object, and updateCartItems
     * swaps in a new one.
     */
    private List<CartItem> cartItems;
    private OnCartItemChangeListener listener;
    private FragmentManager fragmentManager;

    /**
     * Every callback names the cart line by product uuid rather than by position, so the receiver
     * must look the line up itself.
     */
    public interface OnCartItemChangeListener {
        void onQuantityIncrease(String productUuid);
        void onQuantityDecrease(String productUuid);
        void onItemRemove(String productUuid);
        void onWeightUpdate(String productUuid, double newWeight);
    }

    public CartAdapter(List<CartItem> cartItems, OnCartItemChangeListener listener, FragmentManager fragmentManager) {
        this.cartItems = cartItems;
        this.listener = listener;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cart, parent, false);
        // Each holder keeps the fragment manager so that a weighed row can open the weight dialog.
        return new CartViewHolder(view, fragmentManager);
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        CartItem cartItem = cartItems.get(position);
        // The holder class is static, so the listener reaches it through each bind call rather
        // than through an outer field.
        holder.bind(cartItem, listener); // Pass listener to bind
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    public void updateCartItems(List<CartItem> newCartItems) {
        this.cartItems = newCartItems;
        // Redraws every row, because nothing here tracks which lines differ between the old list
        // and the new one.
        notifyDataSetChanged();
    }

    /**
     * Removes only the first line whose uuid matches. When no line matches, nothing changes.
     */
    public void removeCartItem(String productUuid) {
        for (int i = 0; i < cartItems.size(); i++) {
            CartItem item = cartItems.get(i);
            if (item.getProductUuid().equals(productUuid)) {
                cartItems.remove(i);
                notifyItemRemoved(i);
                // With 5 lines and a match at 1, the list shrinks to 4, so this refreshes
                // positions 1 to 3, the rows that moved up one slot.
                notifyItemRangeChanged(i, cartItems.size() - i);
                break;
            }
        }
    }

    public void notifyCartItemChanged(String productUuid) {
        for (int i = 0; i < cartItems.size(); i++) {
            CartItem item = cartItems.get(i);
            if (item.getProductUuid().equals(productUuid)) {
                // Redraws a single row, for example after the listener has changed that line's
                // quantity or weight.
                notifyItemChanged(i);
                break;
            }
        }
    }

    static class CartViewHolder extends RecyclerView.ViewHolder {
        private MaterialCardView cardView;
        private TextView tvProductName;
        private TextView tvPrice;
        private TextView tvQuantity;
        private TextView tvTotal;
        private MaterialButton btnIncrease;
        private MaterialButton btnDecrease;
        private MaterialButton btnRemove;

        private CartItem currentCartItem;
        private FragmentManager fragmentManager;

        public CartViewHolder(View itemView, FragmentManager fragmentManager) {
            super(itemView);

            this.fragmentManager = fragmentManager;

            cardView = itemView.findViewById(R.id.card_cart_item);
            tvProductName = itemView.findViewById(R.id.tv_cart_product_name);
            tvPrice = itemView.findViewById(R.id.tv_cart_product_price);
            tvQuantity = itemView.findViewById(R.id.tv_cart_quantity);
            tvTotal = itemView.findViewById(R.id.tv_cart_total);
            btnIncrease = itemView.findViewById(R.id.btn_increase);
            btnDecrease = itemView.findViewById(R.id.btn_decrease);
            btnRemove = itemView.findViewById(R.id.btn_remove);
        }

        public void bind(CartItem cartItem, OnCartItemChangeListener listener) {
            this.currentCartItem = cartItem;

            // With no product the holder returns early, so its text, button visibility and click
            // listeners stay as its previous bind left them.
            if (cartItem.getProduct() == null) {
                return;
            }

            tvProductName.setText(cartItem.getProduct().getName());

            // Handle weighed vs normal products
            if (cartItem.getProduct().isWeighedProduct()) {
                // Weighed product display
                tvPrice.setText(String.format("$%.2f/kg", cartItem.getProduct().getPrice()));
                // Shows three decimals, so a weight of 1.25 appears as "1.250 kg".
                tvQuantity.setText(String.format("%.3f kg", cartItem.getWeight()));
                tvTotal.setText(String.format("$%.2f", cartItem.getTotalPrice()));

                // Show weight edit button instead of quantity controls for weighed products
                btnRemove.setText("Edit Weight");
                // The buttons are hidden rather than removed, and the other branch makes them
                // visible again, because holders are reused across product types.
                btnIncrease.setVisibility(View.GONE);
                btnDecrease.setVisibility(View.GONE);
            } else {
                // Normal product display
                tvPrice.setText(String.format("$%.2f each", cartItem.getProduct().getPrice()));
                // The int cast drops any fraction, so a quantity of 2.9 shows as 2.
                tvQuantity.setText(String.valueOf((int) cartItem.getQuantity())); // Quantity shown as whole number
                tvTotal.setText(String.format("$%.2f", cartItem.getTotalPrice()));

                // Show normal remove button and quantity controls
                btnRemove.setText("Remove");
                btnIncrease.setVisibility(View.VISIBLE);
                btnDecrease.setVisibility(View.VISIBLE);
            }

            final String productUuid = cartItem.getProductUuid();

            // Set click listeners based on product type
            if (cartItem.getProduct().isWeighedProduct()) {
                // For weighed products: single click opens weight dialog, long click removes
                btnRemove.setOnClickListener(v -> {
                    // The weight is read when the button is tapped, so the dialog opens with the
                    // item's weight at that moment.
                    showEditWeightDialog(cartItem.getProduct(), cartItem.getWeight(), listener, productUuid);
                });

                btnRemove.setOnLongClickListener(v -> {
                    if (listener != null && productUuid != null && !productUuid.isEmpty()) {
                        listener.onItemRemove(productUuid);
                        return true; // Consume the long click
                    }
                    // Without a listener or a usable uuid, the long press is not consumed and
                    // falls through to normal handling.
                    return false;
                });

                // Describe the long-press removal for accessibility
                btnRemove.setContentDescription("Edit weight. Long press to remove.");
            } else {
                // For normal products: standard click listeners
                btnIncrease.setOnClickListener(v -> {
                    // Presses are ignored when there is no listener or when the uuid is null or
                    // empty.
                    if (listener != null && productUuid != null && !productUuid.isEmpty()) {
                        listener.onQuantityIncrease(productUuid);
                    }
                });

                btnDecrease.setOnClickListener(v -> {
                    if (listener != null && productUuid != null && !productUuid.isEmpty()) {
                        listener.onQuantityDecrease(productUuid);
                    }
                });

                btnRemove.setOnClickListener(v -> {
                    if (listener != null && productUuid != null && !productUuid.isEmpty()) {
                        listener.onItemRemove(productUuid);
                    }
                });
                // A holder last bound to a weighed product would otherwise keep its long press and
                // description.
                btnRemove.setOnLongClickListener(null);
                btnRemove.setContentDescription(null);
            }
        }

        private void showEditWeightDialog(Product product, double currentWeight,
                                          OnCartItemChangeListener listener, String productUuid) {
            WeightInputDialog dialog = WeightInputDialog.newInstance(product, currentWeight);

            dialog.setListener(new WeightInputDialog.OnWeightEnteredListener() {
                @Override
                public void onWeightEntered(double weight) {
                    // Update the weight in the cart
                    if (listener != null) {
                        // Only the listener learns the new weight. The row redraws once the
                        // adapter is notified, for example through notifyCartItemChanged.
                        listener.onWeightUpdate(productUuid, weight);
                    }
                }

                @Override
                public void onWeightCancelled() {
                    // Do nothing if cancelled
                }
            });

            // With no fragment manager the dialog is never shown, so neither callback can fire.
            if (fragmentManager != null) {
                dialog.show(fragmentManager, "edit_weight_dialog");
            }
        }
    }
}
