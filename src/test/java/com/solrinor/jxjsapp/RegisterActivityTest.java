package com.solrinor.jxjsapp;

import static com.solrinor.jxjsapp.LoginActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solrinor.TestUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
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
		login.findViewById(R.id.textView_login_register).performClick();
		ActivityController<RegisterActivityA> a = Robolectric.buildActivity(RegisterActivityA.class,
				shadowOf(login).getNextStartedActivity()).setup();
		RegisterActivityA register = a.get();
		getCode(register, "14705210001", true);
		TestUtil.waitFor(() -> text(register, R.id.button_registera).equals("重新获取(119)"));
		submit(register, sms("14705210001"), "abc123", "abc123");
		confirm();
		assertTrue(register.isFinishing());
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		a.pause().stop().destroy();

		assertEquals(Activity.RESULT_OK, shadowOf(LoginActivityTest.login(next, "14705210001", "abc123")).getResultCode());
	}

	@Test
	public void codeRequestAndSubmitCheckTheirInput() {
		ActivityController<RegisterActivityA> a = Robolectric.buildActivity(RegisterActivityA.class).setup();
		RegisterActivityA register = a.get();
		getCode(register, "", true);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		getCode(register, "1470521000", true);
		assertEquals("手机号码输入不正确", ShadowToast.getTextOfLatestToast());
		getCode(register, "14705210002", false);
		assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
		getCode(register, "13800138000", true);
		TestUtil.waitFor(() -> "该用户已经注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(register.findViewById(R.id.button_registera).isEnabled());

		getCode(register, "14705210002", true);
		submit(register, "", "abc123", "abc123");
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		submit(register, "123456", " ", "abc123");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(register, "123456", "abc123", "abc124");
		assertEquals("密码前后不一致", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(register, R.id.editText_registerc_password));
		assertEquals("", text(register, R.id.editText_registerc_repwd));
		String wrong = sms("14705210002").equals("000000") ? "000001" : "000000";
		submit(register, wrong, "abc123", "abc123");
		TestUtil.waitFor(() -> "验证码输入错误".equals(ShadowToast.getTextOfLatestToast()));
		a.pause().stop().destroy();
	}

	@Test
	public void registerBChecksTheCodeAndRegisterCSetsThePassword() {
		ActivityController<RegisterActivityB> b = Robolectric.buildActivity(RegisterActivityB.class,
				new Intent().putExtra("phoneNumber", "147 0521 0003").putExtra("phone", "14705210003")).setup();
		assertEquals("验证码已经发送到147 0521 0003", text(b.get(), R.id.textView_registeractivityb_show_phone));
		TestUtil.waitFor(() -> !sms("14705210003").isEmpty());
		type(b.get(), R.id.editText_registerb_phone, sms("14705210003"));
		b.get().findViewById(R.id.button_registerb).performClick();
		TestUtil.waitFor(() -> b.get().isFinishing());
		Intent toC = shadowOf(b.get()).getNextStartedActivity();
		assertEquals(RegisterActivityC.class.getName(), toC.getComponent().getClassName());
		assertEquals("14705210003", toC.getStringExtra("phone"));
		b.pause().stop().destroy();

		RegisterActivityC c = Robolectric.buildActivity(RegisterActivityC.class, toC).setup().get();
		setPassword(c, "xyz789", "xyz789");
		confirm();
		Intent next = shadowOf(c).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Activity.RESULT_OK, shadowOf(LoginActivityTest.login(next, "14705210003", "xyz789")).getResultCode());
	}

	@Test
	public void registerBRefusesAnEmptyOrWrongCodeAndRegisterCAnUncheckedPhone() {
		ActivityController<RegisterActivityB> b = Robolectric.buildActivity(RegisterActivityB.class,
				new Intent().putExtra("phoneNumber", "14705210004").putExtra("phone", "14705210004")).setup();
		b.get().findViewById(R.id.button_registerb).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		TestUtil.waitFor(() -> !sms("14705210004").isEmpty());
		type(b.get(), R.id.editText_registerb_phone, sms("14705210004").equals("000000") ? "000001" : "000000");
		b.get().findViewById(R.id.button_registerb).performClick();
		TestUtil.waitFor(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(b.get().isFinishing());
		b.pause().stop().destroy();

		RegisterActivityC c = Robolectric.buildActivity(RegisterActivityC.class,
				new Intent().putExtra("phone", "14705210004")).setup().get();
		setPassword(c, "", "xyz789");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		setPassword(c, "xyz789", "xyz788");
		assertEquals("密码前后不一致", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(c, R.id.editText_registerc_repwd));
		setPassword(c, "xyz789", "xyz789");
		TestUtil.waitFor(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void getCode(RegisterActivityA register, String phone, boolean agree) {
		int toasts = ShadowToast.shownToastCount();
		type(register, R.id.editText_registera_phone, phone);
		((CheckBox) register.findViewById(R.id.checkBox_registera)).setChecked(agree);
		register.findViewById(R.id.button_registera).performClick();
		TestUtil.waitFor(() -> ShadowToast.shownToastCount() > toasts
				|| text(register, R.id.button_registera).equals("重新获取(120)"));
	}

	private static void submit(RegisterActivityA register, String code, String password, String again) {
		type(register, R.id.editText_registerb_phone, code);
		type(register, R.id.editText_registerc_password, password);
		type(register, R.id.editText_registerc_repwd, again);
		register.findViewById(R.id.button_registerc).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void setPassword(RegisterActivityC c, String password, String again) {
		type(c, R.id.editText_registerc_password, password);
		type(c, R.id.editText_registerc_repwd, again);
		c.findViewById(R.id.button_registerc).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirm() {
		TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("注册成功，请填写必要信息。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The last verification code the stub server sent to the phone ("" when none). */
	static String sms(String phone) {
		return call("GET", "http://shop.example/sms/" + phone).optString("code");
	}

	/** Registers a new account on the stub server and answers its userId. */
	static String register(String phone, String password) {
		String users = "http://shop.example/api.php/Home/Users/";
		call("POST", users + "getPhoneVerifyCode/userPhone/" + phone);
		call("POST", users + "in_register_phone/nameType/3/loginName/" + phone + "/phoneVerifyCode/" + sms(phone)
				+ "/loginPwd/" + password + "/reUserPwd/" + password);
		return call("GET", users + "index/loginName/" + phone).optString("userId");
	}

	private static JSONObject call(String method, String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			return new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
