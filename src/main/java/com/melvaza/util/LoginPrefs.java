/*
 * Saves, reads and removes an account name and password in the activity's private "userInfo"
 * shared preferences. Each method skips its work when the activity is null.
 */
package com.melvaza.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class LoginPrefs {
	
	public void saveCredentials(Activity activity, String username, String password) {
		// A null in any argument skips saving entirely, so a pair stored earlier is kept.
		if (activity != null && username != null && password != null) {
			SharedPreferences sp = activity.getSharedPreferences("userInfo" , Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("account", username);
			editor.putString("password",password); 
			// commit writes synchronously, so a following loadCredentials sees the new values.
			editor.commit();	
		}
	}

	public String[] loadCredentials(Activity activity) {
		// Both entries stay null when activity is null; otherwise a missing key comes back as an
		// empty string.
		String[] credentials = new String[2];
		if (activity != null) {
			SharedPreferences sp = activity.getSharedPreferences("userInfo" , Context.MODE_PRIVATE);
			credentials[0] = sp.getString("account", "");
			credentials[1] = sp.getString("password", "");
		}
		return credentials;
	}

	public void clearCredentials(Activity activity) {
		if (activity != null) {
			SharedPreferences sp = activity.getSharedPreferences("userInfo" , Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.remove("account");
			editor.remove("password");
			editor.commit();			
		}		
	}
	
}
