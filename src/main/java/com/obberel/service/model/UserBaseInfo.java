/*
 * Holds a subset of user counters and a sign flag, all as strings with getter/setter pairs;
 * signTotal, totalCount and unRecCount share names with fields in UserInfo.
 */
package com.obberel.service.model;

/**用户部分信息
 *
 */
public class UserBaseInfo {
	private String signTotal;
	private String totalCount;
	private String unRecCount;
    /**
     * Unlike UserInfo, this class carries isSign, exposed through getIsSign/setIsSign so bean
     * introspection names it isSign.
     */
    private String isSign;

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
    public String getIsSign() {
        return isSign;
    }
    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

}
