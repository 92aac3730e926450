package cn.zenbedex.android.core.device;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class CachedValueProvider implements ThrowingSupplier {
    private static String cachedValue;
    private static CachedValueProvider instance = new CachedValueProvider();
    private Context context;

    private CachedValueProvider() {
    }

    static CachedValueProvider withValue(String value) {
        cachedValue = value;
        return instance;
    }

    private CachedValueProvider(Context context) {
        this.context = context;
    }

    public static CachedValueProvider of(Context context) {
        return new CachedValueProvider(context);
    }

    @Override // cn.zenbedex.android.core.sensor.provider.ThrowingSupplier
    public Object get() {
        if (TextUtils.isEmpty(cachedValue)) {
            return DeviceDataProvider.readDefaultValue(this.context);
        }
        return cachedValue;
    }
}
