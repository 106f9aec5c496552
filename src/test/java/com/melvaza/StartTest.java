/*
 * Drives the app's screens under Robolectric with AppTestBase helpers: the splash screen,
 * automatic login from a saved account, the login form, the main menu, logging out, and each
 * screen's return button. Each test starts a screen and clicks its views. It then checks which
 * screen was started next, the prompt or toast text, the saved account preferences and AppConfig's
 * static login fields. The refusal texts expected here match MerchantServer's TEXTS for codes 1107
 * and 1106.
 */
package com.melvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.melvaza.util.AppConfig;
import com.melvaza.view.LoginActivity;
import com.melvaza.view.MainActivity;
import com.melvaza.view.SplashActivity;
import com.melvaza.view.UserInfoActivity;
import com.melvaza.view.courselist.CourseListActivity;
import com.melvaza.view.qrcode.MipcaActivityCapture;
import com.melvaza.view.usermanagement.CurrentNumberActivity;
import com.melvaza.view.venueinfor.VebueInformationActivity;
import com.melvaza.view.venuemaintain.VenueMaintainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Start, log in, the main menu and log out. */
public class StartTest extends AppTestBase {

	@Test
	public void splashShowsTheVersionThenTheMainMenu() {
		SplashActivity splash = launch(SplashActivity.class, null);
		assertEquals("1.0", text(splash, R.id.version));
		assertOpens(splash, MainActivity.class);
	}

	@Test
	public void withoutASavedAccountTheMainMenuOpensLogin() {
		MainActivity main = launch(MainActivity.class, null);
		assertOpens(main, LoginActivity.class);
		// isFinishing shows the menu closes itself after starting login instead of staying beneath
		// it.
		assertTrue(main.isFinishing());
	}

	@Test
	public void aSavedAccountLogsInAgainAndStays() {
		MainActivity main = loggedIn("admin", "123456");
		// The token is only checked as non-empty, since MerchantServer makes a fresh random UUID
		// for each login.
		assertEquals("g1", AppConfig.lastStatus.getId());
		assertEquals("m1", AppConfig.lastStatus.getMerchantId());
		assertFalse(AppConfig.lastStatus.getToken().isEmpty());
		// No started screen and no finishing mean the menu stays open once the saved login
		// succeeds.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void aRefusedSavedAccountShowsWhyAndOpensLogin() {
		// The saved password is made wrong before launch, so the automatic login gets the 1107
		// refusal and its text shows as a toast.
		account().edit().putString("account", "admin").putString("password", "wrong").commit();
		MainActivity main = launch(MainActivity.class, null);
		assertOpens(main, LoginActivity.class);
		assertEquals("密码错误", toast());
	}

	@Test
	public void withoutPhoneStateTheMenuStillLogsInAndALoginFailsAloud() {
		denyPhoneState();
		// Denied phone state doesn't stop the menu's automatic login, but the login form then
		// fails. waitUntil is needed because the prompt changes only after the request returns.
		assertFalse(loggedIn("admin", "123456").isFinishing());
		LoginActivity login = submitLogin("admin", "123456");
		waitUntil(() -> "登陆失败".equals(text(login, R.id.tv_login_prompt)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnythingIsSent() {
		LoginActivity login = launch(LoginActivity.class, null);
		login.findViewById(R.id.bt_login_submit).performClick();
		// The name is checked before the password. The null latest dialog below shows that neither
		// empty case started a request.
		assertEquals("登录名不能为空", text(login, R.id.tv_login_prompt));
		((EditText) login.findViewById(R.id.et_login_name)).setText("admin");
		login.findViewById(R.id.bt_login_submit).performClick();
		assertEquals("密码不能为空", text(login, R.id.tv_login_prompt));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aKnownMerchantLogsInAndIsSaved() {
		LoginActivity login = submitLogin("admin", "123456");
		assertOpens(login, MainActivity.class);
		assertEquals("登陆成功", toast());
		// A successful login saves both fields under the keys that the menu's automatic login
		// reads in the tests above, and sets loginState to "1".
		assertEquals("admin", account().getString("account", ""));
		assertEquals("123456", account().getString("password", ""));
		assertEquals("1", AppConfig.loginState);
	}

	@Test
	public void anUnknownNameIsRefused() {
		LoginActivity login = submitLogin("nobody", "123456");
		// The 1106 text arrives only after the request returns, hence the wait.
		waitForToast("昵称或账号不存在");
		assertEquals("登陆失败", text(login, R.id.tv_login_prompt));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void eachMenuButtonOpensItsScreen() {
		MainActivity main = loggedIn("admin", "123456");
		// buttons and screens are parallel arrays: the button at index i must open the screen at
		// the same index, so the two change together.
		int[] buttons = { R.id.ib_userinfo, R.id.ib_user_management, R.id.ib_venue_info,
				R.id.ib_course_maintenance, R.id.ib_course_list, R.id.ib_main_scanning };
		Class<?>[] screens = { UserInfoActivity.class, CurrentNumberActivity.class,
				VebueInformationActivity.class, VenueMaintainActivity.class, CourseListActivity.class,
				MipcaActivityCapture.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertOpens(main, screens[i]);
		}
	}

	@Test
	public void logOutAsksFirstThenForgetsTheAccount() {
		Activity userInfo = open(loggedIn("admin", "123456"), R.id.ib_userinfo);
		userInfo.findViewById(R.id.bt_edit_login).performClick();
		// The negative button leaves the saved account and loginState "1" as they were, and starts
		// no screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("admin", account().getString("account", ""));
		assertEquals("1", AppConfig.loginState);
		assertNull(shadowOf(userInfo).getNextStartedActivity());

		userInfo.findViewById(R.id.bt_edit_login).performClick();
		// The positive button clears the saved account, sets loginState to "0", empties
		// lastStatus's id and returns to login.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertOpens(userInfo, LoginActivity.class);
		assertEquals("", account().getString("account", ""));
		assertEquals("0", AppConfig.loginState);
		assertNull(AppConfig.lastStatus.getId());
		assertTrue(userInfo.isFinishing());
	}

	@Test
	public void eachReturnButtonClosesItsScreen() {
		MainActivity main = loggedIn("admin", "123456");
		// Only five pairs: the scanning button has no return checked here.
		int[] buttons = { R.id.ib_userinfo, R.id.ib_user_management, R.id.ib_venue_info,
				R.id.ib_course_maintenance, R.id.ib_course_list };
		int[] returns = { R.id.ib_userinfo_return, R.id.bt_current_num_return, R.id.bt_information_return,
				R.id.bt_venue_maintain_return, R.id.bt_current_list_return };
		for (int i = 0; i < buttons.length; i++) {
			Activity screen = open(main, buttons[i]);
			screen.findViewById(returns[i]).performClick();
			assertTrue(screen.isFinishing());
		}
		Activity edit = open(open(main, R.id.ib_userinfo), R.id.linear_edlt_pwd);
		// Focus is put on the old-password field first, so return is clicked while an input view
		// holds focus.
		shadowOf(edit).setCurrentFocus(edit.findViewById(R.id.et_edit_oldpassword));
		edit.findViewById(R.id.bt_edit_password_return).performClick();
		assertTrue(edit.isFinishing());
	}
}
