/*
 * Holds code and message strings and a nested Version object.
 */
package com.rallemex.analyzer.bean;

public class TheVersion {

	public TheVersion(){};
	
	public String code;
	public String msg;
	public Version version;
	
}
