/*
 * Carries one venue's profile for display: name, address, phone, service items, description,
 * photos, map coordinates, founding time, contact person and phone, and a background image. Each
 * value sits in a public field whose getter and setter store or return it unchanged, with no
 * checks.
 */
package com.melvaza.model;

public class ScheduleInfo {
	public String venueName; // 场馆名称
	public String address; // 地址
	public String phone; // 电话
	public String[] titles; // 服务项目
	public String description; // 简介
	public String[] photos; // 照片
	/**
	 * Boxed Double, so latitude and longitude stay null until set, and unboxing an unset one into
	 * a double throws NullPointerException.
	 */
	public Double latitude; // 纬度
	public Double longitude; // 经度
	/**
	 * Kept as an unparsed String; no date format is enforced here.
	 */
	public String establishTime; // 成立时间
	public String contactPerson; // 联系人
	public String contactPhone; // 联系电话
	public String backPhoto; // 背景图
	
	public String getVenueName() {
		return venueName;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}
	/**
	 * Stores the caller's array itself, not a copy, so later changes to that array show through
	 * getTitles; setPhotos behaves the same way for photos.
	 */
	public void setTitles(String[] titles) {
		this.titles = titles;
	}
	public String getAddress() {
		return address;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setPhotos(String[] photos) {
		this.photos = photos;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String[] getTitles() {
		return titles;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setEstablishTime(String establishTime) {
		this.establishTime = establishTime;
	}
	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}
	public String[] getPhotos() {
		return photos;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setBackPhoto(String backPhoto) {
		this.backPhoto = backPhoto;
	}
	public String getEstablishTime() {
		return establishTime;
	}
	public String getContactPerson() {
		return contactPerson;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public String getBackPhoto() {
		return backPhoto;
	}
}
