// Stand-in for ShareSDK's Wechat platform, written from the app's calls: its name.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
