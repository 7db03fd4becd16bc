package com.rallemex.analyzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallemex.analyzer.util.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: Splash, the first-run guide, the main screen, and a start from QQ. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** README's start command: Splash, its delay, the guide, go_home, the main screen, with a PNG of each */
	@Test
	public void firstRun() throws Exception {
		Activity splash = AppRun.launch(null);
		assertTrue(splash instanceof SplashActivity);
		AppRun.shot(splash, "1-splash");
		// Nothing has started at 1900 ms but the guide has by 2100, so Splash's delay lies between
		// the two.
		AppRun.idle(1900);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		AppRun.idle(200);
		Activity guide = AppRun.follow(splash);
		assertTrue(guide instanceof GuideActivity);
		// Splash finishes as it hands over.
		assertTrue(splash.isFinishing());
		AppRun.shot(guide, "2-guide");
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4, false);
		AppRun.idle(0);
		// On the last page the fifth indicator shows yuan1 and the first shows yuan2.
		assertEquals(shadowOf(((ImageView) guide.findViewById(R.id.img5)).getDrawable()).getCreatedFromResId(), R.drawable.yuan1);
		assertEquals(shadowOf(((ImageView) guide.findViewById(R.id.img1)).getDrawable()).getCreatedFromResId(), R.drawable.yuan2);
		AppRun.shot(guide, "3-guide-last");
		guide.findViewById(R.id.go_home).performClick();
		Activity main = AppRun.follow(guide);
		assertTrue(main instanceof MainActivity);
		// The main screen adds itself to Constant.ActList, and MyApp.width takes the screen width.
		assertTrue(Constant.ActList.contains(main));
		assertEquals(main.getResources().getDisplayMetrics().widthPixels, MyApp.getInstance().width);
		AppRun.shot(main, "4-main");
	}

	@Test
	public void laterRunGoesStraightToMain() throws Exception {
		MySharedPreferences msp = new MySharedPreferences(RuntimeEnvironment.getApplication());
		// With ISFIRST false, Splash goes to the main screen without the guide.
		msp.setBoolean(msp.ISFIRST, false);
		Activity splash = AppRun.launch(null);
		AppRun.idle(2000);
		assertTrue(AppRun.follow(splash) instanceof MainActivity);
	}

	/**
	 * Starts Splash with the openid and accesstoken extras, past the guide, and runs its 2000 ms.
	 */
	private Activity launchFromQQ(String openid, String token) throws Exception {
		new MySharedPreferences(RuntimeEnvironment.getApplication()).setBoolean("IsFirst", false);
		Intent extras = new Intent();
		extras.putExtra("openid", openid);
		extras.putExtra("accesstoken", token);
		Activity splash = AppRun.launch(extras);
		AppRun.idle(2000);
		return splash;
	}

	/** a QQ launch with no one logged in signs in through QQ, then opens the main screen */
	@Test
	public void qqLaunchSignsIn() throws Exception {
		Activity splash = launchFromQQ("QQ1", "T1");
		assertTrue(AppRun.follow(splash) instanceof MainActivity);
		assertFalse(MyApp.getInstance().openid.isEmpty());
		// ExpiresIn is stored as a time in milliseconds, later than now.
		assertTrue(Long.parseLong(new MySharedPreferences(splash).getInfo("ExpiresIn")) > System.currentTimeMillis());
	}

	/** with the same stored QQ token the app opens without a new sign-in */
	@Test
	public void qqLaunchWithKnownToken() throws Exception {
		MySharedPreferences msp = new MySharedPreferences(RuntimeEnvironment.getApplication());
		msp.setInfo(msp.OPENID, "QQ1");
		msp.setInfo(msp.ACCESS_TOKEN, "T1");
		Activity splash = launchFromQQ("QQ1", "T1");
		assertTrue(AppRun.follow(splash) instanceof MainActivity);
		// The Tencent stub issues a new token on every login, so T1 surviving shows that no login
		// took place.
		assertEquals("T1", MyApp.getInstance().access_token);
	}

	/** another QQ account than the bound one: the dialog keeps the old one, or switches */
	@Test
	public void qqLaunchAsOtherAccount() throws Exception {
		// This sets up an existing binding and user that differ from the account the launch
		// brings.
		MyApp.getInstance().openid = "OLD";
		MyApp.getInstance().userid = "7";
		Activity splash = launchFromQQ("NEW", "T2");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("切换", ((TextView) dialog.findViewById(R.id.bt_ok)).getText().toString());
		dialog.findViewById(R.id.bt_cancle).performClick();
		assertFalse(dialog.isShowing());
		// Cancel keeps the bound openid stored.
		assertEquals("OLD", new MySharedPreferences(splash).getInfo("OpenId"));
		assertTrue(AppRun.follow(splash) instanceof MainActivity);

		splash = launchFromQQ("NEW", "T2");
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		// Runs the login answer that the Tencent stub posts to the main looper.
		AppRun.idle(0);
		assertTrue(AppRun.follow(splash) instanceof MainActivity);
		assertNotEquals("OLD", MyApp.getInstance().openid);
	}

	/** a phone user arriving from QQ is asked too; switching signs in with QQ */
	@Test
	public void qqLaunchAsPhoneUser() throws Exception {
		// Only a user id is set here, with no openid as in qqLaunchAsOtherAccount.
		MyApp.getInstance().userid = "7";
		Activity splash = launchFromQQ("NEW", "T2");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.bt_ok).performClick();
		AppRun.idle(0);
		assertTrue(AppRun.follow(splash) instanceof MainActivity);
		assertFalse(MyApp.getInstance().openid.isEmpty());
	}
}
