package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts) and call log provider
 * (authority call_log), which are other programs on a phone. Rows inserted under a path are stored
 * in an in-memory SQLite table named after the path (data/phones, calls), with a column for each
 * value inserted; queries run on that table with projection, selection and sort order as given.
 * Like the phone's providers, it maps the table's columns and checks the grammar strictly, so
 * that a sort order holding another clause, such as LIMIT, is refused.
 */
public class PhoneProviderStandIn extends ContentProvider {
  private SQLiteDatabase db;

  /** Registers one stand-in for each authority in the running Robolectric host. */
  public static void register() {
    Robolectric.buildContentProvider(PhoneProviderStandIn.class).create("com.android.contacts");
    Robolectric.buildContentProvider(PhoneProviderStandIn.class).create("call_log");
  }

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    return true;
  }

  /** Creates the path's table, and adds each named column that it lacks. */
  private String table(Uri uri, Iterable<String> columns) {
    String table = "\"" + TextUtils.join("_", uri.getPathSegments()) + "\"";
    db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
    Set<String> present = columns(table);
    for (String column : columns) {
      if (present.add(column)) {
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + column + "\"");
      }
    }
    return table;
  }

  /** The names of the table's columns. */
  private Set<String> columns(String table) {
    Set<String> names = new HashSet<>();
    try (Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
      while (info.moveToNext()) {
        names.add(info.getString(1));
      }
    }
    return names;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    long id = db.insert(table(uri, values.keySet()), null, values);
    return ContentUris.withAppendedId(uri, id);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                      String sortOrder) {
    String table = table(uri, projection == null ? new HashSet<String>() : Arrays.asList(projection));
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    builder.setTables(table);
    Map<String, String> columns = new HashMap<>();
    for (String column : columns(table)) {
      columns.put(column, column);
    }
    builder.setProjectionMap(columns);
    builder.setStrictGrammar(true);
    return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
