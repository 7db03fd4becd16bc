/*
 * Holds id, name, pwd, phone and email strings.
 */
package com.rallemex.analyzer.bean;

public class User {
	
	public String id;
	public String name;
	public String pwd;
	public String phone;
	public String email;

}
