// Stand-in for ShareSDK: the WhatsApp platform's name.
package cn.sharesdk.whatsapp;

public class WhatsApp {
    public static final String NAME = "WhatsApp";
}
