package cn.zenbedex.android.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Log;

import cn.zenbedex.android.core.crypto.CryptoProvider;
import cn.zenbedex.android.core.device.DeviceDataProvider;
import cn.zenbedex.android.core.device.DeviceIdStore;
import cn.zenbedex.android.core.device.DeviceInfo;
import cn.zenbedex.android.core.device.SensorCollector;
import cn.zenbedex.android.core.device2.SystemInfoUtils;
import cn.zenbedex.android.core.net.Reporter;
import cn.zenbedex.android.core.settings.SdkConfig;
import cn.zenbedex.android.core.settings.StringConstants;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.common.Signer;
import cn.zenbedex.android.shell.inter.FMCallback;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceProfiler {

    private static Context appContext;

    private long profileStart = 0L;
    private long elapsedMillis = 0L;
    private DeviceDataProvider collector;

    private boolean collectSuccess = false, resultValid = false;
    private String token, cachedResult = "";

    public static String requestId = "";
    public static long profileStartTime;

    public void runProfile(final Context context, String env, String orgId, boolean readDevIdFile,
                           String domain, String urlBackup, String urlMain, boolean persistDevId,
                           boolean retryOnNetE, CountDownLatch latch, String sbox, int keystoreId,
                           String extraData, String appName, boolean isDebug, boolean captureSensors,
                           int timeoutMs) {

        long apiStartTime = System.currentTimeMillis();
        collectSuccess = false;
        SdkConfig.captureSensors = captureSensors;

        collector = DeviceDataProvider.create(context);
        appContext = context;
        FMAgent.mStatus = FMAgent.STATUS_COLLECTING;

        SdkConfig.envType = env;
        SdkConfig.readDevIdFile = readDevIdFile;
        SdkConfig.customUrl = domain;
        SdkConfig.doubleUrl = urlBackup;
        SdkConfig.proxyUrl = urlMain;
        SdkConfig.partnerCode = orgId;
        SdkConfig.persistDevId = persistDevId;
        SdkConfig.alwaysDemotion = retryOnNetE;
        SdkConfig.maxValue = keystoreId;
        SdkConfig.domain = sbox;
        SdkConfig.appName = appName;
        SdkConfig.debugMode = isDebug;
        SdkConfig.readTimeout = timeoutMs;

        if (appContext != null) {
            try {
                HelperJNI.setContext(appContext);
            } catch (Throwable t) {
                try {
                    System.loadLibrary(decodeString("" , 120));
                    HelperJNI.setContext(appContext);
                } catch (Throwable ignored) {
                }
            }
        }
        try {
            HelperJNI.exprot(3, 4);
            HelperJNI.exprot(4, 0);
        } catch (Throwable ignored) {
        }

        SensorManager sensorManager = null;
        SensorCollector sensorListener = null;
        if (SdkConfig.captureSensors) {
            SensorCollector.clearAll();
            sensorManager = (SensorManager) context.getSystemService("");
            sensorListener = new SensorCollector();
            registerSensors(sensorManager, sensorListener);
        }

        CollectorError.remove(CollectorError.TYPE.ERROR_SHORT_INTERVAL);
        LogUtil.info(decodeString("" , 62));

        String encrypted = "";
        try {
            profileStartTime = System.currentTimeMillis();
            if (collector.getStatus() == 233) {
                if (!TextUtils.isEmpty(extraData)) {
                    collector.setExtra(extraData);
                }

                byte[] encData = collector.buildPayload();
                if (encData != null) {
                    FMAgent.mStatus = FMAgent.STATUS_PROFILING;
                    CollectorError.TYPE errorKey = CollectorError.TYPE.ERROR_PROFILE_DELAY;
                    CollectorError.addError(errorKey, decodeString("" , 39));

                    Map<String, String> queryMap = new HashMap<String, String>();
                    queryMap.put(decodeString("" , 73), SdkConfig.partnerCode);
                    queryMap.put(decodeString("" , 83), StringConstants.version);
                    queryMap.put(StringConstants.appNameKey, SdkConfig.appName);

                    profileStart = System.currentTimeMillis();

                    if (SdkConfig.alwaysDemotion) {
                        CollectorError.addError(CollectorError.TYPE.ERROR_ALWAYS_DEMOTION, decodeString("" , 65));
                    } else {
                        String targetUrl = StringConstants.productionUrl;
                        if (TextUtils.isEmpty(SdkConfig.domain)) {
                            if (SdkConfig.envType != null && SdkConfig.envType.equals(FMAgent.ENV_SANDBOX)) {
                                targetUrl = StringConstants.sandboxUrl;
                            } else if (SdkConfig.envType != null && SdkConfig.envType.equals(FMAgent.ENV_PRODUCTION)) {
                                targetUrl = StringConstants.productionUrl;
                            }
                        } else {
                            targetUrl = SdkConfig.domain + StringConstants.profilePath;
                        }

                        Random rand = new Random();
                        int rid = rand.nextInt(999999);
                        if (rid < 100000) {
                            rid += 100000;
                        }

                        requestId = "" + System.currentTimeMillis() + rid;
                        queryMap.put(decodeString("" , 59), "" + requestId);

                        if (SdkConfig.customUrl != null) {
                            encrypted = Reporter.send(SdkConfig.customUrl, queryMap, encData);
                            long apiEndTime = System.currentTimeMillis();
                            if (SystemInfoUtils.isDebuggable(appContext)) {
                                Log.i(decodeString("" , 83), decodeString("" , 28) + Reporter.format(SdkConfig.customUrl, queryMap) + decodeString("" , 87) + decodeString("" , 64) + profileStart + decodeString("" , 102) + apiEndTime + decodeString("" , 19) + (apiEndTime - apiStartTime));
                            }
                        } else if (SdkConfig.proxyUrl != null && SdkConfig.doubleUrl != null) {
                            encrypted = Reporter.send(SdkConfig.proxyUrl, queryMap, encData);
                            Reporter.send(SdkConfig.doubleUrl, queryMap, encData);
                        } else if (SdkConfig.proxyUrl != null) {
                            encrypted = Reporter.send(SdkConfig.proxyUrl, queryMap, encData);
                        } else if (SdkConfig.doubleUrl != null) {
                            encrypted = Reporter.send(targetUrl, queryMap, encData);
                            Reporter.send(SdkConfig.doubleUrl, queryMap, encData);
                        } else {
                            encrypted = Reporter.send(targetUrl, queryMap, encData);
                        }

                        if (encrypted != null && !"".equals(encrypted)) {
                        }

                        JSONObject respObj = new JSONObject(encrypted);
                        if (decodeString("" , 105).equals(respObj.optString(decodeString("" , 79)))) {
                            collectSuccess = true;
                            resultValid = true;
                            FMAgent.mStatus = FMAgent.STATUS_SUCCESSFUL;
                            token = respObj.getString(decodeString("" , 126));

                            if (SdkConfig.customUrl != null) {
                                String returnedDevId = respObj.optString(decodeString("" , 31));
                                if (!TextUtils.isEmpty(returnedDevId)) {
                                    DeviceIdStore.getInstance().setDeviceId(returnedDevId, appContext);
                                }
                            }
                        } else {
                            String resultCode = decodeString("" , 126);
                            String actualCode = respObj.optString(decodeString("" , 72));

                            if (resultCode.equals(actualCode)) {
                                FMAgent.mStatus = FMAgent.STATUS_FAILED;
                                resultValid = false;
                                cachedResult = encrypted;
                            } else {
                                resultValid = true;
                                FMAgent.mStatus = FMAgent.STATUS_FAILED;
                                CollectorError.TYPE errKey = CollectorError.TYPE.ERROR_PROFILE_FAILED;
                                CollectorError.addError(errKey, encrypted);
                            }
                        }
                        CollectorError.remove(errorKey);
                    }
                }
            }
        } catch (JSONException jsonErr) {
            resultValid = true;
            FMAgent.mStatus = FMAgent.STATUS_FAILED;
            CollectorError.TYPE errKey = CollectorError.TYPE.ERROR_JSONERROR;
            CollectorError.addError(errKey, encrypted);
        } catch (Throwable t) {
            resultValid = true;
            FMAgent.mStatus = FMAgent.STATUS_FAILED;
            JSONObject errObj = CollectorError.catchErr(t);
            CollectorError.TYPE errKey = CollectorError.TYPE.ERROR_PROFILE_FAILED;
            CollectorError.addError(errKey, errObj);
        } finally {
            elapsedMillis = System.currentTimeMillis() - profileStart;

            if (latch != null) {
                latch.countDown();
            }

            if (SdkConfig.captureSensors && sensorManager != null && sensorListener != null) {
                sensorManager.unregisterListener(sensorListener);
            }

            FMCallback callback = FMAgent.mfmCallBack;
            if (callback != null) {
                callback.onEvent(getResult(context));
            }
        }
    }

    private void registerSensors(SensorManager sensorManager, SensorCollector sensorListener) {
        if (sensorManager == null || sensorListener == null)
            return;

        try {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
            }

            Sensor gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (gravity != null) {
                sensorManager.registerListener(sensorListener, gravity, SensorManager.SENSOR_DELAY_FASTEST);
            }

            Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (light != null) {
                sensorManager.registerListener(sensorListener, light, SensorManager.SENSOR_DELAY_FASTEST);
            }

            Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (magnetic != null) {
                sensorManager.registerListener(sensorListener, magnetic, SensorManager.SENSOR_DELAY_FASTEST);
            }

            Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroscope != null) {
                sensorManager.registerListener(sensorListener, gyroscope, SensorManager.SENSOR_DELAY_FASTEST);
            }

            Sensor orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (orientation != null) {
                sensorManager.registerListener(sensorListener, orientation, SensorManager.SENSOR_DELAY_FASTEST);
            }
        } catch (Exception e) {
        }
    }

    public String getResult(Context context) {
        JSONObject resultObj = new JSONObject();
        try {
            long timeSinceInit = System.currentTimeMillis() - FMAgent.mStartInitTime;
            int initDays = (int) (timeSinceInit / (24 * 60 * 60 * 1000));
            if (initDays > 15 && context != null) {
                FMAgent.init(context, SdkConfig.customUrl);
                Thread.sleep(2500);
            }

            resultObj.put(decodeString("" , 75), StringConstants.sdkTag);
            resultObj.put(decodeString("" , 88), StringConstants.version);
            resultObj.put(decodeString("" , 71), DeviceInfo.getPackageVersion(context));
            resultObj.put(decodeString("" , 4), elapsedMillis);
            resultObj.put(decodeString("" , 90), timeSinceInit);

            if (!resultValid && !TextUtils.isEmpty(cachedResult)) {
                return cachedResult;
            }

            String finalResult;
            if (!collectSuccess) {
                String sensorData = collector.buildData(SdkConfig.maxValue);

                JSONObject errorObj = new JSONObject();
                String errorCode = CollectorError.getErrorCode();
                String errorMsg = CollectorError.getErrorMsg();
                String errorSign = "";

                try {
                    errorSign = HelperJNI.err0r(errorCode, errorMsg);
                } catch (Throwable e) {
                    errorSign = decodeString("" , 25);
                }

                errorObj.put(decodeString("" , 43), errorCode);
                errorObj.put(decodeString("" , 90), errorSign);

                if (FMAgent.nativeok) {
                    resultObj.put(decodeString("" , 48), sensorData);
                }

                if (TextUtils.isEmpty(sensorData)) {
                    long timestamp = System.currentTimeMillis();
                    errorObj.put(decodeString("" , 20), timestamp);
                    String fm = Signer.sign(context, timestamp);
                    errorObj.put(decodeString("" , 107), fm);
                }

                resultObj.put(decodeString("" , 1), errorObj);
                finalResult = BoxUtil.limitBox(resultObj, SdkConfig.maxValue);

                // Retry initialization if the previous one failed
                try {
                    if (FMAgent.STATUS_FAILED.equals(FMAgent.getInitStatus())) {
                        FMAgent.initWithOptions(context, FMAgent.ENV_PRODUCTION, FMAgent.mOptions);
                    }
                } catch (Throwable e) {
                    // ignore
                }
            } else {
                resultObj.put(decodeString("" , 111), token);
                finalResult = resultObj.toString();
            }

            try {
                finalResult = HelperJNI.base64encode(finalResult.getBytes());
            } catch (Throwable t) {
                finalResult = CryptoProvider.getInstance()
                        .encrypt(finalResult.getBytes(decodeString("" , 72)));
            }

            if (initDays >= 1 && initDays < 15 && context != null) {
                FMAgent.init(context, SdkConfig.customUrl);
            }

            LogUtil.info(decodeString("" , 80));
            return finalResult;
        } catch (Throwable t) {
            JSONObject catchObj = CollectorError.catchErr(t);
            return catchObj.toString();
        }
    }

    public static String decodeString(String encoded, int secret) {
        String result = "";
        try {
            int length = encoded.length() / 2;
            char[] encodedChars = encoded.toCharArray();
            byte[] result_byte = new byte[length];
            String table = "";
            for (int i = 0; i < length; i++) {

                int pos = ""
                        .indexOf(encodedChars[i * 2]) << 4
                        | table.indexOf(encodedChars[i * 2 + 1]);
                result_byte[i] = ((byte) pos);
            }
            byte key = (byte) (secret ^ 0x70);
            byte preKey = result_byte[0];
            result_byte[0] = preKey;
            preKey = (result_byte[0]);

            for (int i = 1; i < length; i++) {
                byte tmp = result_byte[i];
                result_byte[i] = (byte) (preKey ^ result_byte[i] ^ key);
                preKey = tmp;
            }
            result = new String(result_byte, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
