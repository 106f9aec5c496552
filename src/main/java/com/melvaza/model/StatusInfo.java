/*
 * Holds three Strings (id, token and merchantId) with getters and setters; AppConfig.lastStatus
 * keeps one shared instance of it.
 */
package com.melvaza.model;

public class StatusInfo {
	public String id;
	public String token;
	public String merchantId;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
}
