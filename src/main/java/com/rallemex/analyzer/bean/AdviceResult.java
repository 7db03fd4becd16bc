/*
 * Holds a code string and a message string as public fields.
 */
package com.rallemex.analyzer.bean;

public class AdviceResult {

	public String code;
	public String msg;
}
