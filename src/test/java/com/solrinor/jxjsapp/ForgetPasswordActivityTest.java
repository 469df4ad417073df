/*
 * Covers password reset. The forgot-password link on login leads to an SMS code request; the sent
 * code is verified, and ChangePasswordActivity sets a new password that then logs in. The second
 * test walks every refusal: bad or unregistered phones, an empty or wrong code, empty or
 * mismatched passwords, and server failure. sms reads codes the stub server sent, and serverLog
 * shows what it received.
 */
package com.solrinor.jxjsapp;

import static com.solrinor.TestUtil.waitFor;
import static com.solrinor.TestUtil.text;
import static com.solrinor.TestUtil.next;
import static com.solrinor.jxjsapp.LoginActivityTest.*;
import static com.solrinor.TestUtil.newUser;
import static com.solrinor.TestUtil.offline;
import static com.solrinor.TestUtil.serverLog;
import static com.solrinor.TestUtil.sms;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

	@Test
	public void codeToTheRegisteredPhoneSetsANewPasswordThatLogsIn() {
		newUser("14705210006", "old111");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.textView_forget_password);
		ActivityController<ForgetPasswordActivity> f = Robolectric.buildActivity(ForgetPasswordActivity.class,
				next(login, ForgetPasswordActivity.class)).setup();
		getCode(f.get(), "14705210006");
		// The resend label starts its countdown at 120 right after the request.
		assertEquals("重新获取(120)", text(f.get(), R.id.textView_send_register_num));
		// The code arrives asynchronously in the stub server's SMS record.
		waitFor(() -> !sms("14705210006").isEmpty());
		check(f.get(), sms("14705210006"));
		waitFor(f.get()::isFinishing);
		// After verification the screen finishes and starts ChangePasswordActivity with the extras
		// that screen needs.
		Intent toChange = next(f.get(), ChangePasswordActivity.class);
		f.destroy();

		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, toChange).setup().get();
		// Recording the log length limits the later search to requests made from here on.
		int from = serverLog().length();
		// The slash and question mark would split a URL path or query, so a working login shows
		// the password arrived intact, and the log check shows it was not sent as plain text.
		setPassword(change, "new/2?2", "new/2?2");
		waitFor(change::isFinishing);
		logsIn(next(change, LoginActivity.class), "14705210006", "new/2?2");
		assertFalse(serverLog().substring(from).contains("new/2"));
	}

	@Test
	public void refusesUnknownPhonesWrongCodesAndBadPasswords() {
		ActivityController<ForgetPasswordActivity> f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
		ForgetPasswordActivity forget = f.get();
		// showedToast matches any toast shown so far, not only the latest.
		getCode(forget, "");
		assertTrue(ShadowToast.showedToast("号码不能为空"));
		// Ten digits, one short of a full number.
		getCode(forget, "1470521000");
		assertEquals("号码输入不正确", ShadowToast.getTextOfLatestToast());
		// A well-formed but unregistered number fails at the server.
		getCode(forget, "14705210007");
		toast("获取验证码失败");
		ShadowToast.reset();
		offline(() -> {
			getCode(forget, "14705210008");
			toast("获取验证码失败");
		});

		newUser("14705210008", "old111");
		getCode(forget, "14705210008");
		// An empty code is rejected locally before any request.
		check(forget, "");
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		waitFor(() -> !sms("14705210008").isEmpty());
		// Takes from RegisterActivityTest a code that is expected to fail verification for this
		// phone.
		String wrong = RegisterActivityTest.wrongCode("14705210008");
		check(forget, wrong);
		toast("验证失败");
		assertFalse(forget.isFinishing());
		f.destroy();

		// Built directly with the phone and the wrong code as extras, so even matching passwords
		// are refused by the server.
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
				new Intent().putExtra("phone", "14705210008").putExtra("number", wrong)).setup().get();
		// A password of only whitespace counts as empty.
		setPassword(change, " ", "new222");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		setPassword(change, "new222", "new223");
		assertEquals("前后密码不一致", ShadowToast.getTextOfLatestToast());
		setPassword(change, "new222", "new222");
		toast("提交失败");
		ShadowToast.reset();
		offline(() -> {
			setPassword(change, "new222", "new222");
			toast("提交失败");
		});
		assertFalse(change.isFinishing());
	}

	private static void getCode(Activity forget, String phone) {
		fill(forget, R.id.editText_forgetpasswordactivity_phonenumber, phone);
		tap(forget, R.id.textView_send_register_num);
	}

	private static void check(Activity forget, String code) {
		fill(forget, R.id.editText_forgetpasswordactivity_input_number, code);
		tap(forget, R.id.button_forgetpassword_authcode);
	}

	/**
	 * Fills the new password and its repeat, then taps submit.
	 */
	private static void setPassword(Activity change, String password, String again) {
		fill(change, R.id.editText_changetpassword_inputnewpwd, password);
		fill(change, R.id.editText_changepassword_reinputnewpwd, again);
		tap(change, R.id.button_changepassword_authcode);
	}
}
