// Stand-in for the solbelor util library's StringUtil: fills {0}, {1}, ... placeholders with the arguments.
package com.solbelor.util;

public class StringUtil {
	public static String format(String pattern, Object... args) {
		String s = pattern;
		for (int i = 0; i < args.length; i++) {
			s = s.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return s;
	}
}
