/*
 * Drives the settings, help, introduction, share and exit screens through Robolectric against a
 * ScaleServer, checking both what the screens show and what the server recorded. Before each test,
 * start() registers a fresh phone account and signs the app in as it, then opens the main
 * activity. The AutoCloseable from passwordsOverTlsOnly() is held for the whole test and closed in
 * stop(). settings() opens SetFrag from the main screen and hands back its view, which most tests
 * then click through.
 */
package com.rallemex.analyzer;

import static com.rallemex.analyzer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.rallemex.analyzer.fragment.HelpFragment;
import com.rallemex.analyzer.fragment.IntroduceFragment;
import com.rallemex.analyzer.fragment.LoginFragment2;
import com.rallemex.analyzer.fragment.SetFrag;
import com.rallemex.analyzer.util.MySharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import scaleserver.ScaleServer;

/** Settings, help and introduction pages, share and exit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private ScaleServer server;
	private MainActivity main;
	private String phone;

	private AutoCloseable plain;

	@Before
	public void start() throws Exception {
		server = server();
		plain = passwordsOverTlsOnly();
		phone = newPhone();
		// The uid the server returns becomes MyApp's userid, so every later request is made as
		// this new account, whose password starts as "123456".
		String uid = new JSONObject(call("Registration/register", "phone", phone, "pwd", "123456")).getString("uid");
		MySharedPreferences msp = new MySharedPreferences(RuntimeEnvironment.getApplication());
		// With ISFIRST false the app opens the main screen directly instead of the first-run
		// guide.
		msp.setBoolean(msp.ISFIRST, false);
		msp.setInfo(msp.USER_NAME, phone);
		MyApp.getInstance().userid = uid;
		main = main();
	}

	@After
	public void stop() throws Exception {
		plain.close();
	}

	private View settings() {
		main.findViewById(R.id.bt_setting).performClick();
		// Fails here, before any clicks, if the settings button leads to another fragment.
		assertTrue(current(main) instanceof SetFrag);
		return current(main).getView();
	}

	@Test
	public void changePasswordThenLogInAgain() throws Exception {
		View v = settings();
		v.findViewById(R.id.set_pwd).performClick();
		((EditText) v.findViewById(R.id.set_newpwd)).setText("abc");
		((EditText) v.findViewById(R.id.set_sure_newpwd)).setText("abc");
		v.findViewById(R.id.set_ok).performClick();
		awaitToast("密码长度必须大于5");
		((EditText) v.findViewById(R.id.set_newpwd)).setText("newpass");
		((EditText) v.findViewById(R.id.set_sure_newpwd)).setText("newpass");
		v.findViewById(R.id.set_ok).performClick();
		// The dialog appearing marks the change as done, so the server record and the IsShowLogin
		// flag can be checked right after.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("newpass", server.userByPhone(phone).pwd);
		assertTrue(new MySharedPreferences(main).getBoolean("IsShowLogin"));
		// Confirming the dialog must lead back to the login fragment.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> current(main) instanceof LoginFragment2);
	}

	@Test
	public void sendAdvice() throws Exception {
		View v = settings();
		v.findViewById(R.id.set_advice).performClick();
		assertEquals(View.VISIBLE, v.findViewById(R.id.frag_set_advice).getVisibility());
		EditText content = (EditText) v.findViewById(R.id.ed_content);
		// new char[151] is 151 '\0' chars, and replace turns them into 151 'x's, one over the 150
		// limit the toast names.
		content.setText(new String(new char[151]).replace('\0', 'x'));
		v.findViewById(R.id.bt_ok).performClick();
		awaitToast("请输入150字以下");
		content.setText("秤很好用");
		// Taking the size first lets the assertion read exactly the entry this submit adds; the
		// text sits at index 1 of each entry.
		int before = server.advice.size();
		v.findViewById(R.id.bt_ok).performClick();
		awaitToast("提交成功");
		assertEquals("秤很好用", server.advice.get(before)[1]);

		// the phone turns while the answer is on its way: the screen it was sent from is gone
		synchronized (server) {
			v.findViewById(R.id.bt_ok).performClick();
			// recreate() right after the click destroys the view that sent the advice while its
			// answer is still pending.
			main.recreate();
			idle(0);
		}
		// before + 2 counts the earlier accepted advice and this one.
		await(() -> server.advice.size() == before + 2);
		// The sleep and idle let the late answer run on the main looper after its screen is gone,
		// so an error there surfaces in this test.
		Thread.sleep(500);
		idle(0);
	}

	@Test
	public void demoModeRefusesAccountSettings() throws Exception {
		MyApp.getInstance().Model = "demo";
		View v = settings();
		v.findViewById(R.id.set_pwd).performClick();
		awaitToast("当前模式无法使用该功能");
		// MyApp is shared by every test, so the mode is put back to leave later tests out of demo
		// mode.
		MyApp.getInstance().Model = "notdemo";
	}

	@Test
	public void checkForUpdate() throws Exception {
		// Version "1" is reported as current; "2" together with a 5000-byte apk brings the update
		// dialog.
		server.androidVersion = "1";
		View v = settings();
		v.findViewById(R.id.set_update).performClick();
		awaitToast("已经是最新版本");

		server.androidVersion = "2";
		server.apk = new byte[5000];
		v.findViewById(R.id.set_update).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本，立即更新吗？", shadowOf(notice).getMessage().toString());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(main).peekNextStartedActivity() != null
				&& Intent.ACTION_VIEW.equals(shadowOf(main).peekNextStartedActivity().getAction()));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A file of 5000 bytes shows the whole apk was written before the install intent started.
		assertEquals(5000, Files.size(new File(install.getData().getPath()).toPath()));
		// Reset so later tests see no update.
		server.androidVersion = "1";
	}

	@Test
	public void helpPagesPageThrough() throws Exception {
		main.findViewById(R.id.bt_help).performClick();
		HelpFragment help = (HelpFragment) current(main);
		ViewPager vp = (ViewPager) help.getView().findViewById(R.id.vp);
		assertEquals(5, vp.getAdapter().getCount());
		// Index 4 is the last of the 5 help pages.
		vp.setCurrentItem(4, false);
		assertEquals(4, vp.getCurrentItem());
	}

	@Test
	public void introductionPagesWithArrows() throws Exception {
		main.sendBroadcast(new Intent("setting"));
		View login = current(main).getView();
		// After the "setting" broadcast, the current fragment's view is expected to hold
		// tv_introduce.
		login.findViewById(R.id.tv_introduce).performClick();
		await(() -> current(main) instanceof IntroduceFragment);
		View v = current(main).getView();
		ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());
		// Left on the first page stays at 0.
		v.findViewById(R.id.iv_left).performClick();
		assertEquals(0, pager.getCurrentItem());
		// Six clicks over 5 pages stop at index 4, so the arrows clamp instead of wrapping.
		for (int i = 0; i < 6; i++) {
			v.findViewById(R.id.iv_right).performClick();
		}
		assertEquals(4, pager.getCurrentItem());
		v.findViewById(R.id.iv_left).performClick();
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void shareOpensTheShareSheet() throws Exception {
		main.findViewById(R.id.bt_shared).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a send intent that carries both the share text and a non-empty file.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("智能生活"));
		assertTrue(new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

		settings().findViewById(R.id.set_share).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void exitClosesTheApp() throws Exception {
		main.findViewById(R.id.bt_exit).performClick();
		// Exit must finish the main activity.
		assertTrue(main.isFinishing());
	}
}
