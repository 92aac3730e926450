/*
 * SQLite helper for four local cache tables. create opens the database named by the static dbName,
 * which AppPrefs.initStorageNames may reassign, at schema version 7. onCreate builds the tables if
 * they are missing. On any version change, onUpgrade drops all four tables and rebuilds them
 * empty.
 */
package com.valvato.app.gearbest.support.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GearbestDbHelper extends SQLiteOpenHelper {

    /**
     * create reads this when it is called, so helpers created before initStorageNames use the
     * default name.
     */
    public static String dbName = "db_gearbest";

    public GearbestDbHelper(Context context, String name, int version, String factory) {
        super(context, name, null, version);
    }

    public static GearbestDbHelper create(Context context) {
        // A database already on disk at a lower version is passed to onUpgrade when it is opened.
        return new GearbestDbHelper(context, dbName, 7, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables have no primary keys or unique constraints, so identical rows can be inserted
        // repeatedly. Types such as nvarchar and long are accepted through SQLite type affinity.
        db.execSQL("create table IF NOT EXISTS tb_goods_bts " +
                "(af_content_id nvarchar(20),af_price nvarchar(10),af_country_code nvarchar(10)," +
                "af_inner_mediasource text,af_filter text," +
                "af_bucket_id nvarchar(20),af_plan_id nvarchar(20),af_version_id nvarchar(20)," +
                "af_plancode nvarchar(20),af_policy nvarchar(20)," +
                "insert_time long)");

        db.execSQL("create table IF NOT EXISTS tb_goods_source " +
                "(goods_sn nvarchar(20),warehouse_code nvarchar(20), " +
                "add_cart_qty int(4),goods_source text," +
                "insert_time long)");

        db.execSQL("create table IF NOT EXISTS tb_goods_category " +
                "(language nvarchar(20),category_id nvarchar(50)," +
                "category_name nvarchar(200),insert_time long)");

        db.execSQL("create table IF NOT EXISTS tb_image_cached_urls " +
                "(source text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade, from any old version, discards all cached rows and recreates the four
        // tables empty through onCreate.
        db.execSQL("DROP TABLE IF EXISTS tb_goods_bts");
        db.execSQL("DROP TABLE IF EXISTS tb_goods_source");
        db.execSQL("DROP TABLE IF EXISTS tb_goods_category");
        db.execSQL("DROP TABLE IF EXISTS tb_image_cached_urls");
        onCreate(db);
    }
}
