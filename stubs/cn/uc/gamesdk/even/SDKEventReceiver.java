// Stand-in for the sign-in and billing SDK's receiver type (not rebuilt): the SDK calls its
// subclasses' @Subscribe methods.
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver {
}
