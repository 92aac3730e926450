// Stand-in for ShareSDK: a platform's stored account data (none here, nobody is signed in).
package cn.sharesdk.framework;

public class PlatformDb {
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String exportData() {
        return "{}";
    }

    public String getPlatformNname() {
        return platformName;
    }
}
