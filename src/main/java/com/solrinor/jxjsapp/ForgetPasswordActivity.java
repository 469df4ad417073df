/*
 * Drives a two-step password recovery screen: the user asks for an SMS verification code for a
 * phone number, then submits the number and the code for checking before moving on to
 * ChangePasswordActivity. onClick dispatches on the clicked view id. Both network steps are
 * HttpUtils POSTs whose callbacks read the reply's integer "status" through getJson. Asking for a
 * code also starts a MyThead countdown that posts one Message per second to the handler built in
 * initView, which relabels the code button and enables it again when the count ends. The worker
 * thread and the UI thread share i and isThread, so both are volatile.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码的页面
 * 
 *
 */
public class ForgetPasswordActivity extends Activity {

	private EditText editText_forgetpasswordactivity_phonenumber;//电话号码的输入框
	private EditText editText_forgetpasswordactivity_input_number;//输入验证码框
	private TextView textView_send_register_num;//获得验证码按钮
	private HttpUtils http;//网络请求工具类
	private RequestParams params;//封装请求参数类
	private Handler handler;//更新ui
	private String uriyanzheng = "http://shop.example/api.php/Home/Users/getPhoneVerify/userPhone/";//获取验证码接口
	/**
	 * Verification URL, rebuilt from the current phone number and code on every verify click.
	 */
	private String uri = "";//输入验证码时候需要传入的参数值
	private String data = "";
	private int flag = 0;
	private String phonenumber = "";
	private String number = "";//验证码
	/**
	 * Seconds left in the countdown. The UI thread sets it to 120 on each request and the worker
	 * thread decrements it.
	 */
	private volatile int i = 0;
	/**
	 * True means the countdown worker should exit. It is set when the count reaches zero, when
	 * verification succeeds and in onDestroy, and cleared before each new worker starts.
	 */
	private volatile boolean isThread = false;//是否停止线程
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.forgetpasswordactivity);
		initView();
	}
	
	/**
	 * 实例化view
	 */
	private void initView()
	{
		editText_forgetpasswordactivity_phonenumber = (EditText)this.findViewById(R.id.editText_forgetpasswordactivity_phonenumber);
		editText_forgetpasswordactivity_input_number = (EditText)this.findViewById(R.id.editText_forgetpasswordactivity_input_number);
		textView_send_register_num = (TextView)this.findViewById(R.id.textView_send_register_num);
		i = 120;
		// The handler is created on the UI thread, so handleMessage may touch views. A message
		// with what 1 carries the remaining seconds in arg1.
		handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1){
					textView_send_register_num.setText("重新获取("+msg.arg1+")");
					}
				// Only the message sent when i reaches 0 carries arg2 101, so the button stays
				// disabled for the whole countdown.
				if(msg.arg2==101)
				{
					textView_send_register_num.setEnabled(true);
				}
			}
			
		};
	}
	
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.imageView_forgetpassword_return://退出
			finish();
			break;
		case R.id.textView_send_register_num://获取验证码
			phonenumber = editText_forgetpasswordactivity_phonenumber.getText().toString();
			if("".equals(phonenumber.trim()))
			{
				Toast.makeText(ForgetPasswordActivity.this, "号码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// Blank input is rejected first, so it gets its own message before the format check
			// runs.
			boolean isphone = IsPhoneOrEmailNumber.isPhoneNum(phonenumber);
			if(!isphone)
			{
				Toast.makeText(ForgetPasswordActivity.this, "号码输入不正确", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!"".equals(phonenumber.trim()) && isphone)
			{
				// The base URL is reset before the number is appended; otherwise each tap would
				// append another number to the previous URL.
				uriyanzheng = "http://shop.example/api.php/Home/Users/getPhoneVerify/userPhone/";
				uriyanzheng = uriyanzheng + phonenumber;
				// The count is reset and the button disabled before the request is sent, so a
				// second tap cannot start a second countdown while this one runs.
				i = 120;
				textView_send_register_num.setEnabled(false);//设置为不可用
				isThread = false;//重新获取验证码
				textView_send_register_num.setText("重新获取(120)");
				params = new RequestParams();
				params.addQueryStringParameter("uphone", phonenumber);
				http = new HttpUtils();
				// The phone number is sent twice: as a path segment and as the "uphone" query
				// parameter.
				http.send(HttpRequest.HttpMethod.POST, uriyanzheng, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// getJson returns 0 when msg is not JSON with a "status", so the toast
						// shows for any failure without a positive status.
						data = msg;
						flag = getJson(data);
						if (flag<= 0) {
							Toast.makeText(ForgetPasswordActivity.this,"获取验证码失败", Toast.LENGTH_SHORT).show();
						}
					}


					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						data = responseInfo.result;
						flag = getJson(data);
						// On success, only a negative status is reported; 0 and positive values
						// show nothing.
						if (flag < 0) {
							Toast.makeText(ForgetPasswordActivity.this,"获取验证码失败", Toast.LENGTH_SHORT).show();
						}
					}
				
				});
				// The countdown starts straight away and does not wait for the request's outcome.
				new Thread(new MyThead()).start();//开启子线程更新倒计时
			}
			break;
		case R.id.button_forgetpassword_authcode://忘记密码
			phonenumber = editText_forgetpasswordactivity_phonenumber.getText().toString();
			number = editText_forgetpasswordactivity_input_number.getText().toString();
			// The phone number and code go into the URL as path segments. The URL is built before
			// the empty check, but it is only sent once both fields are non-empty.
			uri = "http://shop.example/api.php/Home/Users/checkphonecode/phoneNumber/" + phonenumber + "/phoneVerifyCode/" + number;
			if("".equals(number.trim())||"".equals(phonenumber.trim()))
			{
				Toast.makeText(ForgetPasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!"".equals(number.trim()))
			{
				params = new RequestParams();
				http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, uri, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						data = msg;
						flag = getJson(data);
						if (flag<= 0) {
							Toast.makeText(ForgetPasswordActivity.this,"验证失败", Toast.LENGTH_SHORT).show();
						}
					}


					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						data = responseInfo.result;
						flag = getJson(data);
						if (flag < 0) {
							Toast.makeText(ForgetPasswordActivity.this,"验证失败", Toast.LENGTH_SHORT).show();;
						}
						else if(1 == flag)
						{
							Intent intent = new Intent(ForgetPasswordActivity.this,ChangePasswordActivity.class);
							intent.putExtra("phone", phonenumber);
							intent.putExtra("number", number);
							startActivity(intent);
							isThread = true;//停止线程的执行
							finish();
						}
					}
				
				});
			}
			break;
		}
	}
	
	/**
	 * 获取返回的json数据
	 * @param data
	 * @return
	 */
	public int getJson(String data)
	{
		// Returns the reply's "status" integer, or 0 when data is null, is not JSON or has no
		// usable "status" (getInt then throws JSONException).
		int flag = 0;
		if (data != null) {
			try {
				flag = new JSONObject(data).getInt("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	
	/**
	 * Countdown loop, for example: with i at 120 it sends 120, 119 … 0, one per second. The
	 * message for 0 also sets isThread and carries arg2 101, so the loop ends after that sleep.
	 */
	public  class MyThead implements Runnable
	{

		@Override
		public void run() {
			while(!isThread)//每秒更新一次倒计时，直到线程被停止
			{
				Message message = Message.obtain();
				message.what = 1;
				message.arg1 = i;
				if (message != null) {
					if (i==0) {
						isThread = true;//停止线程的执行
						message.arg2 = 101;/*更新按钮状态*/
					}
					handler.sendMessage(message);
				}
				try {
					Thread.sleep(1000);
					// i is decremented only after a full sleep, so an interrupted sleep sends the
					// same number again.
					i--;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Stops the worker so it does not keep posting to the handler after the screen is gone; it
	// exits within about a second.
	isThread = true;//退出页面的时候停止线程的执行
}
	
	
}
