/*
 * Plain holder for an account's username and phone, readable through the public fields or the
 * matching getters and setters.
 */
package com.melvaza.model;

public class AccountInfo {
	public String username;
	public String phone;
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
