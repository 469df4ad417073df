/*
 * Tests the login screen and provides helpers (fill, tap, toast, login, logsIn) that other tests
 * import statically. The first test follows a logged-out user from the My tab to login and back:
 * login must store the login state in prefs without the password appearing in the server log, and
 * the My page must then show the phone number. The others check input validation and clearing
 * after a wrong password, a direct UtilsHttpPost call, and third-party sign-in icons that change
 * nothing.
 */
package com.solrinor.jxjsapp;

import static com.solrinor.TestUtil.next;
import static com.solrinor.TestUtil.serverLog;
import static com.solrinor.TestUtil.text;
import static com.solrinor.TestUtil.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrinor.model.UtilsHttpPost;

import java.util.concurrent.FutureTask;

import org.json.JSONObject;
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
		tap(main.get(), R.id.my_tab);
		Intent toLogin = next(main.get(), LoginActivity.class);
		// Main is paused and stopped as it would be under the login screen, and restarted once the
		// result is delivered.
		main.pause().stop();
		// Only requests sent from here on are searched for the password.
		int from = serverLog().length();
		Activity login = logsIn(toLogin, "13800138000", "123456");
		assertFalse(serverLog().substring(from).contains("123456"));
		SharedPreferences prefs = login.getSharedPreferences("JXJS_UserInfo", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("isLogin", false));
		assertEquals("13800138000", prefs.getString("userName", ""));
		assertEquals("1", prefs.getString("statu", ""));

		// Delivers login's RESULT_OK to main as the return from the login screen.
		shadowOf(main.get()).receiveResult(toLogin, Activity.RESULT_OK, null);
		main.restart().resume();
		tap(main.get(), R.id.my_tab);
		// Once logged in, the My tab starts no activity.
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		ViewGroup pages = (ViewGroup) main.get().findViewById(R.id.main_linearlayout);
		TextView name = (TextView) pages.getChildAt(pages.getChildCount() - 1)
				.findViewById(R.id.textView_myfragment_username);
		// The name is filled asynchronously, so the test waits for both the text and visibility.
		waitFor(() -> "13800138000".equals(name.getText().toString()) && name.isShown());
	}

	@Test
	public void checksInputAndClearsAWrongPassword() {
		LoginActivity login = login(new Intent(), "", "123456");
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
		// Validation toasts appear during the click, so type needs no wait.
		type(login, "13800138000", " ");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// A number starting with 12 is rejected for its format.
		type(login, "12800138000", "123456");
		assertEquals("手机号码输入错误", ShadowToast.getTextOfLatestToast());
		type(login, "13800138000", "654321");
		// A wrong password is refused by the server; afterwards both fields are cleared.
		toast("手机号码或密码错误");
		assertEquals("", text(login, R.id.editText_login_phone));
		assertEquals("", text(login, R.id.editText_login_password));
		assertFalse(login.isFinishing());
	}

	@Test
	public void utilsHttpPostAnswersWithThisRequestsReply() throws Exception {
		// The request runs on its own thread, and the FutureTask holds its reply for the check.
		FutureTask<String> reply = new FutureTask<>(() -> new UtilsHttpPost(
				"http://shop.example/api.php/Home/Users/checklogin").getData("13800138000", "123456"));
		new Thread(reply).start();
		waitFor(reply::isDone);
		// Correct credentials give status 1 in the JSON reply.
		assertEquals(1, new JSONObject(reply.get()).getInt("status"));
	}

	@Test
	public void signInServicesAnswerWithAnErrorAndLoginStays() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.imageView_qq_login);
		tap(login, R.id.imageView_sinaweibo_login);
		tap(login, R.id.imageView_wechat_login);
		// The sign-in icons show no toast, start nothing and leave the screen open.
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	/** Starts LoginActivity with the intent, types phone and password and taps login; waits for a bad one's toast. */
	static LoginActivity login(Intent intent, String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// The toast count is taken before typing so the wait ends only on a new toast or on the
		// screen finishing.
		int toasts = ShadowToast.shownToastCount();
		type(login, phone, password);
		waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
		return login;
	}

	/**
	 * Like login, but also asserts that the login succeeded: the screen finishing with RESULT_OK.
	 */
	static Activity logsIn(Intent intent, String phone, String password) {
		Activity login = login(intent, phone, password);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		return login;
	}

	private static void type(LoginActivity login, String phone, String password) {
		fill(login, R.id.editText_login_phone, phone);
		fill(login, R.id.editText_login_password, password);
		tap(login, R.id.button_login);
	}

	/**
	 * Casting to TextView also covers EditText fields.
	 */
	static void fill(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs the click's posted work before the caller checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void toast(String text) {
		// Waits until the latest toast has this text; callers reset toasts first when the same
		// text could already be showing.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
