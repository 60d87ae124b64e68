/*
 * Builds a product report screen from a product list handed in through newInstance, where a null
 * list is replaced by an empty one. onCreateView inflates the layout, looks up the views, then
 * fills the product count, a top-products text, a category percentage breakdown and a scrolling
 * list. Each step catches and prints its own exceptions, so a failure in one step leaves the
 * screen partly filled rather than crashing it.
 */
package com.example.pos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductsReportFragment extends Fragment {

    private List<Product> productList;
    private List<Sale> salesList;
    private TextView tvTopProducts;
    private TextView tvTotalProducts;
    private TextView tvCategoryDistribution;
    private RecyclerView rvProductsList;

    /**
     * Null lists become empty lists here, so the later loops and size() calls always have a list
     * to read.
     */
    public static ProductsReportFragment newInstance(List<Product> productList, List<Sale> salesList) {
        ProductsReportFragment fragment = new ProductsReportFragment();
        fragment.productList = productList != null ? productList : new ArrayList<>();
        fragment.salesList = salesList != null ? salesList : new ArrayList<>();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products_report, container, false);

        // This order is required: both setup methods skip any view field that is still null, so
        // running them before initViews would leave the screen blank.
        initViews(view);
        setupProductStats();
        setupProductsList();

        return view;
    }

    private void initViews(View view) {
        try {
            tvTopProducts = view.findViewById(R.id.tv_top_products);
            tvTotalProducts = view.findViewById(R.id.tv_total_products);
            tvCategoryDistribution = view.findViewById(R.id.tv_category_distribution);
            rvProductsList = view.findViewById(R.id.rv_products_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupProductStats() {
        try {
            // Tampilkan placeholder atau kosong jika data null
            if (productList == null) productList = new ArrayList<>();

            // Calculate stats from productList
            Map<String, Integer> categoryCount = new HashMap<>();

            for (Product product : productList) {
                // Products with a null category are grouped together; for example, two
                // uncategorised products and one "Drinks" product give Uncategorized=2 and
                // Drinks=1.
                String category = (product.getCategory() != null) ? product.getCategory() : "Uncategorized";
                categoryCount.put(category, categoryCount.getOrDefault(category, 0) + 1);
            }

            if (tvTotalProducts != null) {
                tvTotalProducts.setText(String.valueOf(productList.size()));
            }

            // Tampilkan tiga produk pertama sebagai Top Products sederhana
            if (tvTopProducts != null) {
                StringBuilder sb = new StringBuilder("Top Products:\n");
                int count = 0;
                for (Product p : productList) {
                    // The first three products are taken in list order, not ranked by sales. A
                    // shorter list prints fewer lines, and an empty list leaves only the heading.
                    if (count >= 3) break;
                    sb.append(String.format("%d. %s\n", count + 1, p.getName()));
                    count++;
                }
                tvTopProducts.setText(sb.toString());
            }

            if (tvCategoryDistribution != null) {
                StringBuilder catBuilder = new StringBuilder("Categories:\n");
                for (Map.Entry<String, Integer> entry : categoryCount.entrySet()) {
                    // Each value is that category's share of all products, rounded by %.0f; for
                    // example, 2 of 3 products gives 66.67, shown as 67%. An empty product list
                    // gives an empty map, so this division never runs with size zero. HashMap
                    // iteration order is unspecified, so categories appear in no fixed order.
                    double percentage = (entry.getValue() * 100.0) / productList.size();
                    catBuilder.append(String.format("%s: %.0f%%\n", entry.getKey(), percentage));
                }
                // trim drops the newline left after the last category line.
                tvCategoryDistribution.setText(catBuilder.toString().trim());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupProductsList() {
        try {
            if (rvProductsList != null) {
                // The adapter receives the same list object that the stats above were computed
                // from.
                ProductsReportAdapter adapter = new ProductsReportAdapter(productList);
                rvProductsList.setLayoutManager(new LinearLayoutManager(getContext()));
                rvProductsList.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
