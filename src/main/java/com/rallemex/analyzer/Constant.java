package com.rallemex.analyzer;

import android.app.Activity;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class Constant {

	/** the open activities, closed together on exit or on a QQ launch */
	public static List<Activity> ActList = new ArrayList<Activity>();
	/** where role photos are kept */
	public static String sdPath = Environment.getExternalStorageDirectory().getPath() + "/analyzer/";
	public static boolean IsHelp = false;
	public static boolean IsIntroduce = false;
}
