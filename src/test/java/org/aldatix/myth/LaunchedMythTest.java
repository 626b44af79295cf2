package org.aldatix.myth;

import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts Myth as Android does (create, start, resume) and keeps what reaches System.out, where
 * the native stand-in reports each call, while still printing it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedMythTest {
	private static final String NATIVE_PREFIX = "cocos2dcpp: ";

	private final PrintStream systemOut = System.out;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	protected ActivityController<Myth> controller;
	protected Myth myth;

	@Before
	public void launchMyth() {
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				systemOut.write(b);
				output.write(b);
			}
		}, true));
		controller = Robolectric.buildActivity(Myth.class).setup();
		myth = controller.get();
	}

	@After
	public void restoreSystemOut() {
		System.setOut(systemOut);
	}

	protected String output() {
		return output.toString();
	}

	/** The native stand-in's lines so far, without its prefix, e.g. "loginCall". */
	protected List<String> nativeCalls() {
		List<String> calls = new ArrayList<String>();
		for (String line : output().split("\n")) {
			if (line.startsWith(NATIVE_PREFIX)) {
				calls.add(line.substring(NATIVE_PREFIX.length()));
			}
		}
		return calls;
	}

	/** The full-screen layout that Myth lays over the game view. */
	protected ViewGroup webLayout() {
		ViewGroup content = myth.findViewById(android.R.id.content);
		return (ViewGroup) content.getChildAt(1);
	}
}
