package com.rallemex.analyzer.clock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rallemex.analyzer.MainActivity;
import com.rallemex.analyzer.R;

/**
 * A reminder is due: a notification that opens it, a one-time reminder turned off, and the next
 * one scheduled.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getIntExtra(Alarms.ALARM_ID, 0);
		Alarm alarm = Alarms.getAlarm(context.getContentResolver(), id);
		if (alarm == null) {
			Alarms.setNextAlert(context);
			return;
		}
		Intent open = new Intent(context, MainActivity.class);
		open.putExtra(Alarms.ALARM_ID, id);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		String label = TextUtils.isEmpty(alarm.label) ? context.getString(R.string.default_label) : alarm.label;
		Notification n = new Notification.Builder(context).setSmallIcon(R.drawable.stat_notify_alarm)
				.setContentTitle(label).setContentText(context.getString(R.string.alarm_notify_text))
				.setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, id, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n);
		if (!alarm.daysOfWeek.isRepeatSet()) {
			alarm.enabled = false;
			Alarms.setAlarm(context, alarm);
		} else {
			Alarms.setNextAlert(context);
		}
	}
}
