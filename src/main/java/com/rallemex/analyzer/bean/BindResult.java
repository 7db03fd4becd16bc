/*
 * Holds code, message and uid strings as plain public fields.
 */
package com.rallemex.analyzer.bean;

public class BindResult {
	
	public String code;
	public String msg;
	public String uid;
	
}
