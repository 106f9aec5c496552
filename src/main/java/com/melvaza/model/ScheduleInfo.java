package com.melvaza.model;

public class ScheduleInfo {
	public String venueName; // 场馆名称
	public String startTime; // 开始时间
	public String endTime; // 结束时间
	public String[] weekDays; // 星期几
	public String coachName; // 教练名称
	public String[] tags; // 标签
	public Double price; // 原价
	public Double discount; // 折扣价
	public String place; // 地点
	public String remark; // 备注or简介
	public String status;
	public String code; // 活动code
	
	public String getVenueName() {
		return venueName;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}
	public void setWeekDays(String[] weekDays) {
		this.weekDays = weekDays;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setDiscount(Double discount) {
		this.discount = discount;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setTags(String[] tags) {
		this.tags = tags;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String[] getWeekDays() {
		return weekDays;
	}
	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}
	public String getCoachName() {
		return coachName;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String[] getTags() {
		return tags;
	}
	public Double getPrice() {
		return price;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Double getDiscount() {
		return discount;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getPlace() {
		return place;
	}
	public String getRemark() {
		return remark;
	}
	public String getStatus() {
		return status;
	}
	public String getCode() {
		return code;
	}
}
