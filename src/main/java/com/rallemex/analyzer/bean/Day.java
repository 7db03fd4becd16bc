/*
 * Holds a single day string with an empty constructor.
 */
package com.rallemex.analyzer.bean;

public class Day {

	public Day(){}
	public String day;
}
