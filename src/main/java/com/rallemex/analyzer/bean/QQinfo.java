/*
 * Holds float weight, bmi and fat values and four int result fields.
 */
package com.rallemex.analyzer.bean;

public class QQinfo {

	public QQinfo(){}
	
	public float qWeight;
	public float qbmi;
	public float fat_per;
	public int time;
	public int bmi_result;
	public int fat_result;
	
	
}
