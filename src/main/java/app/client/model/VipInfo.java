/*
 * Member details handed to bindVip and consultGoods; every field is a String with no format
 * checks, so dates and gender are free text.
 */
package app.client.model;

public class VipInfo {

	/**
	 * vipNo and vipName are the only fields the tests set; the rest may stay null.
	 */
	private String vipNo;
	private String vipName;
	private String address;
	/**
	 * Dates are kept as plain strings; nothing here parses or validates them.
	 */
	private String birthday;
	private String gender;
	private String lastLoginTime;
	private String phone;
	private String regTime;

	public String getVipNo() { return vipNo; }
	public void setVipNo(String vipNo) { this.vipNo = vipNo; }
	public String getVipName() { return vipName; }
	public void setVipName(String vipName) { this.vipName = vipName; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getBirthday() { return birthday; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
	public String getLastLoginTime() { return lastLoginTime; }
	public void setLastLoginTime(String lastLoginTime) { this.lastLoginTime = lastLoginTime; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getRegTime() { return regTime; }
	public void setRegTime(String regTime) { this.regTime = regTime; }
}
