/*
 * Runs the app's demo mode from the launcher through the splash, the guide pages, role creation,
 * the test, the records and the charts. AppRun.follow starts, each time, the activity the last one
 * started, and clicks on these guide overlays' finger views drive the main screen's fragments
 * underneath. wholeDemo uses no server; it gives Robolectric an accelerometer and an enabled
 * Bluetooth adapter so the shake and scale path can run. buyScreen opens the buy fragment by
 * broadcast, then checks its shop link and the picture saved into the camera folder.
 */
package com.rallemex.analyzer;

import static com.rallemex.analyzer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallemex.analyzer.fragment.AddRoleFragment;
import com.rallemex.analyzer.fragment.BuyFragment;
import com.rallemex.analyzer.fragment.ChartFragment;
import com.rallemex.analyzer.fragment.CopyOfRecordFragment;
import com.rallemex.analyzer.fragment.CopyOfTestFragment;
import com.rallemex.analyzer.fragment.LoginFragment2;
import com.rallemex.analyzer.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The guided demo from a fresh install to the buy screen, and the buy screen. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {

	private MainActivity main;

	/**
	 * Looked up again on each call, because clicks and broadcasts replace the fragment in
	 * rl_content.
	 */
	private View view() {
		return current(main).getView();
	}

	/** the whole demo, without the server: role, test, records, charts, then the exit dialog */
	@Test
	public void wholeDemo() throws Exception {
		// Without a registered accelerometer no shake could be sent; with Bluetooth off the test
		// screen would not go on to a reading.
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Activity splash = launch(null);
		// Idling two seconds of looper time lets the splash's delayed start of the guide run.
		idle(2000);
		Activity guide = follow(splash);
		((android.support.v4.view.ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(4, false);
		// The pager is first moved straight to item 4, the page that holds go_home.
		guide.findViewById(R.id.go_home).performClick();
		main = (MainActivity) follow(guide);
		// The first-start dialog on the main screen is dismissed so that the demo's own path is
		// taken.
		ShadowDialog.getLatestDialog().dismiss();
		view().findViewById(R.id.tv_nohave).performClick();
		assertTrue(current(main) instanceof AddRoleFragment);

		// role: name, height, work, age, sex, each step opened by the guide
		View v = view();
		follow(main).findViewById(R.id.iv_left).performClick();
		// Each guide step is a new overlay started by the main activity, so follow(main) is called
		// again for every step. The name is then entered and confirmed with editor action 6,
		// IME_ACTION_DONE.
		idle(1000);
		((EditText) v.findViewById(R.id.et_name)).setText("体验者");
		((EditText) v.findViewById(R.id.et_name)).onEditorAction(6);
		// Each pair is the guide's arrow that opens a dialog, then that dialog's ok button inside
		// the fragment view.
		int[][] steps = { { R.id.iv_down_hei, R.id.dialog_height }, { R.id.iv_down_work, R.id.dialog_work },
				{ R.id.iv_right, R.id.dialog_birth } };
		for (int[] step : steps) {
			follow(main).findViewById(step[0]).performClick();
			idle(0);
			v.findViewById(step[1]).findViewById(R.id.bt_ok).performClick();
			idle(1000);
		}
		// The sex dialog is opened from the guide's up arrow; confirming it ends role creation.
		follow(main).findViewById(R.id.iv_right_up).performClick();
		idle(0);
		v.findViewById(R.id.dialog_sex).findViewById(R.id.bt_ok).performClick();
		idle(0);
		assertTrue(current(main) instanceof CopyOfTestFragment);

		// test: a shake, the walk onto the scale, a reading, and the guide's four steps
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 25, 0, 9.8f }).build());
		// The sensor event above, with 25 on the x axis, counts as a shake; the reading then
		// arrives later, and the test waits for the guide the main activity starts.
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		guide = follow(main);
		assertTrue(guide instanceof TestDemoActivity);
		assertTrue(((TextView) view().findViewById(R.id.tv_wei)).getText().toString().endsWith("kg"));
		// The guide's four steps in this order lead from the reading to the records screen.
		for (int id : new int[] { R.id.iv_mfinger, R.id.iv_right_buttom, R.id.iv_rclick, R.id.iv_center_finger }) {
			guide.findViewById(id).performClick();
			idle(0);
		}
		assertTrue(current(main) instanceof CopyOfRecordFragment);

		// records: another day, then a value opened and closed
		guide = follow(main);
		guide.findViewById(R.id.ll_demo_role).performClick();
		WheelView wheel = (WheelView) view().findViewById(R.id.dataView);
		// The wheel is moved one place back to show another day's records.
		wheel.setSelection(wheel.getSelectedItemPosition() - 1);
		guide = follow(main);
		guide.findViewById(R.id.iv_record_finger2).performClick();
		guide.findViewById(R.id.ll_demo_role3).performClick();
		idle(0);
		assertTrue(current(main) instanceof ChartFragment);

		// charts: the fat chart, then leaving the demo
		guide = follow(main);
		assertTrue(guide instanceof ChartDemoActivity);
		guide.findViewById(R.id.lin_finger).performClick();
		idle(0);
		assertFalse(view().findViewById(R.id.bt_adi).isEnabled());
		// The back key on the chart guide opens the exit dialog, and its ok button ends the demo.
		guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.tv_ok).performClick();
		idle(0);
		assertTrue(guide.isFinishing());
		// Leaving the demo sets Model to "notdemo" and shows the buy screen; iv_end then goes on
		// to login.
		assertEquals("notdemo", MyApp.getInstance().Model);
		assertTrue(current(main) instanceof BuyFragment);
		view().findViewById(R.id.iv_end).performClick();
		idle(0);
		assertTrue(current(main) instanceof LoginFragment2);
	}

	@Test
	public void buyScreen() throws Exception {
		main = main();
		// The "buy" broadcast shows BuyFragment directly, without the demo.
		main.sendBroadcast(new Intent("buy"));
		assertTrue(current(main) instanceof BuyFragment);
		view().findViewById(R.id.iv_buy).performClick();
		// iv_buy starts a VIEW intent whose host is checked, not an activity inside the app.
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("www.shop.example", shop.getData().getHost());

		// a phone with its storage mounted, and its camera folder
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storage is reported mounted and DCIM created before the save, which writes its picture
		// into that folder.
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
		view().findViewById(R.id.iv_weixin).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("保存成功");
		File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
		// Exactly one non-empty PNG shows that the confirmed save wrote the picture.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
	}
}
