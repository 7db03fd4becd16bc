/*
 * Holds code, message and uid strings with an empty constructor.
 */
package com.rallemex.analyzer.bean;

public class RegisterResult {

	public RegisterResult(){}
	
	public String code;
	public String msg;
	public String uid;
}
