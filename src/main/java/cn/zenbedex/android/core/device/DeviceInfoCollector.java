package cn.zenbedex.android.core.device;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaDrm;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import cn.zenbedex.android.core.DeviceConstants;
import cn.zenbedex.android.core.settings.SdkConfig;
import cn.zenbedex.android.core.config.EntryList;
import cn.zenbedex.android.core.config.HookProbe;
import cn.zenbedex.android.core.device2.AdvertisingIdHelper;
import cn.zenbedex.android.core.device2.BuildChecker;
import cn.zenbedex.android.core.device2.ConfigFileReader;
import cn.zenbedex.android.core.device2.DeviceChecker;
import cn.zenbedex.android.core.device2.InstalledAppScanner;
import cn.zenbedex.android.core.device2.KeywordMatcher;
import cn.zenbedex.android.core.device2.PackageChecker;
import cn.zenbedex.android.core.device2.PackageOrSsidChecker;
import cn.zenbedex.android.core.device2.PermissionChecker;
import cn.zenbedex.android.core.device2.PrefsHelper;
import cn.zenbedex.android.core.device2.StringHelper;
import cn.zenbedex.android.core.device2.SystemInfoUtils;
import cn.zenbedex.android.model.NetworkInterfaceHolder;
import cn.zenbedex.android.shell.common.ByteUtil;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {
    private static final String SEPARATOR = decryptString("", 66);
    public static final String KEY_PRIMARY = decryptString("", 45);
    public static final String KEY_SECONDARY = decryptString("", 113);
    public static final String KEY_PROXY = decryptString("", 119);
    public static final String KEY_CARRIER = decryptString("", 116);
    public static final String KEY_SIM_ONE = decryptString("", 6);
    public static final String KEY_SIM_TWO = decryptString("", 11);
    private static final String TAG_HOOK_A = decryptString("", 45);
    private static final String TAG_HOOK_B = decryptString("", 62);
    private static final String TAG_HOOK_C = decryptString("", 115);
    private static final String TAG_HOOK_D = decryptString("", 73);
    private static final String KEY_NETWORK = decryptString("", 45);
    private static final String CPU_INFO_PATH = decryptString("", 13);
    private static final String VALUE_DEFAULT = decryptString("", 13);
    private static final String VALUE_NONE = decryptString("", 23);
    private static final String VALUE_UNKNOWN = decryptString("", 120);
    public static String cachedValue = null;
    public static int riskFlags = 0;
    private static final String ACTION_BATTERY = decryptString("", 48);
    private static final String[] ROOT_PATHS = {decryptString("", 67), decryptString("", 65), decryptString("", 106), decryptString("", 57), decryptString("", 106), decryptString("", 45), decryptString("", 102), decryptString("", 4)};

    static String getMobileTrafficInfo() {
        long mobile_receive = TrafficStats.getMobileRxBytes();
        long mobile_send = TrafficStats.getMobileTxBytes();
        long total_send = TrafficStats.getTotalTxBytes();
        long total_receive = TrafficStats.getTotalRxBytes();
        return String.format(decryptString("", 98), mobile_receive, mobile_send, total_send, total_receive);
    }

    static String getDeviceTag() {
        HelperJNI.exprot(6, 1);
        return DeviceConstants.deviceTag;
    }

    static String getCachedIdentifier(Context context) {
        Map<String, String> safeMap = cn.zenbedex.android.core.device.DeviceInfo.getNetworkInterfaceMap(context, new String[]{KEY_PROXY});
        if (safeMap != null && !safeMap.isEmpty()) {
            return safeMap.get(KEY_PROXY);
        }
        return "";
    }

    static String getBuildInfo(Context context) {
        String sdk = String.valueOf(Integer.valueOf(Build.VERSION.SDK_INT));
        String firmware = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        if (model != null && model.length() > 30) {
            model = model.substring(0, 30);
        }
        String manufacturer = Build.PRODUCT;
        String brand = Build.BRAND;
        if (brand != null && brand.length() > 30) {
            brand = brand.substring(0, 30);
        }
        String serialNo = "";
        if (Build.VERSION.SDK_INT > 26) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                serialNo = decryptString("", 30);
            } else if (PermissionChecker.hasPermission(context, "")) {
                serialNo = Build.getSerial();
            } else {
                serialNo = Build.SERIAL;
            }
        } else {
            serialNo = Build.SERIAL;
        }
        String id = Build.DISPLAY;
        String incremental = Build.HOST;
        String baseBand = Build.DEVICE;
        String kernel = Build.HARDWARE;
        if (kernel != null && kernel.length() > 30) {
            kernel = kernel.substring(0, 30);
        }
        String githash = Build.TAGS;
        String serial = Build.FINGERPRINT;
        return joinValues(sdk, firmware, model, manufacturer, brand, serialNo, id, incremental, baseBand, kernel, githash, serial);
    }

    static int getEnvironmentFlags(Context context) {
        int flags = 0 | cn.zenbedex.android.core.device.DeviceInfo.getBoxValue();
        if ((riskFlags & 1) == 1) {
            return flags;
        }
        flags |= cn.zenbedex.android.core.device.DeviceInfo.getPackageFlags(context);
        int stackValue = cn.zenbedex.android.core.device.DeviceInfo.getStackFlags();
        int processValue = cn.zenbedex.android.core.device.DeviceInfo.getProcessFlags();
        if ((processValue & 8) == 0 && cn.zenbedex.android.core.device.DeviceInfo.hasHookFramework() == 1) {
            processValue |= 8;
        }
        int processFlags = processValue;
        return (stackValue | flags) | processFlags;
    }

    static String getFpicToken(Context context) {
        return HelperJNI.fpic5(context);
    }

    static String getIpv6Address(Context context) {
        String ipv6Address = "";
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                String name = ((NetworkInterface) networkInterfaces.nextElement()).getName();
                if (name != null && decryptString("", 123).equals(name)) {
                    NetworkInterface networkInterface = NetworkInterface.getByName(name);
                    if (networkInterface != null) {
                        Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                        while (inetAddresses.hasMoreElements()) {
                            InetAddress inetAddress = (InetAddress) inetAddresses.nextElement();
                            if (inetAddress instanceof Inet6Address) {
                                String v6 = inetAddress.getHostAddress();
                                if (v6.contains(decryptString("", 127))) {
                                    ipv6Address = v6.substring(0, v6.length() - 6);
                                }
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
        return ipv6Address;
    }

    static Boolean isDevelopmentEnabled(Context context) {
        return Boolean.valueOf(Settings.Secure.getInt(context.getContentResolver(), "", 0) != 0);
    }

    static String getBoxId16() {
        String id16 = BoxUtil.box16();
        if (id16 != null && id16.length() > 0) {
            return id16.substring(0, id16.length() - 1);
        }
        return "";
    }

    static String getPropertyPair() {
        String osType = decryptString("", 97);
        String userinfo = decryptString("", 20);
        String[] names = new String[]{osType, userinfo};
        ArrayList<String> keys = new ArrayList();
        Collections.addAll(keys, names);
        Map<String, String> lines = ConfigFileReader.loadMatchingLines(decryptString("", 5), keys, decryptString("", 47));
        String mac = ConfigFileReader.readFileText(decryptString("", 29));
        return (lines.isEmpty() || lines.size() != 2) ? joinValues(mac, null, null) : joinValues(mac, (String) lines.get(names[0]), (String) lines.get(names[1]));
    }

    static String getBlankValue() {
        return joinValues(new Object[0]);
    }

    static String getSimOperatorInfo(Context context) {
        String lines = "";
        String mnc = "";
        String networkOperator = "";
        Map<String, String> safeMap = cn.zenbedex.android.core.device.DeviceInfo.getNetworkInterfaceMap(context, new String[]{KEY_PRIMARY, KEY_SECONDARY});
        if (safeMap == null || safeMap.isEmpty()) {
            mnc = "";
            networkOperator = "";
        } else {
            mnc = (String) safeMap.get(KEY_PRIMARY);
            networkOperator = (String) safeMap.get(KEY_SECONDARY);
        }
        if (mnc != null || networkOperator != null) {
            if (StringHelper.isEmpty(mnc)) {
                mnc = "";
            }
            if (!StringHelper.isEmpty(mnc)) {
                lines = mnc;
                lines = lines + (StringHelper.isEmpty(networkOperator) ? "" : decryptString("", 100) + networkOperator);
            } else if (!StringHelper.isEmpty(networkOperator)) {
                lines = networkOperator;
            }
        }
        if (!StringHelper.isEmpty(lines)) {
            mnc = (String) safeMap.get(KEY_SIM_ONE);
            networkOperator = (String) safeMap.get(KEY_SIM_TWO);
            if (StringHelper.isEmpty(mnc)) {
                mnc = "";
            }
            if (StringHelper.isEmpty(networkOperator)) {
                networkOperator = "";
            }
            lines = mnc;
            lines = lines + (StringHelper.isEmpty(mnc) ? networkOperator : StringHelper.isEmpty(networkOperator) ? "" : decryptString("", 120) + networkOperator);
        }
        return joinValues(lines);
    }

    static Integer getDeveloperOptionsState(Context context) {
        if (Build.VERSION.SDK_INT > 17) {
            return Integer.valueOf(Settings.Global.getInt(context.getContentResolver(), "", 0));
        }
        return Integer.valueOf(Settings.Secure.getInt(context.getContentResolver(), "", 0));
    }

    static String getFilesPath(Context context) {
        return context.getFilesDir() != null ? context.getFilesDir().getAbsolutePath() : decryptString("", 57);
    }

    static String getStorageInfo() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long cell;
        long freeSize = 0;
        long totalBlocks = 0;
        if (PermissionChecker.isSdkBelow(18)) {
            cell = (long) stat.getBlockSize();
            freeSize = (long) stat.getAvailableBlocks();
            totalBlocks = (long) stat.getBlockCount();
        } else {
            cell = stat.getBlockSizeLong();
            freeSize = stat.getAvailableBlocksLong();
            totalBlocks = stat.getBlockCountLong();
        }
        return joinValues(Long.valueOf(totalBlocks * cell), Long.valueOf(freeSize * cell));
    }

    static Integer getDebugFlags() {
        HelperJNI.exprot(8, 0);
        String debugState = DeviceConstants.debugState;
        int result = 0;
        if (debugState != null) {
            result = Integer.parseInt(debugState);
        }
        if (Debug.isDebuggerConnected()) {
            result |= 32;
        }
        if (SdkConfig.killOnDebug && result != 0) {
            HelperJNI.exprot(9, 0);
            int pid = android.os.Process.myPid();
            LogUtil.err(decryptString("", 51) + pid + decryptString("", 95));
            android.os.Process.killProcess(pid);
            System.exit(0);
        }
        return Integer.valueOf(result);
    }

    static String getReflectionHookInfo() throws Throwable {
        String result = "";
        try {
            Class c = ClassLoader.getSystemClassLoader().loadClass(decryptString("", 98));
            Field vmtlsField = null;
            boolean isAlternateLayout = false;
            for (Field field : c.getDeclaredFields()) {
                if (decryptString("", 96).equals(field.getName())) {
                    vmtlsField = c.getDeclaredField(decryptString("", 57));
                    break;
                } else if (decryptString("", 70).equals(field.getName())) {
                    vmtlsField = c.getDeclaredField(decryptString("", 65));
                    isAlternateLayout = true;
                    break;
                }
            }
            if (vmtlsField != null) {
                vmtlsField.setAccessible(true);
            }
            Map<Member, Object> methodMap = (Map) vmtlsField.get(null);
            Class<?> setClass = null;
            Method toArray = null;
            if (!isAlternateLayout) {
                setClass = ClassLoader.getSystemClassLoader().loadClass(decryptString("", 31));
                toArray = setClass.getDeclaredMethod(decryptString("", 109), new Class[0]);
            }
            HookProbe hookjson = new HookProbe();
            hookjson.toJsonObject();
            for (Map.Entry<Member, Object> entry : methodMap.entrySet()) {
                Member key = (Member) entry.getKey();
                Object val = entry.getValue();
                int mapIndex = HookProbe.findProbeId(key.toString());
                if (mapIndex != -1) {
                    Object[] infos;
                    if (setClass == null || !setClass.isInstance(val)) {
                        if (TreeSet.class.isInstance(val)) {
                            infos = ((TreeSet) val).toArray();
                        } else {
                            infos = null;
                        }
                    } else {
                        infos = (Object[]) toArray.invoke(val, new Object[0]);
                    }
                    for (Object infoEntry : infos) {
                        infoEntry.getClass().getName();
                        String classInfo = infoEntry.getClass().getClassLoader().toString();
                        if (classInfo.split(new String(new byte[]{34})).length > 1) {
                            classInfo = classInfo.split(new String(new byte[]{34}))[1];
                            String lastPart = classInfo.split(decryptString("", 27))[classInfo.split(decryptString("", 55)).length - 1];
                            hookjson.addValue(classInfo, mapIndex);
                        }
                    }
                }
            }
            result = hookjson.toString();
        } catch (Exception e) {
        }
        if (result == null || "".equals(result)) {
            HookProbe.checkHookedMethods();
        }
        return result;
    }

    static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), "");
        return id == null ? "" : id;
    }

    static String getSerialInfo(Context context) {
        return cn.zenbedex.android.core.device.DeviceInfo.getPackageVersion(context);
    }

    static String getProxyInfo(Context context) {
        int port = -1;
        String domain = "";
        if (PermissionChecker.isSdkAtLeast(14)) {
            domain = System.getProperty(decryptString("", 17));
            String sport = System.getProperty(decryptString("", 61));
            if (sport == null || "".equals(sport)) {
                sport = decryptString("", 58);
            }
            port = Integer.parseInt(sport);
        } else {
            domain = Proxy.getHost(context);
            port = Proxy.getPort(context);
        }
        if (!StringHelper.isEmpty(domain)) {
            return domain + decryptString("", 37) + port;
        }
        return "";
    }

    static String getOaid(Context context) {
        String oaid = null;
        try {
            oaid = (String) Class.forName(decryptString("", 81)).getMethod(decryptString("", 63), new Class[]{Context.class}).invoke(null, new Object[]{context});
        } catch (Throwable th) {
        }
        return oaid;
    }

    public static String getSimStates(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService("");
        String extra = "";
        String simstates = "";
        if (PermissionChecker.isSdkAtLeast(23)) {
            int count = manager.getPhoneCount();
            String subscription = PermissionChecker.hasPermission(context, "")
                    ? String.valueOf(SubscriptionManager.from(context).getActiveSubscriptionInfoCount())
                    : decryptString("", 85);
            extra = count + decryptString("", 116) + subscription;
            JSONArray simstatesArray = new JSONArray();
            if (count == 2) {
                int state_one = -1;
                int state_two = -1;
                try {
                    state_one = manager.getSimState(0);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                try {
                    state_two = manager.getSimState(1);
                } catch (Throwable t2) {
                    t2.printStackTrace();
                }
                simstatesArray.put(state_one);
                simstatesArray.put(state_two);
                simstates = simstatesArray.toString();
            } else if (count == 1) {
                int state = -1;
                try {
                    state = manager.getSimState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                simstatesArray.put(state);
                simstates = simstatesArray.toString();
            } else {
                simstatesArray.put(decryptString("", 62));
                simstates = simstatesArray.toString();
            }
        } else {
            extra = decryptString("", 32);
            simstates = "";
        }
        return joinValues(extra, simstates);
    }

    @TargetApi(14)
    static String getAccessibilityServices(Context context) {
        List<String> accessibilityServices = new ArrayList();
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("");
        PackageManager packageManager = context.getPackageManager();
        if (accessibilityManager == null) {
            return "";
        }
        List<AccessibilityServiceInfo> accessibilityServiceInfos = accessibilityManager.getEnabledAccessibilityServiceList(-1);
        if (accessibilityServiceInfos == null || accessibilityServiceInfos.size() == 0) {
            return "";
        }
        Set<String> serviceClassNames = new HashSet();
        for (AccessibilityServiceInfo serviceInfo : accessibilityServiceInfos) {
            ResolveInfo resolveInfo = serviceInfo.getResolveInfo();
            if (resolveInfo != null && resolveInfo.serviceInfo != null) {
                String packageName = resolveInfo.serviceInfo.packageName;
                String serviceClassName = resolveInfo.serviceInfo.name;
                if (!(TextUtils.isEmpty(serviceClassName) || serviceClassNames.contains(serviceClassName))) {
                    serviceClassNames.add(serviceClassName);
                    String serviceName = packageManager != null ? resolveInfo.loadLabel(packageManager).toString() : "";
                    List<String> jsonString = new ArrayList();
                    jsonString.add(packageName);
                    jsonString.add(serviceClassName);
                    jsonString.add(serviceName);
                    accessibilityServices.add(jsonString.toString());
                }
            }
        }
        return accessibilityServices.toString();
    }

    static String getInstallerPackages(Context context) {
        String[] packageList = new String[]{decryptString("", 34), decryptString("", 84), decryptString("", 116), decryptString("", 28), decryptString("", 64), decryptString("", 8), decryptString("", 24), decryptString("", 28), decryptString("", 24), decryptString("", 126), decryptString("", 17), decryptString("", 102), decryptString("", 51), decryptString("", 100), decryptString("", 51), decryptString("", 35), decryptString("", 122), decryptString("", 91), decryptString("", 115), decryptString("", 79), decryptString("", 61), decryptString("", 39), decryptString("", 126), decryptString("", 119), decryptString("", 18), decryptString("", 122), decryptString("", 52), decryptString("", 72), decryptString("", 28), decryptString("", 8), decryptString("", 17), decryptString("", 39), decryptString("", 56), decryptString("", 45), decryptString("", 31), decryptString("", 71), decryptString("", 95), decryptString("", 10), decryptString("", 6), decryptString("", 12), decryptString("", 115), decryptString("", 33), decryptString("", 59), decryptString("", 42), decryptString("", 104), decryptString("", 97), decryptString("", 62), decryptString("", 91), decryptString("", 44), decryptString("", 29), decryptString("", 77), decryptString("", 112), decryptString("", 125), decryptString("", 56), decryptString("", 90), decryptString("", 98), decryptString("", 13), decryptString("", 64)};
        List<Integer> found = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        for (int i = 0; i < packageList.length; i++) {
            try {
                packageManager.getInstallerPackageName(packageList[i]);
                found.add(Integer.valueOf(i));
            } catch (IllegalArgumentException e) {
            }
        }
        if (found.isEmpty()) {
            return "";
        }
        if (found.size() <= 10) {
            return found.toString();
        }
        riskFlags |= 1;
        return "";
    }

    static String getBoxId7() {
        String id7 = BoxUtil.box7();
        if (id7 != null && id7.length() > 0) {
            return id7.substring(0, id7.length() - 1);
        }
        return "";
    }

    static String getDrmId() {
        if (Build.VERSION.SDK_INT > 17) {
            UUID widevineUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
            if (MediaDrm.isCryptoSchemeSupported(widevineUuid)) {
                try {
                    return ByteUtil.bytesToString(new MediaDrm(widevineUuid).getPropertyByteArray(decryptString("", 66)));
                } catch (Throwable th) {
                    return null;
                }
            }
        }
        return null;
    }

    static String getUniqueId() {
        String accelList = SensorCollector.getAccelList();
        return accelList == null ? decryptString("", 52) : accelList;
    }

    static String getBlankValueFor(Context context) {
        return joinValues(new Object[0]);
    }

    static String getCpuInfo() {
        String cpuinfo = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(decryptString("", 34)));
            String readAll = "";
            int i = 0;
            String line = "";
            while (true) {
                line = br.readLine();
                if (line != null) {
                    try {
                        line = line.trim();
                        if (line.length() >= 63 && !line.toUpperCase(Locale.US).contains(decryptString("", 17))) {
                            String cpuName = line.substring(0, 17).trim();
                            String idleTime = line.substring(29, 32).trim();
                            String totalTime = line.substring(41, 63).trim();
                            if (!totalTime.contains(decryptString("", 3))) {
                                i++;
                                readAll = (readAll + totalTime.replace(decryptString("", 35), "")) + cpuName + decryptString("", 40);
                                if (i < 20) {
                                    continue;
                                } else {
                                    break;
                                }
                            } else {
                                continue;
                            }
                        }
                    } catch (Exception e2) {
                    }
                } else {
                    break;
                }
            }
            br.close();
            return readAll.substring(0, readAll.length() - 1);
        } catch (Exception e3) {
        }
        return cpuinfo;
    }

    static String getDeviceIdentity(Context context) {
        return joinValues(new Object[]{cn.zenbedex.android.core.device.DeviceInfo.getSignatureMd5(context), cn.zenbedex.android.core.device.DeviceInfo.getPlaceholder(context), cn.zenbedex.android.core.device.DeviceInfo.getApkMd5(context)});
    }

    static String getTelephonyInfo(Context context, TelephonyManager manager) {
        // Identity comparison: holds only while the passed default instance comes back
        if (!PermissionChecker.hasPermission(context, "")
                && (String) PrefsHelper.getDefaultValue(context, decryptString("", 61), (Object) "") == "") {
            try {
                Thread.sleep(500L);
                PrefsHelper.saveDefaultValue(context, decryptString("", 124), decryptString("", 109));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (PermissionChecker.hasPermission(context, "")) {
            String softwareVersion = manager.getDeviceSoftwareVersion();
            Map<String, String> telephonyInfoMap = TelephonyInfo.collect(context, manager);
            Object[] values = new Object[13];
            String[] keys = TelephonyInfo.KEYS;
            values[0] = telephonyInfoMap.get(keys[1]);
            values[1] = telephonyInfoMap.get(keys[2]);
            values[2] = telephonyInfoMap.get(keys[3]);
            values[3] = telephonyInfoMap.get(keys[4]);
            values[4] = telephonyInfoMap.get(keys[5]);
            values[5] = telephonyInfoMap.get(keys[6]);
            values[6] = telephonyInfoMap.get(keys[7]);
            values[7] = telephonyInfoMap.get(keys[8]);
            values[8] = telephonyInfoMap.get(keys[9]);
            values[9] = telephonyInfoMap.get(keys[10]);
            values[10] = telephonyInfoMap.get(keys[11]);
            values[11] = telephonyInfoMap.get(keys[12]);
            values[12] = softwareVersion;
            return joinValues(values);
        }
        return joinValues("", "", "", "", TelephonyInfo.readWithoutPermission(context, manager), "", "", "", "", "", "", "", "");
    }

    static String getModelCode() {
        return DeviceConstants.modelCode;
    }

    static String getAdvertisingInfo(Context context) {
        return cn.zenbedex.android.core.device.DeviceIdStore.getInstance().getDeviceId(context);
    }

    static String getTitanValue() {
        return HelperJNI.bigtitanx(1);
    }

    static String getSecondaryConstant() {
        return DeviceConstants.secondaryValue;
    }

    static String getSsidInfo(Context context) {
        String path = StoragePathManager.getInstance().getPath(context);
        return (path == null || path.length() <= 70) ? null : path;
    }

    static String getBuildPropsInfo(Context context) {
        return AdvertisingIdHelper.getInstance().getAdvertisingId(context);
    }

    static String getPlatformConstant() {
        HelperJNI.exprot(5, 1);
        return DeviceConstants.platformValue;
    }

    public static String getPackageHash(Context context) {
        return InstalledAppScanner.getInstance().scanInstalledApps(context.getPackageManager());
    }

    static String getTimeInfo() {
        long mRealTime = SystemClock.elapsedRealtime();
        long mUptimeTime = SystemClock.uptimeMillis();
        return joinValues(new Object[]{Long.valueOf(System.currentTimeMillis()), Long.valueOf(mRealTime), Long.valueOf(mUptimeTime)});
    }

    public static String getMetaDataString(Context cx) {
        try {
            return cx.getPackageManager().getApplicationInfo(cx.getPackageName(), 128).metaData.getString(decryptString("", 88));
        } catch (Exception e) {
            return null;
        }
    }

    static String getTimezoneLocale(Context context) {
        String tz = "";
        TimeZone timeZone = TimeZone.getDefault();
        if (timeZone != null) {
            tz = decryptString("", 108) + (timeZone.getDSTSavings() / 60000) + decryptString("", 83) + (timeZone.getRawOffset() / 60000);
        }
        String locale = Locale.getDefault().getLanguage();
        ContentResolver resolver = context.getContentResolver();
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(resolver, "");
        } catch (Settings.SettingNotFoundException e) {
        }
        if (brightness < 0) {
            brightness = -1;
        } else if (brightness > 255) {
            brightness = 256;
        }
        return joinValues(tz, locale, Integer.valueOf(brightness));
    }

    static Integer getWifiType(Context context, WifiManager manager) {
        Integer type = new Integer(-1);
        String ssid = "";
        if (!SdkConfig.limitedCollection) {
            ssid = manager.getConnectionInfo().getSSID();
        }
        PackageManager packageManager = context.getPackageManager();
        if (SystemInfoUtils.getPackageInfoOrNull(packageManager, decryptString("", 113)) != null) {
            type = Integer.valueOf(1);
        } else if (!TextUtils.isEmpty(ssid) && ssid.contains(decryptString("", 112))) {
            type = Integer.valueOf(2);
        } else if (SystemInfoUtils.getPackageInfoOrNull(packageManager, decryptString("", 82)) != null || SystemInfoUtils.getPackageInfoOrNull(packageManager, decryptString("", 123)) != null) {
            type = Integer.valueOf(3);
        } else if (PackageOrSsidChecker.isTargetPresent(packageManager, ssid)) {
            type = Integer.valueOf(4);
        } else if (PackageChecker.hasTargetPackage(packageManager)) {
            type = Integer.valueOf(5);
        } else if (KeywordMatcher.containsKeyword(ssid)) {
            type = Integer.valueOf(6);
        } else if (DeviceChecker.isSuspiciousEnvironment(context, ssid)) {
            type = Integer.valueOf(7);
        } else if (BuildChecker.isEmulator()) {
            type = Integer.valueOf(8);
        }
        return type;
    }

    static boolean hasSuBinary() {
        boolean rooted = false;
        String[] binaryNames = new String[]{decryptString("", 53), decryptString("", 109), decryptString("", 116), decryptString("", 79), decryptString("", 13), decryptString("", 16), decryptString("", 67), decryptString("", 104), decryptString("", 115), decryptString("", 93)};
        for (int i = 0; i < binaryNames.length; i++) {
            File file = new File(binaryNames[i]);
            if (file.exists() && !file.isDirectory() && file.canExecute()) {
                rooted = true;
                break;
            }
        }
        if (!rooted) {
            try {
                rooted = HelperJNI.well();
            } catch (Throwable th) {
            }
        }
        return rooted;
    }

    static String getDefaultValue() {
        return joinValues(new Object[0]);
    }

    static String getMountPoints() {
        String mountInfo = "";
        for (int i = 0; i < ROOT_PATHS.length; i++) {
            if (new File(ROOT_PATHS[i]).exists()) {
                if (i != 7) {
                    mountInfo = mountInfo + (mountInfo.length() > 0 ? decryptString("", 85) + i : Integer.valueOf(i));
                }
            } else if (i == 7) {
                mountInfo = mountInfo + (mountInfo.length() > 0 ? decryptString("", 17) + i : Integer.valueOf(i));
            }
        }
        return mountInfo;
    }

    static String getWifiDetails(Context context, WifiManager manager) {
        boolean granted = PermissionChecker.hasPermission(context, "");
        String ssid = "";
        String ip_address_str = "";
        String mac_address_str = "";
        String bssid = "";
        int gateway = 0;
        int netmask = 0;
        if (granted && manager.isWifiEnabled()) {
            if (!SdkConfig.limitedCollection) {
                WifiInfo wifiInfo = manager.getConnectionInfo();
                ip_address_str = StringHelper.intToIp(wifiInfo.getIpAddress());
                mac_address_str = PermissionChecker.isSdkBelow(23) ? wifiInfo.getMacAddress() : cn.zenbedex.android.core.device.DeviceInfo.getMacAddress(ip_address_str);
                ssid = wifiInfo.getSSID();
                bssid = wifiInfo.getBSSID();
            }
            DhcpInfo dhcpInfo = manager.getDhcpInfo();
            gateway = dhcpInfo.gateway;
            netmask = dhcpInfo.netmask;
        }
        if (StringHelper.isEmpty(mac_address_str)) {
            String networkPath = decryptString("", 114);
            String cpuinfoPath = decryptString("", 89);
            mac_address_str = ConfigFileReader.readFileText(networkPath);
            if (StringHelper.isEmpty(mac_address_str)) {
                mac_address_str = ConfigFileReader.readFileText(cpuinfoPath);
            }
        }
        return joinValues(ip_address_str, TextUtils.isEmpty(mac_address_str) ? SystemInfoUtils.getMacAddress() : mac_address_str, ssid, bssid, Integer.valueOf(gateway), Integer.valueOf(netmask));
    }

    static EntryList getScanResults(Context context, WifiManager wifiManager) {
        if (SdkConfig.limitedCollection || !PermissionChecker.hasPermissions(context, "", "")) {
            return null;
        }
        try {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            int itemCount = scanResults.size();
            if (itemCount == 0) {
                return new EntryList();
            }
            if (itemCount > 10) {
                itemCount = 10;
            }
            EntryList results = new EntryList();
            for (int i = 0; i < itemCount; i++) {
                results.add(((ScanResult) scanResults.get(i)).BSSID, ((ScanResult) scanResults.get(i)).SSID, ((ScanResult) scanResults.get(i)).level);
            }
            return results;
        } catch (Exception e) {
            return null;
        }
    }

    static Integer getLocationProviderFlags(Context context, LocationManager manager) {
        if (SdkConfig.limitedCollection) {
            return Integer.valueOf(0);
        }
        Integer flags = Integer.valueOf(0);
        boolean granted = PermissionChecker.hasPermission(context, "");
        boolean gpsEnabled = false;
        boolean netEnabled = false;
        if (granted) {
            gpsEnabled = manager.isProviderEnabled("gps");
            netEnabled = manager.isProviderEnabled("");
        }
        if (gpsEnabled || netEnabled) {
            flags = Integer.valueOf(flags.intValue() | 1);
        }
        if (Build.VERSION.SDK_INT < 23) {
            flags = Integer.valueOf(flags.intValue() | 2);
        } else {
            if (granted) {
                flags = Integer.valueOf(flags.intValue() | 2);
            }
            if (Build.VERSION.SDK_INT > 28 && PermissionChecker.hasPermission(context, decryptString("", 101))) {
                flags = Integer.valueOf(flags.intValue() | 4);
            }
        }
        return flags;
    }

    static String getBatteryInfo(Context context) {
        String statusText = decryptString("", 16);
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(ACTION_BATTERY));
        switch (batteryIntent.getIntExtra(decryptString("", 122), 0)) {
            case 1:
                statusText = decryptString("", 105);
                break;
            case 2:
                statusText = decryptString("", 83);
                break;
            case 3:
                statusText = decryptString("", 46);
                break;
            case 4:
                statusText = decryptString("", 87);
                break;
            case 5:
                statusText = decryptString("", 1);
                break;
        }
        return joinValues(Integer.valueOf(batteryIntent.getIntExtra(decryptString("", 113), 0)), statusText, Integer.valueOf(batteryIntent.getIntExtra(decryptString("", 119), 0)));
    }

    static String getNetworkDetails(Context context, ConnectivityManager manager, WifiManager wifiManager) {
        return cn.zenbedex.android.core.device.DeviceInfo.getDnsServers2(context, manager, wifiManager);
    }

    static String getNetworkType(Context context, ConnectivityManager manager) {
        String subTypeString;
        String net_type = "";
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == 0) {
                Map<String, String> safeMap = cn.zenbedex.android.core.device.DeviceInfo.getNetworkInterfaceMap(context, new String[]{KEY_CARRIER});
                net_type = (safeMap == null || safeMap.isEmpty()) ? "" : (String) safeMap.get(KEY_CARRIER);
                switch (networkInfo.getSubtype()) {
                    case 1:
                        subTypeString = decryptString("", 28);
                        break;
                    case 2:
                        subTypeString = decryptString("", 28);
                        break;
                    case 3:
                        subTypeString = decryptString("", 98);
                        break;
                    case 4:
                        subTypeString = decryptString("", 28);
                        break;
                    case 5:
                        subTypeString = decryptString("", 98);
                        break;
                    case 6:
                        subTypeString = decryptString("", 98);
                        break;
                    case 7:
                        subTypeString = decryptString("", 98);
                        break;
                    case 8:
                        subTypeString = decryptString("", 98);
                        break;
                    case 9:
                        subTypeString = decryptString("", 98);
                        break;
                    case 10:
                        subTypeString = decryptString("", 98);
                        break;
                    case 11:
                        subTypeString = decryptString("", 28);
                        break;
                    case 12:
                        subTypeString = decryptString("", 98);
                        break;
                    case 13:
                        subTypeString = decryptString("", 5);
                        break;
                    case 14:
                        subTypeString = decryptString("", 98);
                        break;
                    case 15:
                        subTypeString = decryptString("", 98);
                        break;
                    case 16:
                        subTypeString = decryptString("", 28);
                        break;
                    case 17:
                        subTypeString = decryptString("", 28);
                        break;
                    case 18:
                        subTypeString = decryptString("", 115);
                        break;
                    case 20:
                        subTypeString = decryptString("", 89);
                        break;
                    default:
                        subTypeString = decryptString("", 95);
                        break;
                }
            } else {
                subTypeString = networkInfo.getTypeName();
            }
        } else {
            subTypeString = "";
        }
        return joinValues(subTypeString, net_type);
    }

    static String getSensorAndDisplayInfo(Context context, SensorManager sensorManager, WindowManager windowManager) {
        StringBuilder sensors = new StringBuilder();
        new Date().getTime();
        String sensorTypes;
        if (SdkConfig.collectSensors && sensorManager != null) {
            for (Sensor sensor : sensorManager.getSensorList(-1)) {
                if (sensors.length() > 0) {
                    sensors.append(decryptString("", 92));
                }
                sensors.append(String.valueOf(sensor.getType()));
            }
            sensorTypes = sensors.toString();
        } else {
            sensorTypes = "";
        }
        Display display = windowManager.getDefaultDisplay();
        String resolution = null;
        Resources resources = context.getResources();
        if (hasNavigationBar(context, display)) {
            int navigationBarHeight = resources.getDimensionPixelSize(resources.getIdentifier(decryptString("", 25), decryptString("", 10), decryptString("", 0)));
            if (navigationBarHeight > 0) {
                resolution = display.getWidth() + decryptString("", 102) + (display.getHeight() + navigationBarHeight);
            }
        } else {
            resolution = display.getWidth() + decryptString("", 82) + display.getHeight();
        }
        String fileNamesHash = cn.zenbedex.android.core.device.DeviceInfo.getFileNamesHash();
        String androidIdOrMac = cn.zenbedex.android.core.device.DeviceInfo.getAndroidIdOrBluetoothMac(context);
        String secureSetting = Settings.Secure.getString(context.getContentResolver(), "");
        String baseBandVersion = cn.zenbedex.android.core.device.DeviceInfo.getBaseBandVersion();
        String fileText = ConfigFileReader.readFileText(decryptString("", 127));
        return joinValues(sensorTypes, resolution, fileNamesHash, androidIdOrMac, secureSetting, baseBandVersion, fileText);
    }

    static String getModelAlias() {
        return DeviceConstants.modelAlias;
    }

    public static boolean hasNavigationBar(Context context, Display display) {
        if (Build.VERSION.SDK_INT >= 17) {
            Point realSize = new Point();
            Point size = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        }
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(4);
        if (hasMenuKey || hasBackKey) {
            return false;
        }
        return true;
    }

    static String getMemoryInfo(Context context, ActivityManager am) {
        long totalMem = 0;
        long availMem = 0;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        availMem = mi.availMem;
        if (PermissionChecker.isSdkAtLeast(16)) {
            totalMem = mi.totalMem;
        } else {
            List<String> keys = new ArrayList();
            keys.add(decryptString("", 93));
            Map<String, String> items = ConfigFileReader.loadMatchingLines(decryptString("", 54), keys, decryptString("", 45));
            if (items.isEmpty()) {
                totalMem = 0;
            } else if (items.get("") == null || "".equals(items.get(""))) {
                totalMem = -1;
            } else {
                totalMem = 1024 * Long.parseLong(((String) items.get("")).replaceAll("", ""));
            }
        }
        return joinValues(Long.valueOf(totalMem), Long.valueOf(availMem));
    }

    private static String joinValues(Object... objects) {
        int num = objects.length;
        if (num == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < num; i++) {
            Object o;
            if (objects[i] == null) {
                o = "";
            } else {
                o = objects[i];
            }
            if (i == 0) {
                sb.append(o);
            } else {
                sb.append(SEPARATOR);
                sb.append(o);
            }
        }
        return sb.toString();
    }

    static String getLocationInfo(Context context, LocationManager locationManager) {
        if (SdkConfig.limitedCollection) {
            return "";
        }
        LocationUpdateListener[] listeners = new LocationUpdateListener[]{new LocationUpdateListener(), new LocationUpdateListener()};
        Looper.prepare();
        if (PermissionChecker.hasPermission(context, "")) {
            List<String> locationProviders = locationManager.getAllProviders();
            if (locationProviders != null) {
                if (locationProviders.contains("gps")) {
                    locationManager.requestLocationUpdates("gps", 1000, 1000.0f, listeners[0]);
                }
                if (locationProviders.contains("")) {
                    locationManager.requestLocationUpdates("", 1000, 1.0f, listeners[1]);
                }
            }
        }
        if (!PermissionChecker.hasPermission(context, "")) {
            return "";
        }
        JSONObject locationJson = new JSONObject();
        if (locationManager.isProviderEnabled("gps")) {
            Location gpsLocation = locationManager.getLastKnownLocation("gps");
            if (gpsLocation != null) {
                try {
                    locationJson.put(decryptString("", 84), decryptString("", 91));
                    locationJson.put(decryptString("", 78), gpsLocation.getLatitude());
                    locationJson.put(decryptString("", 55), gpsLocation.getLongitude());
                    locationJson.put(decryptString("", 81), (double) gpsLocation.getAccuracy());
                } catch (JSONException e) {
                }
            }
        }
        if (locationJson.length() == 0 && locationManager.isProviderEnabled("")) {
            Location networkLocation = locationManager.getLastKnownLocation("");
            if (networkLocation != null) {
                try {
                    locationJson.put(decryptString("", 18), decryptString("", 95));
                    locationJson.put(decryptString("", 17), networkLocation.getLatitude());
                    locationJson.put(decryptString("", 77), networkLocation.getLongitude());
                    locationJson.put(decryptString("", 94), (double) networkLocation.getAccuracy());
                } catch (JSONException e2) {
                }
            }
        }
        if (locationJson.length() == 0 && locationManager.isProviderEnabled("")) {
            Location passiveLocation = locationManager.getLastKnownLocation("");
            if (passiveLocation != null) {
                try {
                    locationJson.put(decryptString("", 70), decryptString("", 12));
                    locationJson.put(decryptString("", 112), passiveLocation.getLatitude());
                    locationJson.put(decryptString("", 55), passiveLocation.getLongitude());
                    locationJson.put(decryptString("", 88), (double) passiveLocation.getAccuracy());
                } catch (JSONException e3) {
                }
            }
        }
        locationManager.removeUpdates(listeners[0]);
        locationManager.removeUpdates(listeners[1]);
        if (locationJson.length() == 0) {
            return "";
        }
        return locationJson.toString();
    }

    public static String getPayloadText(NetworkInterfaceHolder holder) {
        if (holder != null && holder.getPayload() != null && holder.getPayload().getContent() != null) {
            return holder.getPayload().getContent().toString();
        }
        return null;
    }

    public static String decryptString(String data, int key) {
        try {
            int len_out = data.length() / 2;
            char[] in = data.toCharArray();
            byte[] out = new byte[len_out];
            // Turn character pairs into bytes, then undo the chained XOR
            for (int i = 0; i < len_out; i++) {
                int high = "".indexOf(in[i * 2]) << 4;
                out[i] = (byte) ("".indexOf(in[(i * 2) + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x17);
            out[0] ^= 0x72;
            byte previous = out[0];
            for (int i = 1; i < len_out; i++) {
                byte current = out[i];
                out[i] = (byte) (previous ^ out[i] ^ mask);
                previous = current;
            }
            return new String(out, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
