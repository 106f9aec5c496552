/*
 * True only if each argument is non-null and non-blank; no arguments gives true.
 */
package com.melvaza.util;

public class StringUtils {

	public static boolean allNotEmpty(String... params) {
		for (String param : params) {
			if (param == null || "".equals(param.trim())) {
				return false;
			}
		}
		return true;
	}
	
}
