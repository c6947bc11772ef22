/*
 * Describes a signed-in user: identity and contact fields, account, review and certification
 * statuses, cash and points amounts, banner, explain and ad data, a service phone, parcel counters
 * and a token. Each field is private and reached through a getter/setter pair; statuses and
 * amounts are strings, so codes such as 1 for normal or 2 for disabled are compared as text.
 * toString joins every field except token into one line.
 */
package com.obberel.service.model;

import java.util.List;

/**
 * 用户
 */
public class UserInfo {
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 用户id
	 */
	private String userid;
	/**
	 * 性别，0男1女
	 */
	private String sex;
	/**
	 * 手机
	 */
	private String tel;
	/**
	 * 用户类别，0普通用户
	 */
	private String usertype;
	/**
	 * -1未启用；1正常；2被禁用
	 */
	private String userstatus;
	/**
	 * 0审核中
	 */
	private String checkstatus;
	/**
	 * 1未完善,2审核中,3认证
	 */
	private String certificationstatus;
	/**
	 * 审核回复
	 */
	private String description;
	/**
	 * Kept as the raw string received; this class does no time parsing.
	 */
	private String lastlogintime;
	private String nickname;
	/**
	 * 已提现金额
	 */
	private String cash_amount;
	/**
	 * 未提现金额
	 */
	private String uncash_amount;
	/**
	 * Stored as text like the other amounts.
	 */
	private String integrals;
	private String collectexpdeposit;
	/**
	 * banner中数据
	 */
	private List<UserInfo_Baner> baner;
	/**
	 * 用户的支付宝账号
	 */
	private  String alipayCode;
	/**
	 * 客服热线
	 */
	private String customtel;
	/**
	 * explain and appad are nested objects that toString prints through their own toString, or as
	 * null.
	 */
	private UserInfo_Explain explain;
	private UserInfo_Appad appad;
	/**
	 * These three counters repeat the fields of UserBaseInfo under the same names.
	 */
	private String signTotal;
	private String totalCount;
	private String unRecCount;
	/**
	 * The token is the one field toString leaves out.
	 */
	private String token;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getUserstatus() {
		return userstatus;
	}

	public void setUserstatus(String userstatus) {
		this.userstatus = userstatus;
	}

	public String getCheckstatus() {
		return checkstatus;
	}

	public void setCheckstatus(String checkstatus) {
		this.checkstatus = checkstatus;
	}

	public String getCertificationstatus() {
		return certificationstatus;
	}

	public void setCertificationstatus(String certificationstatus) {
		this.certificationstatus = certificationstatus;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLastlogintime() {
		return lastlogintime;
	}

	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}

	public String getCash_amount() {
		return cash_amount;
	}

	public void setCash_amount(String cash_amount) {
		this.cash_amount = cash_amount;
	}

	/**
	 * Getter and setter names differ, getUncash_amounty and setUncash_amount, so bean
	 * introspection sees two properties: uncash_amounty readable only and uncash_amount writable
	 * only. Callers must use these exact method names.
	 */
	public String getUncash_amounty() {
		return uncash_amount;
	}

	public void setUncash_amount(String uncash_amount) {
		this.uncash_amount = uncash_amount;
	}

	public String getIntegrals() {
		return integrals;
	}

	public void setIntegrals(String integrals) {
		this.integrals = integrals;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this object.
	 */
	public List<UserInfo_Baner> getBaner() {
		return baner;
	}

	public void setBaner(List<UserInfo_Baner> baner) {
		this.baner = baner;
	}

	public String getCollectexpdeposit() {
		return collectexpdeposit;
	}

	public void setCollectexpdeposit(String collectexpdeposit) {
		this.collectexpdeposit = collectexpdeposit;
	}

	public String getAlipayCode() {
		return alipayCode;
	}

	public void setAlipayCode(String alipayCode) {
		this.alipayCode = alipayCode;
	}

	public String getCustomtel() {
		return customtel;
	}

	public void setCustomtel(String customtel) {
		this.customtel = customtel;
	}

	public UserInfo_Explain getExplain() {
		return explain;
	}

	public void setExplain(UserInfo_Explain explain) {
		this.explain = explain;
	}

	public UserInfo_Appad getAppad() {
		return appad;
	}

	public void setAppad(UserInfo_Appad appad) {
		this.appad = appad;
	}

	public String getSignTotal() {
		return signTotal;
	}

	public void setSignTotal(String signTotal) {
		this.signTotal = signTotal;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getUnRecCount() {
		return unRecCount;
	}

	public void setUnRecCount(String unRecCount) {
		this.unRecCount = unRecCount;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Declared after the other fields and their accessors; toString still includes it at the end.
	 */
	private String overtimeExp;

	public String getOvertimeExp() {
		return overtimeExp;
	}

	public void setOvertimeExp(String overtimeExp) {
		this.overtimeExp = overtimeExp;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Concatenates the fields in a fixed order, with nickname and overtimeExp last; null fields
	 * print as null, and token never appears.
	 */
	@Override
	public String toString() {
		return "UserInfo [name=" + name + ", userid=" + userid + ", sex=" + sex + ", tel=" + tel + ", usertype=" + usertype + ", userstatus=" + userstatus + ", checkstatus=" + checkstatus + ", certificationstatus=" + certificationstatus + ", description=" + description + ", lastlogintime="
				+ lastlogintime + ", cash_amount=" + cash_amount + ", uncash_amount=" + uncash_amount + ", integrals=" + integrals + ", baner=" + baner + ", collectexpdeposit=" + collectexpdeposit + ", alipayCode=" + alipayCode + ", customtel=" + customtel + ", explain=" + explain + ", appad="
				+ appad + ", signTotal=" + signTotal + ", totalCount=" + totalCount + ", unRecCount=" + unRecCount + ", nickname=" + nickname + ", overtimeExp=" + overtimeExp + "]";
	}
	
}
