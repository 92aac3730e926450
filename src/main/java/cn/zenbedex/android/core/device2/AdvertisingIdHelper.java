package cn.zenbedex.android.core.device2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisingIdHelper {
    private final static String TARGET_PACKAGE = d("", 24);
    private final static String PREFIX_ONE = d("", 98);
    private final static String PREFIX_TWO = d("", 31);
    private final static AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    private AdvertisingIdHelper() {
    }

    private Context context;
    private String[] knownNames = new String[]{d("", 27), d("", 15), d("", 35), d("", 6), d("", 37)};


    public static AdvertisingIdHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 通过反射取得两个对象的类名
     */
    private JSONObject collectHookInfo() {
        Class infoClass = null;
        Class inspClass = null;
        Object infoObj = null;
        try {
            Class mdidClz = Class.forName(d("", 26));
            Method getInsp = mdidClz.getDeclaredMethod(d("", 115));
            infoObj = getInsp.invoke(mdidClz);
            if (infoObj != null) {
                infoClass = infoObj.getClass();
            }
        } catch (Exception ignore) {
        }

        try {
            if (infoClass != null) {
                Method getDexFile = infoClass.getDeclaredMethod(d("", 90));
                Object dexFile = getDexFile.invoke(infoObj);
                if (dexFile != null) {
                    inspClass = dexFile.getClass();
                }
            }
        } catch (Exception ignore) {
        }

        if (inspClass == null && infoClass == null) {
            return null;
        }

        JSONObject result = new JSONObject();
        try {
            if (infoClass != null) {
                result.put(d("", 28), infoClass.getName());
            }

            if (inspClass != null) {
                result.put(d("", 69), inspClass.getName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String parseVersion() {
        String sysZi = d("", 14);
        String version;
        final String COMMAND_SYS = runCommand(sysZi);
        if (COMMAND_SYS == null || COMMAND_SYS.length() == 0) {
            return null;
        }

        final int COMMAND_SYS_INDEX = COMMAND_SYS.lastIndexOf(d("", 9));
        final int COMMAND_SYS_INDEX_END = COMMAND_SYS.lastIndexOf(d("", 121));
        if (COMMAND_SYS_INDEX < 0) {
            return null;
        }
        int endIndex = COMMAND_SYS_INDEX_END <= 0 ? COMMAND_SYS.length() : COMMAND_SYS_INDEX_END;

        version = COMMAND_SYS.substring(COMMAND_SYS_INDEX + 4, endIndex);
        try {
            version = version.replaceAll(d("", 53), "");
            if (isNumeric(version)) {
                int iCode = Integer.valueOf(version);
                version = String.format(d("", 125), iCode - 10000);
            } else {
                version = null;
            }
        } catch (Exception e) {
            version = null;
            e.printStackTrace();
        }

        return version;
    }


    private static JSONObject collectSuspiciousFiles() {
        JSONObject suspiciousObj = new JSONObject();
        String version = parseVersion();
        if (version == null || version.length() == 0) {
            return null;
        }

        final String command = d("", 53);
        final String formatApk = d("", 57);

        final String result = runCommand(command);
        if (result == null || result.isEmpty()) {
            return null;
        }

        String[] strArr = result.split(d("", 13));
        if (strArr == null || strArr.length <= 0) {
            return null;
        }
        int suspiciousCount = 0;
        for (int i = 0; i < strArr.length; i++) {
            if (strArr[i].contains(version)) {
                int endIndex = strArr[i].lastIndexOf(d("", 0));
                if (endIndex <= 0) {
                    endIndex = 0;
                } else {
                    endIndex += 1;
                }
                String fileName = strArr[i].substring(endIndex, strArr[i].length());
                File suspiciousFile = new File(String.format(formatApk, fileName, Locale.CHINA));
                if (suspiciousFile.exists()) {
                    suspiciousCount += 1;
                    try {
                        suspiciousObj.put(d("", 110), version);
                        suspiciousObj.put(d("", 122) + i, suspiciousFile.getAbsolutePath());
                        suspiciousObj.put(d("", 89) + i + d("", 8), strArr[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        if (suspiciousCount > 1) {
            return suspiciousObj;
        }
        return null;
    }

    /**
     * 汇总各项检测结果，全部为空时返回 null
     */
    public String buildReport(Context context) {
        this.context = context.getApplicationContext();
        try {
            JSONObject suspiciousFiles = collectSuspiciousFiles();
            JSONObject suspiciousPackage = findSuspiciousPackage(this.context);
            JSONObject hooks = null;
            String baseClient = HelperJNI.shooted();
            JSONObject baseClientObj = new JSONObject();

            hooks = collectHookInfo();
            JSONObject fdObj = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String dataDir = this.context.getApplicationInfo().dataDir;
                fdObj = checkFdLink(dataDir);
            }

            baseClientObj.put(d("", 81), baseClient);
            if (suspiciousFiles == null && suspiciousPackage == null && baseClient == null && hooks == null && fdObj == null) {
                return null;
            }
            JSONArray jsonArray = new JSONArray();
            if (suspiciousFiles != null) {
                jsonArray.put(suspiciousFiles);
            }
            if (suspiciousPackage != null) {
                jsonArray.put(suspiciousPackage);
            }
            if (baseClient != null) {
                jsonArray.put(baseClientObj);
            }
            if(hooks != null){
                jsonArray.put(hooks);
            }
            if(fdObj != null) {
                jsonArray.put(fdObj);
            }
            return jsonArray.toString();
        } catch (Exception e) {
        }

        return null;
    }


    /**
     * 遍历已安装的包名判断
     */
    private JSONObject findSuspiciousPackage(Context context) {
        if (context == null) {
            return null;
        }
        try {
            String suspiciousName = null;
            int target = 0;
            int found = 0;
            context.getPackageName();
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> pckMan = pm.getInstalledPackages(0);

            for (PackageInfo packageInfo : pckMan) {
                if (packageInfo.packageName.equals(TARGET_PACKAGE)) {
                    target = 1;
                }

                if (packageInfo.packageName.startsWith(PREFIX_ONE) || packageInfo.packageName.startsWith(PREFIX_TWO)) {
                    suspiciousName = packageInfo.packageName;
                    found = 1;
                }
            }

            if (found != 0 && target == 0) {
                JSONObject jsonObject = new JSONObject();
                if (suspiciousName != null) {
                    jsonObject.put(d("", 42), suspiciousName);
                } else {
                    jsonObject.put(d("", 25), d("", 60));
                }
                return jsonObject;
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * 启动进程，写入命令并读取输出
     */
    private static String runCommand(String cmd) {
        Process process = null;
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        String version = null;
        try {
            process = Runtime.getRuntime().exec(d("", 93));
            bufferedOutputStream = new BufferedOutputStream(process.getOutputStream());
            bufferedInputStream = new BufferedInputStream(process.getInputStream());
            bufferedOutputStream.write(cmd.getBytes());
            bufferedOutputStream.write('\n');
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            process.waitFor();
            version = readStream(bufferedInputStream);
        } catch (Exception ignored) {
            return null;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return version;
    }

    // 在数据目录创建文件，通过其描述符的链接目标检查实际路径
    @RequiresApi(api = Build.VERSION_CODES.O)
    private JSONObject checkFdLink(String dataDir) {
        JSONObject object = new JSONObject();
        try{
            int id = 0;
            String fileName = d("", 59);
            String filePath = dataDir + File.separator + fileName;
            FileOutputStream fos = new FileOutputStream(filePath);
            FileDescriptor fd = fos.getFD();
            Field fdesc = fd.getClass().getDeclaredField(d("", 24));
            fdesc.setAccessible(true);
            id = (int)fdesc.get(fd);
            Path symbolicLink = Files.readSymbolicLink(Paths.get(String.format(d("", 96), id)));
            String target = symbolicLink.toString();
            String suf = target.substring(target.lastIndexOf(File.separator));
            if(!suf.equals((File.separator + fileName))){
                object.put(d("", 110), d("", 49)
                        + File.separator + fileName
                        + d("", 27)
                        + target.substring(target.lastIndexOf(File.separator)));
                return object;

            }else{
                target = target.replace(fileName, d("", 97));
                File file = new File(target);
                if(file.canRead()){
                    object.put(d("", 23), d("", 103));
                    return object;
                }else{
                    return null;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            try {
                object.put(d("", 46), e.getMessage());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

        }

        return object;
    }


    /**
     * 判断是否纯数字
     */
    private static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读取流内容
     */
    private static String readStream(BufferedInputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        final int BUFFER_READ_COUNT = 512;
        byte[] buffer = new byte[BUFFER_READ_COUNT];
        StringBuilder result = new StringBuilder();
        int count;
        try {
            do {
                count = inputStream.read(buffer);
                if (count > 0) {
                    result.append(new String(buffer, 0, count));
                }
            } while (count >= BUFFER_READ_COUNT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    // 十六进制解码后，每个字节与前一个原始字节及 key 异或还原字符串
    public static String d(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] strChar = encoded.toCharArray();
            byte[] b = new byte[length];

            for (int i = 0; i < length; i++) {
                int high = "".indexOf(strChar[2 * i]) << 4;
                b[i] = (byte) ("".indexOf(strChar[2 * i + 1]) | high);
            }

            byte salt = (byte) (key ^ 0x72);
            b[0] = (byte) (b[0] ^ 1);
            byte previous = b[0];
            for (int index = 1; index < length; index++) {
                byte current = b[index];
                b[index] = (byte) (previous ^ b[index] ^ salt);
                previous = current;
            }

            return new String(b, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
