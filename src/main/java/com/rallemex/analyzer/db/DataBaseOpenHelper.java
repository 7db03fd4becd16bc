/*
 * Declares the SQLite schema for the file database.db. The user and role tables are keyed by text
 * ids. The info and infoDay tables share one layout: an autoincrement measure_id followed by
 * sixteen text columns. SQLiteOpenHelper calls onCreate when the file is first created and
 * onUpgrade when DATABASE_VERSION is higher than the stored version. The column order declared
 * here fixes the positions that DataBaseHelper reads by index.
 */
package com.rallemex.analyzer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseOpenHelper extends SQLiteOpenHelper {

	private final static String TAG = "DatabaseHelper";
	public static final String DATABASE_NAME = "database.db";
	
	/*******************************用户表名*******************************/
	public static final String USER_TABLE = "user";
	
	/*******************************角色表名*******************************/
	public static final String ROLE_TABLE = "role";
	
	/*******************************测量表名********************************/
	public static final String INFO_TABLE = "info";
	/*******************************测量表名********************************/
	public static final String IFNO_DAY_TABLE = "infoDay";
	
	/**
	 * Raising this number makes onUpgrade run on the next open, which drops all four tables
	 * together with their data.
	 */
	private static final int DATABASE_VERSION = 1;
	

	public DataBaseOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this also run from onUpgrade without failing on any table that is
		// already present.
		Log.e(TAG, "onCreate()");
		/******************************用户表*************************************/
		db.execSQL("CREATE TABLE IF NOT EXISTS " + USER_TABLE + " ("
				+ "user_id varchar(60) primary key, "
				+ "user_name varchar(60), "
				+ "user_pwd varchar(60),"
				+ "user_phone varchar(60),"
				+ "user_email varchar(60)"
				+")");
		
		/**********************************角色表********************************/
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ROLE_TABLE + " ("
				+ "role_id varchar(60) primary key, "
				+ "role_name varchar(60),"
				+ "role_sex varchar(60), "
				+ "role_height varchar(60),"
				+ "role_age varchar(60),"
				+ "role_strengthen varchar(60)," 
				+ "role_pic varchar(60),"
				+ "user_id varchar(60)"
				+")");
		
		/**********************************测量表********************************/
		db.execSQL("CREATE TABLE IF NOT EXISTS " + INFO_TABLE + " ("
				+ "measure_id integer primary key autoincrement, "
				+ "measure_weight varchar(60), "
				+ "measure_muscle varchar(60),"
				+ "measure_adiposerate varchar(60),"
				+ "measure_moisture varchar(60),"
				+ "measure_visceralfat varchar(60),"
				+ "measure_bone varchar(60),"
				+ "measure_thermal varchar(60),"
				+ "measure_bmi varchar(60),"
				+ "measure_steel varchar(60),"
				+ "measure_score varchar(60),"
				+ "role_id varchar(60),"
				+ "measure_timestamp varchar(60),"
				+ "measure_date varchar(60),"
				+ "year varchar(60),"
				+ "month varchar(60),"
				+ "day varchar(60)"
				+")");
		// infoDay mirrors info column for column, so the same insert column list and read indexes
		// work for both tables.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + IFNO_DAY_TABLE + " ("
				+ "measure_id integer primary key autoincrement, "
				+ "measure_weight varchar(60), "
				+ "measure_muscle varchar(60),"
				+ "measure_adiposerate varchar(60),"
				+ "measure_moisture varchar(60),"
				+ "measure_visceralfat varchar(60),"
				+ "measure_bone varchar(60),"
				+ "measure_thermal varchar(60),"
				+ "measure_bmi varchar(60),"
				+ "measure_steel varchar(60),"
				+ "measure_score varchar(60),"
				+ "role_id varchar(60),"
				+ "measure_timestamp varchar(60),"
				+ "measure_date varchar(60),"
				+ "year varchar(60),"
				+ "month varchar(60),"
				+ "day varchar(60)"
				+")");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(TAG, "onUpgrade()");
		// Drops all four tables and rebuilds them, so stored users, roles and measurements are
		// lost whatever the old and new version numbers are.
		db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + ROLE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + INFO_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + IFNO_DAY_TABLE);
		onCreate(db);
	}
}
