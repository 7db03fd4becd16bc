/*
 * Sets up, through call, a server user with one role and a measurement from a day ago, marks that
 * role logged in with AppRun.loggedIn, and opens MainActivity on CopyOfTestFragment. Tests shake
 * the phone to start the scale services, then feed readings from scalestub's ScaleDevice acting as
 * a classic or an LE scale. They check the shown values, the score ring, the server's stored
 * measures, the local DataBaseHelper rows and the reports to QQ Health. assertMeasured holds the
 * checks shared by the classic and LE readings, which carry the same values apart from weight.
 */
package com.rallemex.analyzer;

import static com.rallemex.analyzer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.rallemex.analyzer.bean.BodyInfo;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.fragment.CopyOfTestFragment;
import com.rallemex.analyzer.view.RoundProgressBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.List;
import java.util.Map;

import scaleserver.ScaleServer;
import scalestub.ScaleDevice;

/** The test screen: a role's data, shake and measure with each kind of scale, score, upload. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

	/**
	 * The same server instance for every test, so its measures and QQ reports include earlier
	 * tests' entries.
	 */
	private ScaleServer server;
	private MainActivity main;
	/**
	 * uid and rid come from the server's JSON answers in start(), so each test works on its own
	 * fresh account and role.
	 */
	private String uid;
	private String rid;

	@Before
	public void start() throws Exception {
		server = server();
		uid = new JSONObject(call("Registration/register", "phone", newPhone(), "pwd", "123456")).getString("uid");
		rid = new JSONObject(call("Role/roleCreate", "uid", uid, "name", "小明", "sex", "1", "height", "175", "age", "30",
				"strengthen", "2")).getString("role_id");
		// The timestamp is one day (86400 s) in the past, which gives the role exactly one earlier
		// record to sync.
		call("MeasureManager/actionAdd", "rid", rid, "weight", "70.5", "bmi", "23.0", "adiposerate", "18.0", "muscle", "45.0",
				"moisture", "55.0", "visceralfat", "8", "score", "88", "timestamp", String.valueOf(System.currentTimeMillis() / 1000 - 86400));
		// loggedIn fills only ids, name and sex, so height, age and strengthen are set here for
		// the screen to show.
		Role role = loggedIn(uid, rid, "小明", "1");
		role.height = "175";
		role.age = "30";
		role.strengthen = "2";
		// The shake listener needs an accelerometer in Robolectric's SensorManager.
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		main = main();
		assertTrue(current(main) instanceof CopyOfTestFragment);
	}

	private String text(int id) {
		return ((TextView) current(main).getView().findViewById(id)).getText().toString();
	}

	private void shake() {
		SensorManager sm = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
		// An x value of 25 alongside gravity on z is taken as a shake; the idle runs the
		// listener's main-thread work.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 25, 0, 9.8f }).build());
		idle(0);
	}

	@Test
	public void showsTheRoleAndSyncsItsRecords() throws Exception {
		// sex "1" and strengthen "2" from the role appear as these labels; age and height get
		// their units added.
		assertEquals("小明", text(R.id.tv_name));
		assertEquals("30岁", text(R.id.tv_age));
		assertEquals("175cm", text(R.id.tv_height));
		assertEquals("男", text(R.id.tv_sex));
		assertEquals("重体力", text(R.id.tv_type));
		// The sync fills allList with the day-old record and writes it to the database, where its
		// 70.5 weight is found.
		await(() -> MyApp.getInstance().allList != null && MyApp.getInstance().allList.size() == 1);
		List<BodyInfo> stored = new DataBaseHelper(main).findAllInfo(rid);
		assertEquals("70.5", stored.get(0).weight);
	}

	/** the measurement is shown, scored, stored and uploaded */
	private void assertMeasured(String weight) throws Exception {
		// The weight text arrives after the reading has been handled; the fat, water and muscle
		// texts come from the same measurement.
		await(() -> text(R.id.tv_wei).equals(weight + "kg"));
		assertEquals("22.1%", text(R.id.tv_fat));
		assertEquals("55.0%", text(R.id.tv_moi));
		assertEquals("38.2%", text(R.id.tv_mus));
		View v = current(main).getView();
		assertEquals(View.VISIBLE, v.findViewById(R.id.tv_result).getVisibility());
		assertEquals("标准", text(R.id.tv_result));
		// a man: bmi 21 -> 100, fat 22 -> 90, muscle 38 -> 80, water 55 -> 100, visceral 7 -> 100: 97
		RoundProgressBar ring = (RoundProgressBar) v.findViewById(R.id.progressBar);
		// The ring is polled, since it may reach 97 only after the screen has handled the reading.
		await(() -> ring.getProgress() == 97);
		// drawn() renders the ring; white pixels near its centre show the score was drawn.
		assertTrue("the score in the ring", whiteInTheMiddle(ring));
		// measures is read under the server's monitor, and the first entry for this role and
		// weight decides the result; the wait goes on until it carries score 97.
		await(() -> {
			synchronized (server) {
				for (Map<String, Object> m : server.measures) {
					if (rid.equals(m.get("roleId")) && weight.equals(m.get("weight"))) return "97".equals(m.get("score"));
				}
			}
			return false;
		});
		// Two rows means the synced day-old record plus this reading; index 1 is taken as the new
		// one.
		await(() -> new DataBaseHelper(main).findAllInfo(rid).size() == 2);
		BodyInfo saved = new DataBaseHelper(main).findAllInfo(rid).get(1);
		assertEquals("7", saved.visceralfat);
		assertEquals("97", saved.score);
		// visceral fat 7 and bmi 21.4 are the fifth and last values of the measurement.
		assertEquals("21.4", saved.bmi);
	}

	/** whether all of the view shows, none of it cut off under the menu bar */
	private static boolean wholeOnScreen(View view) {
		android.graphics.Rect shown = new android.graphics.Rect();
		// getGlobalVisibleRect is false for a view with nothing shown; equal heights mean no part
		// was cut off at the top or bottom.
		return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
	}

	private static boolean whiteInTheMiddle(View ring) {
		Bitmap bm = drawn(ring);
		// The middle is taken as half the width on both axes, and a 20 by 20 pixel square around
		// it is searched.
		int c = ring.getWidth() / 2;
		for (int x = c - 10; x < c + 10; x++) {
			for (int y = c - 10; y < c + 10; y++) {
				if (bm.getPixel(x, y) == Color.WHITE) {
					return true;
				}
			}
		}
		return false;
	}

	/** a shake starts the scale's services, which Android runs */
	private void shakeAndScan() {
		// The shake starts TimeService and then ScaneBluetoothService in that order; Robolectric
		// only records started services, so the scan service is built and started by hand.
		shake();
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals("com.rallemex.analyzer.aoyoumei.TimeService", service.getComponent().getClassName());
		service = shadowOf(main).getNextStartedService();
		assertEquals("com.rallemex.analyzer.aoyoumei.ScaneBluetoothService", service.getComponent().getClassName());
		org.robolectric.Robolectric.buildService(com.rallemex.analyzer.aoyoumei.ScaneBluetoothService.class, service)
				.create().startCommand(0, 1);
	}

	/** the classic scale connects and sends the measurement, or a failed reading for null */
	private void measureClassic(ScaleDevice.Measurement m) throws Exception {
		ScaleDevice scale = ScaleDevice.classic();
		shakeAndScan();
		// This text shows while the scan waits for a scale.
		assertEquals("请确保秤已激活", text(R.id.tv_shake));
		// The scale's measurement is sent only after the FIND_CONNECT broadcast shows the scan has
		// connected.
		await(() -> sent("FIND_CONNECT"));
		scale.sendClassic(m);
	}

	@Test
	public void measureWithClassicScale() throws Exception {
		measureClassic(READING);
		assertMeasured("62.4");
	}

	@Test
	public void measureWithLeScale() throws Exception {
		ScaleDevice scale = ScaleDevice.le();
		shakeAndScan();
		// Android runs the LE service when the screen binds it
		com.rallemex.analyzer.service.BluetoothLeService le = org.robolectric.Robolectric
				.buildService(com.rallemex.analyzer.service.BluetoothLeService.class).create().get();
		// The screen binds the LE service; this registration hands it the service's binder, as
		// Android would.
		Intent bind = new Intent(main, com.rallemex.analyzer.service.BluetoothLeService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				bind.getComponent(), le.onBind(bind));
		// The scale's advertisement must be accepted and GATT connected before sendLe can deliver
		// the reading.
		assertTrue(scale.advertise());
		await(() -> scale.gatt() != null);
		scale.sendLe(new ScaleDevice.Measurement(63.0f, 22.1f, 55.0f, 38.2f, 7, 2.8f, 1400, 21.4f));
		assertMeasured("63.0");
	}

	@Test
	public void failedReadingSaysSo() throws Exception {
		measureClassic(null);
		awaitToast("请正确测量");
	}

	/**
	 * In order: weight 62.4, fat 22.1, water 55.0 and muscle 38.2, which assertMeasured checks as
	 * text, then visceral fat 7 and, last, bmi 21.4, which it checks in the stored row.
	 */
	private static final ScaleDevice.Measurement READING = new ScaleDevice.Measurement(62.4f, 22.1f, 55.0f, 38.2f, 7, 2.8f, 1400, 21.4f);

	/** with a QQ login the measurement is reported to QQ Health; an expired token offers to log out */
	@Test
	public void reportToQQHealth() throws Exception {
		// qq() attaches the QQ Health handler to the server's TLS listener.
		scaleserver.QQHealthServer qq = qq();
		MyApp.getInstance().openid = "OPENID1";
		MyApp.getInstance().access_token = "TOKEN1";
		// The shared server keeps reports from other tests, so the count is taken first and only
		// the next report is checked.
		int before = qq.reports.size();
		measureClassic(READING);
		await(() -> qq.reports.size() == before + 1);
		assertEquals("62.4", qq.reports.get(before).get("weight"));
		// For bmi 21.4 the report carries bmi_result "2" alongside the weight.
		assertEquals("2", qq.reports.get(before).get("bmi_result"));
	}

	@Test
	public void expiredQQTokenOffersLogout() throws Exception {
		scaleserver.QQHealthServer qq = qq();
		MyApp.getInstance().openid = "OPENID2";
		MyApp.getInstance().access_token = "TOKEN2";
		// With its token expired, the report fails and the app offers a logout dialog.
		qq.expire("TOKEN2");
		measureClassic(READING);
		// the logout offer, not the loading dialog that the records' sync may still show
		await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok) != null);
		// The dialog that has bt_ok is the logout offer; accepting it returns to LoginFragment2
		// and clears openid.
		android.app.Dialog logout = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		logout.findViewById(R.id.bt_ok).performClick();
		await(() -> current(main) instanceof com.rallemex.analyzer.fragment.LoginFragment2);
		assertNull(MyApp.getInstance().openid);
	}

	@Test
	public void switchRoleWithArrows() throws Exception {
		Role second = new Role();
		second.roleId = "x";
		second.name = "小红";
		second.sex = "0";
		second.age = "8";
		second.height = "120";
		second.strengthen = "0";
		// A second role in userList is what the right arrow moves to.
		MyApp.getInstance().userList.add(second);
		// iv_right moves rPostion from 0 to 1, and the screen then shows the second role, with sex
		// "0" as the female label.
		current(main).getView().findViewById(R.id.iv_right).performClick();
		assertEquals(1, MyApp.getInstance().rPostion);
		await(() -> text(R.id.tv_name).equals("小红"));
		assertEquals("女", text(R.id.tv_sex));
		current(main).getView().findViewById(R.id.iv_left).performClick();
		assertEquals(0, MyApp.getInstance().rPostion);
		await(() -> text(R.id.tv_name).equals("小明"));
	}

	/** after a measurement: each value's panel, the standard summary, and sharing the result */
	@Test
	public void panelsSummaryAndShare() throws Exception {
		measureClassic(READING);
		await(() -> text(R.id.tv_wei).equals("62.4kg"));
		View v = current(main).getView();
		// Each pair is a value's text and its panel: clicking the text opens the panel, clicking
		// the panel closes it.
		int[][] panels = { { R.id.tv_moi, R.id.layout_moi }, { R.id.tv_mus, R.id.layout_mus }, { R.id.tv_fat, R.id.layout_fat },
				{ R.id.tv_wei, R.id.layout_bmi } };
		for (int[] p : panels) {
			v.findViewById(p[0]).performClick();
			assertEquals(View.VISIBLE, v.findViewById(p[1]).getVisibility());
			v.findViewById(p[1]).performClick();
			assertEquals(View.GONE, v.findViewById(p[1]).getVisibility());
		}
		String fatText = ((TextView) v.findViewById(R.id.layout_fat).findViewById(R.id.tv_content_fat)).getText().toString();
		// The fat panel's text includes 22, the whole-number part of the reading's 22.1.
		assertTrue(fatText, fatText.contains("脂肪率为22"));
		// iv_back_score opens the standard summary, whose ll_ok0 must list rows; clicking
		// ll_standard closes it.
		v.findViewById(R.id.iv_back_score).performClick();
		View summary = v.findViewById(R.id.dialog_standard);
		assertEquals(View.VISIBLE, summary.getVisibility());
		assertTrue(((android.widget.LinearLayout) summary.findViewById(R.id.ll_ok0)).getChildCount() > 0);
		v.findViewById(R.id.ll_standard).performClick();
		assertEquals(View.GONE, summary.getVisibility());
		// After the summary closes, the reminder and the share button are checked to be fully
		// visible and not under the menu bar.
		assertTrue(wholeOnScreen(v.findViewById(R.id.tv_remind)));
		assertTrue(wholeOnScreen(v.findViewById(R.id.iv_share)));
		v.findViewById(R.id.iv_share).performClick();
		// Sharing starts a chooser whose wrapped send intent carries the weight text.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("体重:62.4kg"));
	}

	/** a woman's reading on the edges of her bands: muscle 42 is slightly high, fat 30 sits halfway on its 10-50 gauge */
	@Test
	public void womansBandsAtTheirEdges() throws Exception {
		// The role is made female before measuring, so the woman's bands apply.
		MyApp.getInstance().userList.get(0).sex = "0";
		measureClassic(new ScaleDevice.Measurement(55.0f, 30.0f, 50.0f, 42.0f, 5, 2.3f, 1200, 20.0f));
		await(() -> text(R.id.tv_wei).equals("55.0kg"));
		View v = current(main).getView();
		android.widget.LinearLayout ok = (android.widget.LinearLayout) v.findViewById(R.id.ll_ok0);
		String muscle = null;
		// In each row of ll_ok0, child 1 holds the value's name and child 2 its rating; the row
		// whose name has "Mus" gives the muscle rating.
		for (int i = 0; i < ok.getChildCount(); i++) {
			android.view.ViewGroup row = (android.view.ViewGroup) ok.getChildAt(i);
			if (((TextView) row.getChildAt(1)).getText().toString().contains("Mus")) {
				muscle = ((TextView) row.getChildAt(2)).getText().toString();
			}
		}
		assertEquals(" 稍高 ", muscle);
		v.findViewById(R.id.tv_fat).performClick();
		idle(0);
		View gauge = v.findViewById(R.id.layout_fat).findViewById(R.id.image_fat);
		assertTrue(gauge.getMeasuredWidth() > 0);
		// For fat 30 on a 10 to 50 gauge, (30 - 10) / (50 - 10) = 0.5, so the marker should sit at
		// half the gauge's measured width, within 1 px.
		assertEquals(gauge.getMeasuredWidth() / 2f, v.findViewById(R.id.layout_fat).findViewById(R.id.iv_fat).getTranslationX(), 1);
	}

	/** demo: a shake gives a reading, and the guide's steps walk through to the records */
	@Test
	public void demoGuide() throws Exception {
		// Demo model plus testFirst makes the test screen give a reading without a scale and start
		// the guide.
		MyApp.getInstance().Model = "demo";
		MyApp.getInstance().testFirst = true;
		main = main();
		main.sendBroadcast(new Intent("test"));
		idle(0);
		shake();
		// Four seconds of looper time let the demo's delayed reading appear after the shake.
		idle(4000);
		await(() -> text(R.id.tv_wei).endsWith("kg"));
		android.app.Activity guide = follow(main);
		assertTrue(guide instanceof TestDemoActivity);
		View v = current(main).getView();
		guide.findViewById(R.id.iv_mfinger).performClick();
		idle(0);
		assertEquals(View.VISIBLE, v.findViewById(R.id.layout_moi).getVisibility());
		guide.findViewById(R.id.iv_right_buttom).performClick();
		idle(0);
		assertEquals(View.GONE, v.findViewById(R.id.layout_moi).getVisibility());
		guide.findViewById(R.id.iv_rclick).performClick();
		idle(0);
		assertEquals(View.VISIBLE, v.findViewById(R.id.dialog_standard).getVisibility());
		guide.findViewById(R.id.iv_center_finger).performClick();
		idle(0);
		// The last guide step sends the "record" broadcast and clears testFirst, so the guide is
		// not shown again.
		assertTrue(sent("record"));
		assertFalse(MyApp.getInstance().testFirst);
	}
}
