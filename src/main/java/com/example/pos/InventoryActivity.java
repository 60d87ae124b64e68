package com.example.pos;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists all products with their stock; a row or its button opens a dialog that stores a new stock
 * quantity and reloads the list. Database calls run in AsyncTask background threads.
 */
public class InventoryActivity extends AppCompatActivity implements InventoryAdapter.OnInventoryActionListener {

    private InventoryAdapter inventoryAdapter;
    private ProductDao productDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Inventory");
        }

        productDao = AppDatabase.getInstance(this).productDao();

        RecyclerView recyclerView = findViewById(R.id.rv_inventory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        inventoryAdapter = new InventoryAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(inventoryAdapter);

        loadProducts();
    }

    private void loadProducts() {
        new AsyncTask<Void, Void, List<Product>>() {
            @Override
            protected List<Product> doInBackground(Void... voids) {
                return productDao.getAllProducts();
            }

            @Override
            protected void onPostExecute(List<Product> products) {
                inventoryAdapter.updateList(products);
            }
        }.execute();
    }

    @Override
    public void onUpdateStock(Product product) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_update_stock, null);
        TextView tvCurrentStock = dialogView.findViewById(R.id.tv_current_stock);
        EditText etStockQuantity = dialogView.findViewById(R.id.et_stock_quantity);
        tvCurrentStock.setText(String.format("Current stock: %.2f", product.getStockQuantity()));

        new AlertDialog.Builder(this)
                .setTitle("Update Stock - " + product.getName())
                .setView(dialogView)
                .setPositiveButton("Update", (dialog, which) -> {
                    double quantity;
                    try {
                        quantity = Double.parseDouble(etStockQuantity.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "Please enter a valid stock quantity", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    product.setStockQuantity(quantity);
                    product.setSync(false);
                    updateStock(product);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void updateStock(Product product) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                productDao.update(product);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                Toast.makeText(InventoryActivity.this, "Stock updated", Toast.LENGTH_SHORT).show();
                loadProducts();
            }
        }.execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
