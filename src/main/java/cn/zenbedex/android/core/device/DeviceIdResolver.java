package cn.zenbedex.android.core.device;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import cn.zenbedex.android.core.crypto.AesCipher;
import cn.zenbedex.android.core.device2.PermissionChecker;
import cn.zenbedex.android.core.device2.PrefsHelper;
import cn.zenbedex.android.core.device2.StringHelper;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The implementation of getting did
 *
 */
public class DeviceIdResolver {

    private static final String settingsKey = decodeString("", 110);

    private static final String methodName = decodeString("", 2);

    private static final String cacheKey = decodeString("", 33);

    private static final String hiddenDirName = decodeString("", 116);

    private static final String prefixZero = decodeString("", 48);

    private static final String prefixOne = decodeString("", 72);

    private static final String prefixTwo = decodeString("", 97);

    private static final String prefixThree = decodeString("", 85);

    public static String getDeviceId(Context context) {
        String fromSettings = selectPart(readSettingsId(context), 0);
        fromSettings = stripPrefix(fromSettings, 0);

        String fromCache = selectPart(readCachedValue(context), 1);
        fromCache = stripPrefix(fromCache, 1);

        String fromHiddenDir = selectPart(findIdInStorage(hiddenDirName), 2);
        fromHiddenDir = stripPrefix(fromHiddenDir, 2);

        String fromExternalStorage = selectPart(readExternalStorageId(hiddenDirName), 3);
        fromExternalStorage = stripPrefix(fromExternalStorage, 3);

        String[] candidates = new String[]{fromSettings, fromCache, fromHiddenDir, fromExternalStorage};
        String did = "";
        for (String candidate : candidates) {
            if (!StringHelper.isEmpty(candidate)) {
                did = candidate;
                break;
            }
        }

        if (StringHelper.isEmpty(did)) {
            did = (String) PrefsHelper.getValue(context, cacheKey, methodName, "");
        }
        return did;
    }

    private static String stripPrefix(String content, int variant) {
        if (content != null) {
            switch (variant) {
                case 0:
                    if (content.startsWith(prefixZero)) {
                        content = content.substring(8);
                    } else {
                        content = "";
                    }
                    break;
                case 1:
                    if (content.startsWith(prefixOne)) {
                        content = content.substring(8);
                    } else {
                        content = "";
                    }
                    break;
                case 2:
                    if (content.startsWith(prefixTwo)) {
                        content = content.substring(8);
                    } else {
                        content = "";
                    }
                    break;
                case 3:
                    if (content.startsWith(prefixThree)) {
                        content = content.substring(8);
                    } else {
                        content = "";
                    }
                    break;
                default:
                    content = "";
                    break;
            }
        }
        return content;
    }

    private static String selectPart(String content, int variant) {
        String result = "";
        if (StringHelper.isEmpty(content)) {
            return result;
        }
        switch (variant) {
            case 0:
                result = AesCipher.decodeString(content, prefixZero);
                break;
            case 1:
                result = AesCipher.decodeString(content, prefixOne);
                break;
            case 2:
                result = AesCipher.decodeString(content, prefixTwo);
                break;
            case 3:
                result = AesCipher.decodeString(content, prefixThree);
                break;
        }
        return result;
    }

    private static String readCachedValue(Context context) {
        return (String)PrefsHelper.getDefaultValue(context, settingsKey, "");
    }

    private static String readSettingsId(Context context) {
        String android_id = "";
        if (PermissionChecker.hasPermission(context, "")) {
            android_id = Settings.System.getString(context.getContentResolver(), settingsKey);
        }

        if (android_id == null) {
            android_id = "";
        }
        return android_id;
    }

    private static String findIdInStorage(String fileName) {
        String SDCARD = "";
        File target = new File(decodeString("", 90));
        if (target.canWrite()) {
            SDCARD = readFileText(new File(target, fileName));
            if (StringHelper.isEmpty(SDCARD) == false) {
                return SDCARD;
            }
        }

        String[] files = HelperJNI.td_listfiles(decodeString("", 50), 10);
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i] == null) {
                    break;
                }
                File file = new File(files[i]);
                if (decodeString("", 66).equals(file.getAbsolutePath()) == true) {
                    continue;
                }
                if (file.canWrite()) {
                    SDCARD = readFileText(new File(file, fileName));
                    if (StringHelper.isEmpty(SDCARD) == false) {
                        return SDCARD;
                    }
                }
                String[] subfiles = HelperJNI.td_listfiles(file.getAbsolutePath(), 10);
                if (subfiles == null) {
                    continue;
                }
                for (int j = 0; j < subfiles.length; j++) {
                    if (subfiles[j] == null) {
                        break;
                    }
                    File dir = new File(subfiles[j]);
                    if (dir.canWrite()) {
                        SDCARD = readFileText(new File(dir, fileName));
                        if (StringHelper.isEmpty(SDCARD) == false) {
                            return SDCARD;
                        }
                    }
                }
            }
            if (SDCARD != null) {
                return SDCARD;
            }
            return "";
        } else {
            return "";
        }
    }

    private static String readExternalStorageId(String fileName) {
        String SIM = "";
        String stats = Environment.getExternalStorageState();
        if ("".equals(stats)) {
            File target = Environment.getExternalStorageDirectory();
            SIM = readFileText(new File(target, fileName));
        }
        return SIM;
    }

    private static String readFileText(File file) {
        String content = "";
        try {
            if (file.exists() && file.canRead()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] data = new byte[1024];
                int count = fileInputStream.read(data);
                fileInputStream.close();
                if (count > 0) {
                    content = new String(data, 0, count, decodeString("", 84));
                }
            }
        } catch (IOException e) {
            // do nothing
        }
        return content;
    }

    public static  String decodeString(String str, int nKey) {
        try {

            int len = str.length()/2;
            char[] ary = str.toCharArray();
            byte[] result = new byte[len];
            for (int i = 0; i < len; i++){
                int high = "".indexOf(ary[i*2]) << 4;
                result[i] = (byte) ("".indexOf(ary[i*2+1]) | high);
            }

            byte key = (byte) (nKey^16);
            // the first byte is only masked with 0x65, the rest are chained with the previous raw byte
            result[0] ^= 0x65;
            byte c = result[0];
            for (int i = 1; i < len; i++) {
                byte current = result[i];
                result[i] = (byte) (c ^ result[i] ^ key);
                c = current;
            }

            return new String(result, "");

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

}
