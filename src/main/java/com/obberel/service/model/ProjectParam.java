package com.obberel.service.model;

/**
 * 缴费项目
 */
public class ProjectParam {
	/**
	 * 项目名称：水费、电费、燃气费
	 */
	public String payProjectName;
	/**
	 * 项目id
	 */
	public String payProjectId;
}
