package cn.zenbedex.android.core.settings;

import cn.zenbedex.android.shell.settings.Constants;

/**
 * String常量定义
 *
 */
public class StringConstants {
    /**
     * 版本名
     */
    public static final String version = Constants.VERSION;

    public static final String valueA = decodeString("", 66);

    public static final String valueB = decodeString("", 26);

    public static final String valueC = decodeString("", 119);

    public static final String valueD = decodeString("", 119);

    public static final String valueE = decodeString("", 5);

    public static final String valueF = decodeString("", 69);

    public static String decodeString(String data, int key) {
        try {
            //加密数据的长度
            int len = data.length() / 2;
            char[] dataChars = data.toCharArray();
            byte[] dataBytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int high = "".indexOf(dataChars[2 * i]) << 4;
                dataBytes[i] = (byte) ("".indexOf(dataChars[2 * i + 1]) | high);
            }

            byte magic = (byte) (key ^ 0x2c);

            byte prev = (byte) (dataBytes[0] ^ 0x74);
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
