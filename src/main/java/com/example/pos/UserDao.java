/*
 * Room data-access interface for the users table; Room generates the implementation from these
 * annotations and SQL.
 */
package com.example.pos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface UserDao {

    @Insert
    void insert(User user);

    @Update
    void update(User user);

    @Delete
    void delete(User user);

    @Query("SELECT * FROM users WHERE username = :username")
    User getUserByUsername(String username);

    /**
     * Compares an already-hashed password with password_hash and returns a row only when status is
     * 'active'; with no match Room returns null.
     */
    @Query("SELECT * FROM users WHERE username = :username AND password_hash = :passwordHash AND status = 'active'")
    User login(String username, String passwordHash);

    /**
     * Returns a count, so any value above zero means the username is already taken.
     */
    @Query("SELECT COUNT(*) FROM users WHERE username = :username")
    int userExists(String username);

    @Query("SELECT * FROM users WHERE status = 'active' ORDER BY username")
    List<User> getActiveUsers();

    @Query("SELECT * FROM users ORDER BY username")
    List<User> getAllUsers();

    @Query("UPDATE users SET last_login = :lastLogin WHERE id = :userId")
    void updateLastLogin(int userId, long lastLogin);

    @Query("SELECT COUNT(*) FROM users")
    int getUserCount();

    @Query("DELETE FROM users")
    void deleteAllUsers();
}
