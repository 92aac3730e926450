package com.im.sdk.bean.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.im.sdk.gson.GsonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Local chat history: one row per message, keyed by its msgid, so storing a message again (for
 * example the server's copy of a sent one) replaces the earlier row. The message itself is kept as
 * JSON; the columns beside it serve the queries. Queries return the newest message first.
 */
public final class DBManager extends SQLiteOpenHelper {
    public static final String TABLE = "chat_message";
    public static DBManager instance;
    public final Gson gson = GsonFactory.create();

    private DBManager(Context context) {
        super(context, "im_sdk_chat.db", null, 1);
    }

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (msgid TEXT PRIMARY KEY, email TEXT, session_id TEXT, create_time INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void insertChatMessage(Context context, ChatMessage message) {
        DBManager manager = getInstance(context);
        ContentValues values = new ContentValues();
        values.put("msgid", message.msgid);
        values.put("email", message.email);
        values.put("session_id", message.curSessionId);
        values.put("create_time", message.createTime);
        values.put("json", manager.gson.toJson(message));
        manager.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Page pageNo (from 1) of the messages of email created before startTime.
     */
    public static List<ChatMessage> queryMessage(Context context, String email, long startTime, int pageNo, int pageSize) {
        return query(context, "email = ? AND create_time < ?", new String[]{email, String.valueOf(startTime)},
                ((pageNo - 1) * pageSize) + "," + pageSize);
    }

    public static List<ChatMessage> queryMessageBySessionId(Context context, String sessionId, String email) {
        return query(context, "session_id = ? AND email = ?", new String[]{sessionId, email}, null);
    }

    /**
     * Marks a stored message as delivered or not.
     */
    public static void updateChatMessage(Context context, String msgId, boolean sent) {
        List<ChatMessage> list = query(context, "msgid = ?", new String[]{msgId}, null);
        for (ChatMessage message : list) {
            message.visitorMsgStatus = sent ? 1 : 0;
            insertChatMessage(context, message);
        }
    }

    public static List<ChatMessage> query(Context context, String selection, String[] args, String limit) {
        DBManager manager = getInstance(context);
        List<ChatMessage> list = new ArrayList<>();
        try (Cursor cursor = manager.getReadableDatabase().query(TABLE, new String[]{"json"}, selection, args,
                null, null, "create_time DESC", limit)) {
            while (cursor.moveToNext()) {
                list.add(manager.gson.fromJson(cursor.getString(0), ChatMessage.class));
            }
        }
        return list;
    }
}
