package org.aldatix.myth;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class MythTest extends LaunchedMythTest {
	@Test
	public void launchShowsSplashThenCallsLogin() {
		assertEquals(1, webLayout().getChildCount());

		// Advancing the main looper's clock by 2000 ms runs the work Myth posted at launch; before
		// that, the splash is the overlay layout's only child.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));

		assertEquals(0, webLayout().getChildCount());
		assertEquals(asList("loginCall"), nativeCalls());
	}

	@Test
	public void gameViewIsTheContentAndAsksForRgb565Depth16Stencil8() {
		ViewGroup content = myth.findViewById(android.R.id.content);
		View gameView = content.getChildAt(0);
		assertTrue(gameView instanceof Cocos2dxGLSurfaceView);

		// GLSurfaceView has no getter for its config chooser, so the chooser and the sizes it was
		// built with are read from private fields.
		Object chooser = ReflectionHelpers.getField(gameView, "mEGLConfigChooser");
		List<Object> sizes = new ArrayList<Object>();
		for (String name : new String[] {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"}) {
			sizes.add(ReflectionHelpers.getField(chooser, name));
		}
		// The order is red, green, blue, alpha, depth, stencil: 5-6-5 is RGB565 with no alpha.
		assertEquals(asList(5, 6, 5, 0, 16, 8), sizes);
	}

	@Test
	public void shutdownCallsNativeDestroy() {
		// Pausing and stopping add nothing here, so the one expected call comes from destroy.
		controller.pause().stop().destroy();

		assertEquals(asList("nativeDestroy"), nativeCalls());
	}

	@Test
	public void webPageOpensLoadsAndClosesFromAnotherThread() throws InterruptedException {
		// Both calls come off the main thread, as native code makes them; onOtherThread waits for
		// the thread and then runs what it posted, before any check.
		onOtherThread(() -> {
			myth.openAndroidView(0);
			myth.updateURL("https://example.org/news");
		});
		ViewGroup layout = webLayout();
		WebView webView = (WebView) layout.getChildAt(layout.getChildCount() - 1);
		DisplayMetrics metrics = new DisplayMetrics();
		myth.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The bar height scales 44 by the smaller of width/320 and height/480; on 480x800 that is
		// min(66, 73.3), which truncates to 66.
		int top = (int) Math.min(44.0f * metrics.widthPixels / 320, 44.0f * metrics.heightPixels / 480);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
		assertEquals(top, params.topMargin);
		assertEquals(layout.getWidth(), params.width);
		assertEquals(layout.getHeight() - top, params.height);
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
		ShadowWebView shadow = shadowOf(webView);
		// A false answer means links load inside this WebView rather than being handed elsewhere.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/a"));
		assertEquals(Color.WHITE, shadow.getBackgroundColor());
		assertEquals("https://example.org/news", shadow.getLastLoadedUrl());

		onOtherThread(myth::removeWebView);

		assertEquals(-1, layout.indexOfChild(webView));
		assertTrue(shadow.wasDestroyCalled());
	}

	@Test
	public void downloadLinkStartsViewIntent() {
		myth.openDownLoadURL("https://example.org/myth.apk");

		// The intent Myth passed to startActivity, taken without launching anything.
		Intent intent = shadowOf(myth).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.org/myth.apk"), intent.getData());
	}

	@Test
	public void onlyFirstBackPressAsksNativeToExit() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		assertTrue(myth.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		// A repeat count of 1 marks a held-down key, which Myth neither handles nor reports; the
		// menu key is not handled either, so only one exit call reaches native code.
		assertFalse(myth.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, 0, 1)));
		assertFalse(myth.onKeyDown(KeyEvent.KEYCODE_MENU,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertEquals(asList("androidUcExitGame"), nativeCalls());
	}

	@Test
	public void backgroundAndForegroundReachNativeOnce() {
		ActivityManager activityManager = myth.getApplicationContext().getSystemService(ActivityManager.class);
		// With no running processes reported, stopping counts as going to the background; without
		// this line, the case in stopWhileStillForegroundCallsNothing applies.
		shadowOf(activityManager).setProcesses(Collections.emptyList());

		controller.pause().stop();
		assertEquals(asList("androidEnterBackground"), nativeCalls());
		controller.restart().resume();

		// The background call comes once, at stop; nativePause and then androidEnterForeground
		// appear only after restart and resume.
		assertEquals(asList("androidEnterBackground", "nativePause", "androidEnterForeground"), nativeCalls());
	}

	@Test
	public void stopWhileStillForegroundCallsNothing() {
		controller.pause().stop().restart().resume();

		// With the process list as the runner leaves it, none of these lifecycle steps reaches
		// native code.
		assertEquals(Collections.emptyList(), nativeCalls());
	}

	private void onOtherThread(Runnable calls) throws InterruptedException {
		Thread thread = new Thread(calls);
		thread.start();
		thread.join();
		// The join comes first so that all of the thread's posts are queued before idle() runs
		// them.
		shadowOf(getMainLooper()).idle();
	}
}
