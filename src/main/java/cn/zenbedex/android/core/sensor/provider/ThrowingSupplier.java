package cn.zenbedex.android.core.sensor.provider;

public interface ThrowingSupplier {
    Object get() throws Throwable;
}
