/*
 * Mutable static values shared across the app, including one shared StatusInfo instance.
 */
package com.melvaza.util;

import com.melvaza.model.StatusInfo;

public class AppConfig { 
	
	public static String appType = "03";
	
	public static String loginState = "0";
	public static StatusInfo lastStatus = new StatusInfo();
	
	public static String deviceId = "0";
}
