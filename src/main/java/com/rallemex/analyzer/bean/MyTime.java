/*
 * Pairs a month string with a list of Day entries that starts empty.
 */
package com.rallemex.analyzer.bean;

import java.util.ArrayList;
import java.util.List;

public class MyTime {

	public String month;
	public List<Day> dayList = new ArrayList<Day>();
}
