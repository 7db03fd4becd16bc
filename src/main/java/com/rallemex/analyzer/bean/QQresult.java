/*
 * Holds an int ret value and a message string.
 */
package com.rallemex.analyzer.bean;

public class QQresult {

	
	public QQresult(){}
	public int ret;
	public String msg;
}
