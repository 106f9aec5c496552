package com.melvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvaza.model.StatusInfo;
import com.melvaza.util.AppConfig;
import com.melvaza.view.LoginActivity;
import com.melvaza.view.MainActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.MerchantServer;

/**
 * Starts the stand-in server for each test and drives the app as a person would, screen by
 * screen, letting its threads talk to the server while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected MerchantServer server;

	@Before
	public void startServer() throws Exception {
		AppConfig.lastStatus = new StatusInfo();
		AppConfig.loginState = "0";
		serve();
	}

	private void serve() throws Exception {
		server = new MerchantServer(new File("stubs/seed.json"));
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A new server: the data as seeded, and no session a login gave before. */
	protected void restartServer() throws Exception {
		server.stop();
		serve();
	}

	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the intent of the screen that from opens. */
	protected static Intent started(Activity from) {
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for the screen that from opens, and starts it as Android would. */
	protected static Activity next(Activity from) {
		Intent intent = started(from);
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return launch(screen, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static SharedPreferences account() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/** The phone-state permission taken back: getDeviceId throws, as on a recent Android. */
	protected static void denyPhoneState() {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
	}

	/** The main menu, opened with a saved account that the app logs in with again. */
	protected static MainActivity loggedIn(String name, String password) {
		account().edit().putString("account", name).putString("password", password).commit();
		MainActivity main = launch(MainActivity.class, null);
		waitUntil(() -> "1".equals(AppConfig.loginState));
		return main;
	}

	/** Clicks a view of the main menu (or any screen) and starts the screen it opens. */
	protected static Activity open(Activity from, int id) {
		from.findViewById(id).performClick();
		return next(from);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(toast()));
	}

	protected static void assertOpens(Activity from, Class<?> screen) {
		assertEquals(screen.getName(), started(from).getComponent().getClassName());
	}

	/** The login screen, its fields typed in and submitted. */
	protected static LoginActivity submitLogin(String name, String password) {
		LoginActivity login = launch(LoginActivity.class, null);
		EditText nameInput = login.findViewById(R.id.et_login_name);
		shadowOf(login).setCurrentFocus(nameInput);
		nameInput.setText(name);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.bt_login_submit).performClick();
		return login;
	}
}
