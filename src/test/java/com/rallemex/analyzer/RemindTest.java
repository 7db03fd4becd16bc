/*
 * Drives the reminder screens of MainActivity under Robolectric: start() logs in and opens the
 * reminder list, add() walks the form from that list, and the tests read rows from the list
 * adapter, alarm rows through Alarms, and the shadowed AlarmManager and NotificationManager.
 * Screens are swapped as fragments in R.id.ll_content, so each lookup goes through screen(). The
 * second test follows a reminder from its scheduled alarm, through AlarmReceiver and the posted
 * notification, into a new MainActivity that opens the edit form.
 */
package com.rallemex.analyzer;

import static com.rallemex.analyzer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallemex.analyzer.clock.AlarmReceiver;
import com.rallemex.analyzer.clock.Alarms;
import com.rallemex.analyzer.fragment.RemindFirFragment;
import com.rallemex.analyzer.fragment.RemindFragment;
import com.rallemex.analyzer.fragment.RemindSecFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** Reminders: list, add, edit, switch, delete; scheduled with AlarmManager; the notification opens one. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

	private MainActivity main;

	@Before
	public void start() throws Exception {
		loggedIn("U1", "R1", "小明", "1");
		// An empty in-memory record list, so the main screen builds without stored records.
		MyApp.getInstance().allList = new java.util.ArrayList<com.rallemex.analyzer.bean.BodyInfo>();
		main = main();
		// tv_remind on the first screen opens the reminder list.
		current(main).getView().findViewById(R.id.tv_remind).performClick();
		assertTrue(current(main) instanceof RemindFragment);
	}

	private Fragment screen() {
		// Runs pending main-looper work first, so a fragment swap started by the last click is in
		// place before the lookup.
		idle(0);
		return main.getSupportFragmentManager().findFragmentById(R.id.ll_content);
	}

	/** drags the picker up by rows, bringing later texts to the middle */
	private void drag(View picker, int rows) {
		// A fifth of the height is taken as one row, so a move of i * row shifts the picker by i
		// rows; every move starts at y 100 and goes up.
		float row = picker.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		for (int i = 1; i <= rows; i++) {
			picker.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, 100 - i * row, 0));
		}
		// The up event lands where the last move ended, so the drag stops on whole rows.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + rows + 1, MotionEvent.ACTION_UP, 10, 100 - rows * row, 0));
	}

	private String row(int index, int id) {
		ListView list = (ListView) screen().getView().findViewById(R.id.listView);
		// Builds a fresh row view from the adapter, so it shows the adapter's current data rather
		// than a row already on screen.
		View row = list.getAdapter().getView(index, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void add(String label) {
		assertTrue(screen() instanceof RemindFirFragment);
		screen().getView().findViewById(R.id.bt_add).performClick();
		View v = screen().getView();
		assertTrue(screen() instanceof RemindSecFragment);
		// Two rows on the hour and five on the minute; the list then shows 14:35, which the second
		// test's alarm time also checks.
		drag(v.findViewById(R.id.pv_hour), 2);
		drag(v.findViewById(R.id.pv_minute), 5);
		((EditText) v.findViewById(R.id.et_content)).setText(label);
		v.findViewById(R.id.bt_mon).performClick();
		v.findViewById(R.id.bt_wen).performClick();
		// The form's switch is clicked once, and the reminder comes out enabled, since the second
		// test finds it scheduled.
		v.findViewById(R.id.bt_switch).performClick();
		v.findViewById(R.id.bt_ok).performClick();
		assertTrue(screen() instanceof RemindFirFragment);
	}

	@Test
	public void addEditSwitchDelete() throws Exception {
		add("称体重");
		// The two days picked in add() read back in order, joined by a comma.
		assertEquals("14:35", row(0, R.id.tv_time));
		assertEquals("称体重", row(0, R.id.tv_content));
		assertEquals("周一, 周三", row(0, R.id.tv_week));

		// edit: the form shows the reminder, and a change is kept
		ListView list = (ListView) screen().getView().findViewById(R.id.listView);
		// A click on the first row reopens the form for that reminder, now with a delete button.
		list.performItemClick(null, 0, 0);
		View v = screen().getView();
		assertEquals("称体重", ((EditText) v.findViewById(R.id.et_content)).getText().toString());
		assertTrue(v.findViewById(R.id.bt_mon).isSelected());
		assertTrue(v.findViewById(R.id.bt_wen).isSelected());
		assertFalse(v.findViewById(R.id.bt_tue).isSelected());
		assertEquals(View.VISIBLE, v.findViewById(R.id.bt_delete).getVisibility());
		((EditText) v.findViewById(R.id.et_content)).setText("早上称重");
		v.findViewById(R.id.bt_ok).performClick();
		assertEquals("早上称重", row(0, R.id.tv_content));
		// The time is kept through an edit that changed only the text.
		assertEquals("14:35", row(0, R.id.tv_time));

		// switch it off and on from the list
		list = (ListView) screen().getView().findViewById(R.id.listView);
		View item = list.getAdapter().getView(0, null, list);
		item.findViewById(R.id.bt_switch).performClick();
		// The id of the reminder just switched, read from MyApp after the click.
		int id = MyApp.getInstance().alarmId;
		assertFalse(Alarms.getAlarm(main.getContentResolver(), id).enabled);
		AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// With its only reminder off, no alarm is left scheduled.
		assertNull(shadowOf(am).getNextScheduledAlarm());
		// the list redrawn shows it off, and its next tap turns it on
		item = list.getAdapter().getView(0, null, list);
		assertFalse(item.findViewById(R.id.bt_switch).isSelected());
		item.findViewById(R.id.bt_switch).performClick();
		assertTrue(Alarms.getAlarm(main.getContentResolver(), id).enabled);

		// delete, after its confirmation
		list.performItemClick(null, 0, 0);
		screen().getView().findViewById(R.id.bt_delete).performClick();
		// The positive button of the latest alert dialog confirms the delete; the list comes back
		// empty and the alarm row is gone.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(screen() instanceof RemindFirFragment);
		assertEquals(0, ((ListView) screen().getView().findViewById(R.id.listView)).getAdapter().getCount());
		assertNull(Alarms.getAlarm(main.getContentResolver(), id));
	}

	/** the next enabled reminder is scheduled; when it fires, its notification opens it */
	@Test
	public void dueReminderOpensFromItsNotification() throws Exception {
		add("称体重");
		AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm due = shadowOf(am).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(due.getTriggerAtMs());
		assertEquals(14, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(35, at.get(Calendar.MINUTE));
		int day = at.get(Calendar.DAY_OF_WEEK);
		assertTrue(day == Calendar.MONDAY || day == Calendar.WEDNESDAY);
		// The trigger is the next 14:35 on a Monday or Wednesday still ahead of now.
		assertTrue(due.getTriggerAtMs() > System.currentTimeMillis());

		Intent fired = shadowOf(due.operation).getSavedIntent();
		// The saved intent is handed straight to AlarmReceiver, as when the alarm fires.
		new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("称体重", shadowOf(n).getContentTitle().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		// The notification's intent builds a new MainActivity, which opens the edit form for that
		// reminder with its text.
		MainActivity opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		idle(0);
		Fragment edit = opened.getSupportFragmentManager().findFragmentById(R.id.ll_content);
		assertTrue(edit instanceof RemindSecFragment);
		assertEquals("称体重", ((EditText) edit.getView().findViewById(R.id.et_content)).getText().toString());
	}
}
