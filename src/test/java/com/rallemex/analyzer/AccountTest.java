/*
 * Drives the login screen's register, login, password-recovery and QQ-login tabs in a Robolectric
 * MainActivity against the local ScaleServer, then checks the server's users, MyApp's fields, the
 * fragment shown and the toasts. Before each test, start() gets the shared server and makes its
 * plain listener answer password-carrying actions with an HTML page, so those calls work only over
 * TLS; stop() removes those pages again. start() also clears the first-start flag and opens the
 * main screen on LoginFragment2. The helpers find fields in the fragment view held in v, so v must
 * be reassigned whenever a broadcast swaps the fragment. Each wait goes through AppRun.await,
 * which idles the main looper while the app's background requests finish.
 */
package com.rallemex.analyzer;

import static com.rallemex.analyzer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallemex.analyzer.fragment.LoginFragment2;
import com.rallemex.analyzer.fragment.PerfectPhone;
import com.rallemex.analyzer.fragment.PerfectPwdFragment;
import com.rallemex.analyzer.fragment.RemindPhoneFragment;
import com.rallemex.analyzer.util.MySharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import scaleserver.ScaleServer;

/** Register, log in, get the password, and QQ login with its phone binding, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * AppRun.server() starts the server only once and hands the same instance to every test, so
	 * earlier users stay on it; each test makes fresh users with newPhone() instead of expecting
	 * an empty server.
	 */
	private ScaleServer server;
	private MainActivity main;
	/**
	 * Root view of the fragment in rl_content; register, login and type look their fields up here,
	 * so a stale v would act on a screen that is gone.
	 */
	private View v;

	/**
	 * Closing this removes the HTML contexts again; HttpServer refuses a second context for a path
	 * it already has, so the next test's start() depends on this test's stop().
	 */
	private AutoCloseable plain;

	@Before
	public void start() throws Exception {
		server = server();
		plain = passwordsOverTlsOnly();
		MySharedPreferences msp = new MySharedPreferences(RuntimeEnvironment.getApplication());
		// With ISFIRST still true the main screen would open the first-start QQ offer dialog (see
		// firstStartOffersQQ) instead of going straight to the login fragment.
		msp.setBoolean(msp.ISFIRST, false);
		main = main();
		assertTrue(current(main) instanceof LoginFragment2);
		// Taken only after the assertion, so v is known to be LoginFragment2's view.
		v = current(main).getView();
	}

	@After
	public void stop() throws Exception {
		plain.close();
	}

	/**
	 * Only replaces the text; no focus change or editor action fires, so callers trigger those
	 * themselves.
	 */
	private void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** the register tab: the phone is checked as focus leaves it, then the form is sent */
	private void register(String phone, String pwd, String sure) throws Exception {
		v.findViewById(R.id.tv_register).performClick();
		// The status text is cleared next, so the wait below can only end on an answer for this
		// phone, not on text left from an earlier check.
		type(v, R.id.ed_user_phone, phone);
		((TextView) v.findViewById(R.id.tv_isregister)).setText("");
		EditText field = (EditText) v.findViewById(R.id.ed_user_phone);
		// setText does not move focus under Robolectric, so the listener is called by hand with
		// hasFocus false, which starts the phone check.
		field.getOnFocusChangeListener().onFocusChange(field, false);
		final TextView state = (TextView) v.findViewById(R.id.tv_isregister);
		// Ends on any text except empty and the string that emptyFieldsAreRefused expects for an
		// empty phone, so only a real check result counts.
		await(() -> state.getText().length() > 0 && !state.getText().toString().equals("请输入和合号"));
		type(v, R.id.re_user_pwd, pwd);
		type(v, R.id.re_sure_pwd, sure);
		// The outcome is left to the caller, who waits for a toast or for the "add" broadcast.
		v.findViewById(R.id.re_main_ok).performClick();
	}

	private void login(String phone, String pwd) {
		v.findViewById(R.id.tv_login).performClick();
		type(v, R.id.login_phone, phone);
		type(v, R.id.login_pwd, pwd);
		v.findViewById(R.id.login_ok).performClick();
	}

	/** QQ's phone binding with a phone the server doesn't know: the phone step, then the password step filled in */
	private View newPhoneAndPassword(String phone) throws Exception {
		// This step sits in ll_content, not rl_content, so current() would not find it; the
		// fragment manager is asked directly.
		await(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_content) instanceof PerfectPhone);
		View phoneStep = main.getSupportFragmentManager().findFragmentById(R.id.ll_content).getView();
		type(phoneStep, R.id.et_phone, phone);
		phoneStep.findViewById(R.id.tv_next).performClick();
		await(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_content) instanceof PerfectPwdFragment);
		View pwdStep = main.getSupportFragmentManager().findFragmentById(R.id.ll_content).getView();
		// Both password fields get the same six characters, so the length and match checks that
		// registerRefusals exercises are passed.
		type(pwdStep, R.id.et_pwd, "123456");
		type(pwdStep, R.id.et_surepwd, "123456");
		// Nothing is clicked on the password step, so the caller decides when the binding goes
		// out.
		return pwdStep;
	}

	@Test
	public void registerThenLogIn() throws Exception {
		String phone = newPhone();
		register(phone, "secret1", "secret1");
		// The "add" broadcast is the sign that registration finished and the role screen was
		// reached.
		await(() -> sent("add"));
		ScaleServer.User user = server.userByPhone(phone);
		assertEquals("secret1", user.pwd);
		// The uid the server gave is the one the app now holds as the logged-in user.
		assertEquals(user.uid, MyApp.getInstance().userid);
		assertTrue(current(main) instanceof com.rallemex.analyzer.fragment.AddRoleFragment);

		// The "setting" broadcast swaps the fragment back to the login screen, so v is refreshed
		// before typing.
		main.sendBroadcast(new Intent("setting"));
		v = current(main).getView();
		login(phone, "secret1");
		// A successful login stores the phone in preferences under PhoneNum and clears
		// IsShowLogin.
		await(() -> new MySharedPreferences(main).getInfo("PhoneNum").equals(phone));
		assertFalse(new MySharedPreferences(main).getBoolean("IsShowLogin"));
		await(() -> current(main) instanceof com.rallemex.analyzer.fragment.AddRoleFragment);

		main.sendBroadcast(new Intent("setting"));
		v = current(main).getView();
		login(phone, "wrong12");
		awaitToast("账号密码错误");

		// the phone turns while the answer is on its way: the screen it was asked from is gone
		synchronized (server) {
			// The login goes out and the activity is recreated while this test holds the server's
			// monitor. Releasing it lets the late reply arrive for a fragment that no longer
			// exists, and the test passes if nothing throws.
			login(phone, "wrong12");
			main.recreate();
			idle(0);
		}
		// The reply comes on a background thread in real time, so a real sleep is needed before
		// idling runs its main-thread callback.
		Thread.sleep(1000);
		idle(0);
	}

	@Test
	public void registerRefusals() throws Exception {
		String phone = newPhone();
		// A five-character password is refused before anything is sent; six characters, as typed
		// next, pass the length check.
		register(phone, "12345", "12345");
		awaitToast("密码长度必须大于5");
		type(v, R.id.re_user_pwd, "123456");
		type(v, R.id.re_sure_pwd, "1234567");
		v.findViewById(R.id.re_main_ok).performClick();
		awaitToast("两次输入的密码不同");
		// With the passwords now matching, the five-digit phone reaches the format check.
		type(v, R.id.ed_user_phone, "12345");
		v.findViewById(R.id.re_main_ok).performClick();
		awaitToast("手机号格式不正确");

		// call() registers the phone through HttpUtility over https, so the focus check in
		// register() finds it taken.
		call("Registration/register", "phone", phone, "pwd", "123456");
		register(phone, "123456", "123456");
		// The focus check writes the taken message into tv_isregister before the submit toasts it.
		assertEquals("该账号已被注册", ((TextView) v.findViewById(R.id.tv_isregister)).getText().toString());
		awaitToast("该账号已被注册");
	}

	@Test
	public void emptyFieldsAreRefused() throws Exception {
		login("", "x");
		awaitToast("请输入和合号");
		login("13900000000", "");
		awaitToast("密码不能为空");
		// Switches to the get-password tab and submits it with the phone field left empty.
		v.findViewById(R.id.tv_getpwd).performClick();
		v.findViewById(R.id.get_main_ok).performClick();
		awaitToast("手机号不能为空");
	}

	@Test
	public void getPassword() throws Exception {
		String phone = newPhone();
		call("Registration/register", "phone", phone, "pwd", "123456");
		v.findViewById(R.id.tv_getpwd).performClick();
		type(v, R.id.ed_getpwd_phone, phone);
		v.findViewById(R.id.get_main_ok).performClick();
		// The server writes sms from its own threads, so it is read under the server's monitor;
		// the entry for phone must hold "123456", the password registered above.
		await(() -> {
			synchronized (server) {
				return "123456".equals(server.sms.get(phone));
			}
		});
		// A successful request shows no toast, so any toast would mean an error.
		idle(0);
		assertNull(ShadowToast.getLatestToast());
		// A newly made phone is unknown to the server, which gives the no-such-user toast.
		type(v, R.id.ed_getpwd_phone, newPhone());
		v.findViewById(R.id.get_main_ok).performClick();
		awaitToast("该用户不存在");
		// an answer that isn't JSON ends the request with an error, not a screen that waits forever
		try (AutoCloseable page = serverAnswers("Registration/forget", HTML)) {
			// While the page context is open, Registration/forget gets HTML back; the toast shows
			// that the parse error ends the request.
			v.findViewById(R.id.get_main_ok).performClick();
			awaitToast("解析json异常");
		}
	}

	/** a new QQ account binds a new phone with a password; the bound account then logs straight in */
	@Test
	public void qqLoginBindsThenLogsIn() throws Exception {
		// The first QQ login with an unknown openid leads to RemindPhoneFragment and the
		// phone-binding steps.
		v.findViewById(R.id.tv_qq).performClick();
		await(() -> current(main) instanceof RemindPhoneFragment);
		String phone = newPhone();
		newPhoneAndPassword(phone).findViewById(R.id.tv_next).performClick();
		await(() -> sent("add"));
		// The openid the app got from QQ login is the one the server saved on the new user.
		String openid = MyApp.getInstance().openid;
		assertEquals(openid, server.userByPhone(phone).openid);

		// Older broadcasts are cleared, so the next sent("add") can only come from the second
		// login.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		// The "Token" broadcast logs out: the app returns to LoginFragment2 and clears openid.
		main.sendBroadcast(new Intent("Token"));
		await(() -> current(main) instanceof LoginFragment2);
		assertNull(MyApp.getInstance().openid);
		// With the openid now bound, QQ login skips the binding steps and logs the same user in.
		current(main).getView().findViewById(R.id.tv_qq).performClick();
		await(() -> sent("add"));
		assertEquals(server.userByPhone(phone).uid, MyApp.getInstance().userid);
	}

	/** after a new start, QQ login signs the bound account back in, onto the test screen with its roles */
	@Test
	public void qqLoginAfterNewStart() throws Exception {
		String phone = newPhone();
		call("Registration/register", "phone", phone, "pwd", "123456");
		// With a role on the account, QQ login ends on the test screen (the "test" broadcast)
		// instead of the role screen.
		call("Role/roleAdd", "uid", server.userByPhone(phone).uid, "name", "Ann", "sex", "0", "height", "160", "age", "30", "strengthen", "1");
		v.findViewById(R.id.tv_qq).performClick();
		await(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_content) instanceof PerfectPhone);
		View phoneStep = main.getSupportFragmentManager().findFragmentById(R.id.ll_content).getView();
		type(phoneStep, R.id.et_phone, phone);
		// The phone is already registered, so tv_next binds at once and no password step follows.
		phoneStep.findViewById(R.id.tv_next).performClick();
		await(() -> sent("test"));

		// newStart puts a new MyApp on the same stored data, so fields such as userid start unset;
		// only preferences and stored files carry over.
		newStart();
		// Cleared so that sent("test") below refers to the new start only.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		main = main();
		assertTrue(current(main) instanceof LoginFragment2);
		current(main).getView().findViewById(R.id.tv_qq).performClick();
		await(() -> sent("test"));
		assertEquals(server.userByPhone(phone).uid, MyApp.getInstance().userid);
		// The roles are loaded from the server again; "Ann" is the role added by call above.
		assertEquals("Ann", MyApp.getInstance().userList.get(0).name);
		assertTrue(current(main) instanceof com.rallemex.analyzer.fragment.CopyOfTestFragment);
	}

	/** a QQ account binding a phone that is already registered joins that account */
	@Test
	public void qqLoginBindsRegisteredPhone() throws Exception {
		String phone = newPhone();
		call("Registration/register", "phone", phone, "pwd", "123456");
		v.findViewById(R.id.tv_qq).performClick();
		await(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_content) instanceof PerfectPhone);
		View phoneStep = main.getSupportFragmentManager().findFragmentById(R.id.ll_content).getView();
		type(phoneStep, R.id.et_phone, phone);
		// Broadcasts are cleared before the click, so "add" can only come from this binding.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		phoneStep.findViewById(R.id.tv_next).performClick();
		await(() -> sent("add"));
		// Binding a registered phone puts the QQ openid onto the existing user.
		assertEquals(MyApp.getInstance().openid, server.userByPhone(phone).openid);

		// another QQ account's new phone: its password step, left while the binding is on its way
		MyApp.getInstance().openid = "OTHER" + phone;
		// A new openid was set just before; the "perfect" broadcast reopens the phone step, where
		// an unknown phone leads on to the password step.
		main.sendBroadcast(new Intent("perfect"));
		String other = newPhone();
		View pwdStep = newPhoneAndPassword(other);
		synchronized (server) {
			// Next and back are clicked while the server's monitor is held, so the password step
			// is gone before the binding's reply.
			pwdStep.findViewById(R.id.tv_next).performClick();
			pwdStep.findViewById(R.id.tv_back).performClick();
			idle(0);
		}
		// The server still stores the user; the sleep and idle after it let the late reply reach
		// the screen that was left.
		await(() -> server.userByPhone(other) != null);
		Thread.sleep(500);
		idle(0);
	}

	/** arriving with a QQ openid from the start: the version is checked, then QQ login runs */
	@Test
	public void qqOpenidFromStartChecksVersion() throws Exception {
		// An openid set before the main screen opens, as the splash would leave it.
		MyApp.getInstance().openid = "FROMSPLASH";
		server.androidVersion = "2";
		main = main();
		// With the server's version at "2" an alert dialog appears, and the openid is still saved
		// in preferences as OpenId.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("FROMSPLASH", new MySharedPreferences(main).getInfo("OpenId"));
		server.androidVersion = "1";
		// At version "1" no dialog holds things up, and QQ login goes on to RemindPhoneFragment.
		main = main();
		await(() -> current(main) instanceof RemindPhoneFragment);
		// a version record the server can't find doesn't hold the login up
		try (AutoCloseable page = serverAnswers("Login/getVersion", "{\"code\":\"-2\",\"msg\":\"\"}")) {
			// While the context is open, getVersion answers code -2; the flow still reaches
			// RemindPhoneFragment.
			main = main();
			await(() -> current(main) instanceof RemindPhoneFragment);
		}
		// nor does an answer that isn't JSON leave its spinner up
		try (AutoCloseable page = serverAnswers("Login/getVersion", HTML)) {
			// An HTML answer gives the parse-error toast; the fragment's private qqdialog is read
			// by reflection to check that its spinner is closed.
			main = main();
			awaitToast("解析json异常");
			Dialog spinner = org.robolectric.util.ReflectionHelpers.getField(current(main), "qqdialog");
			assertFalse(spinner.isShowing());
		}
	}

	/** the first start offers QQ login in a dialog */
	@Test
	public void firstStartOffersQQ() throws Exception {
		// Setting ISFIRST back to true undoes what start() did, so the next main screen shows the
		// first-start offer.
		MySharedPreferences msp = new MySharedPreferences(main);
		msp.setBoolean(msp.ISFIRST, true);
		main = main();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		// Showing the offer clears the flag, so it appears only once.
		assertFalse(msp.getBoolean(msp.ISFIRST));
		// Accepting the offer starts QQ login, which leads to the phone-binding screen.
		offer.findViewById(R.id.bt_ok).performClick();
		await(() -> current(main) instanceof RemindPhoneFragment);
	}
}
