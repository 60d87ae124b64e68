/*
 * Modal dialog that asks for a product's weight, prefilled with the current weight, and reports
 * the outcome through a listener the caller sets. Callers create it with newInstance, because
 * onCreateDialog reads the product and weight from the arguments bundle. Set Weight accepts only a
 * number above zero and stays open otherwise, while Cancel always closes. The soft keyboard is
 * shown when the field gets focus and hidden when the dialog is dismissed.
 */
package com.example.pos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Locale;

public class WeightInputDialog extends DialogFragment {

    public interface OnWeightEnteredListener {
        void onWeightEntered(double weight);
        void onWeightCancelled();
    }

    private static final String ARG_PRODUCT = "product";
    private static final String ARG_CURRENT_WEIGHT = "current_weight";

    /**
     * Held only in this field and not in the arguments, so a fragment the framework recreates has
     * no listener until setListener is called again. The null checks then make both buttons simply
     * dismiss.
     */
    private OnWeightEnteredListener listener;

    private TextView tvProductName;
    private TextView tvPricePerKg;
    private EditText etWeight;
    private Button btnSetWeight;
    private Button btnCancel;

    public static WeightInputDialog newInstance(Product product, double currentWeight) {
        WeightInputDialog dialog = new WeightInputDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PRODUCT, product);
        args.putDouble(ARG_CURRENT_WEIGHT, currentWeight);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnWeightEnteredListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_weight_input, null);

        // get arguments
        Bundle args = getArguments();
        // Needs arguments from newInstance, since getArguments() returns null for a fragment
        // created any other way.
        Product product = args.getParcelable(ARG_PRODUCT);
        double currentWeight = args.getDouble(ARG_CURRENT_WEIGHT, 0);

        // initialize views
        tvProductName = view.findViewById(R.id.tv_product_name);
        tvPricePerKg = view.findViewById(R.id.tv_price_per_kg);
        etWeight = view.findViewById(R.id.et_weight);
        btnSetWeight = view.findViewById(R.id.btn_set_weight);
        btnCancel = view.findViewById(R.id.btn_cancel);

        // set initial values
        if (product != null) {
            tvProductName.setText(product.getName());
            tvPricePerKg.setText(String.format("Price: $%.2f/kg", product.getPrice()));
            // Locale.US keeps the prefilled value parseable by Double.parseDouble
            etWeight.setText(String.format(Locale.US, "%.3f", currentWeight));
            // Selecting all on focus makes the first keystroke replace the prefilled value.
            etWeight.setSelectAllOnFocus(true);
        }

        // Set weight button
        btnSetWeight.setOnClickListener(v -> {
            String weightStr = etWeight.getText().toString();
            try {
                // Empty or non-numeric text throws NumberFormatException and is handled by the
                // catch below.
                double weight = Double.parseDouble(weightStr);
                // Zero or negative input such as "-1" only sets an error, so the dialog stays
                // open.
                if (weight <= 0) {
                    etWeight.setError("Weight must be greater than 0");
                } else {
                    if (listener != null) {
                        listener.onWeightEntered(weight);
                    }
                    // Dismissed after the listener call, so the caller receives the weight before
                    // onDismiss runs.
                    dismiss();
                }
            } catch (NumberFormatException e) {
                etWeight.setError("Please enter a valid number");
            }
        });

        // Cancel button
        btnCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onWeightCancelled();
            }
            dismiss();
        });

        // Show keyboard shortly after EditText gets focus
        etWeight.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // The 200 ms delay lets the dialog window attach first, because showSoftInput can
                // be ignored for a view that is not yet in a shown window.
                etWeight.postDelayed(() -> {
                    InputMethodManager imm = (InputMethodManager)
                            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etWeight, InputMethodManager.SHOW_IMPLICIT);
                }, 200);
            }
        });

        // request focus
        etWeight.requestFocus();

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // hide keyboard
        InputMethodManager imm = (InputMethodManager)
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is null once the view is detached, and then there is no keyboard window
        // to hide.
        if (etWeight != null && etWeight.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(etWeight.getWindowToken(), 0);
        }
    }
}
