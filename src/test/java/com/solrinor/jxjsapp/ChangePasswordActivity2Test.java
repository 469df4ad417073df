/*
 * Tests the change-password screen for a logged-in user. One path goes from the My tab through a
 * successful change, which logs the user out, to a login with the new password. The other checks
 * an empty field, a wrong old password and an offline server. Shared typing, tapping and toast
 * helpers come from LoginActivityTest; loggedIn and submit are local.
 */
package com.solrinor.jxjsapp;

import static com.solrinor.TestUtil.waitFor;
import static com.solrinor.TestUtil.next;
import static com.solrinor.jxjsapp.LoginActivityTest.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrinor.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivity2Test {

	@Test
	public void myPageChangesThePasswordThenLogsOutToLogin() {
		TestUtil.newUser("14705210009", "old111");
		// The user id is left empty here; the My page stores UserId in prefs, which the wait below
		// checks.
		SharedPreferences prefs = loggedIn("14705210009", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, R.id.my_tab);
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.main_linearlayout);
		// The test takes the container's last child as the My page.
		View my = pages.getChildAt(pages.getChildCount() - 1);
		TextView name = (TextView) my.findViewById(R.id.textView_myfragment_username);
		// Clicking before UserId is stored would start the change screen before the My page has
		// saved the id.
		waitFor(() -> name.getText().toString().equals("14705210009") && !prefs.getString("UserId", "").isEmpty());
		my.findViewById(R.id.myfragment_changepsd).performClick();

		ChangePasswordActivity2 change = Robolectric.buildActivity(ChangePasswordActivity2.class,
				next(main, ChangePasswordActivity2.class)).setup().get();
		submit(change, "old111", "new222");
		waitFor(change::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The default is true, so this passes only if a stored false logs the user out.
		assertFalse(prefs.getBoolean("isLogin", true));
		// The change screen then opens login, where the new password must work.
		logsIn(next(change, LoginActivity.class), "14705210009", "new222");
	}

	@Test
	public void refusesEmptyFieldsAndAWrongOldPassword() {
		// Here the id from newUser is stored directly, so the My page is not needed.
		SharedPreferences prefs = loggedIn("14705210010", TestUtil.newUser("14705210010", "old111"));
		ChangePasswordActivity2 change = Robolectric.buildActivity(ChangePasswordActivity2.class).setup().get();
		// An empty old password is rejected locally, so the toast is already there.
		submit(change, "", "new222");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(change, "old112", "new222");
		// A wrong old password is refused by the server, whose toast arrives asynchronously.
		toast("提交失败");
		// Clearing toasts makes the offline check wait for a new toast rather than match the one
		// just shown.
		ShadowToast.reset();
		TestUtil.offline(() -> {
			submit(change, "old111", "new222");
			toast("提交失败");
		});
		assertFalse(change.isFinishing());
		// The default is false, so failed submits must leave the stored login in place.
		assertTrue(prefs.getBoolean("isLogin", false));
	}

	/** Puts the app in the logged-in state as the login (and, for UserId, the My page) leaves it. */
	private static SharedPreferences loggedIn(String phone, String userId) {
		TestUtil.logIn(phone, userId);
		return RuntimeEnvironment.getApplication().getSharedPreferences("JXJS_UserInfo", Context.MODE_PRIVATE);
	}

	/**
	 * The first field takes the old password and the second the new one.
	 */
	private static void submit(ChangePasswordActivity2 change, String oldPassword, String newPassword) {
		fill(change, R.id.editText_changetpassword_inputnewpwd2, oldPassword);
		fill(change, R.id.editText_changepassword_reinputnewpwd2, newPassword);
		tap(change, R.id.button_changepassword_authcode2);
	}
}
