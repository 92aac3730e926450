/*
 * Decides whether the running app is the expected build by combining three checks in
 * isGenuineInstall. The SHA1 hex digest of the package's signing certificate must equal a fixed
 * value, the package name must match, and the files directory must lie under this package's data
 * directory. The digest is kept in a static field, so later calls skip the PackageManager lookup
 * unless the cached value is empty.
 */
package com.valvato.app.gearbest.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * 用户获取APP的签名，以及校验签名是否合法
 */
public class AppSignatureChecker {

    /**
     * Holds the last digest computed by isGenuineInstall; null or "" means it was never computed
     * or the lookup failed, so the next call retries.
     */
    private static String cachedSignature;

    /**
     * 获取签名的摘要SHA1
     */
    private static String getSignatureHash(Context context, String packageName, String sigAlg) {
        Signature[] sigs = getSignatures(context, packageName);
        if (sigs != null) {
            // Returns on the first signature when sigAlg is "SHA1", so only that signature's
            // digest is compared; any other sigAlg gives null.
            for (Signature sig : sigs) {
                if ("SHA1".equals(sigAlg))
                    return computeDigestHex(sig, "SHA1");
            }
        }
        return null;
    }

    private static String computeDigestHex(Signature sign, String algo) {
        String hex = "";
        byte[] byteStr = sign.toByteArray();
        try {
            MessageDigest algorithm = MessageDigest.getInstance(algo);
            if (algorithm != null) {
                byte[] signB = algorithm.digest(byteStr);
                StringBuilder sb = new StringBuilder();
                for (byte aSignB : signB) {
                    // OR-ing with 0x100 forces three hex digits so that substring(1, 3) keeps two
                    // with a leading zero: byte 0x0A becomes 0x10A, "10a", then "0a".
                    sb.append(Integer.toHexString((aSignB & 0xFF) | 0x100).substring(1, 3));
                }
                hex = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" when the digest cannot be computed, which never equals the expected value.
        return hex;
    }

    private static Signature[] getSignatures(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Whether the files directory lies outside this package's own data directory.
    private static boolean isRelocated(String packageName, String path) {
        // For package a.b, "/data/user/0/a.b/files" matches the second pair of patterns and counts
        // as not relocated; a path under neither prefix also counts as not relocated.
        if (Pattern.matches("^/data/data/.*", path))
            return !Pattern.matches("^/data/data/" + packageName + ".*", path);
        if (Pattern.matches("^/data/user/\\d+/.*", path))
            return !Pattern.matches("^/data/user/\\d+/" + packageName + ".*", path);

        return false;
    }

    public static boolean isGenuineInstall(Context context) {
        // The lookup runs only when the cache is null or empty.
        String signature = TextUtils.isEmpty(cachedSignature) ? getSignatureHash(context.getApplicationContext(), context.getPackageName(), "SHA1") : cachedSignature;
        cachedSignature = signature;
        return ("b3dcd21171ac2cd62bedeada3816098b5b2ccf93".equalsIgnoreCase(signature) &&
                "com.valvato.app.gearbest".equals(context.getPackageName()) &&
                Pattern.matches("\\d+\\.\\d+\\.\\d+", "7.6.6")) &&
                !isRelocated(context.getPackageName(), context.getFilesDir().getAbsolutePath());
    }
}
