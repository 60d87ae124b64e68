/*
 * Turns each UserDao call into SQL on the users table through Room's blocking connection helper.
 * Reads go through queryUser, queryUsers or queryCount, which prepare the statement, bind text
 * arguments in order, step it, and close it in finally; readUser turns each row into a User.
 * Whole-User inserts, updates and deletes go through the three entity adapters built in the
 * constructor, which share bindUser for column values. updateLastLogin and deleteAllUsers each run
 * one statement of their own.
 */
package com.example.pos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of UserDao over the users table. Every method blocks the calling thread, and
 * each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<User> __insertAdapterOfUser;

  private final EntityDeleteOrUpdateAdapter<User> __deleteAdapterOfUser;

  private final EntityDeleteOrUpdateAdapter<User> __updateAdapterOfUser;

  public UserDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Because of OR ABORT, an id that already exists, or any other constraint failure, makes
    // insert throw and rolls back its transaction.
    this.__insertAdapterOfUser = new EntityInsertAdapter<User>() {
      @Override
      protected @NonNull String createQuery() {
        // An id of 0 becomes NULL through nullif, so the database assigns the key.
        return "INSERT OR ABORT INTO `users` (`id`,`username`,`password_hash`,`role`,`full_name`,`email`,`status`,`created_at`,`last_login`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final User entity) {
        bindUser(statement, entity);
      }
    };
    this.__deleteAdapterOfUser = new EntityDeleteOrUpdateAdapter<User>() {
      @Override
      protected @NonNull String createQuery() {
        // Deletes by id only, ignoring the other fields of the passed User. An id with no row
        // deletes nothing and raises no error.
        return "DELETE FROM `users` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final User entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfUser = new EntityDeleteOrUpdateAdapter<User>() {
      @Override
      protected @NonNull String createQuery() {
        // Every column, id included, is overwritten from the User. An id with no row changes
        // nothing.
        return "UPDATE OR ABORT `users` SET `id` = ?,`username` = ?,`password_hash` = ?,`role` = ?,`full_name` = ?,`email` = ?,`status` = ?,`created_at` = ?,`last_login` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final User entity) {
        // Positions 1 to 9 are the same as the insert; position 10 is the WHERE id.
        bindUser(statement, entity);
        statement.bindLong(10, entity.getId());
      }
    };
  }

  // Binds the nine columns in the order of the insert and update column lists.
  private static void bindUser(@NonNull final SQLiteStatement statement, @NonNull final User entity) {
    // The id is bound as a plain number here. The insert's nullif turns 0 into NULL, while the
    // update writes the id as given.
    statement.bindLong(1, entity.getId());
    bindText(statement, 2, entity.getUsername());
    bindText(statement, 3, entity.getPassword());
    bindText(statement, 4, entity.getRole());
    bindText(statement, 5, entity.getFullName());
    bindText(statement, 6, entity.getEmail());
    bindText(statement, 7, entity.getStatus());
    statement.bindLong(8, entity.getCreatedAt());
    statement.bindLong(9, entity.getLastLogin());
  }

  // A null Java string is bound as SQL NULL rather than as text, so null fields are stored as
  // NULL.
  private static void bindText(@NonNull final SQLiteStatement statement, final int index,
      final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindText(index, value);
    }
  }

  private static String getText(@NonNull final SQLiteStatement statement, final int index) {
    // Checks isNull first, so a NULL column comes back as a Java null.
    return statement.isNull(index) ? null : statement.getText(index);
  }

  // Reads the current row of a SELECT * FROM users statement.
  private static User readUser(@NonNull final SQLiteStatement _stmt) {
    final User _item = new User();
    // Columns are found by name, so the query's column order does not matter, but a missing column
    // throws. The long id is cast to int.
    _item.setId((int) (_stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id"))));
    _item.setUsername(getText(_stmt, SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username")));
    _item.setPassword(getText(_stmt, SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "password_hash")));
    _item.setRole(getText(_stmt, SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "role")));
    _item.setFullName(getText(_stmt, SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "full_name")));
    _item.setEmail(getText(_stmt, SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email")));
    _item.setStatus(getText(_stmt, SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status")));
    _item.setCreatedAt(_stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at")));
    _item.setLastLogin(_stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_login")));
    return _item;
  }

  // Runs a query with text arguments and returns the first user, or null when no row matches.
  private User queryUser(final String _sql, final String... args) {
    // The flags ask for a read-only connection with no transaction. The write methods below pass
    // the opposite pair.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        for (int i = 0; i < args.length; i++) {
          bindText(_stmt, i + 1, args[i]);
        }
        // Only the first matching row is read. If several rows match, the rest are ignored, and if
        // none matches the result is null.
        return _stmt.step() ? readUser(_stmt) : null;
      } finally {
        _stmt.close();
      }
    });
  }

  private List<User> queryUsers(final String _sql) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<User> _result = new ArrayList<User>();
        // Returns an empty list, never null, when no row matches.
        while (_stmt.step()) {
          _result.add(readUser(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  private int queryCount(final String _sql, final String... args) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        for (int i = 0; i < args.length; i++) {
          bindText(_stmt, i + 1, args[i]);
        }
        // COUNT(*) always yields one row, so the 0 fallback covers only a statement that returns
        // none.
        return _stmt.step() ? (int) (_stmt.getLong(0)) : 0;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insert(final User user) {
    // Runs in its own transaction on a writable connection. A failing insert leaves the table
    // unchanged and its exception reaches the caller.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUser.insert(_connection, user);
      return null;
    });
  }

  @Override
  public void update(final User user) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfUser.handle(_connection, user);
      return null;
    });
  }

  @Override
  public void delete(final User user) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfUser.handle(_connection, user);
      return null;
    });
  }

  @Override
  public User getUserByUsername(final String username) {
    return queryUser("SELECT * FROM users WHERE username = ?", username);
  }

  @Override
  public User login(final String username, final String passwordHash) {
    // The password must match exactly and the status must be exactly active. A correct login for
    // an inactive user therefore returns null, the same as a wrong password.
    return queryUser("SELECT * FROM users WHERE username = ? AND password_hash = ? AND status = 'active'",
        username, passwordHash);
  }

  @Override
  public int userExists(final String username) {
    // Returns how many rows have this username: 0 when there are none, and more than 1 if
    // duplicates exist.
    return queryCount("SELECT COUNT(*) FROM users WHERE username = ?", username);
  }

  @Override
  public List<User> getActiveUsers() {
    // ORDER BY uses SQLite's default binary collation, so uppercase sorts before lowercase and Zed
    // comes before adam.
    return queryUsers("SELECT * FROM users WHERE status = 'active' ORDER BY username");
  }

  @Override
  public List<User> getAllUsers() {
    return queryUsers("SELECT * FROM users ORDER BY username");
  }

  @Override
  public void updateLastLogin(final int userId, final long lastLogin) {
    final String _sql = "UPDATE users SET last_login = ? WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, lastLogin);
        // An unknown userId updates no row and raises no error.
        _stmt.bindLong(2, userId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int getUserCount() {
    return queryCount("SELECT COUNT(*) FROM users");
  }

  @Override
  public void deleteAllUsers() {
    final String _sql = "DELETE FROM users";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Removes every row in one transaction and leaves the table itself in place.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column maps to an int, a long or a String, none of which needs a type
    // converter.
    return Collections.emptyList();
  }
}
