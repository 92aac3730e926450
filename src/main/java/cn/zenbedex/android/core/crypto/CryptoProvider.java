package cn.zenbedex.android.core.crypto;

/**
 * 加密工具类
 */
public class CryptoProvider {
    public CryptoProvider() {
    }

    public static CryptoEngine getInstance() {
        return CryptoEngine.INSTANCE;
    }
}
