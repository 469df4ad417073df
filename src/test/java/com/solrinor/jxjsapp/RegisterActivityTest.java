/*
 * Covers registration in two forms: RegisterActivityA, one screen with phone, code and password
 * fields, and the split pair RegisterActivityB, which checks a code, and RegisterActivityC, which
 * sets the password. Fields are filled and buttons tapped through LoginActivityTest's statics,
 * sent codes are read back with TestUtil.sms, and each step waits on a toast, the countdown label
 * or finishing, because code requests and checks complete later. A success ends at a confirmation
 * dialog whose positive button leads to the login screen, where logsIn checks the new phone and
 * password. Tests run through the input checks on each screen in the order the screens apply them.
 */
package com.solrinor.jxjsapp;

import static com.solrinor.TestUtil.offline;
import static com.solrinor.TestUtil.serverLog;
import static com.solrinor.TestUtil.sms;
import static com.solrinor.TestUtil.waitFor;
import static com.solrinor.TestUtil.text;
import static com.solrinor.TestUtil.next;
import static com.solrinor.jxjsapp.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Test
	public void registersFromLoginAndTheNewAccountLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The register link on the login screen opens RegisterActivityA; next checks the target
		// class and returns the intent.
		tap(login, R.id.textView_login_register);
		ActivityController<RegisterActivityA> a = Robolectric.buildActivity(RegisterActivityA.class,
				next(login, RegisterActivityA.class)).setup();
		getCode(a.get(), "14705210001", true);
		// The countdown starts at 120; seeing 119 shows it ticks, and the button stays disabled
		// while it runs.
		waitFor(() -> text(a.get(), R.id.button_registera).equals("重新获取(119)"));
		assertFalse(a.get().findViewById(R.id.button_registera).isEnabled());
		// Marks the server log's current length so only what is logged from the submit on is
		// checked.
		int from = serverLog().length();
		// The password holds '/' and '?' and must still log in unchanged afterwards.
		submit(a.get(), sms("14705210001"), "abc/1?3", "abc/1?3");
		confirm();
		assertTrue(a.get().isFinishing());
		Intent toLogin = next(a.get(), LoginActivity.class);
		a.destroy();
		logsIn(toLogin, "14705210001", "abc/1?3");
		// The password as typed must not show up in the server log from the submit on.
		assertFalse(serverLog().substring(from).contains("abc/1"));
	}

	@Test
	public void codeRequestAndSubmitCheckTheirInput() {
		ActivityController<RegisterActivityA> a = Robolectric.buildActivity(RegisterActivityA.class).setup();
		RegisterActivityA register = a.get();
		// Refusals in the order the screen checks them: empty phone, ten digits, unticked
		// agreement, an already registered number.
		getCode(register, "", true);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		getCode(register, "1470521000", true);
		assertEquals("手机号码输入不正确", ShadowToast.getTextOfLatestToast());
		getCode(register, "14705210002", false);
		assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
		getCode(register, "13800138000", true);
		assertEquals("该用户已经注册", ShadowToast.getTextOfLatestToast());
		// After a refusal the code button stays usable.
		assertTrue(register.findViewById(R.id.button_registera).isEnabled());
		// With the server unreachable the request fails with a toast, and the button is enabled
		// again.
		offline(() -> getCode(register, "14705210002", true));
		assertEquals("获取验证码失败", ShadowToast.getTextOfLatestToast());
		assertTrue(register.findViewById(R.id.button_registera).isEnabled());

		// A granted request leaves a pending code, so the submit checks below reach their own
		// refusals.
		getCode(register, "14705210002", true);
		submit(register, "", "abc123", "abc123");
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// A blank password counts as empty.
		submit(register, "123456", " ", "abc123");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(register, "123456", "abc123", "abc124");
		assertEquals("密码前后不一致", ShadowToast.getTextOfLatestToast());
		// After a mismatch both password fields are cleared; the joined text is empty only if both
		// are.
		assertEquals("", text(register, R.id.editText_registerc_password) + text(register, R.id.editText_registerc_repwd));
		// wrongCode differs from the code actually sent, so this must fail on the code itself.
		submit(register, wrongCode("14705210002"), "abc123", "abc123");
		toast("验证码输入错误");
		a.destroy();
	}

	@Test
	public void registerBChecksTheCodeAndRegisterCSetsThePassword() {
		ActivityController<RegisterActivityB> b = Robolectric.buildActivity(RegisterActivityB.class,
				new Intent().putExtra("phoneNumber", "147 0521 0003").putExtra("phone", "14705210003")).setup();
		assertEquals("验证码已经发送到147 0521 0003", text(b.get(), R.id.textView_registeractivityb_show_phone));
		// RegisterActivityB asks for a code on its own when it starts.
		waitFor(() -> !sms("14705210003").isEmpty());
		fill(b.get(), R.id.editText_registerb_phone, sms("14705210003"));
		tap(b.get(), R.id.button_registerb);
		// The check finishes later, so the test waits for the screen to finish before reading the
		// next intent.
		waitFor(b.get()::isFinishing);
		Intent toC = next(b.get(), RegisterActivityC.class);
		assertEquals("14705210003", toC.getStringExtra("phone"));
		b.destroy();

		RegisterActivityC c = Robolectric.buildActivity(RegisterActivityC.class, toC).setup().get();
		setPassword(c, "xyz/7?9", "xyz/7?9");
		confirm();
		logsIn(next(c, LoginActivity.class), "14705210003", "xyz/7?9");
	}

	@Test
	public void registerBRefusesAnEmptyOrWrongCodeAndRegisterCAnUncheckedPhone() {
		ActivityController<RegisterActivityB> b = Robolectric.buildActivity(RegisterActivityB.class,
				new Intent().putExtra("phoneNumber", "14705210004").putExtra("phone", "14705210004")).setup();
		// The automatic request on start reports success with this toast.
		toast("成功获取验证码");
		tap(b.get(), R.id.button_registerb);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		waitFor(() -> !sms("14705210004").isEmpty());
		fill(b.get(), R.id.editText_registerb_phone, wrongCode("14705210004"));
		tap(b.get(), R.id.button_registerb);
		toast("验证失败");
		assertFalse(b.get().isFinishing());
		// The countdown keeps changing after a failed check, so the failure does not stop the
		// timer.
		String count = text(b.get(), R.id.textView_registeractivity_regetNumber);
		waitFor(() -> !count.equals(text(b.get(), R.id.textView_registeractivity_regetNumber)));
		b.destroy();

		// This phone number never passed RegisterActivityB, so after the local checks the final
		// submit is refused with 验证失败.
		RegisterActivityC c = Robolectric.buildActivity(RegisterActivityC.class,
				new Intent().putExtra("phone", "14705210004")).setup().get();
		setPassword(c, "", "xyz789");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		setPassword(c, "xyz789", "xyz788");
		assertEquals("密码前后不一致", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(c, R.id.editText_registerc_password) + text(c, R.id.editText_registerc_repwd));
		setPassword(c, "xyz789", "xyz789");
		toast("验证失败");
	}

	/** Asks for a code; waits for the toast of a refusal or the start of the countdown. */
	private static void getCode(RegisterActivityA register, String phone, boolean agree) {
		// Counting toasts rather than reading the latest text catches a refusal even when it
		// repeats the previous message.
		int toasts = ShadowToast.shownToastCount();
		fill(register, R.id.editText_registera_phone, phone);
		((CheckBox) register.findViewById(R.id.checkBox_registera)).setChecked(agree);
		tap(register, R.id.button_registera);
		// The label "重新获取(120)" marks the start of the countdown, the case where no toast appears.
		waitFor(() -> ShadowToast.shownToastCount() > toasts || text(register, R.id.button_registera).equals("重新获取(120)"));
	}

	private static void submit(RegisterActivityA register, String code, String password, String again) {
		// RegisterActivityA uses the ids of RegisterActivityB's code field and RegisterActivityC's
		// password fields, so one set of helpers drives all three screens.
		fill(register, R.id.editText_registerb_phone, code);
		setPassword(register, password, again);
	}

	/**
	 * Works on any activity that has both password fields and the submit button.
	 */
	private static void setPassword(Activity activity, String password, String again) {
		fill(activity, R.id.editText_registerc_password, password);
		fill(activity, R.id.editText_registerc_repwd, again);
		tap(activity, R.id.button_registerc);
	}

	private static void confirm() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注册成功，请填写必要信息。", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs what the positive button queued, so the start of the login screen can be
		// read afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String wrongCode(String phone) {
		// Gives one of two fixed codes, whichever differs from the code sent to the phone; e.g. if
		// "000000" was sent, it gives "000001".
		return sms(phone).equals("000000") ? "000001" : "000000";
	}
}
