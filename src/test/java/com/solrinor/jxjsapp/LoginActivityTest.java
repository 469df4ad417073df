package com.solrinor.jxjsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinor.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void myTabLogsInAndThenShowsTheUsersPage() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.my_tab).performClick();
		Intent toLogin = shadowOf(main.get()).getNextStartedActivity();
		main.pause().stop();

		LoginActivity login = login(toLogin, "13800138000", "123456");
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		SharedPreferences prefs = login.getSharedPreferences("JXJS_UserInfo", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("isLogin", false));
		assertEquals("13800138000", prefs.getString("userName", ""));
		assertEquals("1", prefs.getString("statu", ""));

		shadowOf(main.get()).receiveResult(toLogin, Activity.RESULT_OK, null);
		main.restart().resume();
		main.get().findViewById(R.id.my_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		ViewGroup pages = (ViewGroup) main.get().findViewById(R.id.main_linearlayout);
		TextView name = (TextView) pages.getChildAt(pages.getChildCount() - 1)
				.findViewById(R.id.textView_myfragment_username);
		TestUtil.waitFor(() -> "13800138000".equals(name.getText().toString()));
		assertTrue(name.isShown());
	}

	@Test
	public void checksInputAndClearsAWrongPassword() {
		LoginActivity login = login(new Intent(), "", "123456");
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, "13800138000", " ");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, "12800138000", "123456");
		assertEquals("手机号码输入错误", ShadowToast.getTextOfLatestToast());

		type(login, "13800138000", "654321");
		TestUtil.waitFor(() -> ShadowToast.shownToastCount() == 4);
		assertEquals("手机号码或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(login, R.id.editText_login_phone));
		assertEquals("", text(login, R.id.editText_login_password));
		assertFalse(login.isFinishing());
	}

	@Test
	public void signInServicesAnswerWithAnErrorAndLoginStays() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		for (int id : new int[] { R.id.imageView_qq_login, R.id.imageView_sinaweibo_login,
				R.id.imageView_wechat_login }) {
			login.findViewById(id).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertFalse(login.getSharedPreferences("JXJS_UserInfo", Context.MODE_PRIVATE).getBoolean("isLogin", false));
	}

	/** Starts LoginActivity with the intent, types phone and password and taps login; waits for a bad one's toast. */
	static LoginActivity login(Intent intent, String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		int toasts = ShadowToast.shownToastCount();
		type(login, phone, password);
		TestUtil.waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
		return login;
	}

	private static void type(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.editText_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.editText_login_password)).setText(password);
		login.findViewById(R.id.button_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
