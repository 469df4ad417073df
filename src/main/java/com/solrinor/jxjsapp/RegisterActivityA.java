/*
 * Runs a one-screen phone sign-up. The user enters a phone number, ticks the agreement box and
 * requests a verification code, then types the code and a password twice and submits. Every
 * request is a POST through xUtils HttpUtils. Its callback reads the integer "status" through
 * getJson and picks a toast, a countdown or a success dialog. A MyThead worker counts the shared
 * field i down once per second and posts each value to handler, which relabels the request button
 * and finally re-enables it. The volatile isThread flag stops that worker, and the request
 * button's click path also branches on it.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.solrinor.model.IsPhoneOrEmailNumber;
import com.solrinor.model.MyEditTextCostum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面A
 * 
 * 
 */
public class RegisterActivityA extends Activity {

	private MyEditTextCostum editText_registerb_phone;
	private MyEditTextCostum editText_registerc_password;
	private MyEditTextCostum editText_registerc_repwd;
	private String password1 = "";
	private String password2 = "";
	private EditText editText_registera_phone;
	private TextView button_registera;
	private CheckBox checkBox;
	private String number = "";
	/**
	 * Seconds left in the countdown. The UI thread sets it when a countdown starts and the MyThead
	 * worker decrements it, hence volatile.
	 */
	private volatile int i = 0;
	/**
	 * Code-request URL. onClick appends the phone number before sending, and reGetYanZheng reuses
	 * whatever URL was last built here.
	 */
	private String uri = "http://api.example/api.php/Home/Users/getPhoneVerifyCode/userPhone/";
	private String tijiaoUri = "";
	private HttpUtils http;
	private RequestParams params;
	private String data = "";
	private int flag = 0;
	/**
	 * Phone number captured when a code is requested. The submit path builds its URL from this
	 * value rather than rereading the input box.
	 */
	private String phoneNumber = null;
	private Handler handler;
	/**
	 * Stop flag for MyThead. It is false while a countdown may run and true once the count reaches
	 * zero or the activity is destroyed.
	 */
	private volatile boolean isThread = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registeractivity);
		editText_registera_phone = (EditText) findViewById(R.id.editText_registera_phone);
		editText_registerb_phone = (MyEditTextCostum) findViewById(R.id.editText_registerb_phone);
		editText_registerc_password = (MyEditTextCostum) findViewById(R.id.editText_registerc_password);
		editText_registerc_repwd = (MyEditTextCostum) findViewById(R.id.editText_registerc_repwd);
		button_registera = (TextView) findViewById(R.id.button_registera);
		checkBox = (CheckBox) findViewById(R.id.checkBox_registera);
		isThread = false;
    	// Start value for the first countdown, so the button shows 120 down to 0.
    	i = 120;
    	// Messages from the worker arrive here on the main thread, where the button is updated.
    	// what == 1 carries the seconds left in arg1, and arg2 == 101 marks the last tick, which
    	// re-enables the button.
    	handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					button_registera.setText("重新获取" + "(" + msg.arg1 + ")");
				}
				if (msg.arg2 == 101) {
					button_registera.setEnabled(true);
				}
			}
		};
	}
	

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textView_registera_cancle:
			finish();
			break;
		case R.id.button_registera:
			// While isThread is false (no countdown has ended yet), the click validates input and
			// sends a first request. Once a countdown has ended, isThread is true and the click
			// goes to reGetYanZheng instead.
			if(!isThread){
			phoneNumber = editText_registera_phone.getText().toString();
			uri = "http://api.example/api.php/Home/Users/getPhoneVerifyCode/userPhone/";
			uri = uri + phoneNumber;
			// Checks run in order: empty number, the isPhoneNum pattern check, then the agreement
			// box. Only the first failing check shows a toast.
			boolean isPhone = IsPhoneOrEmailNumber.isPhoneNum(phoneNumber);
			if ("".equals(phoneNumber.trim())) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!isPhone) {
				Toast.makeText(this, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
			} else if(!checkBox.isChecked()){
				Toast.makeText(this, "请勾选用户协议", Toast.LENGTH_SHORT).show();
			}else if (!"".equals(phoneNumber.trim()) && isPhone && checkBox.isChecked()) {
				// Disabled before sending so a second tap cannot start a parallel request. Each
				// callback path either re-enables it or leaves that to the countdown.
				button_registera.setEnabled(false);
				System.out.println("-=======phoneNumber============"+uri);
				params = new RequestParams();
				params.addQueryStringParameter("uphone", phoneNumber);
				http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, uri, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								// The failure text is still parsed. Text without an int status
								// yields 0 and gets the generic failure toast, while a negative
								// status is shown as already registered.
								data = msg;
								flag = getJson(data);
								if(flag<0){
									Toast.makeText(RegisterActivityA.this, "该用户已经注册", Toast.LENGTH_SHORT).show();
									isThread = false;
									button_registera.setEnabled(true);
								}else{
									Toast.makeText(RegisterActivityA.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
									button_registera.setEnabled(true);
								}
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								data = responseInfo.result;
								System.out.println("================" + data);
								flag = getJson(data);
								// A status below -1 (e.g. -2) shows the failure toast and exactly
								// -1 shows the already-registered toast. 0 or above starts the
								// 120-second countdown and keeps the button disabled until it
								// ends.
								if (flag < -1) {
									Toast.makeText(RegisterActivityA.this, "注册失败", Toast.LENGTH_SHORT).show();
									button_registera.setEnabled(true);
								} else if(flag<0){
									Toast.makeText(RegisterActivityA.this, "该用户已经注册", Toast.LENGTH_SHORT).show();
									button_registera.setEnabled(true);
								}else {
									button_registera.setEnabled(false);//倒计时结束时才可再次获取
									new Thread(new MyThead()).start();
								}

							}
						});
			}
			break;
			}
			reGetYanZheng();
			break;
		case R.id.button_registerc:
			// number holds the typed verification code, not a phone number.
			number = editText_registerb_phone.getText().toString();
			password1 = editText_registerc_password.getText().toString();
			password2 = editText_registerc_repwd.getText().toString();

			// Validation order is empty code, blank password in either box, then mismatch. A
			// mismatch also clears both password boxes so they are retyped together.
			if ("".equals(number)) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else if ("".equals(password1.trim()) || "".equals(password2.trim())) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!password1.equals(password2)) {
				Toast.makeText(this, "密码前后不一致", Toast.LENGTH_SHORT).show();
				editText_registerc_password.setText("");
				editText_registerc_repwd.setText("");
			} else if ("".equals(number) || "".equals(password1.trim()) || "".equals(password2.trim())|| !password1.equals(password2)) {
			} else {
				// The login name and the code ride in the URL path, while both password copies go
				// in the POST body.
				tijiaoUri = "http://api.example/api.php/Home/Users/in_register_phone/nameType/3/loginName/"
						+ phoneNumber
						+ "/phoneVerifyCode/"
						+ number;
				params = new RequestParams();
				params.addBodyParameter("loginPwd", password1);
				params.addBodyParameter("reUserPwd", password2);
				http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, tijiaoUri, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								data = msg;
								flag = getJson(data);
								// Any status of 0 or below, including the 0 returned for
								// unparsable text, shows the failure toast. Positive values show
								// nothing.
								if (flag <= 0) {
									Toast.makeText(RegisterActivityA.this, "注册失败", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								data = responseInfo.result;
								System.out.println("===========提交===="+data);
								flag = getJson(data);
								// -10 gets a wrong-code toast before the general check. Other
								// values of 0 or below show the failure toast, 1 opens the success
								// dialog, and other positive values show nothing.
								if(flag == -10){
									Toast.makeText(RegisterActivityA.this, "验证码输入错误", Toast.LENGTH_SHORT).show();
								}
								else if (flag <= 0) {
									Toast.makeText(RegisterActivityA.this, "注册失败", Toast.LENGTH_SHORT).show();
								} else if (1 == flag) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											RegisterActivityA.this);
									builder.setMessage("注册成功，请填写必要信息。");
									builder.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Confirming opens LoginActivity and finishes this
													// screen. The negative button only dismisses the
													// dialog.
													Intent intent = new Intent(
															RegisterActivityA.this,
															LoginActivity.class);
													startActivity(intent);
													RegisterActivityA.this.finish();
												}
											});
									builder.setNegativeButton("取消", null);
									builder.create().show();

								}

							}
						});
			}

			break;

		}
	}

	// 对拿到的Json数据进行解析
	public int getJson(String data) {
		// Returns the integer "status" member. Null input, text that is not a JSON object, or a
		// missing or non-integer status all give 0, which callers compare like any other status.
		if (data != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(data);
				int flag = jsonObject.getInt("status");
				return flag;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return 0;
	}

	/**
	 * Resend path. It resets i to 120 and clears isThread so a new MyThead loop runs. The POST
	 * reuses uri as last built in onClick, with an empty parameter set. The countdown starts at
	 * once without waiting for the response, and the button stays disabled until it ends.
	 */
	public void reGetYanZheng() {
		button_registera.setEnabled(false);
		i = 120;
		button_registera.setText("重新获取(120)");
		isThread = false;
		params = new RequestParams();
		http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, uri, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(RegisterActivityA.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Toast.makeText(RegisterActivityA.this, "成功获取验证码", Toast.LENGTH_SHORT).show();

			}
		});
		new Thread(new MyThead()).start();
	}
	protected void onDestroy() {
		super.onDestroy();
		// Ends any running MyThead at its next loop check, which can be up to about a second later
		// because of its sleep.
		isThread = true;
	}

	// 倒计时线程：每秒通知一次剩余秒数，到 0 时发送 arg2 = 101 并停止
	public class MyThead implements Runnable {

		/**
		 * Example: from i = 120 the worker posts 120, 119, … 0, one per second. The 0 message also
		 * carries arg2 = 101 and sets isThread, so the loop exits after that sleep with i at -1.
		 * An interrupted sleep skips that tick's decrement.
		 */
		public void run() {
			while (!isThread) {
				Message message = Message.obtain();
				message.what = 1;
				message.arg1 = i;
				if (message != null) {
					if (i == 0) {
						isThread = true;
						message.arg2 = 101;
						
					}
					handler.sendMessage(message);
				}
				try {
					Thread.sleep(1000);
					i--;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
