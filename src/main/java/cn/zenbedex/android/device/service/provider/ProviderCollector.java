package cn.zenbedex.android.device.service.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import cn.zenbedex.android.device.service.BaseCollector;
import cn.zenbedex.android.device.service.Callback;

import java.lang.reflect.Method;

/**
 * 读取外部provider暴露的标识信息,并记录日志.
 */
public class ProviderCollector extends BaseCollector {
    private static final String PRIMARY_KEY = decodeText("", 99);
    private static final String SECONDARY_KEY = decodeText("", 26);
    private static final String TERTIARY_KEY = decodeText("", 23);
    private static final String PROVIDER_URI = decodeText("", 92);
    private static final String COLUMN_VALUE = decodeText("", 111);
    private static final String COLUMN_VERSION = decodeText("", 3);
    private static final String COLUMN_TIMESTAMP = decodeText("", 91);
    private static final String FLAG_KEY = decodeText("", 55);
    private boolean available;

    /**
     * 构造方法
     * @param context 上下文
     * @param callback 回调接口
     */
    public ProviderCollector(Context context, Callback callback) {
        super(context, callback);
    }

    /**
     * +decode text
     * @param param String
     * @param key int
     * @return String
     */
    public static String decodeText(String param, int key) {
        try {
            int len = param.length() / 2;
            char[] chars = param.toCharArray();
            byte[] bytes = new byte[len];
            String str = "";
            for (int i = 0; i < len; i++) {
                byte high = (byte) (str.indexOf(chars[i * 2]) << 4);
                bytes[i] = (byte) (high | str.indexOf(chars[i * 2 + 1]));
            }
            byte mask = (byte) ((0x6f ^ key));
            bytes[0] ^= 0x36;
            byte prev = bytes[0];
            for (int i = 1; i < len; i++) {
                byte cur = bytes[i];
                bytes[i] = (byte) (prev ^ bytes[i] ^ mask);
                prev = cur;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //provider中获取标记
    private boolean hasFlag(Context context) {
        boolean flag = false;
        Uri uri = Uri.parse(PROVIDER_URI);
        Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{FLAG_KEY}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            return flag;
        }
        try {
            int index = cursor.getColumnIndex(COLUMN_VALUE);
            String val = cursor.getString(index);
            flag = decodeText("", 15).equals(val);
        } finally {
            cursor.close();
        }
        return flag;
    }

    private String queryColumn(String param) {
        Uri uri = Uri.parse(PROVIDER_URI);
        ProviderRow row = readRow(context.getContentResolver().query(uri, null, null, new String[]{param}, null));
        return row == null ? null : row.value;
    }


    //获取主id
    @Nullable
    @Override
    public String getPrimaryId() {
        if (!available) {
            return null;
        }
        return queryColumn(PRIMARY_KEY);
    }

    //获取次id
    @Nullable
    @Override
    public String getSecondaryId() {
        if (!available) {
            return null;
        }

        return queryColumn(SECONDARY_KEY);
    }

    //获取第三id
    @Nullable
    @Override
    public String getTertiaryId() {
        if (!available) {
            return null;
        }
        return queryColumn(TERTIARY_KEY);
    }

    //是否可用
    @Override
    public boolean isAvailable() {
        Context appContext = null;
        try {
            Class clz = Class.forName(decodeText("", 69));
            Method method = clz.getMethod(decodeText("", 109));
            method.setAccessible(true);
            appContext = (Context) method.invoke((Object) null);
        } catch (Exception e) {
        }

        if (appContext == null) {
            return false;
        }
        return hasFlag(appContext);
    }

    //启动收集
    @Override
    public void start() {
        available = isAvailable();
        callback.onResult(this);
    }


    //读取游标首行数据,缺失的列记入日志
    private ProviderRow readRow(Cursor cursor) {
        int i;
        String str;
        ProviderRow row = new ProviderRow(this);
        if (cursor == null) {
            return null;
        } else if (cursor.isClosed()) {
            return null;
        } else {
            try {
                cursor.moveToFirst();
                str = COLUMN_VALUE;
                i = cursor.getColumnIndex(str);
                if (i < 0) {
                    addLine(str + decodeText("", 20));
                }
                row.value = cursor.getString(i);
                str = COLUMN_VERSION;
                i = cursor.getColumnIndex(str);
                if (i < 0) {
                    addLine(str + decodeText("", 110));
                }
                row.version = cursor.getInt(i);
                str = COLUMN_TIMESTAMP;
                i = cursor.getColumnIndex(str);
                int i2 = i;
                if (i < 0) {
                    addLine(str + decodeText("", 32));
                }
                row.timestamp = cursor.getLong(i2);
                return row;
            } catch (Exception e) {
                addLine(decodeText("", 78) + e.toString());
                return row;
            } finally {
                cursor.close();
            }
        }
    }
}
