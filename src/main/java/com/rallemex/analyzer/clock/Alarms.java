package com.rallemex.analyzer.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.Calendar;

/**
 * Stores the reminders and keeps the next enabled one scheduled with Android's AlarmManager.
 */
public class Alarms {

	public static final String ALARM_ALERT_ACTION = "com.rallemex.analyzer.ALARM_ALERT";
	public static final String ALARM_ID = "alarm_id";
	static final String[] COLUMNS = { "_id", "hour", "minutes", "daysofweek", "alarmtime", "enabled", "vibrate",
			"message", "alert" };

	/** every reminder, by time, in the column order of COLUMNS */
	public static Cursor getAlarmsCursor(ContentResolver resolver) {
		return resolver.query(AlarmProvider.CONTENT_URI, COLUMNS, null, null, "hour, minutes ASC");
	}

	/** the reminder, or null if there is none with that id */
	public static Alarm getAlarm(ContentResolver resolver, int id) {
		Cursor c = resolver.query(ContentUris.withAppendedId(AlarmProvider.CONTENT_URI, id), COLUMNS, null, null, null);
		try {
			return c.moveToFirst() ? read(c) : null;
		} finally {
			c.close();
		}
	}

	private static Alarm read(Cursor c) {
		Alarm alarm = new Alarm();
		alarm.id = c.getInt(0);
		alarm.hour = c.getInt(1);
		alarm.minutes = c.getInt(2);
		alarm.daysOfWeek = new Alarm.DaysOfWeek(c.getInt(3));
		alarm.time = c.getLong(4);
		alarm.enabled = c.getInt(5) == 1;
		alarm.vibrate = c.getInt(6) == 1;
		alarm.label = c.getString(7);
		String alert = c.getString(8);
		alarm.alert = alert == null || alert.equals("silent") ? null : Uri.parse(alert);
		return alarm;
	}

	private static ContentValues values(Alarm alarm) {
		ContentValues values = new ContentValues();
		values.put("hour", alarm.hour);
		values.put("minutes", alarm.minutes);
		values.put("daysofweek", alarm.daysOfWeek.getCoded());
		values.put("alarmtime", alarm.enabled ? calculateAlarm(alarm) : 0);
		values.put("enabled", alarm.enabled ? 1 : 0);
		values.put("vibrate", alarm.vibrate ? 1 : 0);
		values.put("message", alarm.label);
		values.put("alert", alarm.alert == null ? "silent" : alarm.alert.toString());
		return values;
	}

	/** stores a new reminder, gives it its id and returns when it fires */
	public static long addAlarm(Context context, Alarm alarm) {
		Uri uri = context.getContentResolver().insert(AlarmProvider.CONTENT_URI, values(alarm));
		alarm.id = (int) ContentUris.parseId(uri);
		setNextAlert(context);
		return calculateAlarm(alarm);
	}

	/** stores the reminder's changes and returns when it fires */
	public static long setAlarm(Context context, Alarm alarm) {
		context.getContentResolver().update(ContentUris.withAppendedId(AlarmProvider.CONTENT_URI, alarm.id),
				values(alarm), null, null);
		setNextAlert(context);
		return calculateAlarm(alarm);
	}

	public static void deleteAlarm(Context context, int id) {
		context.getContentResolver().delete(ContentUris.withAppendedId(AlarmProvider.CONTENT_URI, id), null, null);
		setNextAlert(context);
	}

	/** the next time the reminder is due, in milliseconds: today if still ahead, else on its next day */
	static long calculateAlarm(Alarm alarm) {
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, alarm.hour);
		c.set(Calendar.MINUTE, alarm.minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() <= now) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		c.add(Calendar.DAY_OF_YEAR, alarm.daysOfWeek.getNextAlarm(c.get(Calendar.DAY_OF_WEEK)));
		return c.getTimeInMillis();
	}

	/** schedules the enabled reminder due first, or nothing when none is enabled */
	public static void setNextAlert(Context context) {
		Alarm next = null;
		long nextTime = Long.MAX_VALUE;
		Cursor c = getAlarmsCursor(context.getContentResolver());
		try {
			while (c.moveToNext()) {
				Alarm alarm = read(c);
				long time = calculateAlarm(alarm);
				if (alarm.enabled && time < nextTime) {
					next = alarm;
					nextTime = time;
				}
			}
		} finally {
			c.close();
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ALARM_ALERT_ACTION);
		intent.setClass(context, AlarmReceiver.class);
		if (next == null) {
			am.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
			return;
		}
		intent.putExtra(ALARM_ID, next.id);
		am.set(AlarmManager.RTC_WAKEUP, nextTime, PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}
}
