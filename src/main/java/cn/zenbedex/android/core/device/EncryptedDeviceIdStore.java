package cn.zenbedex.android.core.device;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.zenbedex.android.core.DeviceConstants;
import cn.zenbedex.android.core.crypto.AesCipher;
import cn.zenbedex.android.core.device2.PermissionChecker;
import cn.zenbedex.android.core.device2.PrefsHelper;
import cn.zenbedex.android.core.device2.StringHelper;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class EncryptedDeviceIdStore {
    private final static String settingKey;
    private final static String fileName;
    private final static String externalDirName;
    private static int flags = 0;
    static Map candidateCounts;

    static
    {
        settingKey = decodeString("", 91);
        fileName = decodeString("", 32);
        externalDirName = decodeString("", 69);
    }

    static void writeLocalFile(Context context, String str) {
        File file = new File(context.getFilesDir().getAbsolutePath(), EncryptedDeviceIdStore.fileName);
        writeFile(file, str);
    }

    static void saveSetting(Context context, String str) {
        PrefsHelper.saveDefaultValue(context, EncryptedDeviceIdStore.settingKey, str);
    }

    static void writeExternalFile(Context context, String str) {
        if (Build.VERSION.SDK_INT >= 29) {
            File file2 = context.getExternalFilesDir(null);
            if (file2 == null) {
                return;
            }
            if (!file2.exists()) {
                file2.mkdirs();
            }
            HelperJNI.tdwrite(file2.getAbsolutePath(), 1, 1, str);
        } else {
            String string0 = Environment.getExternalStorageState();
            String string1 = decodeString("", 29);
            if ("".equals(string0)) {
                string1 = Environment.getExternalStorageDirectory().getAbsolutePath();
            }

            String string2 =
                new StringBuilder(string1).append(File.separator).append(EncryptedDeviceIdStore.externalDirName).toString();
            File file = new File(string2);
            if (!file.exists()) {
                file.mkdirs();
            }

            if (PermissionChecker.hasPermission(context, "")) {
                HelperJNI.tdwrite(string2, 1, 1, str);
            }
        }
    }

    private static String readExternalFile(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            File file2 = context.getExternalFilesDir(null);
            if (file2 == null) {
                return null;
            }
            if (!file2.exists()) {
                file2.mkdirs();
            }
            String str = HelperJNI.tdread(file2.getAbsolutePath(), 1, 1);
            return str;
        } else {
            String string0 = Environment.getExternalStorageState();
            String string1 = decodeString("", 84);
            if ("".equals(string0)) {
                string1 = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            String string2 =
                new StringBuilder(string1).append(File.separator).append(EncryptedDeviceIdStore.externalDirName).toString();
            File file2 = new File(string2);
            if (!file2.exists()) {
                file2.mkdirs();
            }

            String str2 = HelperJNI.tdread(string2, 1, 1);
            return str2;
        }
    }

    private static String createDeviceId() {
        DeviceConstants.uuidSeed = UUID.randomUUID().toString();
        HelperJNI.exprot(2, 0);
        return DeviceConstants.newDeviceId;
    }

    static String encryptValue(int id, String candidate) {
       HelperJNI.exprot(3, id);
        // retry once if the native call left the key unset
        if(DeviceConstants.cryptoKey==null){
            HelperJNI.exprot(3, id);
        }
        if (DeviceConstants.cryptoKey == null) {
            return null;
        } else if (candidate == null) {
            return null;
        } else {
            try {
                return new String(
                        AesCipher.encryptBytes(candidate.getBytes(decodeString("", 121)),
                                DeviceConstants.cryptoKey.getBytes(decodeString("", 95))),
                        decodeString("", 114));
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static String resolveDeviceId(Context context) {
        int i = 0;
        flags = 0;
        String[] candiates = new String[4];
        String[] original = new String[]{"", readSettingValue(context), readLocalFile(context), readExternalFile(context)};

        int vlen=original.length;

        for(i=1;i<vlen;++i){
            String ele=original[i];
            if(!(ele!=null&&ele.length()!=0)){
                flags |= 1 << i;
            }
        }

        candiates[1] = decryptValue(1, original[1]);
        candiates[2] = decryptValue(2, original[2]);
        candiates[3] = decryptValue(3, original[3]);

        boolean empty = StringHelper.isAllEmpty(candiates);
        if (empty) {
            String id = createDeviceId();
            Thread thread2 = new Thread(new DeviceIdSyncTask(context, id));
            thread2.setName(decodeString("", 67));
            thread2.start();
            return id;
        } else {
            candidateCounts = new HashMap<>();

            for (i = 0; i < 4; i++) {
                String candiate = candiates[i];
                if (!TextUtils.isEmpty(candiate) && !decodeString("", 68).equals(candiate)) {
                    if (candidateCounts.containsKey(candiate)) {
                        int count = (int) candidateCounts.get(candiate);
                        candidateCounts.put(candiate, count + 1);
                    } else {
                        candidateCounts.put(candiate, 1);
                    }
                }
            }

            Map deviceIdMap = new TreeMap<>(new ScoreComparator());
            deviceIdMap.putAll(candidateCounts);
            String deviceId = (String) ((TreeMap) deviceIdMap).firstKey();
            Thread thread = new Thread(new DeviceIdSyncTask(context, deviceId));
            thread.setName(decodeString("", 48));
            thread.start();
            if (candiates[1] != null && !deviceId.equals(candiates[1])) {
                flags |= 1 << 9;
            }

            if (candiates[2] != null && !deviceId.equals(candiates[2])) {
                flags |= 1 << 10;
            }

            return deviceId;
        }
    }

    private static String decryptValue(int id, String original) {
        HelperJNI.exprot(3, id);

        // retry once if the native call left the key unset
        if(DeviceConstants.cryptoKey==null){
             HelperJNI.exprot(3, id);
        }
         if (DeviceConstants.cryptoKey == null) {
            return null;
        } else if (TextUtils.isEmpty(original)) {
            return null;
        } else {
            try {
                return new String(
                        AesCipher.decryptBytes(original.getBytes(decodeString("", 16)),
                                DeviceConstants.cryptoKey.getBytes(decodeString("", 15))),
                        decodeString("", 58));
            } catch (Exception e) {
                flags |= 1 << 4 + id;
                return null;
            }
        }
    }

    private static String readSettingValue(Context context) {
        String settingValue = (String) PrefsHelper.getDefaultValue(context, EncryptedDeviceIdStore.settingKey, (Object) "");
        return settingValue.equals("") ? null : settingValue;
    }

    private static String readLocalFile(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath(), fileName);
        return readFile(file);
    }

    static int getFlags() {
        return flags;
    }

    private static String readFile(File file) {
        FileInputStream inputStream;
        try {
            if (file.exists() && file.canRead()) {
                inputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int length = inputStream.read(buffer);
                inputStream.close();
                if (length == -1) {
                    return null;
                } else {
                    String str = new String(buffer, 0, length, decodeString("", 72));
                    return str;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean writeFile(File file, String str) {
        try {
            File file2 = new File(file.toString());

            if (!file2.exists()) {
                file2.createNewFile();
            }

            boolean canWrite = file.canWrite();

            if (canWrite) {
                FileOutputStream outputStream = new FileOutputStream(file);
                if (str != null) {
                    outputStream.write(str.getBytes(decodeString("", 8)));
                } else {
                    return false;
                }
                outputStream.close();
                boolean ret;

                if (PermissionChecker.isSdkAtLeast(9)) {
                    ret = file.setReadable(true, false);

                    if(ret==false){
                        Runtime.getRuntime().exec(decodeString("", 103)+file.getAbsolutePath());
                    }
                } else {
                    // otherwise call the method through reflection
                    file.getClass().getMethod(decodeString("", 81), boolean.class, boolean.class).invoke(file, Boolean.TRUE, Boolean.FALSE);
                }

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

            return false;
        }
    }

    public static String decodeString(String src, int seed) {
        try {
            int len = src.length();
            char[] chars = src.toCharArray();
            byte[] datas = new byte[len / 2];
            for (int i = 0; i < len - 1; i += 2) {
                datas[i / 2] =
                        (byte) (("".indexOf(chars[i]) << 4) | ("".indexOf(chars[i + 1])));
            }

            // undo the chained XOR
            byte seedByte = (byte) ((byte) seed ^ 0x3b);
            datas[0] = (byte) (datas[0] ^ (byte) 0x45);
            byte earlyByte = datas[0];
            for (int i = 1; i < len / 2; i++) {
                byte c = datas[i];
                datas[i] = (byte) (datas[i] ^ (byte) earlyByte ^ (byte) seedByte);
                earlyByte = c;
            }
            return new String(datas, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
