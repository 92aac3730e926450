package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

/**
 * Reflective wrapper around {@code android.os.StatFs} that reads block values through the long accessors
 * when present and falls back to the int ones.
 */
class StatFsWrapper extends Reflection {

    private static final String tag = Logger.getTag(StatFsWrapper.class);

    private static final Class<?> statFsClass = Reflection.getClass(Reflection.KnownClass.STAT_FS);
    private static final Method blockSizeMethod = Reflection.getMethod(statFsClass, "getBlockSize");          // int variant
    private static final Method blockSizeLongMethod = Reflection.getMethod(statFsClass, "getBlockSizeLong");  // long variant
    static final Method availableBlocksMethod = Reflection.getMethod(statFsClass, "getAvailableBlocks");          // int variant
    static final Method availableBlocksLongMethod = Reflection.getMethod(statFsClass, "getAvailableBlocksLong");  // long variant
    private static final Method blockCountMethod = Reflection.getMethod(statFsClass, "getBlockCount");          // int variant
    private static final Method blockCountLongMethod = Reflection.getMethod(statFsClass, "getBlockCountLong");  // long variant

    @Nullable
    final Object statFsInstance;

    /**
     * If the class cannot be found or construction fails, statFsInstance stays null and every
     * getter returns 0.
     */
    public StatFsWrapper(String str) {
        if (statFsClass == null) {
            // can't find the class for some reason
            statFsInstance = null;
        } else {
            statFsInstance = Reflection.newInstance(statFsClass, new Class[]{String.class}, new Object[]{str});
        }
    }

    /**
     * The long accessor is tried first, with the int accessor as a fallback. It returns 0 when
     * neither method exists or both calls return null.
     */
    public final long getBlockSize() {
        if (blockSizeLongMethod != null) {
            // long accessor
            Long ret = (Long) Reflection.invoke(statFsInstance, blockSizeLongMethod);
            if (ret != null) {
                return ret;
            }
        }
        if (blockSizeMethod != null) {
            // int accessor
            Integer ret2 = (Integer) Reflection.invoke(statFsInstance, blockSizeMethod);
            if (ret2 != null) {
                return ret2;
            }
        }
        return 0;
    }

    /**
     * Uses the same long-then-int fallback as getBlockSize and also returns 0 when no value can be
     * read.
     */
    public final long getBlockCount() {
        if (blockCountLongMethod != null) {
            // long accessor
            Long ret = (Long) Reflection.invoke(statFsInstance, blockCountLongMethod);
            if (ret != null) {
                return ret;
            }
        }
        if (blockCountMethod != null) {
            // int accessor
            Integer ret2 = (Integer) Reflection.invoke(statFsInstance, blockCountMethod);
            if (ret2 != null) {
                return ret2;
            }
        }
        return 0;
    }
}
