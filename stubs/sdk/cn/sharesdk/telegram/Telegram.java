// Stand-in for ShareSDK: the Telegram platform's name.
package cn.sharesdk.telegram;

public class Telegram {
    public static final String NAME = "Telegram";
}
