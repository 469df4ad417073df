package com.solrinor.jxjsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
		RegisterActivityTest.register("14705210009", "old111");
		SharedPreferences prefs = loggedIn("14705210009", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.my_tab).performClick();
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.main_linearlayout);
		View my = pages.getChildAt(pages.getChildCount() - 1);
		TestUtil.waitFor(() -> !"".equals(prefs.getString("UserId", ""))
				&& "14705210009".equals(((TextView) my.findViewById(R.id.textView_myfragment_username)).getText().toString()));
		my.findViewById(R.id.myfragment_changepsd).performClick();
		Intent toChange = shadowOf(main).getNextStartedActivity();
		assertEquals(ChangePasswordActivity2.class.getName(), toChange.getComponent().getClassName());

		ChangePasswordActivity2 change = Robolectric.buildActivity(ChangePasswordActivity2.class, toChange).setup().get();
		submit(change, "old111", "new222");
		TestUtil.waitFor(change::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("isLogin", true));
		Intent next = shadowOf(change).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Activity.RESULT_OK, shadowOf(LoginActivityTest.login(next, "14705210009", "new222")).getResultCode());
	}

	@Test
	public void refusesEmptyFieldsAndAWrongOldPassword() {
		SharedPreferences prefs = loggedIn("14705210010", RegisterActivityTest.register("14705210010", "old111"));
		ChangePasswordActivity2 change = Robolectric.buildActivity(ChangePasswordActivity2.class).setup().get();
		submit(change, "", "new222");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(change, "old112", "new222");
		TestUtil.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
		assertTrue(prefs.getBoolean("isLogin", false));
	}

	/** Puts the app in the logged-in state as the login (and, for UserId, the My page) leaves it. */
	private static SharedPreferences loggedIn(String phone, String userId) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("JXJS_UserInfo",
				Context.MODE_PRIVATE);
		prefs.edit().putBoolean("isLogin", true).putString("userName", phone).putString("UserId", userId).commit();
		return prefs;
	}

	private static void submit(ChangePasswordActivity2 change, String oldPassword, String newPassword) {
		((EditText) change.findViewById(R.id.editText_changetpassword_inputnewpwd2)).setText(oldPassword);
		((EditText) change.findViewById(R.id.editText_changepassword_reinputnewpwd2)).setText(newPassword);
		change.findViewById(R.id.button_changepassword_authcode2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
