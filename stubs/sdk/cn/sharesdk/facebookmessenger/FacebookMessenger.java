// Stand-in for ShareSDK: the FacebookMessenger platform's name and share parameters.
package cn.sharesdk.facebookmessenger;

import cn.sharesdk.framework.Platform;

public class FacebookMessenger {
    public static final String NAME = "FacebookMessenger";

    public static class ShareParams extends Platform.ShareParams {
    }
}
