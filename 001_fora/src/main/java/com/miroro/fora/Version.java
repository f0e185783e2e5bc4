/*
 * Builds version strings from VERSION_PARTS, which has three parts.
 */
package com.miroro.fora;

public class Version {
	public static final int[]  VERSION_PARTS = new int[]{23, 1, 0};

	public static boolean isBeta() {
		return false;
	}

	public static boolean isRelease() {
		return true;
	}

	public static String getVersionNumber() {
		// Gives "23.1.0", with "b" appended only when isBeta returns true, which it currently
		// never does.
		return VERSION_PARTS[0] + "." + VERSION_PARTS[1] + "." + VERSION_PARTS[2] + (isBeta() ? "b" : "");
	}

	public static String getVersionString() {
		return "Fora Dictionary Pro v" + getVersionNumber();
	}

	/**
	 * The short title leaves out the third part and so ends in "v23.1".
	 */
	public static String getShortTitle() {
		return "Fora Dictionary Pro v" + VERSION_PARTS[0] + "." + VERSION_PARTS[1] + (isBeta() ? "b" : "");
	}
}
