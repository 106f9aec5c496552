/*
 * Mutable holder for six text values (title, content, author, date, category and remark), each a
 * public field with a getter and setter that store or return it unchanged. Nothing here parses or
 * checks them, and date stays a String, so any format rules belong to the code that fills it.
 */
package com.melvaza.model;

public class DetailInfo {
	public String title;
	public String content;
	public String author;
	public String date;
	public String category;
	public String remark;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
