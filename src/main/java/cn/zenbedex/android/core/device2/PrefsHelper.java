package cn.zenbedex.android.core.device2;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private static final String prefsFileName = decode("", 64);

    private static void putValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else if (value instanceof String)
            editor.putString(key, (String) value);
    }

    public static void saveValue(Context context, String fileName, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        putValue(editor, key, value);
        editor.commit();
    }

    public static void saveDefaultValue(Context context, String key, String value) {
        saveValue(context, prefsFileName, key, value);
    }

    private static Object readValue(SharedPreferences prefs, String key, Object defVal) {
        if (defVal instanceof Boolean)
            return prefs.getBoolean(key, (Boolean) defVal);
        else if (defVal instanceof Integer)
            return prefs.getInt(key, (Integer) defVal);
        else if (defVal instanceof Float)
            return prefs.getFloat(key, (Float) defVal);
        else if (defVal instanceof Long)
            return prefs.getLong(key, (Long) defVal);
        else if (defVal instanceof String)
            return prefs.getString(key, (String) defVal);

        return null;
    }

    public static Object getValue(
            Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        return readValue(prefs, key, defaultValue);
    }

    public static Object getDefaultValue(Context context, String key, Object def) {
        return getValue(context, prefsFileName, key, def);
    }

    // Hex-decodes the input, then undoes the chained XOR with a fixed key.
    public static String decode(String in, int r) {
        try {
            int n = in.length() / 2;
            char[] ach = in.toCharArray();
            byte[] a = new byte[n];
            for (int i = 0; i < n; i++) {
                a[i] = (byte) ("".indexOf(ach[2 * i]) << 4
                        | "".indexOf(ach[2 * i + 1]));
            }
            byte k = (byte) (r ^ 13);
            a[0] ^= 101;
            byte prev = a[0];
            for (int i = 1; i < n; i++) {
                byte temp = a[i];
                a[i] = (byte) (prev ^ a[i] ^ k);
                prev = temp;
            }
            return new String(a, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
