/*
 * Serializable holder of the payment unit, fee item, province and city ids for one fee
 * registration.
 */
package com.obberel.service.model;

import java.io.Serializable;

/**
 * 缴停车费用/水费登记
 */
public class FeesCompanyParam implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 缴费单位名称
	 */
	public String payUnitName;
	/**
	 * 缴费单位id
	 */
	public String payUnitId ;
	/**
	 * 费项id
	 */
	public String payProjectId ;
	/**
	 * 省id
	 */
	public String provinceId;
	
	/**
	 * 市id
	 */
	public String cityId;
}
