/*
 * Holds code, message, pwd and user_id strings as public fields.
 */
package com.rallemex.analyzer.bean;

public class GetPwdResult {

	public GetPwdResult(){}
	
	public String code;
	public String msg;
	public String pwd;
	public String user_id;
	
}
