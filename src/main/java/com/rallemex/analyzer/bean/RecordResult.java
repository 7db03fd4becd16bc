/*
 * Holds code, message, end time, and two lists of BodyInfo records.
 */
package com.rallemex.analyzer.bean;

import java.util.List;

public class RecordResult {
	
	public String code;
	public String msg;
	public String endtime;
	public List<BodyInfo> data;
	public List<BodyInfo> measurelist;

}
