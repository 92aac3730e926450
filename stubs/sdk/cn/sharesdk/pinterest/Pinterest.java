// Stand-in for ShareSDK: the Pinterest platform's name.
package cn.sharesdk.pinterest;

public class Pinterest {
    public static final String NAME = "Pinterest";
}
