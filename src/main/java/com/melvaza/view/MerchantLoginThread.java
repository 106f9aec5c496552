/*
 * Repeats the merchant login in the background for MainActivity with saved credentials and the
 * device id cached in AppConfig. On rspCode "0000" it sends 1, then stores gymId, merchantId and
 * sessionId in a new StatusInfo on AppConfig, saves the credentials again and sets loginState to
 * "1". Any other code, or an exception, sends 2 so MainHandler returns to the login screen.
 */
package com.melvaza.view;

import com.melvaza.model.StatusInfo;
import com.melvaza.util.AppConfig;
import com.melvaza.util.HttpRequester;

import org.json.JSONObject;

class MerchantLoginThread extends Thread {

	private final String password;
	private final String loginName;

	final MainActivity activity;

	MerchantLoginThread(MainActivity activity, String loginName, String password) {
		this.activity = activity;
		this.loginName = loginName;
		this.password = password;
	}

	@Override
	public void run() {
		super.run();
		try {
			// Each attempt replaces the client built with the activity by a fresh one.
			activity.apiClient= new HttpRequester();
			JSONObject data=new JSONObject();
			data.put("loginName", loginName);
			data.put("password", password);
			JSONObject pager=new JSONObject();
			activity.response=activity.apiClient.postRequest(activity, "/inter/merchant_login.action", AppConfig.deviceId, data, pager, "MERCHANT0001", AppConfig.lastStatus.getToken());
			
			JSONObject head=activity.response.getJSONObject("rspHeader");
			if(head==null){
				activity.sendWhat(2);
				}else{
					String rspCode=head.getString("rspCode");
					if(rspCode.equals("0000")){
						
						activity.sendWhat(1);
						//将返回的数据保存到StatusInfo
						JSONObject entity = activity.response.getJSONObject("data").getJSONObject("entity");
						StatusInfo si = new StatusInfo();
						si.setId(entity.getString("gymId"));
						si.setMerchantId(entity.getString("merchantId"));
						si.setToken(entity.getString("sessionId"));
						AppConfig.lastStatus = si;
						activity.userStore.saveCredentials(activity, loginName, password);
						AppConfig.loginState = "1";
						
						
						
					}else{
						activity.sendWhat(2);
					}	
				}	
		} catch (Exception e) {
			activity.sendWhat(2);
			e.printStackTrace();
		}
		
	}
}
