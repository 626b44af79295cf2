// Stand-in for the sign-in and billing SDK's exception (not rebuilt): thrown by a call made
// before a successful init.
package cn.uc.gamesdk.exception;

public class AliNotInitException extends Exception {
}
