/*
 * Shows a short "Profile Activity" toast, then finishes the activity within onCreate, so its
 * layout is set but the screen closes immediately.
 */
package com.example.pos;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_profile);

        Toast.makeText(this, "Profile Activity", Toast.LENGTH_SHORT).show();

        // Tutup langsung setelah menampilkan pesan
        finish();
    }
}
