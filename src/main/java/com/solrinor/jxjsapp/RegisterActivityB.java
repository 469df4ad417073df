/*
 * Second step of a split sign-up flow. It is opened with "phoneNumber" and "phone" extras,
 * requests a verification code for phone as soon as it starts, and runs a 120-second countdown on
 * the resend label. The user types the code and submits it to a check endpoint. A status of 1
 * passes phone on to RegisterActivityC and closes this screen. The countdown uses a MyThead worker
 * that decrements the shared i and posts to handler. The volatile isThread flag stops it at zero,
 * on success, or in onDestroy.
 */
package com.solrinor.jxjsapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.solrinor.model.MyEditTextCostum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面B
 * 
 * 
 */
@SuppressLint("ShowToast")
public class RegisterActivityB extends Activity {

	private TextView textView_registeractivityb_show_phone;
	private MyEditTextCostum editText_registerb_phone;
	private TextView textView_registeractivity_regetNumber;
	private Intent intent;
	private String phonenumber = "";
	private String phone = "";
	/**
	 * Code-request URL. onCreate appends the phone extra once, and the first request and every
	 * resend all post to this same URL.
	 */
	private String uri = "http://api.example/api.php/Home/Users/getPhoneVerifyCode/userPhone/";
	private String uri2 = "";
	private HttpUtils http;
	private RequestParams params;
	private volatile int i = 0;
	private int flag = 0;
	private Handler handler;
	private String data = null;
	private String number = "";
	private volatile boolean isThread = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registeractivityb);

		Intent intent = getIntent();
		// phoneNumber is only shown on screen, while phone goes into every URL.
		phonenumber = intent.getStringExtra("phoneNumber");
		phone = intent.getStringExtra("phone");
		uri = uri + phone;
		initView();
	}

	private void initView() {
		textView_registeractivityb_show_phone = (TextView) findViewById(R.id.textView_registeractivityb_show_phone);
		textView_registeractivityb_show_phone.setText("验证码已经发送到" + phonenumber);
		editText_registerb_phone = (MyEditTextCostum) findViewById(R.id.editText_registerb_phone);
		textView_registeractivity_regetNumber = (TextView) findViewById(R.id.textView_registeractivity_regetNumber);
		// The resend label starts disabled. handler re-enables it only when the countdown's last
		// message arrives.
		textView_registeractivity_regetNumber.setEnabled(false);
		i = 120;
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					textView_registeractivity_regetNumber.setText("重新获取"
							+ "(" + msg.arg1 + ")");
				}
				if (msg.arg2 == 101) {
					textView_registeractivity_regetNumber.setEnabled(true);
				}
			}
		};
		// The first code is requested and the countdown started during setup without waiting for
		// the response, so the label counts down even if the request fails.
		params = new RequestParams();
		http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, uri, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(RegisterActivityB.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Toast.makeText(RegisterActivityB.this, "成功获取验证码", Toast.LENGTH_SHORT).show();
					}
				});
		new Thread(new MyThead()).start();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textView_registerb_cancle:
			finish();
			break;

		case R.id.button_registerb:
			// A local variable, so the number field is left unchanged.
			String number = editText_registerb_phone.getText().toString();
			uri2 = "http://api.example/api.php/Home/Users/checkphonecode/phoneNumber/"
					+ phone + "/phoneVerifyCode/" + number;
			// Only emptiness is checked here. Whether the code is right is decided by the server's
			// status.
			if ("".equals(number)) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				params = new RequestParams();
				http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, uri2, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// The failure text is parsed too. Anything without an int status
								// yields 0 and shows the failure toast.
								data = msg;
								flag = getJson(data);
								if (flag <= 0) {
									Toast.makeText(RegisterActivityB.this, "验证失败",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								data = responseInfo.result;
								flag = getJson(data);
								// A negative status shows the failure toast and 1 moves on. 0 or
								// other positive values show nothing.
								if (flag < 0) {
									Toast.makeText(RegisterActivityB.this, "验证失败",
											Toast.LENGTH_SHORT).show();
								} else if (1 == flag) {
									intent = new Intent(
											RegisterActivityB.this,
											RegisterActivityC.class);
									intent.putExtra("phone", phone);
									startActivity(intent);
									// Stops the countdown worker right away rather than waiting
									// for onDestroy.
									isThread = true;
									finish();
								}

							}
						});
			}
			break;
		case R.id.textView_registeractivity_regetNumber:
			// Resend: disables the label, resets i to 120 and clears isThread so the new worker's
			// loop runs. The request has no parameters because phone is already in uri.
			textView_registeractivity_regetNumber.setEnabled(false);
			i = 120;
			textView_registeractivity_regetNumber.setText("重新获取" + "(120)");
			isThread = false;
			params = new RequestParams();
			http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, uri, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(RegisterActivityB.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Toast.makeText(RegisterActivityB.this, "成功获取验证码", Toast.LENGTH_SHORT).show();
						}
					});
			new Thread(new MyThead()).start();
			break;

		}
	}

	protected void onDestroy() {
		super.onDestroy();
		isThread = true;
	}

	// 对拿到的Json数据进行解析
	public int getJson(String data) {
		// Returns the int "status" member, or 0 when data is null, is not a JSON object, or lacks
		// an integer status.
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

	// 倒计时线程：每秒通知一次剩余秒数，到 0 时发送 arg2 = 101 并停止
	public class MyThead implements Runnable {

		/**
		 * From i = 120 the worker posts 120 down to 0 once per second. The 0 message sets isThread
		 * and carries arg2 = 101, so the loop ends after one more sleep.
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
