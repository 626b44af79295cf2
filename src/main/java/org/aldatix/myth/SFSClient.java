package org.aldatix.myth;

import sfs2x.client.SmartFox;

/**
 * Keeps the game server's client for the activity's life: Myth calls init() in onCreate and
 * destroy() in onDestroy.
 */
public class SFSClient {
	private static SmartFox sfs;

	public static void init() {
		sfs = new SmartFox();
	}

	public static void destroy() {
		if (sfs != null) {
			sfs.disconnect();
			sfs = null;
		}
	}
}
