package com.rallemex.analyzer;

import android.app.Application;

import com.rallemex.analyzer.bean.BodyInfo;
import com.rallemex.analyzer.bean.Role;

import java.util.ArrayList;

/**
 * The application: holds the state the screens share.
 */
public class MyApp extends Application {

	private static MyApp instance;

	public String userid = "";
	public String phoneNum;
	public String pwd;
	public String openid;
	public String access_token;
	public String bindPhone;
	/** "demo" or "notdemo" */
	public String Model = "notdemo";
	public ArrayList<Role> userList = new ArrayList<Role>();
	public int rPostion = 0;
	public ArrayList<BodyInfo> allList;
	public ArrayList<BodyInfo> demoList;
	public boolean addRoleFirst = false;
	public boolean testFirst = false;
	public boolean recordFirst = false;
	public boolean chartFirst = false;
	public int alarmId = 0;
	public String attach_id;
	public int width;
	public Role role;

	public static MyApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
