/*
 * Holds a single code string.
 */
package com.rallemex.analyzer.bean;

public class Resend {
	
	public String code;

}
