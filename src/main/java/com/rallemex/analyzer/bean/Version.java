/*
 * Holds one version string for each of five device kinds.
 */
package com.rallemex.analyzer.bean;

public class Version {

	public Version(){}
	
	public String iphone;
	public String ipad;
	public String android;
	public String pad;
	public String tv;
}
