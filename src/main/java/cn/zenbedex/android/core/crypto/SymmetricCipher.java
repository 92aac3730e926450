package cn.zenbedex.android.core.crypto;

import android.os.Build;
import android.util.Base64;

import cn.zenbedex.android.core.device2.PermissionChecker;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加解密工具类
 */
public class SymmetricCipher {

    /**
     * 静态字段，默认算法
     */
    private static final String algorithm = decodeString("", 16);

    /**
     * 静态字段，默认字符集
     */
    private static final String charsetName = decodeString("", 27);

    /**
     * 解密方法 用传进来的key
     *
     * @param varBytes 密钥
     * @return 返回解密后的字节
     * @throws Exception
     */
    public static byte[] decryptBytes(byte[] bytes, byte[] varBytes) throws Exception {
        if (bytes == null || varBytes == null) {
            return null;
        }
        SecretKeySpec ky = new SecretKeySpec(varBytes, algorithm);
        Cipher cl = Cipher.getInstance(decodeString("", 124));
        cl.init(Cipher.DECRYPT_MODE, ky);
        return cl.doFinal(ConstantsDecoder.toBytes(new String(bytes, charsetName)));
    }

    /**
     * 加密方法
     *
     * @param varBytes 密钥
     */
    public static byte[] encryptBytes(byte[] bytes, byte[] varBytes) {
        if (bytes == null || varBytes == null) {
            return null;
        }

        try {
            SecretKeySpec ky = new SecretKeySpec(varBytes, algorithm);
            Cipher cl = Cipher.getInstance(decodeString("", 59));
            cl.init(Cipher.ENCRYPT_MODE, ky);
            return ConstantsDecoder.toText(cl.doFinal(bytes)).getBytes(charsetName);
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * 用种子生成密钥并解密
     */
    public static String decryptWithSeed(String content, String keySeed) {
        if (content == null || keySeed == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return decodeString("", 7);
        }
        try {
            byte[] keySeeds = Base64.decode(keySeed, Base64.DEFAULT);
            if (keySeeds == null) {
                return null;
            }
            KeyGenerator generator = KeyGenerator.getInstance(algorithm);

            SecureRandom localSecureRandom;
            if (PermissionChecker.isApiAtLeast(17)) {
                localSecureRandom = SecureRandom.getInstance(decodeString("", 67), decodeString("", 30));
            } else {
                localSecureRandom = SecureRandom.getInstance(decodeString("", 33));
            }
            localSecureRandom.setSeed(keySeeds);
            generator.init(128, localSecureRandom);

            SecretKeySpec secretKey = (SecretKeySpec) generator.generateKey();
            Cipher cipher = Cipher.getInstance(decodeString("", 72));
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] data = ConstantsDecoder.toBytes(content);
            return new String(cipher.doFinal(data), charsetName);
        } catch (Exception ex) {
        }
        return "";
    }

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

            byte magic = (byte) (key ^ 0x42);

            byte prev = (byte) (dataBytes[0] ^ 0x38);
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
