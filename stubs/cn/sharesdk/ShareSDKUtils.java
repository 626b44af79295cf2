// Stand-in for ShareSDK's entry point (a sharing service, not rebuilt): prepare() has nothing to
// set up.
package cn.sharesdk;

public class ShareSDKUtils {
	public static void prepare() {
	}
}
