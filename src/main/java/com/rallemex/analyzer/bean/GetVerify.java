/*
 * Holds verify, code and message strings as public fields.
 */
package com.rallemex.analyzer.bean;

public class GetVerify {
	
	public String verify;
	public String code;
	public String msg;
	
}
