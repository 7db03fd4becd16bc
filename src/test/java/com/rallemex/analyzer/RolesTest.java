/*
 * Registers a fresh user on the ScaleServer in start(), then drives the role screens of
 * MainActivity and checks each result in three places: the server's role list, the app database
 * through DataBaseHelper, and the role grid or MyApp.userList. fill() and pickPhoto() act on the
 * form the way a user does; addScreen() and addRole() open and submit it. Two tests hold the
 * server's monitor while submitting and recreating the activity, then wait for the request to
 * land. The refusal tests read toasts, and the demo test follows each guide activity step by step
 * and checks that no role reaches the server.
 */
package com.rallemex.analyzer;

import static com.rallemex.analyzer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.fragment.AddFragment;
import com.rallemex.analyzer.fragment.AddRoleFragment;
import com.rallemex.analyzer.fragment.RoleFragment;
import com.rallemex.analyzer.util.MySharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import scaleserver.ScaleServer;

/** Add, edit and delete roles, against the server replacement; and the demo's guided role. */
@RunWith(RobolectricTestRunner.class)
public class RolesTest {

	private ScaleServer server;
	private MainActivity main;
	/**
	 * The id the server returned at registration; every server lookup and stored role here is
	 * keyed by it.
	 */
	private String uid;

	@Before
	public void start() throws Exception {
		server = server();
		// A new phone number on each run, so registration gives a new uid with no roles.
		uid = new JSONObject(call("Registration/register", "phone", newPhone(), "pwd", "123456")).getString("uid");
		MySharedPreferences msp = new MySharedPreferences(RuntimeEnvironment.getApplication());
		msp.setBoolean(msp.ISFIRST, false);
		MyApp.getInstance().userid = uid;
		main = main();
	}

	/** fills the role form as a user does: name, then each wheel's OK at its preset value */
	private void fill(View v, String name) throws Exception {
		v.findViewById(R.id.ly_left).performClick();
		EditText field = (EditText) v.findViewById(R.id.et_name);
		field.setText(name);
		idle(0);
		// Checks that the typed text is visible against its field, not only set.
		assertTrue("the typed name reads on its field", darkOnLight(field));
		for (int[] tile : new int[][] { { R.id.ly_bottom1, R.id.dialog_height }, { R.id.ly_bottom2, R.id.dialog_work },
				{ R.id.ly_right, R.id.dialog_birth } }) {
			v.findViewById(tile[0]).performClick();
			// Each tile opens a dialog whose OK takes its wheel's preset; in addRoleWithoutPhoto
			// these presets come out as height 170, work level 1 and age 21.
			v.findViewById(tile[1]).findViewById(R.id.bt_ok).performClick();
			idle(1000);
		}
		// adduser_man gives sex "1" on the server; adduser_gril, used in editRole, gives "0".
		v.findViewById(R.id.adduser_man).performClick();
	}

	/** whether the view, drawn, has dark pixels (its text) as well as light ones (its field) */
	private static boolean darkOnLight(View view) {
		Bitmap bm = drawn(view);
		boolean dark = false, light = false;
		for (int x = 0; x < bm.getWidth(); x++) {
			for (int y = 0; y < bm.getHeight(); y++) {
				int p = bm.getPixel(x, y);
				// Weights the channels 3:6:1 for lightness, e.g. a grey of 40, 40, 40 gives (120 +
				// 240 + 40) / 10 = 40, dark, and white gives 255, light.
				int luma = (android.graphics.Color.red(p) * 3 + android.graphics.Color.green(p) * 6 + android.graphics.Color.blue(p)) / 10;
				// Only pixels with alpha above 200 count, so transparent or faint edges are
				// neither dark nor light.
				dark |= android.graphics.Color.alpha(p) > 200 && luma < 80;
				light |= android.graphics.Color.alpha(p) > 200 && luma > 200;
			}
		}
		return dark && light;
	}

	private View addScreen() {
		// The "add" broadcast shows the add-role form.
		main.sendBroadcast(new Intent("add"));
		assertTrue(current(main) instanceof AddRoleFragment);
		return current(main).getView();
	}

	private void addRole(String name) throws Exception {
		View v = addScreen();
		fill(v, name);
		v.findViewById(R.id.ly_center).performClick();
		// The request runs off the main thread, so the test waits until the role screen is back.
		await(() -> current(main) instanceof AddFragment);
	}

	@Test
	public void addRoleWithoutPhoto() throws Exception {
		addRole("爸爸");
		ScaleServer.Role r = server.rolesOf(uid).get(0);
		assertEquals("爸爸", r.name);
		assertEquals("170", r.height);
		assertEquals("21", r.age);
		assertEquals("1", r.strengthen);
		assertEquals("1", r.sex);
		List<Role> stored = new DataBaseHelper(main).findRoleInfo(uid);
		// The role in the database carries the rid the server gave it.
		assertEquals(r.rid, stored.get(0).roleId);
		GridView grid = (GridView) current(main).getView().findViewById(R.id.gridview);
		// The grid has one cell more than the user's roles: one role gives a count of 2.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("爸爸", ((Role) grid.getAdapter().getItem(0)).name);

		// the phone turns while the next role is on its way: the screen it was added from is gone
		View v = addScreen();
		fill(v, "妈妈");
		// The submit and the recreate run while the test holds the server object's monitor; the
		// wait below then lets the second role reach the server, and the sleep and idle let its
		// reply come back after the recreate, the test passing if nothing throws.
		synchronized (server) {
			v.findViewById(R.id.ly_center).performClick();
			main.recreate();
			idle(0);
		}
		await(() -> server.rolesOf(uid).size() == 2);
		Thread.sleep(500);
		idle(0);
	}

