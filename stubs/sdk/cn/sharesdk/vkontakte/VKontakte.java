// Stand-in for ShareSDK: the VKontakte platform's name.
package cn.sharesdk.vkontakte;

public class VKontakte {
    public static final String NAME = "VKontakte";
}
