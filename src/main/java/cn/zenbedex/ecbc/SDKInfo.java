package cn.zenbedex.ecbc;

/**
 * 存储sdk运行的一些基本信息
 */
public class SDKInfo {
    /**
     * sdk版本号
     */
    public static final String SDK_VERSION = "1.1.1";
    /**
     * 合作方编码，上传时作为partnerCode参数
     */
    public static String PARTNER = "";
    /**
     * 行为数据上传的地址
     */
    public static String behaviorUrl;
    /**
     * 当前用户ID
     */
    private static String account;
    /**
     * blackBox
     */
    private static String blackBox;
    /**
     * uid
     */
    private static String uid;

    /**
     * 是否参与本次采样
     */
    public static boolean isSampled = true;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        SDKInfo.account = account;
    }

    public static String getBlackBox() {
        return blackBox;
    }

    public static void setBlackBox(String blackBox) {
        SDKInfo.blackBox = blackBox;
    }

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        SDKInfo.uid = uid;
    }

    /**
     * Builds the upload address by appending PARTNER as the partnerCode query parameter. If
     * behaviorUrl was never set, the result starts with "null".
     */
    public static String reportUrl() {
        return behaviorUrl + "?partnerCode=" + PARTNER;
    }
}