	@Test
	public void missingFieldsAreRefused() throws Exception {
		View v = addScreen();
		v.findViewById(R.id.ly_center).performClick();
		// Fields are checked in a fixed order: name, then work level, then height, then age; each
		// field filled moves the refusal on to the next.
		awaitToast("昵称不能为空");
		((EditText) v.findViewById(R.id.et_name)).setText("妈妈");
		v.findViewById(R.id.ly_center).performClick();
		awaitToast("劳动强度不能为空");
		v.findViewById(R.id.ly_bottom2).performClick();
		v.findViewById(R.id.dialog_work).findViewById(R.id.bt_ok).performClick();
		idle(1000);
		v.findViewById(R.id.ly_center).performClick();
		awaitToast("身高不能为空");
		v.findViewById(R.id.ly_bottom1).performClick();
		v.findViewById(R.id.dialog_height).findViewById(R.id.bt_ok).performClick();
		idle(1000);
		v.findViewById(R.id.ly_center).performClick();
		awaitToast("年龄不能为空");
		// None of the refused submits reaches the server.
		assertTrue(server.rolesOf(uid).isEmpty());
	}

	@Test
	public void duplicateNameAndNinthRoleAreRefused() throws Exception {
		for (int i = 1; i <= 8; i++) {
			// Eight roles are made straight on the server, the number that triggers the limit
			// message below.
			call("Role/roleCreate", "uid", uid, "name", "r" + i, "sex", "1", "height", "170", "age", "30", "strengthen", "1");
		}
		View v = addScreen();
		fill(v, "r1");
		v.findViewById(R.id.ly_center).performClick();
		// The count is checked before the name: r1 is a duplicate too, yet the limit message comes
		// first.
		awaitToast("该用户角色已经为8个，请检查其它终端是否已添加角色");
		// Taking one role off the server leaves seven, so the same form is now refused for its
		// name.
		server.roles.remove(server.rolesOf(uid).get(7));
		v.findViewById(R.id.ly_center).performClick();
		awaitToast("该角色已经存在");
		assertEquals(7, server.rolesOf(uid).size());
	}

