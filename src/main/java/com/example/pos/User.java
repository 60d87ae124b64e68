/*
 * Room entity for the users table, with one row per app user holding a role, contact fields, an
 * active state and two long timestamps. Room reads and writes the fields through the getters and
 * setters, under the column names given in the annotations.
 */
package com.example.pos;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for an app user. The password is stored as given in password_hash, and UserDao.login
 * compares it exactly. The active flag is stored in status as "active" or "inactive".
 */
@Entity(tableName = "users")
public class User {

    /**
     * An id of 0, the default for a new user, lets the database assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "username")
    private String username;

    @ColumnInfo(name = "password_hash")
    private String password;

    @ColumnInfo(name = "role")
    private String role; // "supervisor", "cashier"

    @ColumnInfo(name = "full_name")
    private String fullName;

    @ColumnInfo(name = "email")
    private String email;

    /**
     * New users start active. isActive accepts only the exact text active, so null, Active or any
     * other value counts as inactive.
     */
    @ColumnInfo(name = "status")
    private String status = "active";

    /**
     * Both timestamps are 0 until they are set.
     */
    @ColumnInfo(name = "created_at")
    private long createdAt;

    @ColumnInfo(name = "last_login")
    private long lastLogin;

    public User() {}

    // Getters and Setters
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }

    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public boolean isActive() { return "active".equals(status); }
    /**
     * Writes status directly, so after setActive(false), getStatus returns inactive and isActive
     * returns false.
     */
    public void setActive(boolean active) { this.status = active ? "active" : "inactive"; }

    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }

    public long getLastLogin() { return lastLogin; }
    public void setLastLogin(long lastLogin) { this.lastLogin = lastLogin; }
}
