package com.melvaza.util;

public class StringUtils {

	public static boolean allNotEmpty(String... params) {
		boolean isValidate = false;
		for (String param : params) {
			if (param == null || "".equals(param.trim())) {
				return isValidate;
			}
		}
		isValidate = true;
		return isValidate;
	}
	
}
