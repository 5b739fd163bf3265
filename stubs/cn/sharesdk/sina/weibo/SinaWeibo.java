// Stand-in for ShareSDK's SinaWeibo platform class: only its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
