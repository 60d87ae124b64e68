/*
 * Runs a point-of-sale screen. It loads products from the local database, filters them by search
 * text, builds a cart held in the shared CartManager, and records cash sales. Product taps go
 * through addToCart or the weight dialog into CartManager, which calls back the listener
 * registered in setupCartManagerListeners; those callbacks refresh the cart list, totals, counts
 * and empty-state views on the UI thread. Checkout checks the tendered amount, then processPayment
 * stores the Sale and its SaleItems, starts PrintingService, resets the form and asks SyncService
 * to upload. Loading a saved transaction switches on a mode that adds a confirmation step and
 * marks that transaction completed once the sale is stored.
 */
package com.example.pos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Acts as the listener for both adapters. Product rows report taps and out-of-stock taps here.
 * Cart rows report weight, quantity and remove actions here, and those are passed on to
 * CartManager rather than applied to the adapter directly. The visible cart then changes only when
 * CartManager calls back through cartChangeListener.
 */
public class PosFragment extends Fragment implements
        ProductAdapter.OnProductClickListener,
        CartAdapter.OnCartItemChangeListener {

    /**
     * Tag used by every Log call in this class.
     */
    private static final String TAG = "PosFragment";

    private RecyclerView rvProducts, rvCart;
    private TextInputEditText etSearch, etCustomerName;
    private TextInputLayout tilCustomerName;
    private TextInputEditText etAmountTendered;
    private TextInputLayout tilAmountTendered;

    private MaterialButton btnCheckout;
    private TextView tvTotal, tvChange, tvCartCount, tvProductsCount;
    private TextView tvTime, tvDate, tvCartCountHeader;
    private TextView tvSubtotal, tvItemsCount;
    /**
     * Placeholder views that updateEmptyStates shows in place of rvProducts and rvCart when the
     * matching list is empty.
     */
    private View emptyProducts, emptyCart;

    // Cart overlay views
    private MaterialCardView cardProducts, cardCartOverlay;
    private LinearLayout cartToggleLayout;
    private ImageView ivCloseCart;
    /**
     * True while the cart overlay card is shown instead of the products card. Only showCart and
     * hideCart change it; onItemRemoved and resetCartAndForm read it to decide whether to close
     * the overlay.
     */
    private boolean isCartVisible = false;

    private ProductAdapter productAdapter;
    private CartAdapter cartAdapter;

    /**
     * Full result of the last loadProducts run; filterProducts always searches this list, never
     * the filtered one.
     */
    private List<Product> productList;
    /**
     * The same list instance is handed to ProductAdapter, so it is always changed in place with
     * clear and addAll. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<Product> filteredProductList;

    /**
     * Comes from CartManager.getInstance, so the cart outlives this view; onResume re-reads it to
     * pick up any changes.
     */
    private CartManager cartManager;
    private ProductDao productDao;
    private SaleDao saleDao;
    private SaleItemDao saleItemDao;
    private SessionManager sessionManager;
    private SettingsManager settingsManager;
    private TransactionManager transactionManager;

    /**
     * Kept in fields so onDestroyView can unregister the exact objects that setupReceivers
     * registered.
     */
    private BroadcastReceiver printResultReceiver;
    private BroadcastReceiver settingsChangedReceiver;
    /**
     * Kept so onDestroyView can remove the same listener object from the shared CartManager.
     */
    private CartManager.CartChangeListener cartChangeListener;

    // Saved transaction mode
    private boolean isSavedTransactionMode = false;
    /**
     * -1 means no saved transaction is loaded. processPayment completes a saved transaction only
     * when this is not -1 and isSavedTransactionMode is true.
     */
    private int currentSavedTransactionId = -1;
    /**
     * Shown in the checkout confirmation dialog and passed to the printing intent while in
     * saved-transaction mode.
     */
    private String currentSavedTransactionCode = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_pos, container, false);

        // The order matters: initViews creates the DAOs and both product lists, and setupManagers
        // creates cartManager. setupRecyclerViews needs those lists and the cart, and the
        // listeners and loadProducts need the adapters.
        initViews(view);
        setupManagers();
        setupCartManagerListeners();
        setupRecyclerViews();
        setupClickListeners();
        setupSearch();
        setupPaymentListeners();
        // Runs asynchronously; the lists stay empty until its onPostExecute fills them.
        loadProducts();
        updateTimeAndDate();
        // Registered last against the context and undone in onDestroyView, so each created view
        // registers exactly one pair.
        setupReceivers();

        return view;
    }

    /**
     * Looks up every view the fragment uses and also creates the DAOs and the two product lists.
     * Some update methods null-check the views they use (the counters and empty placeholders),
     * while others such as tvTotal and btnCheckout are used without a check.
     */
    private void initViews(View view) {
        cardProducts = view.findViewById(R.id.card_products);
        cardCartOverlay = view.findViewById(R.id.card_cart_overlay);
        rvProducts = view.findViewById(R.id.rv_products);
        rvCart = view.findViewById(R.id.rv_cart);
        etSearch = view.findViewById(R.id.et_search_header);
        etCustomerName = view.findViewById(R.id.et_customer_name);
        tilCustomerName = view.findViewById(R.id.til_customer_name);
        etAmountTendered = view.findViewById(R.id.et_amount_tendered);
        tilAmountTendered = view.findViewById(R.id.til_amount_tendered);
        btnCheckout = view.findViewById(R.id.btn_checkout);
        tvTotal = view.findViewById(R.id.tv_total);
        tvChange = view.findViewById(R.id.tv_change);
        tvCartCount = view.findViewById(R.id.tv_cart_count);
        tvProductsCount = view.findViewById(R.id.tv_products_count);
        tvTime = view.findViewById(R.id.tv_time);
        tvDate = view.findViewById(R.id.tv_date);
        tvCartCountHeader = view.findViewById(R.id.tv_cart_count_header);
        tvSubtotal = view.findViewById(R.id.tv_subtotal);
        tvItemsCount = view.findViewById(R.id.tv_items_count);
        emptyProducts = view.findViewById(R.id.empty_products);
        emptyCart = view.findViewById(R.id.empty_cart);

        // Cart overlay views
        cartToggleLayout = view.findViewById(R.id.cart_toggle_layout);
        ivCloseCart = view.findViewById(R.id.iv_close_cart);

        // The DAOs taken from this database instance are used both by loadProducts and by
        // processPayment.
        AppDatabase db = AppDatabase.getInstance(requireContext());
        productDao = db.productDao();
        saleDao = db.saleDao();
        saleItemDao = db.saleItemDao();

        // These lists must exist before setupRecyclerViews, because the product adapter keeps a
        // reference to filteredProductList.
        productList = new ArrayList<>();
        filteredProductList = new ArrayList<>();

        Log.d(TAG, "Views initialized successfully");
    }

    /**
     * SessionManager and SettingsManager are created fresh for each view. CartManager and
     * TransactionManager are shared instances, so the settings and context are handed to
     * cartManager again every time a view is built.
     */
    private void setupManagers() {
        sessionManager = new SessionManager(requireContext());
        settingsManager = new SettingsManager(requireContext());
        cartManager = CartManager.getInstance();
        transactionManager = TransactionManager.getInstance(requireContext());

        cartManager.setSettingsManager(settingsManager);
        cartManager.setContext(requireContext());
    }

    /**
     * The callbacks are wrapped in runOnUiThread because views can only be touched on the main
     * thread. onCartChanged and onItemAdded refresh the whole adapter. onItemUpdated and
     * onItemRemoved only touch the row for the given product UUID.
     */
    private void setupCartManagerListeners() {
        cartChangeListener = new CartManager.CartChangeListener() {
            @Override
            public void onCartChanged() {
                requireActivity().runOnUiThread(() -> {
                    // A full refresh, followed by updateTotal, which also reruns calculateChange
                    // so the change label and the checkout button's enabled state follow the new
                    // total.
                    updateCartAdapter();
                    updateTotal();
                    updateCartCount();
                    updateCartSummary();
                    updateEmptyStates();
                });
            }

            @Override
            public void onItemAdded(CartItem item) {
                requireActivity().runOnUiThread(() -> {
                    updateCartAdapter();
                    updateTotal();
                    updateCartCount();
                    updateCartSummary();
                    updateEmptyStates();
                });
            }

            @Override
            public void onItemUpdated(CartItem item) {
                requireActivity().runOnUiThread(() -> {
                    if (cartAdapter != null) {
                        // Only the row with this product UUID is rebound. The row count does not
                        // change, so no empty-state update is made here.
                        cartAdapter.notifyCartItemChanged(item.getProductUuid());
                    }
                    updateTotal();
                    updateCartCount();
                    updateCartSummary();
                });
            }

            @Override
            public void onItemRemoved(String productUuid) {
                requireActivity().runOnUiThread(() -> {
                    if (cartAdapter != null) {
                        // Drops just this row from the adapter. updateEmptyStates runs afterwards
                        // because the cart may now be empty.
                        cartAdapter.removeCartItem(productUuid);
                    }
                    updateTotal();
                    updateCartCount();
                    updateCartSummary();
                    updateEmptyStates();

                    // Auto-hide cart if empty
                    if (cartManager.isEmpty() && isCartVisible) {
                        hideCart();
                    }
                });
            }

            @Override
            public void onStockValidationFailed(Product product, double requestedQuantity, double availableStock) {
                requireActivity().runOnUiThread(() -> {
                    String message;
                    // Weighed products report stock with two decimals and kg; other products
                    // report a whole number. For example, 1.456 becomes "Only 1.46 kg available",
                    // and 3.0 becomes "Only 3 available".
                    if (product.isWeighedProduct()) {
                        message = String.format("⚠️ Only %.2f kg available of %s",
                                availableStock, product.getName());
                    } else {
                        message = String.format("⚠️ Only %.0f available of %s",
                                availableStock, product.getName());
                    }
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
                });
            }
        };
        // Added once per view; onDestroyView removes it so the shared CartManager stops calling
        // into a destroyed view.
        cartManager.addCartChangeListener(cartChangeListener);
    }

    private void setupRecyclerViews() {
        // The adapter draws from filteredProductList and is given settingsManager, which is why
        // the settings receiver calls notifyDataSetChanged on it.
        productAdapter = new ProductAdapter(filteredProductList, this, settingsManager);
        rvProducts.setLayoutManager(new LinearLayoutManager(getContext()));
        rvProducts.setAdapter(productAdapter);

        // Setup CartAdapter with FragmentManager for weight dialogs
        cartAdapter = new CartAdapter(cartManager.getCartItems(), this, getChildFragmentManager());
        // The cart adapter starts from the items CartManager already holds, so a cart kept from an
        // earlier view appears at once.
        rvCart.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCart.setAdapter(cartAdapter);

        Log.d(TAG, "RecyclerViews setup completed");
    }

    /**
     * Listens for two app broadcasts: print outcomes with action PRINT_RESULT, and settings
     * updates with action SETTINGS_CHANGED.
     */
    private void setupReceivers() {
        printResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When the success extra is missing it defaults to false, so the broadcast is
                // shown as a failed print.
                boolean success = intent.getBooleanExtra("success", false);
                String message = intent.getStringExtra("message");

                if (success) {
                    Toast.makeText(getContext(), "✅ Receipt printed successfully",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "❌ Print failed: " + message,
                            Toast.LENGTH_LONG).show();
                }
            }
        };

        settingsChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // First rebinds the rows already shown so settings-dependent display updates at
                // once, then reloads the list from the database.
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
                loadProducts(); // Reload products with new settings
                Log.d(TAG, "Settings changed, refreshing products");
            }
        };

        IntentFilter printFilter = new IntentFilter("PRINT_RESULT");
        IntentFilter settingsFilter = new IntentFilter("SETTINGS_CHANGED");

        // From API 33 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so it gets
        // no broadcasts from other apps. Older versions use the two-argument overload, which takes
        // no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(printResultReceiver, printFilter, Context.RECEIVER_NOT_EXPORTED);
            requireContext().registerReceiver(settingsChangedReceiver, settingsFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(printResultReceiver, printFilter);
            requireContext().registerReceiver(settingsChangedReceiver, settingsFilter);
        }
    }

    private void setupClickListeners() {
        // Checkout only runs validation here. The button's enabled state is managed separately by
        // calculateChange and processPayment.
        btnCheckout.setOnClickListener(v -> checkout());

        // Cart toggle button
        cartToggleLayout.setOnClickListener(v -> {
            toggleCartVisibility();
        });

        // Close cart button
        ivCloseCart.setOnClickListener(v -> {
            hideCart();
        });
    }

    /**
     * Opens or closes the overlay depending on isCartVisible. Opening can still be refused by
     * showCart when the cart is empty.
     */
    private void toggleCartVisibility() {
        if (isCartVisible) {
            hideCart();
        } else {
            showCart();
        }
    }

    /**
     * Refuses to open on an empty cart and shows a toast instead. Otherwise it swaps the products
     * card for the cart overlay and refreshes the summary so the overlay opens with current
     * figures.
     */
    private void showCart() {
        if (cartManager.isEmpty()) {
            Toast.makeText(getContext(), "Cart is empty", Toast.LENGTH_SHORT).show();
            return;
        }

        cardProducts.setVisibility(View.GONE);
        cardCartOverlay.setVisibility(View.VISIBLE);
        isCartVisible = true;
        updateCartSummary();
    }

    /**
     * Always restores the products card, whatever the cart holds; it is safe to call when the
     * overlay is already hidden.
     */
    private void hideCart() {
        cardProducts.setVisibility(View.VISIBLE);
        cardCartOverlay.setVisibility(View.GONE);
        isCartVisible = false;
    }

    /**
     * Filters on every text change, synchronously and in memory against productList; there is no
     * database query per keystroke.
     */
    private void setupSearch() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterProducts(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Each edit of the amount recalculates the change and the checkout button's enabled state.
     * Each edit of the customer name clears any error shown on its field.
     */
    private void setupPaymentListeners() {
        etAmountTendered.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateChange();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etCustomerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tilCustomerName.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sets the change label, its color and whether checkout is enabled. For example, with a total
     * of 12.50, "20" gives $7.50 in the success color and enables checkout. "10" gives -$2.50 in
     * the error color and disables it. An empty or unparsable entry gives $0.00 in the neutral
     * color, also disabled.
     */
    private void calculateChange() {
        try {
            String amountStr = etAmountTendered.getText().toString().trim();
            if (!amountStr.isEmpty()) {
                double amountTendered = Double.parseDouble(amountStr);
                double total = cartManager.getTotalAmount();
                double change = amountTendered - total;

                // A change of exactly zero counts as enough payment.
                if (change >= 0) {
                    tvChange.setText(String.format("$%.2f", change));
                    tvChange.setTextColor(ContextCompat.getColor(requireContext(), R.color.success_color));
                    btnCheckout.setEnabled(true);
                } else {
                    tvChange.setText(String.format("-$%.2f", Math.abs(change)));
                    tvChange.setTextColor(ContextCompat.getColor(requireContext(), R.color.error));
                    btnCheckout.setEnabled(false);
                }
            } else {
                tvChange.setText("$0.00");
                tvChange.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnSurface));
                btnCheckout.setEnabled(false);
            }
        } catch (NumberFormatException e) {
            tvChange.setText("$0.00");
            tvChange.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnSurface));
            btnCheckout.setEnabled(false);
        }
    }

    /**
     * Sets the labels once per call, from onCreateView and onResume; they do not tick on their
     * own. Formats are 12-hour time with AM/PM and a short month date, in the device locale.
     */
    private void updateTimeAndDate() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());

        String currentTime = timeFormat.format(new Date());
        String currentDate = dateFormat.format(new Date());

        if (tvTime != null) tvTime.setText(currentTime);
        if (tvDate != null) tvDate.setText(currentDate);
    }

    /**
     * Queries the DAO on a background thread. The stock counts there only feed the log.
     * onPostExecute then runs on the main thread and replaces both lists with the full result.
     */
    private void loadProducts() {
        Log.d(TAG, "Loading products...");

        new AsyncTask<Void, Void, List<Product>>() {
            @Override
            protected List<Product> doInBackground(Void... voids) {
                try {
                    List<Product> products = productDao.getAllProducts();

                    Log.d(TAG, "Loaded " + products.size() + " products from database");

                    // Log product details for debugging
                    int weighedCount = 0;
                    int unitCount = 0;
                    int outOfStockCount = 0;
                    int lowStockCount = 0;

                    for (Product product : products) {
                        double stock = product.getStockQuantity();

                        if (product.isWeighedProduct()) {
                            weighedCount++;
                            Log.d(TAG, "Weighed Product: " + product.getName() +
                                    " | Stock: " + stock + " kg" +
                                    " | Price: $" + product.getPrice() + "/kg");
                        } else {
                            unitCount++;
                        }

                        // Classification used for the log. With a reorder level of 5: stock 0 is
                        // out of stock, stock 5 is low stock, and stock 6 is neither.
                        if (stock <= 0) {
                            outOfStockCount++;
                        } else if (stock <= product.getReorderLevel()) {
                            lowStockCount++;
                        }
                    }

                    Log.d(TAG, "Summary - Weighed: " + weighedCount +
                            ", Unit: " + unitCount +
                            ", Out of Stock: " + outOfStockCount +
                            ", Low Stock: " + lowStockCount);

                    return products;
                } catch (Exception e) {
                    Log.e(TAG, "Error loading products: " + e.getMessage());
                    e.printStackTrace();
                    return new ArrayList<>();
                }
            }

            @Override
            protected void onPostExecute(List<Product> products) {
                // Changed in place so that productList keeps its identity and the adapter keeps
                // seeing filteredProductList.
                productList.clear();
                productList.addAll(products);
                filteredProductList.clear();
                filteredProductList.addAll(products);
                productAdapter.notifyDataSetChanged();
                updateProductsCount();
                updateEmptyStates();

                Log.d(TAG, "Displaying " + filteredProductList.size() + " products");

                // Show helpful message if no products
                if (products.isEmpty()) {
                    Toast.makeText(getContext(),
                            "No products found. Please sync with server.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * An empty query copies every product. Otherwise name, category and product code are matched
     * case-insensitively as substrings, and barcode as a case-sensitive substring. For example,
     * "mil" matches a product named "Milk", and "12" matches barcode "0123".
     */
    private void filterProducts(String query) {
        filteredProductList.clear();
        if (query.isEmpty()) {
            filteredProductList.addAll(productList);
        } else {
            for (Product product : productList) {
                if (product.getName().toLowerCase().contains(query.toLowerCase()) ||
                        (product.getBarcode() != null && product.getBarcode().contains(query)) ||
                        (product.getCategory() != null &&
                                product.getCategory().toLowerCase().contains(query.toLowerCase())) ||
                        (product.getProductCode() != null &&
                                product.getProductCode().toLowerCase().contains(query.toLowerCase()))) {
                    filteredProductList.add(product);
                }
            }
        }
        productAdapter.notifyDataSetChanged();
        updateProductsCount();
        updateEmptyStates();

        Log.d(TAG, "Filtered to " + filteredProductList.size() + " products for query: '" + query + "'");
    }

    /**
     * Shows how many products the current filter leaves, not the total loaded.
     */
    private void updateProductsCount() {
        if (tvProductsCount != null) {
            tvProductsCount.setText(String.valueOf(filteredProductList.size()));
        }
    }

    /**
     * Hands the adapter CartManager's current list, so it mirrors the shared cart after any
     * change.
     */
    private void updateCartAdapter() {
        if (cartAdapter != null) {
            cartAdapter.updateCartItems(cartManager.getCartItems());
        }
    }

    /**
     * Central refresh after a total change. Besides the total label it reruns calculateChange, so
     * a higher total can disable checkout for an amount that was enough before.
     */
    private void updateTotal() {
        double total = cartManager.getTotalAmount();
        tvTotal.setText(String.format("$%.2f", total));
        calculateChange();
        updateCartCount();
        updateCartSummary();
        updateEmptyStates();
    }

    /**
     * The same item count is written to both the overlay counter and the header counter.
     */
    private void updateCartCount() {
        int totalItems = cartManager.getTotalItems();
        if (tvCartCount != null) {
            tvCartCount.setText(String.valueOf(totalItems));
        }
        if (tvCartCountHeader != null) {
            tvCartCountHeader.setText(String.valueOf(totalItems));
        }
    }

    /**
     * The subtotal label shows the same getTotalAmount value as the total.
     */
    private void updateCartSummary() {
        if (tvSubtotal != null) {
            tvSubtotal.setText(String.format("$%.2f", cartManager.getTotalAmount()));
        }
        if (tvItemsCount != null) {
            tvItemsCount.setText(String.valueOf(cartManager.getTotalItems()));
        }
    }

    /**
     * The product and cart pairs are toggled independently: each placeholder is shown exactly when
     * its list is empty, and its RecyclerView is hidden at the same time.
     */
    private void updateEmptyStates() {
        if (emptyProducts != null) {
            if (filteredProductList.isEmpty()) {
                emptyProducts.setVisibility(View.VISIBLE);
                rvProducts.setVisibility(View.GONE);
            } else {
                emptyProducts.setVisibility(View.GONE);
                rvProducts.setVisibility(View.VISIBLE);
            }
        }

        if (emptyCart != null) {
            if (cartManager.isEmpty()) {
                emptyCart.setVisibility(View.VISIBLE);
                rvCart.setVisibility(View.GONE);
            } else {
                emptyCart.setVisibility(View.GONE);
                rvCart.setVisibility(View.VISIBLE);
            }
        }
    }

    // ProductAdapter.OnProductClickListener methods
    @Override
    public void onProductClick(Product product) {
        // Sends weighed products to the weight dialog and all others to the one-unit add path.
        Log.d(TAG, "Product clicked: " + product.getName() +
                " | Weighed: " + product.isWeighedProduct() +
                " | Stock: " + product.getStockQuantity());

        if (product.isWeighedProduct()) {
            addToCartWithWeight(product);
        } else {
            addToCart(product);
        }
    }

    @Override
    public void onProductOutOfStock(Product product) {
        Toast.makeText(getContext(),
                "❌ " + product.getName() + " is out of stock!",
                Toast.LENGTH_SHORT).show();
    }

    // CartAdapter.OnCartItemChangeListener methods
    @Override
    public void onWeightUpdate(String productUuid, double newWeight) {
        // Forwarded to CartManager; the new weight shows up when CartManager calls onItemUpdated
        // or onCartChanged.
        Log.d(TAG, "Updating weight for product: " + productUuid + " to " + newWeight + "kg");
        cartManager.updateWeight(productUuid, newWeight);
    }

    @Override
    public void onQuantityIncrease(String productUuid) {
        Log.d(TAG, "Increasing quantity for product: " + productUuid);
        // Adds one unit through CartManager; the row updates through the cart listener.
        cartManager.increaseQuantity(productUuid);
    }

    @Override
    public void onQuantityDecrease(String productUuid) {
        Log.d(TAG, "Decreasing quantity for product: " + productUuid);
        // Removes one unit through CartManager; the row updates through the cart listener.
        cartManager.decreaseQuantity(productUuid);
    }

    @Override
    public void onItemRemove(String productUuid) {
        // The name is read before removal because the item can no longer be looked up afterwards.
        // It falls back to "Item" when no line matches.
        CartItem item = cartManager.getCartItemByUuid(productUuid);
        String productName = item != null ? item.getProduct().getName() : "Item";
        Log.d(TAG, "Removing item: " + productUuid + " (" + productName + ")");
        cartManager.removeFromCart(productUuid);
        Toast.makeText(getContext(), "✗ " + productName + " removed", Toast.LENGTH_SHORT).show();
    }

    private void addToCart(Product product) {
        // Prefers the copy of the product from the last load, so the stock checks below use the
        // stock read from the database then. It falls back to the tapped object when no id
        // matches.
        Product actualProduct = getProductById(product.getId());
        if (actualProduct == null) {
            actualProduct = product;
        }

        // A weighed product must go through the weight dialog, even when it reaches this method.
        if (actualProduct.isWeighedProduct()) {
            Log.d(TAG, "Weighed product clicked but went to addToCart. Redirecting to weight dialog.");
            addToCartWithWeight(actualProduct);
            return;
        }

        // Both stock checks below apply only when negative sales are disallowed; with them
        // allowed, every tap adds a unit.
        boolean allowNegativeSales = settingsManager.isAllowNegativeSales();
        double stock = actualProduct.getStockQuantity();
        double alreadyInCart = 0;

        CartItem existingItem = cartManager.getCartItemByUuid(actualProduct.getAndroidUuid());
        if (existingItem != null) {
            alreadyInCart = existingItem.getQuantity();
        }

        if (!allowNegativeSales && stock <= 0) {
            Toast.makeText(getContext(), "❌ " + actualProduct.getName() + " is out of stock!",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Refuses the add when nothing is left to take. With stock 3 and 3 already in the cart, 4
        // > 3 and maxToAdd is 0, so the add is refused. With 2 in the cart, 3 is not above 3 and
        // the add goes ahead.
        if (!allowNegativeSales && (alreadyInCart + 1) > stock) {
            double maxToAdd = Math.max(0, stock - alreadyInCart);
            if (maxToAdd <= 0) {
                Toast.makeText(getContext(), "⚠️ Cannot add more, reached stock limit",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        cartManager.addToCart(actualProduct);

        // The line is read back so the toast shows the resulting quantity, for example "→ 3" on a
        // third tap. It defaults to 1 if no line is found, and the cast drops any fraction.
        CartItem cartItem = cartManager.getCartItemByUuid(actualProduct.getAndroidUuid());
        double quantity = cartItem != null ? cartItem.getQuantity() : 1;

        Toast.makeText(getContext(),
                "✅ " + actualProduct.getName() + " → " + (int) quantity,
                Toast.LENGTH_SHORT).show();

        Log.d(TAG, "Added " + actualProduct.getName() + " to cart. Quantity: " + quantity);
    }

    /**
     * Rejects out-of-stock weighed products early, then opens a weight dialog starting at 0. The
     * stock and the setting are captured when the dialog opens, and the callback checks the
     * entered weight against those values.
     */
    private void addToCartWithWeight(Product product) {
        Log.d(TAG, "Showing weight dialog for: " + product.getName());

        boolean allowNegativeSales = settingsManager.isAllowNegativeSales();
        double stock = product.getStockQuantity();

        if (!allowNegativeSales && stock <= 0) {
            Toast.makeText(getContext(), "❌ " + product.getName() + " is out of stock!",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        WeightInputDialog dialog = WeightInputDialog.newInstance(product, 0);
        dialog.setListener(new WeightInputDialog.OnWeightEnteredListener() {
            @Override
            public void onWeightEntered(double weight) {
                // An entered weight above stock is cut down to the stock. For example, with 1.2 kg
                // in stock an entry of 1.5 shows the warning and adds 1.2 kg.
                if (!allowNegativeSales && weight > stock) {
                    Toast.makeText(getContext(),
                            "⚠️ Only " + String.format("%.2f", stock) + " kg available",
                            Toast.LENGTH_SHORT).show();
                    weight = Math.min(weight, stock);
                }

                cartManager.addToCart(product, weight);
                Toast.makeText(getContext(),
                        "✅ " + product.getName() + " → " + String.format("%.3f kg", weight),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWeightCancelled() {
            }
        });

        // Shown through the parent fragment manager under the tag weight_dialog; the cart
        // adapter's own dialogs use the child manager instead.
        dialog.show(getParentFragmentManager(), "weight_dialog");
    }

    /**
     * Linear scan of the last loaded list; returns null when no product has the id.
     */
    private Product getProductById(int productId) {
        for (Product product : productList) {
            if (product.getId() == productId) {
                return product;
            }
        }
        return null;
    }

    /**
     * Checks run in this order: the cart is not empty, a missing customer name becomes Walk-in
     * Customer, and the amount is present, numeric and at least the total. Each failure shows a
     * toast or field error and returns, so nothing is stored.
     */
    private void checkout() {
        if (cartManager.isEmpty()) {
            Toast.makeText(getContext(), "Cart is empty", Toast.LENGTH_SHORT).show();
            return;
        }

        String customerName = etCustomerName.getText().toString().trim();
        if (customerName.isEmpty()) {
            customerName = "Walk-in Customer";
        }

        String amountStr = etAmountTendered.getText().toString().trim();
        if (amountStr.isEmpty()) {
            tilAmountTendered.setError("Enter amount tendered");
            return;
        }

        try {
            double amountTendered = Double.parseDouble(amountStr);
            if (amountTendered < cartManager.getTotalAmount()) {
                tilAmountTendered.setError("Amount is less than total");
                return;
            }
            tilAmountTendered.setError(null);
        } catch (NumberFormatException e) {
            tilAmountTendered.setError("Invalid amount");
            return;
        }

        // Copied into a final local because the dialog lambda below can only capture effectively
        // final variables.
        final String finalCustomerName = customerName;

        // In saved-transaction mode the sale is stored only after the cashier confirms; Cancel
        // leaves the cart and form as they are.
        if (isSavedTransactionMode) {
            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle("Complete Saved Transaction")
                    .setMessage("Complete saved transaction " + currentSavedTransactionCode + "?")
                    .setPositiveButton("Complete", (dialog, which) -> {
                        processPayment(finalCustomerName);
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        } else {
            processPayment(finalCustomerName);
        }
    }

    private void processPayment(String customerName) {
        // The button stays off while this sale is stored, so a second tap cannot store it twice.
        btnCheckout.setEnabled(false);
        // The Sale is inserted first to obtain its row id, and each SaleItem is then inserted with
        // that id, all in one database transaction. The task returns -1 on any exception, and
        // onPostExecute treats only positive ids as success.
        new AsyncTask<Void, Void, Long>() {
            // Written in doInBackground and read in onPostExecute for the generated sale and
            // invoice numbers.
            private Sale savedSale;
            private AppDatabase db;

            @Override
            protected Long doInBackground(Void... voids) {
                try {
                    // Total, item count and cashier details are read once here, so the stored sale
                    // reflects the cart at this moment.
                    db = AppDatabase.getInstance(requireContext());
                    double total = cartManager.getTotalAmount();
                    int totalItems = cartManager.getTotalItems();
                    String cashierName = getActualCashierName();
                    int cashierId = getCashierId();

                    Sale sale = new Sale();

                    // Generate and set numbers
                    sale.generateSaleNumber();
                    // Both numbers are generated before the insert, so they are stored with the
                    // row and can be read back from savedSale afterwards.
                    sale.generateInvoiceNumber();

                    // Set basic info
                    // Payment is always cash in USD. The subtotal is set equal to the total, so no
                    // discount or tax is applied here.
                    sale.setSaleDate(new Date());
                    sale.setTotalAmount(total);
                    sale.setItemsCount(totalItems);
                    sale.setCashierName(cashierName);
                    sale.setCashierId(cashierId);
                    sale.setCustomerName(customerName);

                    // Calculate and set change
                    double amountTendered = Double.parseDouble(
                            etAmountTendered.getText().toString().trim());
                    // For example, tendered 20 against a total of 12.50 stores a change of 7.50.
                    // checkout has already made sure the amount tendered is not below the total.
                    double change = amountTendered - total;

                    sale.setAmountTendered(amountTendered);
                    sale.setChangeAmount(change);
                    sale.setCustomerName(customerName);
                    sale.setPaymentMethod("Cash");
                    sale.setCurrencyUsed("USD");

                    // Set sync status
                    sale.setSyncStatus("pending");
                    // New sales start as pending and local with a random UUID, so each record
                    // carries an identifier apart from its database row id.
                    sale.setRemoteState("local");
                    sale.setAndroidUuid(UUID.randomUUID().toString());
                    sale.setSubtotalAmount(total);

                    savedSale = sale;
                    // The transaction opens only after the Sale object is fully built, so an
                    // exception during setup never leaves a transaction open.
                    db.beginTransaction();
                    long saleId = saleDao.insertSale(sale);

                    List<CartItem> cartItems = cartManager.getCartItems();
                    for (CartItem cartItem : cartItems) {
                        Product product = cartItem.getProduct();
                        SaleItem saleItem;

                        // The two SaleItem constructors take their arguments in different orders.
                        // The weighed one takes price, then weight, then true; the unit one takes
                        // quantity, then price.
                        if (product.isWeighedProduct()) {
                            saleItem = new SaleItem(
                                    saleId,
                                    product.getName(),
                                    product.getPrice(),
                                    cartItem.getWeight(),
                                    true
                            );
                            Log.d(TAG, "Created weighed SaleItem: " + product.getName() +
                                    " | Weight: " + cartItem.getWeight() + "kg");
                        } else {
                            saleItem = new SaleItem(
                                    saleId,
                                    product.getName(),
                                    cartItem.getQuantity(),
                                    product.getPrice()
                            );
                            Log.d(TAG, "Created unit SaleItem: " + product.getName() +
                                    " | Quantity: " + cartItem.getQuantity());
                        }

                        // Product details are copied onto each sale line, so the line keeps them
                        // as they were at the moment of sale.
                        saleItem.setProductId(product.getId());
                        saleItem.setProductBarcode(product.getBarcode());
                        saleItem.setProductCategory(product.getCategory());
                        saleItem.setCostPrice(product.getCostPrice());
                        saleItem.setSyncStatus("pending");

                        saleItemDao.insert(saleItem);
                    }
                    // Marking success before endTransaction commits the sale and all its lines
                    // together.
                    db.setTransactionSuccessful();
                    db.endTransaction();

                    Log.d(TAG, "✅ Sale saved locally. ID: " + saleId +
                            ", Sale#: " + sale.getSaleNumber() +
                            ", Invoice#: " + sale.getInvoiceNumber() +
                            ", Total: $" + total +
                            ", Customer: " + customerName);

                    // Runs only after the commit, so a saved transaction is marked completed only
                    // when its sale was stored.
                    if (isSavedTransactionMode && currentSavedTransactionId != -1) {
                        transactionManager.completeTransaction(currentSavedTransactionId);
                        Log.d(TAG, "Marked saved transaction as completed: " + currentSavedTransactionId);
                    }

                    // The row id from the insert; onPostExecute tells success apart from the -1
                    // failure value by this.
                    return saleId;
                } catch (Exception e) {
                    // Rolls back a sale whose items were not all stored.
                    if (db != null && db.inTransaction()) {
                        db.endTransaction();
                    }
                    Log.e(TAG, "❌ Checkout error: " + e.getMessage(), e);
                    return -1L;
                }
            }

            @Override
            protected void onPostExecute(Long saleId) {
                // The cart is still full here. printReceipt and the message read the total from
                // cartManager, so both must run before resetCartAndForm clears the cart.
                if (saleId > 0) {
                    String saleNumber = savedSale.getSaleNumber();
                    String invoiceNumber = savedSale.getInvoiceNumber();

                    // Start printing service
                    printReceipt(customerName, saleNumber, invoiceNumber);

                    // Get change for message
                    double amountTendered = Double.parseDouble(
                            etAmountTendered.getText().toString().trim());
                    double change = amountTendered - cartManager.getTotalAmount();

                    String successMessage = String.format(
                            "Payment processed!\nSale#: %s\nInvoice#: %s\nCustomer: %s\nTotal: $%.2f\nTendered: $%.2f\nChange: $%.2f\nCashier: %s",
                            saleNumber,
                            invoiceNumber,
                            customerName,
                            cartManager.getTotalAmount(),
                            amountTendered,
                            change,
                            getActualCashierName());

                    // Clears the cart and form, reloads products so the shown stock is current,
                    // and leaves saved-transaction mode.
                    resetCartAndForm();

                    // Sync the new sale immediately
                    SyncService syncService = new SyncService(requireContext());
                    // The upload result is only logged; the success toast is shown whatever the
                    // upload outcome.
                    syncService.uploadSales(new SyncCallback() {
                        @Override
                        public void onSuccess(String message) {
                            Log.d(TAG, "✅ Immediate sync after checkout: " + message);
                        }

                        @Override
                        public void onError(String error) {
                            Log.e(TAG, "❌ Immediate sync failed: " + error);
                        }
                    });

                    Toast.makeText(getContext(), successMessage, Toast.LENGTH_LONG).show();
                } else {
                    // The button is turned on again so the cashier can retry; the cart and form
                    // are left as they were.
                    btnCheckout.setEnabled(true);
                    Toast.makeText(getContext(), "Error processing payment. Please try again.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * Clears the shared cart, which also triggers the cart listener, then resets every payment
     * field. Checkout stays disabled until a new amount is typed. Products are reloaded so stock
     * reflects the sale, and saved-transaction mode ends.
     */
    private void resetCartAndForm() {
        cartManager.clearCart();
        etCustomerName.setText("");
        tvTotal.setText("$0.00");
        tvChange.setText("$0.00");
        tvChange.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnSurface));
        etAmountTendered.setText("");
        tilAmountTendered.setError(null);
        btnCheckout.setEnabled(false);
        updateCartCount();
        updateCartSummary();
        updateEmptyStates();

        // Hide cart after checkout
        if (isCartVisible) {
            hideCart();
        }

        loadProducts();
        resetSavedTransactionMode();
    }

    /**
     * Builds the print request from the current cart and form, so it must run before the cart is
     * reset. The cart items are copied into an ArrayList to go in as a parcelable extra. If
     * starting the service throws, a toast reports that print is unavailable.
     */
    private void printReceipt(String customerName, String saleNumber, String invoiceNumber) {
        try {
            String cashierName = getActualCashierName();
            Intent printIntent = new Intent(requireContext(), PrintingService.class);
            printIntent.putParcelableArrayListExtra("cart_items",
                    new ArrayList<>(cartManager.getCartItems()));
            printIntent.putExtra("total_amount", cartManager.getTotalAmount());
            printIntent.putExtra("cashier_name", cashierName);
            printIntent.putExtra("customer_name", customerName);

            // Add payment info for printing
            double amountTendered = Double.parseDouble(
                    etAmountTendered.getText().toString().trim());
            double change = amountTendered - cartManager.getTotalAmount();
            printIntent.putExtra("payment_method", "cash");
            printIntent.putExtra("cash_received", amountTendered);
            printIntent.putExtra("change", change);
            printIntent.putExtra("sale_number", saleNumber);
            printIntent.putExtra("invoice_number", invoiceNumber);

            // The saved code is added only in saved-transaction mode.
            if (isSavedTransactionMode) {
                printIntent.putExtra("saved_transaction_code", currentSavedTransactionCode);
            }

            requireContext().startService(printIntent);
            Toast.makeText(getContext(), "Printing receipt...", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Error starting print service: " + e.getMessage());
            Toast.makeText(getContext(), "Print service unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the full name, then the username, then the literal "Cashier", skipping null or empty
     * values. sessionManager is recreated if it has not been set yet.
     */
    private String getActualCashierName() {
        if (sessionManager == null) {
            sessionManager = new SessionManager(requireContext());
        }

        String cashierName = sessionManager.getFullName();
        if (cashierName == null || cashierName.isEmpty()) {
            cashierName = sessionManager.getUsername();
        }
        if (cashierName == null || cashierName.isEmpty()) {
            cashierName = "Cashier";
        }

        return cashierName;
    }

    /**
     * A user id of zero or less is stored as 0.
     */
    private int getCashierId() {
        if (sessionManager == null) {
            sessionManager = new SessionManager(requireContext());
        }
        int cashierId = sessionManager.getUserId();
        return cashierId > 0 ? cashierId : 0;
    }

    // Save current transaction
    public void saveCurrentTransaction() {
        // Refuses an empty cart, defaults the customer name to Walk-in Customer, and asks for
        // confirmation with the total and item count before executeSaveTransaction runs.
        if (cartManager.isEmpty()) {
            Toast.makeText(getContext(), "Cart is empty", Toast.LENGTH_SHORT).show();
            return;
        }

        String customerName = etCustomerName.getText().toString().trim();
        if (customerName.isEmpty()) {
            customerName = "Walk-in Customer";
        }

        final String displayCustomerName = customerName;

        new AlertDialog.Builder(requireContext())
                .setTitle("Save Transaction")
                .setMessage("Save current transaction for " + displayCustomerName + "?\n" +
                        "Total: $" + String.format("%.2f", cartManager.getTotalAmount()) + "\n" +
                        "Items: " + cartManager.getTotalItems())
                .setPositiveButton("Save", (dialog, which) -> {
                    executeSaveTransaction(displayCustomerName);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Passes the live cart lines to TransactionManager. Its callbacks are moved onto the main
     * thread. On success the cart is cleared, the form reset and the save code shown; on error the
     * cart is left untouched.
     */
    private void executeSaveTransaction(String customerName) {
        String cashierName = getActualCashierName();
        int cashierId = getCashierId();

        transactionManager.saveTransaction(
                customerName,
                cartManager.getCartItems(),
                cashierName,
                cashierId,
                new TransactionManager.OnTransactionSavedListener() {
                    @Override
                    public void onTransactionSaved(SavedTransaction transaction) {
                        requireActivity().runOnUiThread(() -> {
                            cartManager.clearCart();
                            resetCartAndForm();
                            Toast.makeText(getContext(),
                                    "Transaction saved successfully!\nCode: " + transaction.getSaveCode(),
                                    Toast.LENGTH_LONG).show();
                        });
                    }

                    @Override
                    public void onError(String error) {
                        requireActivity().runOnUiThread(() -> {
                            Toast.makeText(getContext(), "Error saving transaction: " + error,
                                    Toast.LENGTH_SHORT).show();
                        });
                    }
                });
    }

    // Load a saved transaction to POS
    public void loadSavedTransaction(SavedTransaction transaction) {
        // Asks TransactionManager for the saved transaction. On success it replaces the cart with
        // its lines: weighed ones by weight, others by quantity, and lines without a product are
        // skipped. It then restores the customer name and switches on saved-transaction mode. The
        // cart overlay opens unless no line could be added.
        transactionManager.loadTransaction(
                transaction.getId(),
                new TransactionManager.OnTransactionLoadedListener() {
                    @Override
                    public void onTransactionLoaded(SavedTransaction loadedTransaction, List<CartItem> cartItems) {
                        requireActivity().runOnUiThread(() -> {
                            // Clear current cart and load saved transaction
                            cartManager.clearCart();

                            for (CartItem item : cartItems) {
                                if (item.getProduct() != null) {
                                    if (item.getProduct().isWeighedProduct()) {
                                        cartManager.addToCart(item.getProduct(), item.getWeight());
                                    } else {
                                        cartManager.addToCart(item.getProduct(), item.getQuantity());
                                    }
                                }
                            }

                            // Set customer name
                            etCustomerName.setText(loadedTransaction.getCustomerName());

                            // updateTotal also sets the change and the checkout button's state
                            // against the restored total.
                            updateTotal();
                            updateCartCount();
                            updateCartSummary();

                            // Set saved transaction mode
                            isSavedTransactionMode = true;
                            // These fields let checkout show the code in its dialog and let
                            // processPayment mark this transaction completed.
                            currentSavedTransactionId = loadedTransaction.getId();
                            currentSavedTransactionCode = loadedTransaction.getSaveCode();

                            // Update UI to show it's a saved transaction
                            btnCheckout.setText("COMPLETE SAVED TRANSACTION");
                            // The button label and color show the mode; resetSavedTransactionMode
                            // restores the defaults.
                            btnCheckout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.success_color));

                            Toast.makeText(getContext(),
                                    "Loaded saved transaction: " + loadedTransaction.getSaveCode(),
                                    Toast.LENGTH_SHORT).show();

                            // Show cart
                            showCart();
                        });
                    }

                    @Override
                    public void onError(String error) {
                        requireActivity().runOnUiThread(() -> {
                            Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
                        });
                    }
                }
        );
    }

    /**
     * Returns to normal checkout. resetCartAndForm calls it, so every completed sale or saved
     * transaction leaves this mode.
     */
    private void resetSavedTransactionMode() {
        isSavedTransactionMode = false;
        currentSavedTransactionId = -1;
        currentSavedTransactionCode = "";
        btnCheckout.setText("CHECKOUT");
        btnCheckout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_color));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "PosFragment resumed - refreshing data");
        // The cart is shared and can change while the fragment is not shown, so products and every
        // cart view are refreshed on each resume.
        loadProducts();
        updateTimeAndDate();
        updateCartAdapter();
        updateCartCount();
        updateCartSummary();
        updateEmptyStates();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in setupCartManagerListeners from the shared CartManager, so
        // it no longer calls into this view.
        cartManager.removeCartChangeListener(cartChangeListener);

        // The listener and both receivers are registered in onCreateView, once per view.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the exception is caught and logged.
        if (printResultReceiver != null) {
            try {
                requireContext().unregisterReceiver(printResultReceiver);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Receiver not registered, ignoring unregister");
            }
        }
        if (settingsChangedReceiver != null) {
            try {
                requireContext().unregisterReceiver(settingsChangedReceiver);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Settings receiver not registered, ignoring unregister");
            }
        }
    }
}
