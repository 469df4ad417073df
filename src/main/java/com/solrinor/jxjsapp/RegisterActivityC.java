/*
 * Final step of the split sign-up flow. It takes the phone number passed as the "phone" extra as
 * the login name, collects a password twice, and posts both copies to the phone-registration
 * endpoint. The response's integer "status", read by getJson, decides between a failure toast and
 * a success dialog whose confirm button opens LoginActivity and closes this screen.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
 * 注册页面C
 * 
 * 
 */
public class RegisterActivityC extends Activity {

	private MyEditTextCostum editText_registerc_password;
	private MyEditTextCostum editText_registerc_repwd;
	private String password1 = "";
	private String password2 = "";
	private HttpUtils http;
	private RequestParams params;
	private int flag = 0;
	private String uri = "";
	private String name = "";
	private String data = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registeractivityc);
		initView();
	}

	private void initView() {
		editText_registerc_password = (MyEditTextCostum) findViewById(R.id.editText_registerc_password);
		editText_registerc_repwd = (MyEditTextCostum) findViewById(R.id.editText_registerc_repwd);
		// Read once at setup. The login name in the registration URL comes only from this extra.
		name = getIntent().getStringExtra("phone");
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_registerc:
			password1 = editText_registerc_password.getText().toString();
			password2 = editText_registerc_repwd.getText().toString();

			// The blank checks use trim, but the mismatch check and the posted values use the
			// untrimmed text. A mismatch clears both boxes.
			if ("".equals(password1.trim()) || "".equals(password2.trim())) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!password1.equals(password2)) {
				Toast.makeText(this, "密码前后不一致", Toast.LENGTH_SHORT).show();
				editText_registerc_password.setText("");
				editText_registerc_repwd.setText("");
			} else if ("".equals(password1.trim()) || "".equals(password2.trim())
					|| !password1.equals(password2)) {
			} else {
				// Only the login name goes in the URL path, with no verification code. The
				// passwords go in the POST body.
				uri = "http://api.example/api.php/Home/Users/in_register_phone/nameType/3/loginName/"
						+ name;
				params = new RequestParams();
				params.addBodyParameter("loginPwd", password1);
				params.addBodyParameter("reUserPwd", password2);
				http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, uri, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// The failure text is parsed too. Text without an int status gives
								// 0, which shows the registration-failed toast.
								data = msg;
								flag = getJson(data);
								if (flag <= 0) {
									Toast.makeText(RegisterActivityC.this, "注册失败",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								data = responseInfo.result;
								flag = getJson(data);
								// A status of 0 or below shows a verification-failed toast, 1
								// opens the success dialog, and values above 1 show nothing.
								if (flag <= 0) {
									Toast.makeText(RegisterActivityC.this, "验证失败",
											Toast.LENGTH_SHORT).show();
								} else if (1 == flag) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											RegisterActivityC.this);
									builder.setMessage("注册成功，请填写必要信息。");
									builder.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Confirm goes to LoginActivity and finishes this
													// screen. Cancel only closes the dialog and leaves
													// the form open.
													Intent intent = new Intent(
															RegisterActivityC.this,
															LoginActivity.class);
													startActivity(intent);
													RegisterActivityC.this.finish();
												}
											});
									builder.setNegativeButton("取消", null);
									builder.create().show();

								}

							}
						});
			}

			break;
		case R.id.textView_registerc_cancle:
			finish();
			break;
		}
	}

	// 对拿到的Json数据进行解析
		public int getJson(String data) {
			// Returns the int "status" member, or 0 when data is null, is not a JSON object, or
			// lacks an integer status.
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

}
