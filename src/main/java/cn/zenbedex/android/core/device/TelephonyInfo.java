package cn.zenbedex.android.core.device;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.zenbedex.android.core.config.EventBatch;
import cn.zenbedex.android.core.device2.PermissionChecker;
import cn.zenbedex.android.core.settings.SdkConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelephonyInfo {
    public static final String[] infoKeys = new String[]{decodeString("", 9), decodeString("", 44), decodeString("", 45), decodeString("", 2), decodeString("", 88), decodeString("", 82), decodeString("", 73), decodeString("", 6), decodeString("", 124), decodeString("", 24), decodeString("", 61), decodeString("", 83), decodeString("", 2), decodeString("", 35), decodeString("", 108)};
    static final String[] spareKeys = new String[]{decodeString("", 55), decodeString("", 19), decodeString("", 117), decodeString("", 75), decodeString("", 54), decodeString("", 109), decodeString("", 10), decodeString("", 57), decodeString("", 103), decodeString("", 110), decodeString("", 94), decodeString("", 64), decodeString("", 1), decodeString("", 76), decodeString("", 31), decodeString("", 112), decodeString("", 38), decodeString("", 68), decodeString("", 90)};
    private static final String phoneClassName = decodeString("", 86);
    private static final String serviceClassName = decodeString("", 122);

    public static Map collectBasicInfo(Context context, TelephonyManager telephonyManager) {
        Map result = new HashMap();
        SensorEntry entry = querySlotInfo(0, context);
        String tmpId = "";
        String operator = "";
        if (PermissionChecker.hasPermission(context, "")) {
            try {
                result.put(infoKeys[1], telephonyManager.getSubscriberId());
            } catch (Exception e) {
            }
            try {
                result.put(infoKeys[3], telephonyManager.getDeviceId());
            } catch (Exception e) {
            }
            result.put(infoKeys[4], telephonyManager.getVoiceMailNumber());
            try {
                String tmp;
                if (entry != null) {
                    tmp = entry.getName();
                } else {
                    tmp = telephonyManager.getSimSerialNumber();
                }
                result.put(infoKeys[5], tmp);
            } catch (Exception e2) {
            }
        }
        String[] keys = infoKeys;
        result.put(keys[6], telephonyManager.getNetworkCountryIso());
        String operator_tmpid;
        if (entry != null) {
            operator = entry.getData();
            operator_tmpid = entry.getExtra();
        } else {
            operator = telephonyManager.getNetworkOperatorName();
            operator_tmpid = telephonyManager.getNetworkOperator();
        }
        result.put(keys[7], operator);
        result.put(keys[8], operator_tmpid);
        if (telephonyManager.getSimState() == 5) {
            tmpId = telephonyManager.getSimOperatorName();
        }
        result.put(keys[9], tmpId);
        result.put(keys[10], "" + telephonyManager.getPhoneType());
        result.put(keys[11], String.valueOf(telephonyManager.getNetworkType()));
        tmpId = "";
        if (!SdkConfig.cellInfoDisabled && PermissionChecker.hasPermissions(context, "", "")) {
            EventBatch cellLocationEvents = new EventBatch();
            try {
                if (PermissionChecker.isSdkBelow(17)) {
                    fillCellLocation(telephonyManager.getCellLocation(), cellLocationEvents);
                } else {
                    List neighborInfos = telephonyManager.getAllCellInfo();
                    if (neighborInfos != null) {
                        fillCellInfo(neighborInfos, cellLocationEvents);
                    }
                }
            } catch (Throwable th) {
            }
            tmpId = cellLocationEvents.toJson();
        }
        result.put(infoKeys[12], tmpId);
        return result;
    }

    public static SensorEntry querySlotInfo(int slotId, Context context) {
        Uri uri = Uri.parse(decodeString("", 80));
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        SensorEntry sensorEntry = null;
        try {
            c = resolver.query(uri, new String[]{decodeString("", 127), decodeString("", 79), decodeString("", 37), decodeString("", 16), decodeString("", 105), decodeString("", 105)}, decodeString("", 126), new String[]{String.valueOf(slotId)}, null);
            if (c != null && c.moveToFirst()) {
                int simState = c.getInt(c.getColumnIndex(decodeString("", 52)));
                String operatorName = c.getString(c.getColumnIndex(decodeString("", 125)));
                String operator = c.getString(c.getColumnIndex(decodeString("", 83)));
                String operatorCode = Integer.toString(c.getInt(c.getColumnIndex(decodeString("", 99)))) + String.format(decodeString("", 47), new Object[]{Integer.valueOf(c.getInt(c.getColumnIndex(decodeString("", 8))))});
                // only slots with a positive id are usable
                if (simState > 0) {
                    sensorEntry = new SensorEntry(simState, operatorName, operator, operatorCode);
                }
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            return null;
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
        if (c != null) {
            c.close();
        }
        return sensorEntry;
    }

    public static String getSimIdentifier(Context context, TelephonyManager telephonyManager) {
        Class sub = telephonyManager.getClass();
        if (PermissionChecker.isSdkAtLeast(23)) {
            try {
                if (sub.getName().equals(phoneClassName) && PermissionChecker.isSdkAtLeast(23)) {
                    sub = telephonyManager.getClass();
                }
                SensorEntry slot0 = querySlotInfo(0, context);
                SensorEntry slot1 = querySlotInfo(1, context);
                int phoneCount0 = 0;
                if (slot0 != null) {
                    phoneCount0 = slot0.getType();
                }
                if (slot1 != null) {
                    slot1.getType();
                }
                String simId0 = decodeString("", 53);
                if (slot0 != null) {
                    simId0 = slot0.getName();
                } else {
                    String[] keys = infoKeys;
                    simId0 = invokeForString(telephonyManager, sub, keys[5], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount0));
                }
                String simId1 = decodeString("", 62);
                if (slot1 != null) {
                    simId1 = slot1.getName();
                }
                if (decodeString("", 126).equals(simId0) && decodeString("", 22).equals(simId1)) {
                    simId0 = telephonyManager.getSimSerialNumber();
                }
                return joinOrDefault(simId0, simId1);
            } catch (Throwable th) {
                return "";
            }
        }
        return "";
    }

    public static Map collectSimInfo(Context context, TelephonyManager telephonyManager) {
        Map result = new HashMap();
        boolean connected = false;
        try {
            Class sub = Class.forName(phoneClassName);
            result = collectSimInfoReflect(context, telephonyManager, sub.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context}), sub);
            if (result.size() > 0) {
                connected = true;
            }
        } catch (Exception e) {
        }
        if (!connected && PermissionChecker.isSdkAtLeast(23) && telephonyManager.getPhoneCount() == 2) {
            result = collectSimInfoReflect(context, telephonyManager, telephonyManager, telephonyManager.getClass());
            if (result.size() > 0) {
                connected = true;
            }
        }
        if (!connected) {
            try {
                Class sub2 = Class.forName(serviceClassName);
                Object connectorObject = context.getSystemService(decodeString("", 26));
                if (connectorObject == null) {
                    connectorObject = invokeNoArg(null, sub2, decodeString("", 88));
                }
                result = collectSimInfoReflect(context, telephonyManager, connectorObject, sub2);
                if (result.size() > 0) {
                    connected = true;
                }
            } catch (ClassNotFoundException e2) {
            }
        }
        return !connected ? collectBasicInfo(context, telephonyManager) : result;
    }

    static Map collectSimInfoReflect(Context context, TelephonyManager telephonyManager, Object object, Class sub) {
        Class sub2;
        Object object2;
        Object cellList0;
        Object cellList1;
        Class tm = sub;
        Map result = new HashMap();
        if (sub.getName().equals(phoneClassName) && PermissionChecker.isSdkAtLeast(23)) {
            sub2 = telephonyManager.getClass();
            object2 = telephonyManager;
        } else {
            object2 = object;
            sub2 = tm;
        }
        SensorEntry slot0 = querySlotInfo(0, context);
        SensorEntry slot1 = querySlotInfo(1, context);
        int phoneCount0 = 0;
        if (slot0 != null) {
            phoneCount0 = slot0.getType();
        }
        int phoneCount1 = 1;
        if (slot1 != null) {
            phoneCount1 = slot1.getType();
        }
        if (PermissionChecker.hasPermission(context, "")) {
            try {
                String[] keys = infoKeys;
                String imsi0 = (String) invokeForString(object2, sub2, keys[1], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount0));
                String imsi1 = (String) invokeForString(object2, sub2, keys[1], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount1));
                if (decodeString("", 102).equals(imsi0) && decodeString("", 31).equals(imsi1)) {
                    imsi0 = telephonyManager.getSubscriberId();
                }
                result.put(keys[1], joinOrDefault(imsi0, imsi1));
            } catch (Exception e) {
            }
            try {
                String deviceId0 = invokeForString(object2, sub2, infoKeys[3], new Class[]{Integer.TYPE}, Integer.valueOf(0));
                String deviceId1 = invokeForString(object2, sub2, infoKeys[3], new Class[]{Integer.TYPE}, Integer.valueOf(1));
                if (decodeString("", 71).equals(deviceId0) && decodeString("", 96).equals(deviceId1)) {
                    deviceId0 = telephonyManager.getDeviceId();
                }
                result.put(infoKeys[3], joinOrDefault(deviceId0, deviceId1));
            } catch (Exception e2) {
            }
            String voiceMailKey = infoKeys[4];
            if (Build.VERSION.SDK_INT < 27) {
                String voiceMail0 = invokeForString(object2, sub2, voiceMailKey, new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount0));
                String voiceMail1 = invokeForString(object2, sub2, voiceMailKey, new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount1));
                if (decodeString("", 44).equals(voiceMail0) && decodeString("", 85).equals(voiceMail1)) {
                    voiceMail0 = telephonyManager.getVoiceMailNumber();
                }
                result.put(voiceMailKey, joinOrDefault(voiceMail0, voiceMail1));
            } else {
                result.put(voiceMailKey, decodeString("", 68));
            }
            try {
                decodeString("", 68);
                String simKey = infoKeys[5];
                String simSerial0;
                if (slot0 != null) {
                    simSerial0 = (String) slot0.getName();
                } else {
                    simSerial0 = (String) invokeForString(object2, sub2, simKey, new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount0));
                }
                String simSerial1 = decodeString("", 124);
                if (slot1 != null) {
                    simSerial1 = (String) slot1.getName();
                }
                if (decodeString("", 19).equals(simSerial0) && decodeString("", 52).equals(simSerial1)) {
                    simSerial0 = telephonyManager.getSimSerialNumber();
                }
                result.put(simKey, joinOrDefault(simSerial0, simSerial1));
            } catch (Exception e3) {
            }
        }
        String country0 = invokeForString(object, sub, infoKeys[6], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount0));
        if (decodeString("", 74).equals(country0)) {
            country0 = telephonyManager.getNetworkCountryIso();
        }
        String country1 = invokeForString(object, sub, infoKeys[6], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount1));
        result.put(infoKeys[6], joinOrDefault(country0, country1));
        decodeString("", 91);
        String operatorName0;
        if (slot0 != null) {
            operatorName0 = slot0.getData();
        } else {
            operatorName0 = invokeForString(object, sub, infoKeys[7], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount0));
        }
        if (decodeString("", 63).equals(operatorName0)) {
            operatorName0 = telephonyManager.getNetworkOperatorName();
        }
        String cellJson0 = "";
        String operatorName1 = "";
        if (slot1 != null) {
            operatorName1 = slot1.getData();
        }
        result.put(infoKeys[7], joinOrDefault(operatorName0, operatorName1));
        decodeString("", 80);
        String operator0;
        if (slot0 != null) {
            operator0 = slot0.getExtra();
        } else {
            operator0 = invokeForString(object, sub, infoKeys[8], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount0));
        }
        if (decodeString("", 34).equals(operator0)) {
            operator0 = telephonyManager.getNetworkOperator();
        }
        String operator1 = "";
        if (slot1 != null) {
            operator1 = slot1.getExtra();
        }
        result.put(infoKeys[8], joinOrDefault(operator0, operator1));
        String simOperator0 = invokeForString(object, sub, infoKeys[9], new Class[]{Integer.TYPE}, Integer.valueOf(0));
        if (decodeString("", 22).equals(simOperator0)) {
            simOperator0 = telephonyManager.getSimOperatorName();
        }
        String simOperator1 = invokeForString(object, sub, infoKeys[9], new Class[]{Integer.TYPE}, Integer.valueOf(1));
        result.put(infoKeys[9], joinOrDefault(simOperator0, simOperator1));
        String phoneType0 = invokeForString(object, sub, infoKeys[10], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount0));
        if (decodeString("", 82).equals(phoneType0)) {
            phoneType0 = "" + telephonyManager.getPhoneType();
        }
        String phoneType1 = invokeForString(object, sub, infoKeys[10], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount1));
        result.put(infoKeys[10], joinOrDefault(phoneType0, phoneType1));
        String networkType0 = invokeForString(object, sub, infoKeys[11], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount0));
        if (decodeString("", 25).equals(networkType0)) {
            networkType0 = "" + telephonyManager.getNetworkType();
        }
        String networkType1 = invokeForString(object, sub, infoKeys[11], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount1));
        result.put(infoKeys[11], joinOrDefault(networkType0, networkType1));
        String cellJson1;
        if (SdkConfig.cellInfoDisabled || !PermissionChecker.hasPermissions(context, "", "")) {
            cellJson1 = "";
        } else {
            EventBatch cellLocationEvents1 = new EventBatch();
            EventBatch cellLocationEvents2 = new EventBatch();
            try {
                Object cellLocation0 = invokeMethod(object, sub, infoKeys[12], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount0));
                Object cellLocation1 = invokeMethod(object, sub, infoKeys[12], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount1));
                fillCellLocation((CellLocation) cellLocation0, cellLocationEvents1);
                fillCellLocation((CellLocation) cellLocation1, cellLocationEvents2);
            } catch (Throwable th) {
            }
            try {
                cellList0 = invokeMethod(object, sub, infoKeys[13], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount0));
                cellList1 = invokeMethod(object, sub, infoKeys[13], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount1));
                fillNeighborInfo((List) cellList0, cellLocationEvents1);
                fillNeighborInfo((List) cellList1, cellLocationEvents2);
            } catch (Throwable th2) {
            }
            try {
                cellList0 = invokeMethod(object, sub, infoKeys[14], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount0));
                cellList1 = invokeMethod(object, sub, infoKeys[14], new Class[]{Integer.TYPE}, Integer.valueOf(phoneCount1));
                fillCellInfo((List) cellList0, cellLocationEvents1);
                fillCellInfo((List) cellList1, cellLocationEvents2);
            } catch (Throwable th3) {
            }
            cellJson0 = cellLocationEvents1.toJson();
            cellJson1 = cellLocationEvents2.toJson();
            if (decodeString("", 22).equals(cellJson0) && decodeString("", 29).equals(cellJson1)) {
                List<CellInfo> allCellInfo = telephonyManager.getAllCellInfo();
                if (allCellInfo != null) {
                    fillCellInfo(allCellInfo, cellLocationEvents1);
                    cellJson0 = cellLocationEvents1.toJson();
                }
            }
            if (decodeString("", 127).equals(cellJson0) && decodeString("", 74).equals(cellJson1) && PermissionChecker.isSdkBelow(26)) {
                fillCellLocation(telephonyManager.getCellLocation(), cellLocationEvents1);
                cellJson0 = cellLocationEvents1.toJson();
            }
        }
        result.put(infoKeys[12], joinOrDefault(cellJson0, cellJson1));
        return result;
    }

    private static Object invokeMethod(Object target, Class sub, String methodName, Class[] params, Object... values) {
        try {
            return sub.getDeclaredMethod(methodName, params).invoke(target, values);
        } catch (Throwable th) {
            return null;
        }
    }

    @TargetApi(17)
    private static void fillCellInfo(List<CellInfo> cellInfoList, EventBatch eventBatch) {
        if (cellInfoList != null) {
            for (CellInfo cellInfo : cellInfoList) {
                if (cellInfo instanceof CellInfoGsm) {
                    CellInfoGsm info = (CellInfoGsm) cellInfo;
                    CellIdentityGsm id = info.getCellIdentity();
                    CellSignalStrengthGsm sign = info.getCellSignalStrength();
                    if (Build.VERSION.SDK_INT >= 24) {
                        eventBatch.addEvent(0, id.getMnc(), id.getLac(), id.getCid(), id.getArfcn(), id.getBsic(), sign.getDbm());
                    } else {
                        eventBatch.addEvent(0, id.getMnc(), id.getLac(), id.getCid(), 0, 0, sign.getDbm());
                    }
                } else if (cellInfo instanceof CellInfoCdma) {
                    CellInfoCdma cdmaInfo = (CellInfoCdma) cellInfo;
                    CellIdentityCdma cdmaId = cdmaInfo.getCellIdentity();
                    CellSignalStrengthCdma cdmaSign = cdmaInfo.getCellSignalStrength();
                    eventBatch.addEvent(1, cdmaId.getNetworkId(), cdmaId.getSystemId(), cdmaId.getBasestationId(), cdmaId.getLatitude(), cdmaId.getLongitude(), cdmaSign.getCdmaDbm());
                } else if (cellInfo instanceof CellInfoLte) {
                    CellInfoLte lteInfo = (CellInfoLte) cellInfo;
                    if (lteInfo.isRegistered()) {
                        CellIdentityLte lteId = lteInfo.getCellIdentity();
                        CellSignalStrengthLte lteSign = lteInfo.getCellSignalStrength();
                        if (Build.VERSION.SDK_INT >= 24) {
                            eventBatch.addEvent(2, lteId.getMnc(), lteId.getTac(), lteId.getCi(), lteId.getEarfcn(), lteId.getPci(), lteSign.getDbm());
                        } else {
                            eventBatch.addEvent(2, lteId.getMnc(), lteId.getTac(), lteId.getCi(), 0, 0, lteSign.getDbm());
                        }
                    }
                } else if (PermissionChecker.isSdkAtLeast(18) && (cellInfo instanceof CellInfoWcdma)) {
                    CellInfoWcdma wcdmaInfo = (CellInfoWcdma) cellInfo;
                    CellIdentityWcdma wcdmaId = wcdmaInfo.getCellIdentity();
                    CellSignalStrengthWcdma wcdmaSign = wcdmaInfo.getCellSignalStrength();
                    if (Build.VERSION.SDK_INT >= 24) {
                        eventBatch.addEvent(3, wcdmaId.getMnc(), wcdmaId.getLac(), wcdmaId.getCid(), wcdmaId.getUarfcn(), wcdmaId.getPsc(), wcdmaSign.getDbm());
                    } else {
                        eventBatch.addEvent(3, wcdmaId.getMnc(), wcdmaId.getLac(), wcdmaId.getCid(), 0, 0, wcdmaSign.getDbm());
                    }
                }
            }
        }
    }

    private static Object invokeNoArg(Object target, Class sub, String methodName) {
        try {
            return sub.getDeclaredMethod(methodName, new Class[0]).invoke(target, new Object[0]);
        } catch (Throwable th) {
            return null;
        }
    }

    private static String invokeForString(Object target, Class sub, String methodName, Class[] params, Object... values) {
        try {
            Object result = sub.getDeclaredMethod(methodName, params).invoke(target, values);
            if (result == null) {
                return decodeString("", 107);
            }
            if (result.toString().isEmpty()) {
                return "";
            }
            return result.toString();
        } catch (Throwable th) {
            return decodeString("", 113);
        }
    }

    private static String joinOrDefault(String property0, String property1) {
        String prop0 = "";
        String prop1 = "";
        if (property0 == null || property0.equals(prop0)) {
            prop0 = decodeString("", 3);
        } else {
            prop0 = property0;
        }
        if (property1 != null && !property1.equals(prop1)) {
            prop1 = property1;
        } else {
            prop1 = decodeString("", 73);
        }
        return prop0 + decodeString("", 5) + prop1;
    }

    private static void fillCellLocation(CellLocation cellLocation, EventBatch eventBatch) {
        if (cellLocation != null) {
            if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                eventBatch.addEvent(0, gsmCellLocation.getLac(), gsmCellLocation.getCid());
            } else if (cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                eventBatch.addEvent(1, cdmaCellLocation.getNetworkId(), cdmaCellLocation.getSystemId(), cdmaCellLocation.getBaseStationId(), cdmaCellLocation.getBaseStationLatitude(), cdmaCellLocation.getBaseStationLongitude());
            }
        }
    }

    private static void fillNeighborInfo(List<NeighboringCellInfo> neighboringCellInfos, EventBatch eventBatch) {
        if (neighboringCellInfos != null) {
            for (NeighboringCellInfo info : neighboringCellInfos) {
                eventBatch.addEvent(0, info.getLac(), info.getCid(), info.getRssi());
            }
        }
    }

    public static String decodeString(String code, int key) {
        try {
            int i;
            byte k = (byte) (key ^ 24);
            int len = code.length() / 2;
            char[] chars = code.toCharArray();
            byte[] bytes = new byte[len];
            for (i = 0; i < len; i++) {
                bytes[i] = (byte) (("".indexOf(chars[i * 2]) << 4) | "".indexOf(chars[(i * 2) + 1]));
            }
            bytes[0] = (byte) (bytes[0] ^ 47);
            byte last = bytes[0];
            for (i = 1; i < bytes.length; i++) {
                byte line = bytes[i];
                bytes[i] = (byte) (bytes[i] ^ (last ^ k));
                last = line;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
