/*
 * Process-wide singleton that keeps at most one FingerprintProvider per PlatformType and routes
 * device identification and authentication calls to it. A provider must be registered with
 * register before identifyAdyen, authorize or authorizeAdyen is used, or getPlatForm throws.
 * Registering a type again releases the old provider before the new one takes its place. Only
 * instance creation is synchronized; the provider map is a plain HashMap.
 */
package com.valvato.hqpay.platform;

import android.content.Context;

import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.fingerprint.FingerprintData;
import com.valvato.hqpay.service.FingerprintProvider;
import com.valvato.hqpay.service.FingerprintProviderFactory;
import com.valvato.hqpay.model.AuthInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 用于集合平台的处理
 */
public class PlatformManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile PlatformManager instance;
    private Map<PlatformType, FingerprintProvider> platforms = new HashMap<>();

    public static PlatformManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (PlatformManager.class) {
                if (instance == null) {
                    instance = new PlatformManager();
                }
            }
        }
        return instance;
    }

    private PlatformManager() {

    }

    public enum PlatformType {
        ADYEN
    }

    private FingerprintProvider getPlatForm(PlatformType type) {
        if (platforms.containsKey(type)) {
            return platforms.get(type);
        } else {
            throw new RuntimeException("please create platform first");
        }
    }

    /**
     * Adyen 设备认证
     */
    public void identifyAdyen(Context context, PlatformType type) {
        // The provider's fingerprint result is cast to FingerprintData; any other type throws
        // ClassCastException here.
        FingerprintData data = (FingerprintData) getPlatForm(type).getDeviceFingerprint();
        PayApi.adyenIdentify(context, data);
    }

    /**
     * 认证
     *
     * @param type     鉴权平台类型
     * @param authInfo 鉴权的业务参数
     */
    public void authorize(PlatformType type, AuthInfo authInfo) {
        getPlatForm(type).authenticate(authInfo);
    }

    public void authorizeAdyen(Context context, AuthInfo authInfo) {
        // Always uses the ADYEN provider, whatever was registered for other types.
        getPlatForm(PlatformType.ADYEN).redirectThreeDs1(context, authInfo);
    }

    /**
     * 释放所有已注册的平台
     */
    public void releaseAll() {
        // Any exception raised in this loop, including from a provider's release, is caught and
        // ignored.
        try {
            Set<PlatformType> types = platforms.keySet();
            for (PlatformType type : types) {
                FingerprintProvider platform = platforms.remove(type);
                platform.release();
            }
        } catch (Exception e) {
        }
    }

    public void register(PlatformType type, FingerprintProviderFactory factory) {
        if (this.platforms.containsKey(type)) {
            this.platforms.get(type).release();
        }
        // The factory is called only after any old provider for the type has been released.
        this.platforms.put(type, factory.createProvider());
    }
}
