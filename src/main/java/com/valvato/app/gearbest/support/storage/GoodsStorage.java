/*
 * Keeps three small SQLite tables behind one process-wide instance: product source records written
 * at add-to-cart time and consumed when an order is logged, category browsing history per saved
 * language, and BTS parameters per content id. Each data method takes the shared static lock.
 * Unless it returns early on empty input, it then opens a fresh helper and writable database, does
 * its work and calls closeAll before leaving. The helper and database fields therefore hold a live
 * connection only inside a locked block. Expired rows are pruned lazily: source rows older than
 * two weeks on each source insert, BTS rows older than 30 days on each BTS query.
 */
package com.valvato.app.gearbest.support.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.cart.bean.GoodsSource;
import com.valvato.app.gearbest.model.home.bean.CategoryInfo;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 临时需要存储到数据库中的对象：商品来源、分类历史、商品BTS
 */
public class GoodsStorage {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static GoodsStorage instance = null;
    private Context context = null;
    private GearbestDbHelper helper = null;
    private SQLiteDatabase database = null;
    /**
     * Static, so every instance and thread is serialised on it; it also guards the helper and
     * database fields, which each method overwrites and closeAll nulls.
     */
    private static Object lock = new Object();
    private final String tag = "SqlUtils";

    private GoodsStorage(Context context) {
        this.context = context;
        initDatabase();
    }

    /**
     * Closes the cursor before its database, then the database and helper, and nulls both fields
     * so no later call reuses a closed handle; a null cursor is accepted.
     */
    private void closeAll(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();;
        }
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /**
     * Opens a writable connection once at construction and closes it straight away; no connection
     * stays open between calls.
     */
    private void initDatabase() {
        synchronized (lock) {
            helper = GearbestDbHelper.create(context);
            database = helper.getWritableDatabase();
            closeAll(null);
        }
    }

    /**
     * Class-level synchronisation guarantees a single instance; only the context passed on the
     * first call is kept, and later contexts are ignored.
     */
    public static synchronized GoodsStorage getInstance(Context context) {
        if (instance == null) {
            instance = new GoodsStorage(context);
        }
        return instance;
    }

    /**
     * Issues one delete per id; a null or empty list returns before any database is opened.
     */
    public void removeBtsByContentIds(ArrayList<String> bts) {
        synchronized (lock) {
            if (bts == null || bts.size() <= 0) {
                return;
            }
            helper = GearbestDbHelper.create(context);
            database = helper.getWritableDatabase();

            for (String content_id : bts) {
                database.delete("tb_goods_bts", "af_content_id=?", new String[]{content_id});
            }
            closeAll(null);
        }
    }

    /**
     * Empty ids are skipped; each delete matches category_id in every language, whereas
     * insertCategoryHistory deletes only within the current language.
     */
    public void removeCategoryHistories(ArrayList<String> categoryHistories) {
        synchronized (lock) {
            if (categoryHistories == null || categoryHistories.size() <= 0) {
                return;
            }
            helper = GearbestDbHelper.create(context);
            database = helper.getWritableDatabase();

            for (String categoryId : categoryHistories) {
                if (!TextUtils.isEmpty(categoryId)) {
                    database.delete("tb_goods_category", "category_id=?", new String[]{categoryId});
                    LogUtils.logDebug("deleteHistoryCat " + categoryId);
                }
            }
            closeAll(null);
        }
    }

    /**
     * Rows are never de-duplicated here, so several rows per goods_sn can accumulate, each with
     * its own quantity; matchAndConsumeGoodsSource later consumes them newest first.
     */
    public void insertGoodsSource(String goodsSn, String warehouseCode, int qty, String source) {
        synchronized (lock) {
            helper = GearbestDbHelper.create(context);
            database = helper.getWritableDatabase();

            // 删除半个月以前存储的来源
            long minutes2Week = 2 * 7 * 24 * 60 * 60 * 1000; // 2周的平均毫秒数
            long weekAgo = System.currentTimeMillis() - minutes2Week;
            // Runs before the insert, so the row being added is never pruned by its own call.
            database.execSQL("delete from tb_goods_source where insert_time < " + weekAgo);

            ContentValues values = new ContentValues();
            values.put("goods_sn", goodsSn);
            values.put("warehouse_code", warehouseCode);
            values.put("add_cart_qty", qty);
            values.put("goods_source", source);
            values.put("insert_time", System.currentTimeMillis());
            database.insert("tb_goods_source", null, values);

            closeAll(null);
        }
    }

