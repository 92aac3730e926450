package cn.zenbedex.android.device.service.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

import cn.zenbedex.android.device.service.BaseCollector;
import cn.zenbedex.android.device.service.Callback;

/**
 * Reads identifiers by reflectively calling methods of a system class.
 */
public class ReflectIdSupplier extends BaseCollector {
    private Class targetClass;
    private Object target;

    /**
     * Decodes an obfuscated string literal; returns an empty string on failure.
     */
    public static String decodeString(String str, int key) {
        try {
            int length = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];

            for (int k = 0; k < length; ++k) {
                int m = k * 2;
                bytes[k] = (byte) (""
                        .indexOf(chars[m]) << 4 | ""
                        .indexOf(chars[m + 1]));
            }

            byte atom = (byte) (key ^ 0x2e);
            bytes[0] = (byte) (bytes[0] ^ 0xc);
            byte last = bytes[0];

            for (int j = 1; j < length; ++j) {
                byte temp = bytes[j];
                bytes[j] = (byte) (last ^ bytes[j] ^ atom);
                last = temp;
            }

            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public ReflectIdSupplier(Context context, Callback callback) {
        super(context, callback);
        loadTargetClass();
    }

    @SuppressLint("PrivateApi")
    private void loadTargetClass() {
        try {
            String name = decodeString("", 85);
            Class clazz = Class.forName(name);
            targetClass = clazz;
            target = clazz.newInstance();
        } catch (Exception e) {
        }
    }

    private String buildCombinedId() {
        String prefix = decodeString("", 123);
        String aaid = runCommand(prefix);

        prefix = decodeString("", 10);
        String vaid = runCommand(prefix);

        prefix = decodeString("", 111);
        String oaid = runCommand(prefix);

        if (TextUtils.isEmpty(oaid) && TextUtils.isEmpty(vaid) && TextUtils.isEmpty(aaid)) {
            return null;
        }

        prefix = decodeString("", 98);
        String lang = runCommand(prefix);
        String sep = decodeString("", 116);
        return oaid + sep + lang + decodeString("", 9) + aaid + decodeString("", 92) + vaid;
    }

    @Override
    public String getPrimaryId() {
        if (target == null) {
            return null;
        }

        try {
            String methodName = decodeString("", 92);
            Method method = targetClass.getDeclaredMethod(methodName, Context.class);

            return (String) method.invoke(target, context);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    @Nullable
    public String getExtra() {
        return buildCombinedId();
    }

    @Override
    public String getSecondaryId() {
        if (target == null) {
            return null;
        }

        try {
            String methodName = decodeString("", 36);
            Method method = targetClass.getDeclaredMethod(methodName, Context.class);

            return (String) method.invoke(target, context);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getTertiaryId() {
        if (target == null) {
            return null;
        }

        try {
            String methodName = decodeString("", 79);
            Method method = targetClass.getDeclaredMethod(methodName, Context.class);

            return (String) method.invoke(target, context);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean isAvailable() {
        return targetClass != null || target != null;
    }

    @Override
    public void start() {
        this.callback.onResult(this);
    }
}
