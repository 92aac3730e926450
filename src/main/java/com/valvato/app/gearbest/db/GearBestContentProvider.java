/*
 * Exposes the cart, suggestions, goods_history and cache SQLite tables through a ContentProvider
 * addressed by URI path. Every operation first turns the URI into a UriQuery: a one-segment path
 * names a whole table and keeps the caller's filter, while a two-segment path names one row by
 * _id. Writes use the shared DatabaseHelper and notify observers of the URI when at least one row
 * changed. query registers its cursor for those notifications. The helper creates the schema on
 * first open and rebuilds it on upgrade.
 */
package com.valvato.app.gearbest.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.valvato.app.gearbest.util.LogUtils;

public class GearBestContentProvider extends ContentProvider {

    /**
     * This is the process-wide DatabaseHelper singleton, set in onCreate, which the platform runs
     * before any other provider method.
     */
    private SQLiteOpenHelper dbHelper;

    @Override
    public int delete(final Uri uri, final String selection,
                      final String[] selectionArgs) {
        final UriQuery q = new UriQuery(uri, selection, selectionArgs);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int update = db.delete(q.table, q.selection, q.selectionArgs);
        // Observers are told only when at least one row was removed; the returned count is the
        // number of rows deleted.
        if (update > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return update;
    }

    @Override
    public String getType(Uri uri) {
        final UriQuery q = new UriQuery(uri, null, null);
        // An _id filter marks a single-row URI. For example, "cart" gives
        // vnd.android.cursor.dir/cart and "cart/5" gives vnd.android.cursor.item/cart.
        return TextUtils.isEmpty(q.selection) ? "vnd.android.cursor.dir/"
                + q.table : "vnd.android.cursor.item/" + q.table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts accept only a bare table URI; a row URI such as "cart/5" throws
        // IllegalArgumentException.
        final UriQuery q = new UriQuery(uri);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final long id = db.insert(q.table, null, values);
        // SQLiteDatabase.insert returns -1 on failure, so a null result means nothing was stored.
        // On success the new row id is appended, turning a cart URI into cart/7 for id 7.
        if (id > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, id);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        dbHelper = DatabaseHelper.getInstance(getContext());
        LogUtils.logDebug("GearBestContentProvider onCreate");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        final UriQuery q = new UriQuery(uri, selection, selectionArgs);
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(q.table);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        Cursor cursor;
        try {
            cursor = qb.query(db, projection, q.selection, q.selectionArgs,
                    null, null, sortOrder);
            // Tying the cursor to the request URI lets the notifyChange calls in insert, update
            // and delete tell its observers to reload.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        final UriQuery q = new UriQuery(uri, selection, selectionArgs);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int count = db.update(q.table, values, q.selection, q.selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** Database file of the provider, chosen by AppPrefs.initStorageNames before first use. */
    public static class ProviderDbConfig {
        public static String dbName = "gb.db";
    }

    /**
     * Splits a provider URI into a table name plus a WHERE clause and its arguments.
     */
    static class UriQuery {
        public final String table;
        public final String selection;
        public final String[] selectionArgs;

        /**
         * A single segment addresses a whole table and keeps the caller's filter. Two segments
         * address one row, so any caller filter is refused and the clause becomes _id=<last
         * segment>; for example, "cart/5" gives table cart and "_id=5" with no arguments. Any
         * other segment count throws IllegalArgumentException, and a non-numeric last segment
         * fails in ContentUris.parseId.
         */
        UriQuery(Uri uri, String selection, String[] selectionArgs) {
            if (uri.getPathSegments().size() == 1) {
                table = uri.getPathSegments().get(0);
                this.selection = selection;
                this.selectionArgs = selectionArgs;
            } else if (uri.getPathSegments().size() != 2) {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            } else if (!TextUtils.isEmpty(selection)) {
                throw new UnsupportedOperationException(
                        "WHERE clause not supported: " + uri);
            } else {
                this.table = uri.getPathSegments().get(0);
                this.selection = "_id=" + ContentUris.parseId(uri);
                this.selectionArgs = null;
            }
        }

        /**
         * Used by insert, which needs only the table, so selection and arguments are always null.
         */
        UriQuery(Uri uri) {
            if (uri.getPathSegments().size() != 1) {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
            this.table = uri.getPathSegments().get(0);
            this.selection = null;
            this.selectionArgs = null;
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private static DatabaseHelper instance;

        /**
         * Synchronized so that concurrent first calls create a single helper; the Context from
         * that first call is the one kept.
         */
        public synchronized static DatabaseHelper getInstance(Context context) {
            if (instance == null) {
                instance = new DatabaseHelper(context);
            }
            return instance;
        }

        private DatabaseHelper(Context context) {
            // The file name is read from ProviderDbConfig at construction. Version 11 is what
            // makes SQLiteOpenHelper call onUpgrade for an existing database with a lower version.
            super(context, ProviderDbConfig.dbName, null, 11);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE "
                    + "cart"
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "user_id TEXT NULL,"
                    + "goods_id TEXT NULL,"
                    + "goods_img TEXT NULL,"
                    + "goods_name TEXT NULL,"
                    + "shop_price TEXT NULL,"
                    + "fitting_price TEXT NULL,"
                    + "qty TEXT NULL,"
                    + "color TEXT NULL,"
                    + "last_modifyed_time TEXT NULL,"
                    + "add_time TEXT NULL,"
                    + "is_collect TEXT NULL,"
                    + "status TEXT NULL DEFAULT \"\","
                    + "rec_id TEXT NULL,"
                    + "wid TEXT NULL,"
                    + "warehouse TEXT NULL,"
                    + "checked_status TEXT NULL DEFAULT \"1\","
                    + "is_presale TEXT NULL,"
                    + "goods_category_type TEXT NULL,"
                    + "parent_id TEXT NULL,"
                    + "size TEXT NULL);");
            db.execSQL("CREATE TABLE "
                    + "suggestions"
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "search_title TEXT NULL,"
                    + "search_value TEXT NULL,"
                    + "search_action TEXT NULL,"
                    + "search_time INTEGER NULL" + ");");
            db.execSQL("CREATE TABLE goods_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, goods_id TEXT NULL,"
                    + " goods_sku TEXT NULL, goods_img TEXT NULL, wid TEXT NULL, goods_title TEXT NULL, shop_price TEXT NULL,"
                    + " add_time INTEGER NULL, goods_status INTEGER NULL, goods_type INTEGER NULL, stock_num INTEGER NULL,"
                    + " category_id TEXT NULL, attrs TEXT NULL);");
            db.execSQL("CREATE TABLE cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, search_key TEXT NULL, activity_id TEXT NULL);");
        }

        /**
         * Any upgrade drops all four tables together with their rows and recreates the current
         * schema; nothing is migrated.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(" DROP TABLE IF EXISTS " + "cart");
            db.execSQL(" DROP TABLE IF EXISTS "
                    + "suggestions");
            db.execSQL("DROP TABLE IF EXISTS goods_history");
            db.execSQL("DROP TABLE IF EXISTS cache");
            onCreate(db);
        }

    }
}
