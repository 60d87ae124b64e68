/*
 * Shows a static help screen. onCreate inflates the layout, installs the toolbar as the action bar
 * with an up arrow and a title, and then fills a text view with a fixed guide. Pressing up
 * finishes the activity, which returns to the screen that launched it.
 */
package com.example.pos;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up arrow and title are set only when the
        // action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Help & Support");
        }

        setupHelpContent();
    }

    private void setupHelpContent() {
        TextView helpContent = findViewById(R.id.tv_help_content);

        // Built as one literal with newlines and bullet characters rather than from string
        // resources, so it shows the same text in every locale.
        String helpText = "POS System Help Guide\n\n" +
                "1. POS Tab\n" +
                "   • Add products to cart by clicking on them\n" +
                "   • Adjust quantities using + and - buttons\n" +
                "   • Click CHECKOUT to complete sale\n" +
                "   • Receipt will be printed automatically\n\n" +
                "2. Products Tab\n" +
                "   • View all available products\n" +
                "   • Add new products using the + button\n" +
                "   • Edit existing products by long-pressing\n" +
                "   • Search products by name or barcode\n\n" +
                "3. Inventory Tab\n" +
                "   • Monitor stock levels\n" +
                "   • Receive low stock alerts\n" +
                "   • Update inventory quantities\n\n" +
                "4. Settings\n" +
                "   • Configure shop information\n" +
                "   • Set up Bluetooth printer\n" +
                "   • Configure server sync\n\n" +
                "For technical support:\n" +
                "Email: help@store.example\n" +
                "Phone: +1234567890";

        helpContent.setText(helpText);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true reports the up navigation as handled once finish has been called.
        finish();
        return true;
    }
}
