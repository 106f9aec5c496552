/*
 * Holds an item's id, name, image URL, address and phone as public Strings with plain accessors.
 * id has a setter but no getter, so reading it back goes through the public field.
 */
package com.melvaza.model;

public class ItemInfo {
	public String id;
	public String name;
	public String imageUrl;
	public String address;
	public String phone;
	
	public String getName() {
		return name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getPhone() {
		return phone;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
