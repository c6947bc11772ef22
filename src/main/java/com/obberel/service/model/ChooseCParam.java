/*
 * Public-field record for one selectable goods name; expstate and isoftenuse are ints, while the
 * unit price and creation time stay strings.
 */
package com.obberel.service.model;

/**
 * 选择货物名称列表
 */
public class ChooseCParam {
       
	public String namecode;
    
	public String expname;
    /**
     * 计费类型
     */
    public int expstate;
    /**
     * 单价
     */
    public String expunitprice;
    /**
     * 是否系统默认，1，是默认
     */
    public int isoftenuse;
    
    public String expcreatetime;
    /**
     * uuid
     */
    public String expuuid;
}
