/*
 * Holds code, message and pic strings as public fields.
 */
package com.rallemex.analyzer.bean;

public class RoleUpdate {
	
	public String code;
	public String msg;
	public String pic;

}
