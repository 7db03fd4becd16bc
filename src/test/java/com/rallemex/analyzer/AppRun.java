package com.rallemex.analyzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import scaleserver.QQHealthServer;
import scaleserver.ScaleServer;

/** Runs the app the way Android would: the launcher's intent, then each activity it starts. */
public class AppRun {

	/** starts the activity the manifest names for the launcher, with the given extras */
	public static Activity launch(Intent extras) throws Exception {
		// Taken from the manifest's launcher entry, so the run starts where a tap on the icon
		// would.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.rallemex.analyzer");
		if (extras != null) {
			intent.putExtras(extras);
		}
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		nativeRuntimeUp();
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * Android sets up its runtime's JNI constants on the main thread before an app runs; Robolectric's
	 * native runtime sets them up on the first call that needs them, from any thread, and two of the
	 * app's threads decoding pictures at once then hang or abort the JVM. An empty file decoded here,
	 * on the main thread, sets them up first, as on a phone.
	 */
	private static void nativeRuntimeUp() throws Exception {
		File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty");
		empty.createNewFile();
		// An empty file decodes to null; only the setup it triggers matters. createNewFile leaves
		// an existing file alone, so repeated calls are fine.
		android.graphics.BitmapFactory.decodeFile(empty.getPath());
	}

	/** the activity that the given one started last, started in turn; null if it started none */
	public static Activity follow(Activity from) throws Exception {
		// getNextStartedActivity removes what it returns, so each call follows a different start.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : start(next);
	}

	private static ScaleServer server;

	/** the server replacement, started once on this machine's port 80, and with TLS on 443 */
	public static synchronized ScaleServer server() throws Exception {
		if (server == null) {
			// Static, so every test in the run shares its users and records.
			server = new ScaleServer().start("127.0.0.1", 80).startTls("127.0.0.1", 443, "target/tls.jks", "changeit");
		}
		return server;
	}

	/** the server's host answers this action with the given page, as a portal or proxy may, until closed */
	public static AutoCloseable serverAnswers(String action, String page) throws Exception {
		// Only the plain listener gets the page; the TLS listener keeps the server's own handler.
		com.sun.net.httpserver.HttpServer http = org.robolectric.util.ReflectionHelpers.getField(server(), "http");
		String path = "/api.php/" + action;
		// A path already in use can't take a second handler, so each action holds one page at a
		// time until the closer removes it.
		http.createContext(path, ex -> {
			byte[] body = page.getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		return () -> http.removeContext(path);
	}

	public static final String HTML = "<html><body>Service unavailable</body></html>";

	/** the calls that carry a password: the plain listener answers them with a page, so they work only over TLS */
	public static AutoCloseable passwordsOverTlsOnly() throws Exception {
		String[] actions = { "Registration/register", "Login/login", "Login/bind", "User/actionAlter" };
		java.util.List<AutoCloseable> pages = new java.util.ArrayList<AutoCloseable>();
		for (String action : actions) {
			pages.add(serverAnswers(action, HTML));
		}
		return () -> {
			for (AutoCloseable page : pages) {
				page.close();
			}
		};
	}

	private static QQHealthServer qq;

	/** QQ Health's stand-in, started once on this machine's port 443, beside the server replacement */
	public static synchronized QQHealthServer qq() throws Exception {
		if (qq == null) {
			qq = new QQHealthServer().on(server().tls);
		}
		return qq;
	}

	/** runs the main thread until the condition holds, while background work goes on */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Run once before the first check, so work already posted counts.
		idle(0);
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The sleep gives the app's threads time; idle then runs what they posted to the main
			// thread.
			Thread.sleep(20);
			idle(0);
		}
	}

	/** waits for a toast with this text */
	public static void awaitToast(final String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** whether the app sent a broadcast with this action */
	public static boolean sent(String action) {
		// the scale's services broadcast from their own threads: read by index, as the list grows
		java.util.List<Intent> all = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = 0; i < all.size(); i++) {
			if (action.equals(all.get(i).getAction())) {
				return true;
			}
		}
		return false;
	}

	/** a new start of the app: a new process's application, on the data the last one stored */
	public static void newStart() {
		android.app.Application last = RuntimeEnvironment.getApplication();
		MyApp app = new MyApp();
		// Attached to the last application's base context, so the preferences and files already
		// stored are read again.
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Application.class, app, "attach",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Context.class, last.getBaseContext()));
		// The package info then hands out the new application for the process.
		org.robolectric.util.ReflectionHelpers.setField(
				org.robolectric.util.ReflectionHelpers.getField(last.getBaseContext(), "mPackageInfo"), "mApplication", app);
		RuntimeEnvironment.application = app;
		app.onCreate();
	}

	/** the main screen as the launcher's path opens it */
	public static MainActivity main() throws Exception {
		nativeRuntimeUp();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(0);
		return main;
	}

	/** the fragment the main screen shows */
	public static android.support.v4.app.Fragment current(MainActivity main) {
		// Idling first commits fragment transactions still queued on the main looper.
		idle(0);
		return main.getSupportFragmentManager().findFragmentById(R.id.rl_content);
	}

	/** calls the server as the app does, for a test's own setup */
	public static String call(String action, String... kv) throws Exception {
		java.util.Map<String, String> form = new java.util.HashMap<String, String>();
		// Keys and values alternate, and a repeated key keeps its last value.
		for (int i = 0; i < kv.length; i += 2) {
			form.put(kv[i], kv[i + 1]);
		}
		return com.rallemex.analyzer.http.HttpUtility.getInstance().executeNormalTask(
				com.rallemex.analyzer.http.HttpMethod.Post, "https://api.scale-service.example/api.php/" + action, form);
	}

	/** as after a login: the user and the role, past the guide and the login screen */
	public static com.rallemex.analyzer.bean.Role loggedIn(String uid, String rid, String name, String sex) {
		com.rallemex.analyzer.bean.Role role = new com.rallemex.analyzer.bean.Role();
		role.roleId = rid;
		role.name = name;
		role.sex = sex;
		role.userId = uid;
		MyApp.getInstance().userid = uid;
		MyApp.getInstance().userList.add(role);
		com.rallemex.analyzer.util.MySharedPreferences msp = new com.rallemex.analyzer.util.MySharedPreferences(
				RuntimeEnvironment.getApplication());
		// Both off, so the main screen opens past the first-start offer and the login screen.
		msp.setBoolean(msp.ISFIRST, false);
		msp.setBoolean(msp.ISSHOWLOGIN, false);
		return role;
	}

	/** a phone number no one has used yet */
	public static String newPhone() {
		// Microseconds mod 10^8, padded to eight digits: nanoTime 123456789012345 gives
		// "13956789012". The tail repeats every 100 seconds.
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	public static void idle(long millis) {
		// 0 runs only what is due; a larger value moves the main looper's clock on and runs
		// delayed work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** the view as it draws itself, at its size */
	public static Bitmap drawn(View view) {
		// createBitmap refuses a zero size, so a view not yet laid out still draws into 1x1.
		Bitmap bm = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bm));
		return bm;
	}

	/** writes a PNG of the activity's window under target/screens */
	public static void shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		idle(0);
		Bitmap bm = drawn(root);
		new File("target/screens").mkdirs();
		try (FileOutputStream o = new FileOutputStream("target/screens/" + name + ".png")) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
