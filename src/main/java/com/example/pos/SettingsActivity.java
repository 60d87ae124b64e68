/*
 * Fills the form from the stored settings. On Save it copies every field back into the same
 * AppSettings object, stores it through SettingsManager, broadcasts SETTINGS_CHANGED to this app's
 * package only, and closes. Leaving by Up or by back stores nothing.
 */
package com.example.pos;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;
import java.util.List;

/**
 * Edits the settings the app reads through SettingsManager. Save stores them and sends
 * SETTINGS_CHANGED within the app, so the POS screen reloads.
 */
public class SettingsActivity extends AppCompatActivity {

    private SettingsManager settingsManager;
    /**
     * Loaded once in onCreate and changed in place by saveSettings, so any AppSettings value this
     * screen has no field for is written back exactly as it was read.
     */
    private AppSettings settings;

    private EditText etShopName, etShopAddress, etShopPhone, etServerUrl;
    private EditText etBluetoothAddress, etNetworkPrinterIp, etNetworkPrinterPort;
    private Spinner spinnerPrinterType;
    private SwitchCompat switchAllowNegativeSales;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Settings");
        }

        etShopName = findViewById(R.id.etShopName);
        etShopAddress = findViewById(R.id.etShopAddress);
        etShopPhone = findViewById(R.id.etShopPhone);
        etServerUrl = findViewById(R.id.etServerUrl);
        spinnerPrinterType = findViewById(R.id.spinnerPrinterType);
        etBluetoothAddress = findViewById(R.id.etBluetoothAddress);
        etNetworkPrinterIp = findViewById(R.id.etNetworkPrinterIp);
        etNetworkPrinterPort = findViewById(R.id.etNetworkPrinterPort);
        switchAllowNegativeSales = findViewById(R.id.switchAllowNegativeSales);

        settingsManager = new SettingsManager(this);
        loadSettings();

        // The listener is set after loadSettings, so settings is never null when saveSettings
        // runs.
        findViewById(R.id.btnSave).setOnClickListener(v -> saveSettings());
    }

    private void loadSettings() {
        settings = settingsManager.getSettings();
        etShopName.setText(settings.getShopName());
        etShopAddress.setText(settings.getShopAddress());
        etShopPhone.setText(settings.getShopPhone());
        etServerUrl.setText(settings.getServerUrl());
        // A stored type that is not in the list leaves the first entry selected.
        List<String> types = Arrays.asList(getResources().getStringArray(R.array.printer_types));
        spinnerPrinterType.setSelection(Math.max(0, types.indexOf(settings.getPrinterType())));
        etBluetoothAddress.setText(settings.getBluetoothAddress());
        etNetworkPrinterIp.setText(settings.getNetworkPrinterIp());
        etNetworkPrinterPort.setText(String.valueOf(settings.getNetworkPrinterPort()));
        switchAllowNegativeSales.setChecked(settings.isAllowNegativeSales());
    }

    private void saveSettings() {
        // Text fields are trimmed before they are stored, so an entry of " Shop " is saved as
        // "Shop". The printer type is taken from the spinner as it is.
        settings.setShopName(etShopName.getText().toString().trim());
        settings.setShopAddress(etShopAddress.getText().toString().trim());
        settings.setShopPhone(etShopPhone.getText().toString().trim());
        settings.setServerUrl(etServerUrl.getText().toString().trim());
        settings.setPrinterType(spinnerPrinterType.getSelectedItem().toString());
        settings.setBluetoothAddress(etBluetoothAddress.getText().toString().trim());
        settings.setNetworkPrinterIp(etNetworkPrinterIp.getText().toString().trim());
        // A blank or non-numeric port is passed on as 0, which the setter replaces with 9100.
        int port;
        try {
            // Anything parseInt rejects lands in the catch below. That includes an empty field and
            // a number past the int range, such as 99999999999.
            port = Integer.parseInt(etNetworkPrinterPort.getText().toString().trim());
        } catch (NumberFormatException e) {
            port = 0;
        }
        settings.setNetworkPrinterPort(port);
        settings.setAllowNegativeSales(switchAllowNegativeSales.isChecked());

        settingsManager.saveSettings(settings);
        // setPackage limits delivery to receivers in this app. The broadcast goes out after
        // saveSettings, whose apply makes the new values visible to later reads at once.
        sendBroadcast(new Intent("SETTINGS_CHANGED").setPackage(getPackageName()));
        Toast.makeText(this, "Settings saved", Toast.LENGTH_SHORT).show();
        // The screen closes right after saving, so the toast appears over the screen underneath.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
