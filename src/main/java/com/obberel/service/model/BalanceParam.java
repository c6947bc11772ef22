/*
 * Plain holder of a balance deduction request; every field is a public mutable String, including
 * the amount and the time, so any parsing or checking happens in the code that reads them.
 */
package com.obberel.service.model;

/**
 * 余额扣款
 */
public class BalanceParam {
	public String targetid;
	
	public String chargedtype;
	/**
	 * 0订单；1包裹
	 */
	public String paytype;
	
	public String eaccountcode;
	
	public String moneytype;
	
	public String consumetype;
    
    public String consumestauts;
    
    public String eboxlogid;
    
    public String content;
    /**
     * 金额
     */
    public String consumevalue;
    
    public String isbackmoney;
    
    public String consumetime;
    
    public String name;
    
    public String description;
}
