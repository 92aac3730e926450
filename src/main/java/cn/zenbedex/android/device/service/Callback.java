package cn.zenbedex.android.device.service;

/**
 * 收集结果回调类
 */
public interface Callback {
    //收集结果回调
    void onResult(IdentifierInterface identifier);
}
