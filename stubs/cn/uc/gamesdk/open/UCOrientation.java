// Stand-in for the sign-in and billing SDK's screen orientation (not rebuilt).
package cn.uc.gamesdk.open;

public enum UCOrientation {
	LANDSCAPE(0), PORTRAIT(1);

	private final int number;

	UCOrientation(int number) {
		this.number = number;
	}

	/** The constant with that number, or null when there is none. */
	public static UCOrientation valueOf(int number) {
		for (UCOrientation orientation : values()) {
			if (orientation.number == number) {
				return orientation;
			}
		}
		return null;
	}
}
