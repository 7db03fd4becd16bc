/*
 * Holds role details as strings; isShow starts false for each new instance.
 */
package com.rallemex.analyzer.bean;

public class Role {

	public String roleId;
	public String name;
	public String sex;
	public String age;
	public String height;
	public String pic;
	public String strengthen;
	public String userId;
	public boolean isShow = false;
	
}
