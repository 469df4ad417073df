// Stand-in for ShareSDK's QQ platform, written from the app's calls: its name and share parameters.
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";

	public static class ShareParams {
	}
}
