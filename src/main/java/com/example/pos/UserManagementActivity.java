/*
 * Supervisor-only screen that lists every user from the database and lets the supervisor flip a
 * user's active flag or delete a user. Each action runs on a background task that changes the
 * database and, on success, starts a new load task, so the list always reflects the stored data
 * and is never edited in place. The adapter's listener sends row actions back to this activity's
 * helper methods. Users added through RegisterActivity appear because every return to this screen
 * reloads the list.
 */
package com.example.pos;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class UserManagementActivity extends AppCompatActivity {

    private TextView tvNoUsers;
    private Button btnAddUser;
    private androidx.recyclerview.widget.RecyclerView rvUsers;
    /**
     * Replaced by a new adapter on every non-empty load, so it never holds rows from an earlier
     * query.
     */
    private UserAdapter userAdapter;
    private AppDatabase db;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_management);

        sessionManager = new SessionManager(this);
        // Finishing and returning before db and the views are set keeps the rest of onCreate from
        // running for non-supervisors.
        if (!sessionManager.isSupervisor()) {
            Toast.makeText(this, "Access denied. Supervisor privileges required.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        db = AppDatabase.getInstance(this);
        initViews();
        loadUsers();
    }

    private void initViews() {
        tvNoUsers = findViewById(R.id.tv_no_users);
        btnAddUser = findViewById(R.id.btn_add_user);
        rvUsers = findViewById(R.id.rv_users);

        rvUsers.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));

        // The new user is created in RegisterActivity; the onResume reload shows it when the user
        // comes back here.
        btnAddUser.setOnClickListener(v -> {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
        });
    }

    private void loadUsers() {
        new LoadUsersTask().execute();
    }

    private void toggleUserActive(User user) {
        new ToggleUserActiveTask().execute(user);
    }

    private void deleteUser(User user) {
        new DeleteUserTask().execute(user);
    }

    /**
     * On first launch onCreate and onResume both call loadUsers, so two load tasks run; later
     * resumes reload once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUsers();
    }

    // async task for loading users
    private class LoadUsersTask extends AsyncTask<Void, Void, List<User>> {
        @Override
        protected List<User> doInBackground(Void... voids) {
            return db.userDao().getAllUsers();
        }

        @Override
        protected void onPostExecute(List<User> users) {
            // A null or empty result shows the empty-state text and hides the list.
            if (users == null || users.isEmpty()) {
                tvNoUsers.setVisibility(android.view.View.VISIBLE);
                rvUsers.setVisibility(android.view.View.GONE);
            } else {
                tvNoUsers.setVisibility(android.view.View.GONE);
                rvUsers.setVisibility(android.view.View.VISIBLE);

                // Each row callback goes back to the activity's helper, which starts its own
                // background task.
                userAdapter = new UserAdapter(users, new UserAdapter.OnUserActionListener() {
                    @Override
                    public void onEdit(User user) {
                        // only shows a toast
                        Toast.makeText(UserManagementActivity.this,
                                "Edit user: " + user.getUsername(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onToggleActive(User user) {
                        UserManagementActivity.this.toggleUserActive(user);
                    }

                    @Override
                    public void onDelete(User user) {
                        UserManagementActivity.this.deleteUser(user);
                    }
                });
                rvUsers.setAdapter(userAdapter);
            }
        }
    }

    // async task for toggling user active
    private class ToggleUserActiveTask extends AsyncTask<User, Void, Boolean> {
        @Override
        protected Boolean doInBackground(User... users) {
            try {
                User user = users[0];
                // The flag is flipped on the same object the adapter holds, then written with
                // update.
                user.setActive(!user.isActive());
                db.userDao().update(user);
                // Any exception gives false, which skips the reload and shows no message.
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // A reload only happens after a stored change.
            if (success) {
                loadUsers();
            }
        }
    }

    // async task for delete user
    private class DeleteUserTask extends AsyncTask<User, Void, Boolean> {
        @Override
        protected Boolean doInBackground(User... users) {
            try {
                User user = users[0];
                // Compares the row's id with the session's id, so a supervisor can never remove
                // the account they are signed in with.
                if (user.getId() == sessionManager.getUserId()) {
                    return false; // can't delete self
                }
                db.userDao().delete(user);
                return true;
            } catch (Exception e) {
                return null; // the database refused the delete
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Null must be checked first, because unboxing a null Boolean in the next branch would
            // throw a NullPointerException.
            if (success == null) {
                Toast.makeText(UserManagementActivity.this,
                        "Error deleting user", Toast.LENGTH_SHORT).show();
            } else if (success) {
                loadUsers();
            } else {
                Toast.makeText(UserManagementActivity.this,
                        "Cannot delete your own account", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
