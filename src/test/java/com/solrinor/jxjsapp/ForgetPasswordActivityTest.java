package com.solrinor.jxjsapp;

import static com.solrinor.jxjsapp.RegisterActivityTest.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solrinor.TestUtil;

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
		RegisterActivityTest.register("14705210006", "old111");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.textView_forget_password).performClick();
		ActivityController<ForgetPasswordActivity> f = Robolectric.buildActivity(ForgetPasswordActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		ForgetPasswordActivity forget = f.get();
		click(forget, R.id.editText_forgetpasswordactivity_phonenumber, "14705210006", R.id.textView_send_register_num);
		assertEquals("重新获取(120)", LoginActivityTest.text(forget, R.id.textView_send_register_num));
		TestUtil.waitFor(() -> !sms("14705210006").isEmpty());
		click(forget, R.id.editText_forgetpasswordactivity_input_number, sms("14705210006"),
				R.id.button_forgetpassword_authcode);
		TestUtil.waitFor(forget::isFinishing);
		Intent toChange = shadowOf(forget).getNextStartedActivity();
		assertEquals(ChangePasswordActivity.class.getName(), toChange.getComponent().getClassName());
		f.pause().stop().destroy();

		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, toChange).setup().get();
		setPassword(change, "new222", "new222");
		TestUtil.waitFor(change::isFinishing);
		Intent next = shadowOf(change).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Activity.RESULT_OK, shadowOf(LoginActivityTest.login(next, "14705210006", "new222")).getResultCode());
	}

	@Test
	public void refusesUnknownPhonesWrongCodesAndBadPasswords() {
		ActivityController<ForgetPasswordActivity> f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
		ForgetPasswordActivity forget = f.get();
		click(forget, R.id.editText_forgetpasswordactivity_phonenumber, "", R.id.textView_send_register_num);
		assertTrue(ShadowToast.showedToast("号码不能为空"));
		click(forget, R.id.editText_forgetpasswordactivity_phonenumber, "1470521000", R.id.textView_send_register_num);
		assertEquals("号码输入不正确", ShadowToast.getTextOfLatestToast());
		click(forget, R.id.editText_forgetpasswordactivity_phonenumber, "14705210007", R.id.textView_send_register_num);
		TestUtil.waitFor(() -> "获取验证码失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", sms("14705210007"));

		RegisterActivityTest.register("14705210008", "old111");
		click(forget, R.id.editText_forgetpasswordactivity_phonenumber, "14705210008", R.id.textView_send_register_num);
		click(forget, R.id.editText_forgetpasswordactivity_input_number, "", R.id.button_forgetpassword_authcode);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		TestUtil.waitFor(() -> !sms("14705210008").isEmpty());
		String wrong = sms("14705210008").equals("000000") ? "000001" : "000000";
		click(forget, R.id.editText_forgetpasswordactivity_input_number, wrong, R.id.button_forgetpassword_authcode);
		TestUtil.waitFor(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(forget.isFinishing());
		f.pause().stop().destroy();

		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
				new Intent().putExtra("phone", "14705210008").putExtra("number", wrong)).setup().get();
		setPassword(change, " ", "new222");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		setPassword(change, "new222", "new223");
		assertEquals("前后密码不一致", ShadowToast.getTextOfLatestToast());
		setPassword(change, "new222", "new222");
		TestUtil.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
	}

	private static void click(Activity activity, int field, String text, int button) {
		((EditText) activity.findViewById(field)).setText(text);
		activity.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void setPassword(ChangePasswordActivity change, String password, String again) {
		((EditText) change.findViewById(R.id.editText_changetpassword_inputnewpwd)).setText(password);
		click(change, R.id.editText_changepassword_reinputnewpwd, again, R.id.button_changepassword_authcode);
	}
}
