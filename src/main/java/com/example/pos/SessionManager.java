/*
 * Stores the logged-in user's id, username, role and full name in the private SharedPreferences
 * file "POSPref", and reads them back with defaults when absent. createLoginSession writes all
 * five keys together. logoutUser empties the file. The role checks compare the stored role string,
 * and checkLogin opens LoginActivity when no session is stored.
 */
package com.example.pos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class SessionManager {
    private SharedPreferences pref;
    /**
     * A single editor is kept and reused. apply() commits asynchronously, so reads right after it
     * see the new values in memory.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    private static final String PREF_NAME = "POSPref";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_ROLE = "role";
    private static final String KEY_FULL_NAME = "fullName";

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void createLoginSession(int userId, String username, String role, String fullName) {
        editor.putBoolean(KEY_IS_LOGGED_IN, true);
        editor.putInt(KEY_USER_ID, userId);
        editor.putString(KEY_USERNAME, username);
        editor.putString(KEY_ROLE, role);
        editor.putString(KEY_FULL_NAME, fullName);
        editor.apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public int getUserId() {
        // Returns -1 when no session has been stored, for example after logoutUser.
        return pref.getInt(KEY_USER_ID, -1);
    }

    public String getUsername() {
        return pref.getString(KEY_USERNAME, null);
    }

    public String getUserRole() {
        return pref.getString(KEY_ROLE, null);
    }

    public String getFullName() {
        return pref.getString(KEY_FULL_NAME, null);
    }

    public boolean isSupervisor() {
        // "admin" also counts as supervisor, so isAdmin implies isSupervisor. A null role makes
        // every role check false.
        return "supervisor".equals(getUserRole()) || "admin".equals(getUserRole());
    }

    public boolean isAdmin() {
        return "admin".equals(getUserRole());
    }

    public boolean isCashier() {
        return "cashier".equals(getUserRole());
    }

    public void logoutUser() {
        // clear() removes every key in "POSPref", not only the session keys.
        editor.clear();
        editor.apply();
    }

    public void checkLogin() {
        if (!this.isLoggedIn()) {
            Intent i = new Intent(context, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is required when context is not an Activity. The method only starts
            // LoginActivity and returns; the caller keeps running.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