    public void insertCategoryHistory(String categoryId, String categoryName) {
        synchronized (lock) {
            if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(categoryName)) {
                return;
            }

            String currLang = LanguageUtils.getSavedLanguage(GearbestApplication.getInstance()).getKey();
            helper = GearbestDbHelper.create(context);
            database = helper.getWritableDatabase();

            // Deleting the old row first keeps one row per language and category, and gives a
            // revisited category a fresh insert_time so it sorts to the top of
            // queryCategoryHistories.
            database.delete("tb_goods_category", "language=? AND category_id=?", new String[]{currLang, categoryId});

            ContentValues values = new ContentValues();
            values.put("language", currLang);
            values.put("category_id", categoryId);
            values.put("category_name", categoryName);
            values.put("insert_time", System.currentTimeMillis());
            database.insert("tb_goods_category", null, values);
            LogUtils.logDebug("CategoryHistories insert: " + currLang + ", " + categoryId + ", " + categoryName);

            closeAll(null);
        }
    }

    public void insertGoodsBts(String contentId, String price, String countryCode, String mediaSource, String filter) {
        synchronized (lock) {
            helper = GearbestDbHelper.create(context);
            database = helper.getWritableDatabase();

            // Delete-then-insert keeps at most one row per content id, with the newest values
            // winning.
            database.delete("tb_goods_bts", "af_content_id=?", new String[]{contentId});

            ContentValues values = new ContentValues();
            values.put("af_content_id", contentId);
            values.put("af_price", price);
            values.put("af_country_code", countryCode);
            values.put("af_inner_mediasource", mediaSource);
            values.put("af_filter", filter);
            values.put("insert_time", System.currentTimeMillis());
            database.insert("tb_goods_bts", null, values);

            closeAll(null);
        }
    }

    /**
     * Returns at most top entries for the current saved language, newest first. Rows with an empty
     * id or name are dropped after the SQL limit is applied, so fewer than top may come back.
     */
    public ArrayList<CategoryInfo> queryCategoryHistories(int top) {
        synchronized (lock) {
            ArrayList<CategoryInfo> histories = new ArrayList<>();
            helper = GearbestDbHelper.create(context);
            database = helper.getWritableDatabase();

            String[] columns = new String[]{"language", "category_id", "category_name", "insert_time"};
            String selection = "language=?";
            String[] selectionArgs = new String[]{LanguageUtils.getSavedLanguage(GearbestApplication.getInstance()).getKey()};
            String orderBy = "insert_time DESC";
            Cursor cursor = database.query("tb_goods_category", columns, selection, selectionArgs, null, null, orderBy, String.valueOf(top));
            while (cursor.moveToNext()) {
                String categoryId = cursor.getString(cursor.getColumnIndex("category_id"));
                String categoryName = cursor.getString(cursor.getColumnIndex("category_name"));
                if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(categoryName)) {
                    CategoryInfo category = new CategoryInfo();
                    category.setCategoryId(categoryId);
                    category.setCategoryName(categoryName);
                    histories.add(category);
                }
            }

            closeAll(cursor);
            return histories;
        }
    }

    public ArrayList<GoodsBTS> queryGoodsBts(ArrayList<String> contentIds) {
        synchronized (lock) {
            ArrayList<GoodsBTS> btsList = new ArrayList<>();
            helper = GearbestDbHelper.create(context);
            database = helper.getWritableDatabase();

            // 删除30天前的数据
            long minutes3Month = 30L * 24 * 60 * 60 * 1000;
            long monthAgo = System.currentTimeMillis() - minutes3Month;
            // Expired rows are pruned on read, so the table shrinks only when this query runs.
            database.execSQL("delete from tb_goods_bts where insert_time < " + monthAgo);

            String[] columns = new String[]{"af_content_id", "af_price", "af_country_code",  "af_inner_mediasource", "af_filter", "af_bucket_id", "af_plan_id", "af_version_id", "af_plancode", "af_policy",  "insert_time"};
            String orderBy = "insert_time DESC";
            Cursor cursor = database.query("tb_goods_bts", columns, null, null, null, null, orderBy);
            while (cursor.moveToNext()) {
                String contentId = cursor.getString(cursor.getColumnIndex("af_content_id"));
                String price = cursor.getString(cursor.getColumnIndex("af_price"));
                String countryCode = cursor.getString(cursor.getColumnIndex("af_country_code"));
                String mediaSource = cursor.getString(cursor.getColumnIndex("af_inner_mediasource"));
                String filter = cursor.getString(cursor.getColumnIndex("af_filter"));
                long insertTime = cursor.getLong(cursor.getColumnIndex("insert_time"));
                // Filtering by id happens in Java over every row. A row stamped exactly at
                // monthAgo survives the strict < delete but is excluded by the strict > here.
                if (contentIds.contains(contentId) && insertTime > monthAgo) {
                    GoodsBTS bts = new GoodsBTS(contentId, price, countryCode, mediaSource, filter, insertTime);
                    btsList.add(bts);
                }
            }

            closeAll(cursor);
            return btsList;
        }
    }

    /**
     * 获取并按加日志的格式组合订单的来源
     *
     * @param goodsInCart [购物车中的商品]
     * @return [来源数组]
     */
    public JSONArray matchAndConsumeGoodsSource(ArrayList<GoodsSource> goodsInCart) {
        // Rows are read newest first and each one is matched against the cart by goods_sn, filling
        // each entry's quantity until it reaches zero. Every row for the cart's goods is then
        // deleted. Remaining quantities are folded into each entry's first source, and equal
        // sources are merged. All entries' sources are flattened into one array.
        synchronized (lock) {
            // 调试使用
            long startTime = System.currentTimeMillis();
            // A null or empty cart returns null; a non-empty cart with no matching rows returns an
            // empty array.
            if (goodsInCart == null || goodsInCart.size() == 0) {
                return null;
            }
            helper = GearbestDbHelper.create(context);
            database = helper.getWritableDatabase();

            String[] columns = new String[]{"goods_sn", "warehouse_code", "add_cart_qty", "goods_source", "insert_time"};
            String orderBy = "insert_time DESC";
            Cursor cursor = database.query("tb_goods_source", columns, null, null, null, null, orderBy);

            while (cursor.moveToNext()) {
                String goodsId = cursor.getString(cursor.getColumnIndex("goods_sn"));
                for (GoodsSource goods : goodsInCart) {
                    // An entry whose quantity is already covered is skipped, so older rows only
                    // fill what newer rows left; if two cart entries share a goods_sn, the same
                    // row feeds both.
                    if (goods.getQty() <= 0) {
                        continue;
                    }
                    if (goods.getGoodsSn().equals(goodsId)) {
                        int qty = cursor.getInt(cursor.getColumnIndex("add_cart_qty"));
                        String sourceStr = cursor.getString(cursor.getColumnIndex("goods_source"));
                        JSONArray sources = goods.getSource();
                        if (sources == null) {
                            sources = new JSONArray();
                        }
                        try {
                            JSONObject source = new JSONObject(sourceStr);
                            source.put("content_id", goodsId);
                            // Example: cart quantity 3 with rows of 2 (newer) and 5 (older) gives
                            // sources of 2 and then min(5, 1) = 1, leaving quantity 0.
                            int currCount = Math.min(qty, goods.getQty());
                            source.put("quantity", currCount);
                            source.put("price", goods.getPrice());
                            sources.put(source);
                            goods.setQty(goods.getQty() - currCount);
                            goods.setSource(sources);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            // Deletes every row for each cart goods_sn, including rows left unused because the
            // quantity ran out, so a stored source is consumed at most once.
            for (GoodsSource goods : goodsInCart) {
                database.delete("tb_goods_source", "goods_sn=?", new String[]{goods.getGoodsSn()});
            }
            closeAll(cursor);
            // 商品来源先合并来自同一商品的来源项，再合并相同的来源
            for (GoodsSource goods : goodsInCart) {
                JSONArray sources = goods.getSource();
                if (sources == null || sources.length() <= 0) {
                    continue;
                }
                // Example: cart quantity 4 with a single row of 1 leaves 3, so source item 0
                // becomes 1 + 3 = 4. An entry with no sources at all was skipped above and
                // contributes nothing.
                if (goods.getQty() > 0) { // 无法匹配到来源信息的商品，只取第一个来源项即可
                    JSONObject sourceItem = sources.optJSONObject(0);
                    int qty = goods.getQty() + sourceItem.optInt("quantity");
                    try {
                        sourceItem.put("quantity", qty);
                        sources.put(0, sourceItem);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    goods.setQty(0);
                }

                JSONArray sourcesMerged = new JSONArray();
                // The first occurrence is kept, and later items with the same name, tab and type
                // (case-insensitive) add their quantity to it. For example, two items of 1 and 2
                // for the same source become one item of 3, in order of first appearance.
                for (int i = 0; i < sources.length(); i++) {
                    JSONObject sourceItem2 = sources.optJSONObject(i);
                    if (sourcesMerged.length() == 0) {
                        sourcesMerged.put(sourceItem2);
                        continue;
                    }
                    boolean merged = false;
                    // 已有来源信息中有相同来源，就将数量合并之
                    for (int j = 0; j < sourcesMerged.length(); j++) {
                        JSONObject mergedItem = sourcesMerged.optJSONObject(j);
                        if (mergedItem.optString("name").equalsIgnoreCase(sourceItem2.optString("name")) && mergedItem.optString("tab").equalsIgnoreCase(sourceItem2.optString("tab")) && mergedItem.optString("type").equalsIgnoreCase(sourceItem2.optString("type"))) {
                            merged = true;
                            int qty = mergedItem.optInt("quantity") + sourceItem2.optInt("quantity");
                            try {
                                mergedItem.put("quantity", qty);
                                sourcesMerged.put(j, mergedItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        }
                    }
                    if (!merged) {
                        sourcesMerged.put(sourceItem2);
                    }
                }
                goods.setSource(sourcesMerged);
            }

            // 合并所有来源信息
            JSONArray sourceInfo = new JSONArray();
            // Flattens in cart order, keeping each entry's merged order.
            for (GoodsSource goodsSource : goodsInCart) {
                JSONArray sources = goodsSource.getSource();
                if (sources == null || sources.length() <= 0) {
                    continue;
                }
                for (int i = 0; i < sources.length(); i++) {
                    JSONObject currSource = sources.optJSONObject(i);
                    sourceInfo.put(currSource);
                }
            }

            // 调试使用
            long endTime = System.currentTimeMillis();
            LogUtils.logDebug("queryGoodsSource cost:" + (endTime - startTime));

            return sourceInfo;

        }
    }
}
