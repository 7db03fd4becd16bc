package com.rallemex.analyzer;

import static com.rallemex.analyzer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.rallemex.analyzer.bean.BodyInfo;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.fragment.CopyOfTestFragment;
import com.rallemex.analyzer.util.MySharedPreferences;
import com.rallemex.analyzer.view.RoundProgressBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;
import java.util.Map;

import scaleserver.ScaleServer;
import scalestub.ScaleDevice;

/** The test screen: a role's data, shake and measure with each kind of scale, score, upload. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

	private ScaleServer server;
	private MainActivity main;
	private String uid;
	private String rid;

	@Before
	public void start() throws Exception {
		server = server();
		uid = new JSONObject(call("Registration/register", "phone", newPhone(), "pwd", "123456")).getString("uid");
		rid = new JSONObject(call("Role/roleCreate", "uid", uid, "name", "小明", "sex", "1", "height", "175", "age", "30",
				"strengthen", "2")).getString("role_id");
		call("MeasureManager/actionAdd", "rid", rid, "weight", "70.5", "bmi", "23.0", "adiposerate", "18.0", "muscle", "45.0",
				"moisture", "55.0", "visceralfat", "8", "score", "88", "timestamp", String.valueOf(System.currentTimeMillis() / 1000 - 86400));
		Role role = new Role();
		role.roleId = rid;
		role.name = "小明";
		role.sex = "1";
		role.height = "175";
		role.age = "30";
		role.strengthen = "2";
		role.userId = uid;
		MyApp.getInstance().userid = uid;
		MyApp.getInstance().userList.add(role);
		MySharedPreferences msp = new MySharedPreferences(RuntimeEnvironment.getApplication());
		msp.setBoolean(msp.ISFIRST, false);
		msp.setBoolean(msp.ISSHOWLOGIN, false);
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
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 25, 0, 9.8f }).build());
		idle(0);
	}

	@Test
	public void showsTheRoleAndSyncsItsRecords() throws Exception {
		assertEquals("小明", text(R.id.tv_name));
		assertEquals("30岁", text(R.id.tv_age));
		assertEquals("175cm", text(R.id.tv_height));
		assertEquals("男", text(R.id.tv_sex));
		assertEquals("重体力", text(R.id.tv_type));
		await(() -> MyApp.getInstance().allList != null && MyApp.getInstance().allList.size() == 1);
		List<BodyInfo> stored = new DataBaseHelper(main).findAllInfo(rid);
		assertEquals("70.5", stored.get(0).weight);
	}

	/** the measurement is shown, scored, stored and uploaded */
	private void assertMeasured(String weight) throws Exception {
		await(() -> text(R.id.tv_wei).equals(weight + "kg"));
		assertEquals("22.1%", text(R.id.tv_fat));
		assertEquals("55.0%", text(R.id.tv_moi));
		assertEquals("38.2%", text(R.id.tv_mus));
		View v = current(main).getView();
		assertEquals(View.VISIBLE, v.findViewById(R.id.tv_result).getVisibility());
		assertEquals("标准", text(R.id.tv_result));
		// bmi 21 -> 100, fat 22 -> 90 (woman's band), muscle 38 -> 100, water 55 -> 100, visceral 7 -> 100
		int progress = ((RoundProgressBar) v.findViewById(R.id.progressBar)).getProgress();
		assertEquals(100, progress);
		await(() -> {
			for (Map<String, Object> m : server.measures) {
				if (rid.equals(m.get("roleId")) && weight.equals(m.get("weight"))) return true;
			}
			return false;
		});
		await(() -> new DataBaseHelper(main).findAllInfo(rid).size() == 2);
		BodyInfo saved = new DataBaseHelper(main).findAllInfo(rid).get(1);
		assertEquals("7", saved.visceralfat);
		assertEquals("21.4", saved.bmi);
	}

	@Test
	public void measureWithClassicScale() throws Exception {
		ScaleDevice scale = ScaleDevice.classic();
		shake();
		assertEquals("请确保秤已激活", text(R.id.tv_shake));
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals("com.rallemex.analyzer.aoyoumei.TimeService", service.getComponent().getClassName());
		service = shadowOf(main).getNextStartedService();
		assertEquals("com.rallemex.analyzer.aoyoumei.ScaneBluetoothService", service.getComponent().getClassName());
		org.robolectric.Robolectric.buildService(com.rallemex.analyzer.aoyoumei.ScaneBluetoothService.class, service)
				.create().startCommand(0, 1);
		await(() -> sent("FIND_CONNECT"));
		scale.sendClassic(new ScaleDevice.Measurement(62.4f, 22.1f, 55.0f, 38.2f, 7, 2.8f, 1400, 21.4f));
		assertMeasured("62.4");
	}

	@Test
	public void measureWithLeScale() throws Exception {
		ScaleDevice scale = ScaleDevice.le();
		shake();
		shadowOf(main).getNextStartedService();
		Intent service = shadowOf(main).getNextStartedService();
		org.robolectric.Robolectric.buildService(com.rallemex.analyzer.aoyoumei.ScaneBluetoothService.class, service)
				.create().startCommand(0, 1);
		// Android runs the LE service when the screen binds it
		com.rallemex.analyzer.service.BluetoothLeService le = org.robolectric.Robolectric
				.buildService(com.rallemex.analyzer.service.BluetoothLeService.class).create().get();
		Intent bind = new Intent(main, com.rallemex.analyzer.service.BluetoothLeService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				bind.getComponent(), le.onBind(bind));
		assertTrue(scale.advertise());
		await(() -> scale.gatt() != null);
		scale.sendLe(new ScaleDevice.Measurement(63.0f, 22.1f, 55.0f, 38.2f, 7, 2.8f, 1400, 21.4f));
		assertMeasured("63.0");
	}

	@Test
	public void failedReadingSaysSo() throws Exception {
		ScaleDevice scale = ScaleDevice.classic();
		shake();
		shadowOf(main).getNextStartedService();
		Intent service = shadowOf(main).getNextStartedService();
		org.robolectric.Robolectric.buildService(com.rallemex.analyzer.aoyoumei.ScaneBluetoothService.class, service)
				.create().startCommand(0, 1);
		await(() -> sent("FIND_CONNECT"));
		scale.sendClassic(null);
		awaitToast("请正确测量");
	}
}
