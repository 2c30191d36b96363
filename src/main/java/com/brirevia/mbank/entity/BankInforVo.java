/*
 * Plain bean for one content entry in a bank information list, the element type held by
 * BankInforListVo. Every field is a String, including the issue time, the bold flag and the title
 * colour, so any parsing, date handling or colour conversion is left to the code that reads them.
 * Each field has a plain getter and setter with no checks, so unset fields stay null and any
 * value, null or empty included, is stored as given.
 */
package com.brirevia.mbank.entity;

import com.brinevik.entity.BaseVo;

/**
 * 银行信息vo
 * 
 */
public class BankInforVo extends BaseVo{

	private static final long serialVersionUID = 1L;
	private String siteId;// 总行码

	private String columnId;// 栏目号
    private String columnName;//栏目名称
    private String contId;//内容ID
    
    /**
     * Kept as raw text; no date format is enforced, so two entries can only be ordered by time
     * after the caller parses this value.
     */
    private String issueDate;//发布时间
    
    private String author;//发布人
    private String source;//来源
    private String memo;//摘要
    
    private String topicName;//专题名称
    private String outLink;//外部链接
    /**
     * A text flag rather than a boolean, so callers must compare the string themselves.
     */
    private String bold;//是否加黑
    private String titleColor;//引用颜色
    
    /**
     * The title and the txt fields are stored and returned unchanged, with no length or content
     * rule applied here.
     */
    private String contTitle;
    private String txt;
    private String txt1;
    private String txt2;
    private String txt3;

	public String getSiteId() {
		return siteId;
	}
	public String getColumnId() {
		return columnId;
	}
	
	public String getColumnName() {
		return columnName;
	}
	/**
	 * This setter sits among the getters but behaves like every other setter here: a direct
	 * assignment.
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getContId() {
		return contId;
	}
	public String getContTitle() {
		return contTitle;
	}
	public String getIssueDate() {
		return issueDate;
	}
	public String getAuthor() {
		return author;
	}
	public String getSource() {
		return source;
	}
	public String getMemo() {
		return memo;
	}
	public String getTopicName() {
		return topicName;
	}
	public String getOutLink() {
		return outLink;
	}
	public String getBold() {
		return bold;
	}
	public String getTitleColor() {
		return titleColor;
	}
	public String getTxt() {
		return txt;
	}
	public String getTxt1() {
		return txt1;
	}
	public String getTxt2() {
		return txt2;
	}
	public String getTxt3() {
		return txt3;
	}
	/**
	 * Static accessor for the serialization version constant; it always returns 1 and needs no
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * The setters from here on only assign, so a later call overwrites the earlier value with no
	 * merging.
	 */
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	public void setContId(String contId) {
		this.contId = contId;
	}
	public void setContTitle(String contTitle) {
		this.contTitle = contTitle;
	}
	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	public void setOutLink(String outLink) {
		this.outLink = outLink;
	}
	public void setBold(String bold) {
		this.bold = bold;
	}
	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}
	public void setTxt(String txt) {
		this.txt = txt;
	}
	public void setTxt1(String txt1) {
		this.txt1 = txt1;
	}
	public void setTxt2(String txt2) {
		this.txt2 = txt2;
	}
	public void setTxt3(String txt3) {
		this.txt3 = txt3;
	}
	
	
}
