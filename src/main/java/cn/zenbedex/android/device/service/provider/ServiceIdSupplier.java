package cn.zenbedex.android.device.service.provider;

import a.d.a.a.a_2;
import a.d.a.a.b_2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenbedex.android.device.service.Callback;
import cn.zenbedex.android.device.service.ServiceCollector;

/**
 * Reads identifiers from a bound system service.
 */
public class ServiceIdSupplier extends ServiceCollector {

    private static final String serviceAction = decodeString("", 82);

    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private b_2 service;

    public ServiceIdSupplier(Context context, Callback callback) {
        super(context, callback);
    }

    private String queryIdFromService() {
        String prefix = decodeString("", 33);
        return runCommand(prefix);
    }

    @Override
    @Nullable
    public String getExtra() {
        return queryIdFromService();
    }


    private b_2 notifyResult() {
        return service;
    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        this.service = a_2.a(service);
        this.callback.onResult(this);
    }

    @Override
    public String getTertiaryId() {
        b_2 result = notifyResult();
        String oaid = null;
        if (result != null) {
            try {
                oaid = result.a();
                result.e();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return oaid;
    }

    @Override
    public String getPrimaryId() {
        return null;
    }

    @Override
    public String getSecondaryId() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(getTertiaryId());
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent(decodeString("", 77));
        intent.setPackage(decodeString("", 83));
        return intent;
    }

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

            byte atom = (byte) (key ^ 0x35);
            bytes[0] = (byte) (bytes[0] ^ 0x57);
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
}
