/*
 * Creates a new user account in the app database, either as a self-sign-up or as a logged-in
 * supervisor adding staff. onCreate sets up the form, the role spinner and the key listeners. The
 * Register button, or Enter on the email field, calls attemptRegistration. That method validates
 * the trimmed inputs, allows admin and supervisor roles only for an admin session, and passes the
 * values to RegisterTask. The task checks the username and inserts an active User off the main
 * thread. onPostExecute then either clears the form for another entry or goes to the login screen,
 * depending on the session. selectedRole is shared state: the spinner writes it, and the
 * permission check and the success message read it.
 */
package com.example.pos;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class RegisterActivity extends AppCompatActivity {

    private static final String TAG = "RegisterActivity";

    // Views
    private TextInputEditText etUsername;
    private TextInputEditText etPassword;
    private TextInputEditText etConfirmPassword;
    private TextInputEditText etFullName;
    private TextInputEditText etEmail;
    private Button btnRegister;
    private TextView tvLogin;
    /**
     * Shown only when the current session is logged in and reports supervisor; otherwise it stays
     * GONE and the role normally keeps its cashier default.
     */
    private Spinner spRole;

    // TextInputLayouts for error handling
    private TextInputLayout tilUsername;
    private TextInputLayout tilPassword;
    private TextInputLayout tilConfirmPassword;
    private TextInputLayout tilFullName;
    private TextInputLayout tilEmail;

    // Database & Session
    private AppDatabase db;
    /**
     * Read in initViews, navigateToLogin, the permission check and onPostExecute, so every branch
     * that depends on who is logged in goes through this object.
     */
    private SessionManager sessionManager;

    /**
     * Always a lowercase role name such as "cashier" or "supervisor", because attemptRegistration
     * compares it against lowercase literals and the same string is stored on the new User.
     */
    private String selectedRole = "cashier"; // Default role

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Log.d(TAG, "RegisterActivity created");

        // Initialize database
        db = AppDatabase.getInstance(this);
        // The session manager must exist before initViews runs, since initViews asks it whether to
        // show the role spinner; swapping these two steps would cause a null dereference.
        sessionManager = new SessionManager(this);

        // Initialize views
        initViews();

        // Setup toolbar
        setupToolbar();

        // Setup role spinner
        setupRoleSpinner();

        // Setup click listeners
        setupClickListeners();

        // Focus on username field
        etUsername.requestFocus();
    }

    /**
     * Binds every view and text layout field and sets the spinner's visibility; the later setup
     * methods and validation assume these fields are non-null.
     */
    private void initViews() {
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        etFullName = findViewById(R.id.et_full_name);
        etEmail = findViewById(R.id.et_email);
        spRole = findViewById(R.id.sp_role);
        tilUsername = findViewById(R.id.til_username);
        tilPassword = findViewById(R.id.til_password);
        tilConfirmPassword = findViewById(R.id.til_confirm_password);
        tilFullName = findViewById(R.id.til_full_name);
        tilEmail = findViewById(R.id.til_email);
        btnRegister = findViewById(R.id.btn_register);
        tvLogin = findViewById(R.id.tv_login);

        // Check if current user is supervisor/admin to show role selection
        if (sessionManager.isLoggedIn() && sessionManager.isSupervisor()) {
            spRole.setVisibility(View.VISIBLE);
            Log.d(TAG, "Role spinner visible - current user is supervisor/admin");
        } else {
            spRole.setVisibility(View.GONE);
            Log.d(TAG, "Role spinner hidden - current user is not supervisor/admin");
        }

        Log.d(TAG, "Views initialized");
    }

    /**
     * Makes the toolbar the action bar with an up arrow, and makes that arrow close this screen
     * without any navigation logic.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Register New User");
        }

        toolbar.setNavigationOnClickListener(v -> {
            Log.d(TAG, "Back button clicked");
            finish();
        });
    }

    /**
     * The entries' order sets the mapping from position to role: position 0 is cashier, 1 is
     * supervisor and 2 is admin, and clearForm relies on position 0 being cashier.
     */
    private void setupRoleSpinner() {
        String[] roles = {"Cashier", "Supervisor", "Admin"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                roles
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRole.setAdapter(adapter);
        
        spRole.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Lowercasing turns the display label into the stored role, for example
                // "Supervisor" at position 1 becomes "supervisor", which the admin-only check in
                // attemptRegistration then matches.
                selectedRole = roles[position].toLowerCase();
                Log.d(TAG, "Role selected: " + selectedRole);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the least-privileged role so that selectedRole never keeps a
                // higher role after the selection is lost.
                selectedRole = "cashier";
                Log.d(TAG, "No role selected, defaulting to cashier");
            }
        });

        // Set default selection to cashier
        spRole.setSelection(0); // Cashier is at position 0

        Log.d(TAG, "Role spinner setup complete");
    }

    /**
     * Enter moves focus from username to password, to confirm, to full name, to email, and on the
     * email field it submits the form.
     */
    private void setupClickListeners() {
        // Register button
        btnRegister.setOnClickListener(v -> {
            Log.d(TAG, "Register button clicked");
            attemptRegistration();
        });

        // Login link
        tvLogin.setOnClickListener(v -> {
            Log.d(TAG, "Login link clicked");
            navigateToLogin();
        });

        // Setup enter key actions. Enter sends a press and a release; only the press acts.
        etUsername.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) etPassword.requestFocus();
                // Returning true for both the press and the release consumes Enter, so the field's
                // own default handling never gets it.
                return true;
            }
            return false;
        });

        etPassword.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) etConfirmPassword.requestFocus();
                return true;
            }
            return false;
        });

        etConfirmPassword.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) etFullName.requestFocus();
                return true;
            }
            return false;
        });

        etFullName.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) etEmail.requestFocus();
                return true;
            }
            return false;
        });

        etEmail.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) attemptRegistration();
                return true;
            }
            return false;
        });
    }

    /**
     * A supervisor session simply closes this screen to return to the screen that opened it,
     * whereas self-registration opens LoginActivity and then finishes this one so back does not
     * return to the form.
     */
    private void navigateToLogin() {
        if (sessionManager.isLoggedIn() && sessionManager.isSupervisor()) {
            // If current user is logged in as supervisor, return to the previous screen
            finish();
        } else {
            // Otherwise navigate to login screen
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        Log.d(TAG, "Navigated to login");
    }

    /**
     * Runs on the main thread: it reads the fields, validates them and checks permissions, and
     * only then starts the background task, so no database work happens for input that fails these
     * checks.
     */
    private void attemptRegistration() {
        // Get input values
        String username = etUsername.getText().toString().trim();
        // Both password fields are trimmed before comparison, so "abc123 " and "abc123" count as
        // matching and the stored password has no surrounding spaces.
        String password = etPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        String fullName = etFullName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();

        Log.d(TAG, "Attempting registration for username: " + username + ", role: " + selectedRole);

        // Validate inputs
        if (!validateInputs(username, password, confirmPassword, fullName, email)) {
            return;
        }

        // Check role permissions
        if (("admin".equals(selectedRole) || "supervisor".equals(selectedRole))) {
            if (!sessionManager.isLoggedIn() || !sessionManager.isAdmin()) {
                Toast.makeText(this, "Only admin can create admin/supervisor users", Toast.LENGTH_LONG).show();
                Log.w(TAG, "Registration denied - insufficient privileges for role: " + selectedRole);
                return;
            }
        }

        // Register user in background
        registerUser(username, password, fullName, email, selectedRole);
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once.
     * Each later check requests focus only while isValid is still true, so focus lands on the
     * first invalid field. For example, username "ab" with password "123" marks both fields but
     * focuses only the username.
     */
    private boolean validateInputs(String username, String password,
                                   String confirmPassword, String fullName, String email) {
        boolean isValid = true;

        // Clear previous errors
        tilUsername.setError(null);
        // All layouts are reset first so that errors from an earlier attempt disappear once the
        // field is fixed.
        tilPassword.setError(null);
        tilConfirmPassword.setError(null);
        tilFullName.setError(null);
        tilEmail.setError(null);

        // Validate username
        if (username.isEmpty()) {
            tilUsername.setError("Username is required");
            tilUsername.requestFocus();
            isValid = false;
            Log.d(TAG, "Validation failed: Username is empty");
        } else if (username.length() < 3) {
            tilUsername.setError("Username must be at least 3 characters");
            tilUsername.requestFocus();
            isValid = false;
            Log.d(TAG, "Validation failed: Username too short");
        } else if (username.length() > 20) {
            tilUsername.setError("Username must be less than 20 characters");
            tilUsername.requestFocus();
            isValid = false;
            Log.d(TAG, "Validation failed: Username too long");
        }

        // Validate password
        if (password.isEmpty()) {
            tilPassword.setError("Password is required");
            if (isValid) tilPassword.requestFocus();
            isValid = false;
            Log.d(TAG, "Validation failed: Password is empty");
        } else if (password.length() < 6) {
            tilPassword.setError("Password must be at least 6 characters");
            if (isValid) tilPassword.requestFocus();
            isValid = false;
            Log.d(TAG, "Validation failed: Password too short");
        }

        // Validate confirm password
        if (confirmPassword.isEmpty()) {
            tilConfirmPassword.setError("Please confirm password");
            if (isValid) tilConfirmPassword.requestFocus();
            isValid = false;
            Log.d(TAG, "Validation failed: Confirm password is empty");
        } else if (!password.equals(confirmPassword)) {
            tilConfirmPassword.setError("Passwords do not match");
            if (isValid) tilConfirmPassword.requestFocus();
            isValid = false;
            Log.d(TAG, "Validation failed: Passwords don't match");
        }

        // Validate full name
        if (fullName.isEmpty()) {
            tilFullName.setError("Full name is required");
            if (isValid) tilFullName.requestFocus();
            isValid = false;
            Log.d(TAG, "Validation failed: Full name is empty");
        } else if (fullName.length() < 2) {
            tilFullName.setError("Full name must be at least 2 characters");
            if (isValid) tilFullName.requestFocus();
            isValid = false;
            Log.d(TAG, "Validation failed: Full name too short");
        }

        // Validate email (optional but if provided, must be valid)
        if (!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            tilEmail.setError("Please enter a valid email");
            if (isValid) tilEmail.requestFocus();
            isValid = false;
            Log.d(TAG, "Validation failed: Invalid email format");
        }

        if (isValid) {
            Log.d(TAG, "All inputs validated successfully");
        }

        return isValid;
    }

    /**
     * The five strings are passed in a fixed order that doInBackground reads by index, so
     * reordering these arguments would store values in the wrong columns.
     */
    private void registerUser(String username, String password, String fullName, String email, String role) {
        new RegisterTask().execute(username, password, fullName, email, role);
    }

    /**
     * Resetting the spinner to position 0 sets the role back to cashier, so each new entry starts
     * from the least-privileged role.
     */
    private void clearForm() {
        etUsername.setText("");
        etPassword.setText("");
        etConfirmPassword.setText("");
        etFullName.setText("");
        etEmail.setText("");
        spRole.setSelection(0); // Reset to default (cashier)
        etUsername.requestFocus();

        // Clear any errors
        tilUsername.setError(null);
        tilPassword.setError(null);
        tilConfirmPassword.setError(null);
        tilFullName.setError(null);
        tilEmail.setError(null);

        Log.d(TAG, "Form cleared for next registration");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "RegisterActivity resumed");

        // Clear sensitive data
        etPassword.setText("");
        etConfirmPassword.setText("");
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "Back pressed");
        super.onBackPressed();
        finish();
    }

    /**
     * Async task for user registration
     */
    private class RegisterTask extends AsyncTask<String, Void, Boolean> {
        private String errorMessage = "";
        private String registeredUsername = "";

        @Override
        protected void onPreExecute() {
            // Disabling the button while the task runs stops repeated clicks from starting a
            // second insert for the same form.
            btnRegister.setEnabled(false);
            btnRegister.setText("Registering...");
            Log.d(TAG, "Starting registration process");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String username = params[0];
            String password = params[1];
            String fullName = params[2];
            String email = params[3];
            String role = params[4];
            registeredUsername = username;

            try {
                // Check if username already exists
                Log.d(TAG, "Checking if username exists: " + username);
                // userExists returns a count, so any value above zero means the name is taken and
                // the method returns before any insert.
                int userCount = db.userDao().userExists(username);
                if (userCount > 0) {
                    errorMessage = "Username '" + username + "' already exists";
                    Log.w(TAG, errorMessage);
                    return false;
                }

                // Create new user
                Log.d(TAG, "Creating new user: " + username + ", role: " + role);
                User newUser = new User();
                newUser.setUsername(username);
                newUser.setPassword(password);
                newUser.setRole(role); // Use the selected role
                newUser.setFullName(fullName);
                // Stores null instead of an empty string when no email was given, keeping "no
                // email" distinct in the table.
                newUser.setEmail(email.isEmpty() ? null : email);
                newUser.setActive(true);
                newUser.setCreatedAt(System.currentTimeMillis());
                // Zero marks an account that has never logged in, while createdAt holds the
                // current time in epoch milliseconds.
                newUser.setLastLogin(0L);

                // Insert user
                db.userDao().insert(newUser);
                Log.d(TAG, "User registered successfully: " + username);

                return true;

            } catch (Exception e) {
                errorMessage = "Registration failed: " + e.getMessage();
                Log.e(TAG, "Registration error for user " + username + ": " + e.getMessage());
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            btnRegister.setEnabled(true);
            btnRegister.setText("Register");

            if (success) {
                String message;
                // The success text depends on the session: a supervisor sees the new username and
                // role, and a self-registering user is told to log in. The role text is read here,
                // before clearForm resets it.
                if (sessionManager.isLoggedIn() && sessionManager.isSupervisor()) {
                    message = "User '" + registeredUsername + "' registered successfully as " + selectedRole + "!";
                } else {
                    message = "Registration successful! Please login with your new account.";
                }
                
                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                Log.d(TAG, "Registration successful for user: " + registeredUsername);

                // A supervisor stays on the screen with an empty form to add more users; otherwise
                // navigateToLogin takes the non-supervisor branch and opens the login screen.
                if (sessionManager.isLoggedIn() && sessionManager.isSupervisor()) {
                    // If supervisor is creating a user, clear form for next entry
                    clearForm();
                } else {
                    // If new user is registering themselves, go to login
                    navigateToLogin();
                }
            } else {
                Toast.makeText(RegisterActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                Log.w(TAG, "Registration failed: " + errorMessage);

                // The duplicate check's message contains this phrase, so a taken username returns
                // focus to the username field for editing.
                if (errorMessage.contains("already exists")) {
                    etUsername.requestFocus();
                }
            }
        }
    }
}
