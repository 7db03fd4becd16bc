package com.rallemex.analyzer.clock;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the reminders in their own database, content://com.rallemex.analyzer.clock/alarm.
 */
public class AlarmProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.rallemex.analyzer.clock/alarm");

	private SQLiteOpenHelper mOpenHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, "alarms.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY AUTOINCREMENT, hour INTEGER, minutes INTEGER, "
					+ "daysofweek INTEGER, alarmtime INTEGER, enabled INTEGER, vibrate INTEGER, message TEXT, alert TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS alarms");
			onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	/** whether the uri names one row by its id, which then selects it */
	private static boolean isItem(Uri uri) {
		return uri.getPathSegments().size() > 1;
	}

	private static String[] id(Uri uri) {
		return new String[] { uri.getLastPathSegment() };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		return isItem(uri) ? db.query("alarms", projection, "_id=?", id(uri), null, null, sortOrder)
				: db.query("alarms", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mOpenHelper.getWritableDatabase().insert("alarms", null, values);
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		return isItem(uri) ? db.update("alarms", values, "_id=?", id(uri)) : db.update("alarms", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		return isItem(uri) ? db.delete("alarms", "_id=?", id(uri)) : db.delete("alarms", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return isItem(uri) ? "vnd.android.cursor.item/alarm" : "vnd.android.cursor.dir/alarm";
	}
}
