/*
 * Opens the change-password screen from the user's screen and fills in the old, new and repeated
 * passwords. The tests check that the local checks run before any request is sent. They also check
 * that a success updates the saved account and the server's login, and that a refusal or failed
 * request leaves both as they were.
 */
package com.melvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.melvaza.view.LoginActivity;
import com.melvaza.view.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Changing the password from the user's screen. */
public class PasswordTest extends AppTestBase {

	/**
	 * Each step clicks a menu item and starts the screen it opens.
	 */
	private static Activity openEditPassword() {
		Activity userInfo = open(loggedIn("admin", "123456"), R.id.ib_userinfo);
		return open(userInfo, R.id.linear_edlt_pwd);
	}

	private static void save(Activity edit, String old, String password, String repeated) {
		EditText oldInput = edit.findViewById(R.id.et_edit_oldpassword);
		// The first field gets focus, as a person's tap would give it.
		shadowOf(edit).setCurrentFocus(oldInput);
		oldInput.setText(old);
		((EditText) edit.findViewById(R.id.et_edit_newpassword)).setText(password);
		((EditText) edit.findViewById(R.id.et_edit_renewpassword)).setText(repeated);
		edit.findViewById(R.id.bt_password_save).performClick();
	}

	@Test
	public void theNewPasswordIsSavedAndTakenAtLogin() {
		Activity edit = openEditPassword();
		save(edit, "123456", "abcdef", "abcdef");
		// The screen finishes only after the change succeeds.
		waitUntil(edit::isFinishing);
		assertEquals("密码修改成功！", toast());
		// The saved account now holds the new password, so the next automatic login uses it.
		assertEquals("admin", account().getString("account", ""));
		assertEquals("abcdef", account().getString("password", ""));

		// The new password opens the main menu, while the old one is refused with the server's
		// message and a prompt.
		assertOpens(submitLogin("admin", "abcdef"), MainActivity.class);
		LoginActivity old = submitLogin("admin", "123456");
		waitForToast("密码错误");
		assertEquals("登陆失败", text(old, R.id.tv_login_prompt));
	}

	@Test
	public void theChecksRunInOrderBeforeAnythingIsSent() {
		Activity edit = openEditPassword();
		// The new password is empty and also differs from the repeat; the empty-field message
		// shows, so emptiness is checked first.
		save(edit, "123456", "", "abcdef");
		assertEquals("密码不能为空", text(edit, R.id.tv_edit_password_prompt));
		save(edit, "123456", "abcdef", "abcdeg");
		assertEquals("两次输入的密码不一致", text(edit, R.id.tv_edit_password_prompt));
		// The two entries match but have only 3 characters, fewer than the 6 the message names.
		save(edit, "123456", "abc", "abc");
		assertEquals("密码长度应为6到32个字符", text(edit, R.id.tv_edit_password_prompt));
		assertTrue(shown(edit, R.id.tv_edit_password_prompt));
		// No dialog was ever created, which shows that no request went out.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aWrongOldPasswordShowsTheServersWordsAndStays() {
		Activity edit = openEditPassword();
		save(edit, "654321", "abcdef", "abcdef");
		// The server's own message is shown as a toast.
		waitForToast("旧密码输入错误!");
		assertFalse(edit.isFinishing());
		// A refused change leaves the saved password as it was.
		assertEquals("123456", account().getString("password", ""));
	}

	@Test
	public void withoutPhoneStateTheRequestFailsAndTheDialogCloses() {
		Activity edit = openEditPassword();
		denyPhoneState();
		save(edit, "123456", "abcdef", "abcdef");
		// The dialog closes once the request fails, and the screen stays open.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(edit.isFinishing());
		assertEquals("123456", account().getString("password", ""));
	}
}
