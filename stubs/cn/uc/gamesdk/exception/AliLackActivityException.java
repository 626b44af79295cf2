// Stand-in for the sign-in and billing SDK's exception (not rebuilt): thrown by a call made
// without an activity.
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {
}
