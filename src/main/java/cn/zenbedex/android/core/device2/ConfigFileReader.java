package cn.zenbedex.android.core.device2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigFileReader {

    public static Map loadMatchingLines(String filePath, List keys, String pair) {
        Map result = new HashMap();
        if (filePath != null && keys != null) {
            File file = new File(filePath);
            if (!file.exists()) {
                return result;
            } else {
                BufferedReader br = null;
                String l = "";

                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), decodeString("", 114)));

                    while((l = br.readLine()) != null) {
                        if (StringHelper.isEmpty(pair)) {
                            Iterator iterator = keys.iterator();

                            while(iterator.hasNext()) {
                                String key = (String)iterator.next();
                                if (l.contains(key)) {
                                    result.put(key, l);
                                }
                            }
                        } else {
                            Iterator iterator = StringHelper.split(l, pair).iterator();
                            if (iterator.hasNext()) {
                                String key = ((String)iterator.next()).trim();
                                if (key.length() != 0 && keys.contains(key) && iterator.hasNext()) {
                                    result.put(key, ((String)iterator.next()).trim());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ;
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            ;
                        }
                    }

                }

                return result;
            }
        } else {
            return result;
        }
    }

    public static String readFileText(String filePath) {
        File file = new File(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (file.exists() && file.canRead()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[1024];

                int len;
                while((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }

                byte[] data = baos.toByteArray();
                fis.close();
                baos.close();
                if (data != null && data.length != 0) {
                    String value = new String(data, decodeString("", 99));
                    return value.replaceAll(decodeString("", 74), "").replaceAll(decodeString("", 26), "");
                } else {
                    return new String("");
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static String decodeString(String data, int key) {
        try {
            //加密数据的长度
            int len = data.length()/2;
            char[] dataChars = data.toCharArray();
            byte[] dataBytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int high = "".indexOf(dataChars[2 * i]) << 4;
                dataBytes[i] = (byte) ("".indexOf(dataChars[2 * i + 1]) | high);
            }

            byte magic = (byte) (key ^ 0x2f);

            byte prev = (byte) (dataBytes[0] ^ 0x39);
            dataBytes[0] = prev;
            // 每个字节与前一个原始字节及magic异或
            for(int i = 1; i<dataBytes.length; i++)
            {
                byte current = dataBytes[i];
                dataBytes[i] = (byte) (prev ^ current ^ magic);
                prev = current;
            }

            String decodeString = new String(dataBytes , "");
            return decodeString;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

}
