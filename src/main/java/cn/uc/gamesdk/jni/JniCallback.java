package cn.uc.gamesdk.jni;

/**
 * The SDK's events handed back to the game's native code, which implements these methods.
 */
public class JniCallback {
	public static native void initSucc(String msg);
	public static native void initFailed(String msg);
	public static native void loginSucc(String sid);
	public static native void loginFailed(String msg);
	public static native void logoutSucc();
	public static native void logoutFailed();
	public static native void exit(String msg);
	public static native void exitCanceled(String msg);
	public static native void createOrderSucc(String order);
	public static native void payUserExit(String order);
}
