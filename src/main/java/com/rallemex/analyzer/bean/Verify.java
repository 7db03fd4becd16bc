/*
 * Holds code, message and uid strings as public fields.
 */
package com.rallemex.analyzer.bean;

public class Verify {
	
	public String code;
	public String msg;
	public String uid;
}