	/** the head tile's album: a picture picked, then cropped */
	private void pickPhoto(View v) throws Exception {
		v.findViewById(R.id.ly_top1).performClick();
		v.findViewById(R.id.xiangce).performClick();
		// The album button starts a document picker; its result is a 200 by 200 JPEG written to
		// the cache directory.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
		java.io.File picked = new java.io.File(main.getCacheDir(), "picked.jpg");
		Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
				new java.io.FileOutputStream(picked));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
		// The picked picture leads to a crop request, answered with a 180 by 180 bitmap in the
		// data extra.
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888));
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, cropped);
	}

	@Test
	public void addRoleWithPhoto() throws Exception {
		View v = addScreen();
		pickPhoto(v);
		fill(v, "宝宝");
		v.findViewById(R.id.ly_center).performClick();
		await(() -> current(main) instanceof AddFragment);
		ScaleServer.Role r = server.rolesOf(uid).get(0);
		// The server returned an upload address for the picture, and the database keeps the same
		// one.
		assertTrue(r.pic.startsWith("http://api.scale-service.example/upload/"));
		assertEquals(r.pic, new DataBaseHelper(main).findRoleInfo(uid).get(0).pic);
		GridView grid = (GridView) current(main).getView().findViewById(R.id.gridview);
		final android.widget.ImageView portrait = (android.widget.ImageView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.iv_portrait);
		await(() -> portrait.getDrawable() != null);
		// The portrait loads later; its width of 180 is the cropped bitmap's.
		assertEquals(180, portrait.getDrawable().getIntrinsicWidth());
		// The "test" broadcast shows the test screen, whose portrait is the same picture.
		main.sendBroadcast(new Intent("test"));
		final android.widget.ImageView onTest = (android.widget.ImageView) current(main).getView().findViewById(R.id.iv_portrait);
		await(() -> onTest.getDrawable() != null);
		assertEquals(180, onTest.getDrawable().getIntrinsicWidth());
	}

	/** editing from the grid: the role dialog, then the form, saved to the server, the database and the grid */
	@Test
	public void editRole() throws Exception {
		addRole("爸爸");
		GridView grid = (GridView) current(main).getView().findViewById(R.id.gridview);
		// A click on the first role shows the role dialog titled with its name; its OK opens the
		// edit form filled from that role.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("当前角色：爸爸", ((TextView) dialog.findViewById(R.id.role_dialog_title)).getText().toString());
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		await(() -> current(main) instanceof RoleFragment);
		View v = current(main).getView();
		assertEquals("爸爸", ((EditText) v.findViewById(R.id.et_name)).getText().toString());
		((EditText) v.findViewById(R.id.et_name)).setText("老爸");
		// a new head whose saved file is gone by the time of saving: the role is saved without it
		pickPhoto(v);
		// picPath is read from the form by reflection and its file deleted before saving.
		new java.io.File((String) org.robolectric.util.ReflectionHelpers.getField(current(main), "picPath")).delete();
		v.findViewById(R.id.ly_bottom1).performClick();
		v.findViewById(R.id.dialog_height).findViewById(R.id.bt_ok).performClick();
		v.findViewById(R.id.adduser_gril).performClick();
		v.findViewById(R.id.ly_center).performClick();
		await(() -> current(main) instanceof AddFragment);
		assertEquals("老爸", server.rolesOf(uid).get(0).name);
		assertEquals("0", server.rolesOf(uid).get(0).sex);
		assertEquals("老爸", new DataBaseHelper(main).findRoleInfo(uid).get(0).name);
		// The new name reaches the server, the database and MyApp.userList.
		assertEquals("老爸", MyApp.getInstance().userList.get(0).name);

		// the phone turns while the next edit is on its way: the screen it was saved from is gone
		main.sendBroadcast(new Intent("update"));
		View again = current(main).getView();
		((EditText) again.findViewById(R.id.et_name)).setText("爸");
		synchronized (server) {
			again.findViewById(R.id.ly_center).performClick();
			main.recreate();
			idle(0);
		}
		// As in addRoleWithoutPhoto: the edit reaches the server after the screen it came from has
		// been recreated.
		await(() -> "爸".equals(server.rolesOf(uid).get(0).name));
		Thread.sleep(500);
		idle(0);
	}

	@Test
	public void deleteRoleButNotTheLast() throws Exception {
		addRole("一");
		View v = current(main).getView();
		v.findViewById(R.id.bt_delete).performClick();
		// With a single role, delete is refused at once.
		awaitToast("至少要保留一个角色");
		addRole("二");
		v = current(main).getView();
		v.findViewById(R.id.bt_delete).performClick();
		// With two roles, the button switches the grid into delete mode and its text changes.
		assertEquals("删除完成", ((TextView) v.findViewById(R.id.bt_delete)).getText().toString());
		GridView grid = (GridView) v.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		// Item 0 is the role in use and cannot be deleted; item 1 asks for confirmation.
		awaitToast("该角色正在使用，不能删除");
		grid.performItemClick(null, 1, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> server.rolesOf(uid).size() == 1);
		// After the delete the server holds one role and the grid two cells, one role plus the
		// extra cell.
		await(() -> grid.getAdapter().getCount() == 2);
		assertEquals("一", server.rolesOf(uid).get(0).name);
		assertEquals(1, new DataBaseHelper(main).findRoleInfo(uid).size());
	}

	/** the demo's first role: each guide step opens the next, and nothing reaches the server */
	@Test
	public void demoRoleWalksThroughTheGuide() throws Exception {
		MyApp.getInstance().Model = "demo";
		MyApp.getInstance().addRoleFirst = true;
		// Server role count before the demo, to show afterwards that it did not grow.
		int roles = server.roles.size();
		View v = addScreen();
		Activity guide = follow(main);
		assertTrue(guide instanceof RoleDemoBackActivity);
		guide.findViewById(R.id.iv_left).performClick();
		idle(1000);
		EditText name = (EditText) v.findViewById(R.id.et_name);
		name.setText("体验者");
		// 6 is EditorInfo.IME_ACTION_DONE, so the name is confirmed as from the keyboard's done
		// key.
		name.onEditorAction(6);
		int[][] steps = { { R.id.iv_down_hei, R.id.dialog_height }, { R.id.iv_down_work, R.id.dialog_work },
				{ R.id.iv_right, R.id.dialog_birth } };
		// Each guide step opens its dialog in the form; its OK closes the dialog and a new guide
		// step starts.
		for (int[] step : steps) {
			guide = follow(main);
			assertTrue(guide instanceof RoleDemoBackActivity);
			guide.findViewById(step[0]).performClick();
			idle(0);
			assertEquals(View.VISIBLE, v.findViewById(step[1]).getVisibility());
			v.findViewById(step[1]).findViewById(R.id.bt_ok).performClick();
			idle(1000);
		}
		guide = follow(main);
		guide.findViewById(R.id.iv_right_up).performClick();
		idle(0);
		v.findViewById(R.id.dialog_sex).findViewById(R.id.bt_ok).performClick();
		// Confirming the sex dialog ends the demo with a "test" broadcast.
		await(() -> sent("test"));
		idle(0);
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// No receiver for the "nickname" action stays registered once the guide is closed.
			assertFalse("the guide's receiver goes with its screen", w.getIntentFilter().hasAction("nickname"));
		}
		assertEquals("体验者", MyApp.getInstance().userList.get(0).name);
		assertEquals(1, MyApp.getInstance().userList.size());
		// The demo role lives only in userList.
		assertEquals(roles, server.roles.size());
	}
}
