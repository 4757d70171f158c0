// Stand-in for the solbelor util library's BuildUtil: this is the free build (not paid, ads allowed).
package com.solbelor.util;

public class BuildUtil {
	public static boolean isPaidMode() {
		return false;
	}

	public static boolean canAdsVisiable() {
		return true;
	}
}
