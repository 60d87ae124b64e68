/*
 * Binds each user of the caller's list to an item_user row, showing full name, username, role, and
 * an Active or Inactive label coloured success or error. The edit, toggle and delete buttons pass
 * that row's User to the listener. The adapter itself changes neither the list nor the user, so
 * the listener's owner must update the list and notify the adapter.
 */
package com.example.pos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows one row per user with name, role and active state; the row buttons hand the user to the
 * listener.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {

    /**
     * Each method receives the User that the clicked row was last bound to.
     */
    public interface OnUserActionListener {
        void onEdit(User user);
        void onToggleActive(User user);
        void onDelete(User user);
    }

    /**
     * Kept by reference, so after changing this list the owner must call a notify method to keep
     * rows and getItemCount in step.
     */
    private List<User> userList;
    private OnUserActionListener listener;

    public UserAdapter(List<User> userList, OnUserActionListener listener) {
        this.userList = userList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        User user = userList.get(position);

        holder.tvFullName.setText(user.getFullName());
        holder.tvUsername.setText(user.getUsername());
        holder.tvRole.setText(user.getRole());
        holder.tvStatus.setText(user.isActive() ? "Active" : "Inactive");
        holder.tvStatus.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                user.isActive() ? R.color.success : R.color.error));
        // The toggle label names the action, which is the opposite of the current state, so an
        // active user shows Deactivate.
        holder.btnToggle.setText(user.isActive() ? "Deactivate" : "Activate");

        // The lambdas capture this bind's user and are replaced on every rebind, so a recycled row
        // never calls back with an earlier user. The listener is called without a null check.
        holder.btnEdit.setOnClickListener(v -> listener.onEdit(user));
        holder.btnToggle.setOnClickListener(v -> listener.onToggleActive(user));
        holder.btnDelete.setOnClickListener(v -> listener.onDelete(user));
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView tvFullName, tvUsername, tvRole, tvStatus;
        Button btnEdit, btnToggle, btnDelete;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            tvFullName = itemView.findViewById(R.id.tv_full_name);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvRole = itemView.findViewById(R.id.tv_role);
            tvStatus = itemView.findViewById(R.id.tv_status);
            btnEdit = itemView.findViewById(R.id.btn_edit);
            btnToggle = itemView.findViewById(R.id.btn_toggle);
            btnDelete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
