/*
 * Handles sign-in by phone number and password, and offers entry points to registration, password
 * recovery and third-party login through ShareSDK. onClick dispatches on the view id. The login
 * branch checks the input, POSTs loginName and loginPwd with HttpUtils, and reads the reply's
 * integer "status" through getJson. A status of 1 records the login in the "JXJS_UserInfo"
 * preferences through SharedPrefrencesHelper, returns RESULT_OK and closes the screen; a negative
 * status clears both fields. ShareSDK is initialised in initView before any platform lookup in
 * onClick.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.solrinor.model.IsPhoneOrEmailNumber;
import com.solrinor.model.MyEditTextCostum;
import com.solrinor.model.SharedPrefrencesHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app登录的页面
 * 
 *
 */
public class LoginActivity extends Activity {
	
	private MyEditTextCostum editText_login_phone;//手机号码输入框
	private MyEditTextCostum editText_login_password;//密码输入框
	private String url = "http://shop.example/api.php/Home/Users/checklogin";
	private HttpUtils http;//网络请求工具类
	private RequestParams params;//封装请求参数类
	/**
	 * The last reply body and its parsed status, overwritten by every callback.
	 */
	private String data = null;
	private int flag = 0;
	private Platform platform;
	private boolean isPhonenumber = false;
	private SharedPrefrencesHelper sharedPrefrencesHelper;
	private String phone = "";
	private String password = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.loginactivity);
		initView();
	}

	/**
	 * 实例化View
	 */
	private void initView()
	{
		sharedPrefrencesHelper = new SharedPrefrencesHelper(this, "JXJS_UserInfo") ;
		ShareSDK.initSDK(this);
		editText_login_phone = (MyEditTextCostum)this.findViewById(R.id.editText_login_phone);
		editText_login_password = (MyEditTextCostum)this.findViewById(R.id.editText_login_password);
	}
	
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.textView_login_cancle://取消登录
			finish();
			break;
		case R.id.textView_login_register://去注册
			// Registration replaces this screen: finish() means going back from registration skips
			// login.
			Intent intent1 = new Intent(LoginActivity.this, RegisterActivityA.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.button_login://登录
			phone = editText_login_phone.getText().toString();
			password = editText_login_password.getText().toString();
			// Worked out before the empty checks, but only consulted once both fields are
			// non-empty.
			isPhonenumber = IsPhoneOrEmailNumber.isPhoneNum(phone);
			// Checks run in order: phone empty, password empty, phone format. Only the first
			// failure is reported, because each one breaks out of the switch.
			if("".equals(phone.trim()))
			{
				Toast.makeText(LoginActivity.this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}else if("".equals(password.trim()))
			{
				Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}else if(!isPhonenumber)
			{
				Toast.makeText(LoginActivity.this, "手机号码输入错误", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!"".equals(phone.trim()) && !"".equals(password.trim()) && isPhonenumber)
			{
				params = new RequestParams();
				params.addBodyParameter("loginName", phone);
				params.addBodyParameter("loginPwd", password);
				http = new HttpUtils();
				// Credentials are sent as form body parameters, not in the URL.
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						data = msg;
						// getJson returns 0 when msg carries no JSON "status", so a typical
						// failure ends in the 0 branch with "登录失败".
						flag = getJson(data);
						if (flag< 0) {
							Toast.makeText(LoginActivity.this,"手机号码或密码错误", Toast.LENGTH_SHORT).show();
							editText_login_phone.setText("");
							editText_login_password.setText("");
						}
						else if(1 == flag)
						{
							// On this path only isLogin is stored; userName and statu are not
							// written.
							sharedPrefrencesHelper.saveBoolean("isLogin", true);;
							setResult(RESULT_OK);//设置结果码
							finish();
						}
						else if(0 == flag)
						{
							Toast.makeText(LoginActivity.this,"登录失败", Toast.LENGTH_SHORT).show();
						}
					}


					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						data = responseInfo.result;
						System.out.println("============登录======"+data);
						flag = getJson(data);
						// A negative status means the server rejected the credentials. Both fields
						// are cleared for a fresh attempt.
						if (flag < 0) {
							Toast.makeText(LoginActivity.this,"手机号码或密码错误", Toast.LENGTH_SHORT).show();
							editText_login_phone.setText("");
							editText_login_password.setText("");
						}
						else if(1 == flag)
						{
							// Status 1 stores the login flag, the phone number as userName, and
							// statu "1". Statuses other than 1 or a negative value show nothing.
							sharedPrefrencesHelper.saveBoolean("isLogin", true);
							sharedPrefrencesHelper.saveString("userName", phone);
							sharedPrefrencesHelper.saveString("statu", "1");
							setResult(RESULT_OK);//设置结果码
							finish();
						}
					}
				
				});
			}
			break;
		case R.id.textView_forget_password://忘记密码
			// Unlike registration, this does not finish, so leaving password recovery comes back
			// here.
			Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.imageView_qq_login://qq登录
			// The QQ lookup passes this context; the other platforms use the name-only lookup.
			platform = ShareSDK.getPlatform(this,QQ.NAME);
			authorize(platform);
			break;
		case R.id.imageView_sinaweibo_login://新浪微博登录
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(platform);
			break;
		case R.id.imageView_wechat_login://微信登录
			platform = ShareSDK.getPlatform(Wechat.NAME);
			authorize(platform);
			break;
		}
	}
	
	/**
	 * 登录操作
	 * @param plat
	 */
	private void authorize(Platform plat) {
		if (plat != null) {
			plat.setPlatformActionListener(new PlatListener());
			plat.authorize();
		}
	}
	
	
	/**
	 * 平台登陆事件监听
	 * 
	 *
	 */
	public class PlatListener implements PlatformActionListener{

		@Override
		public void onCancel(Platform platform, int action) {
			
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			
		}
	}
	
	
	/**
	 * 获取返回的json数据
	 * @param data
	 * @return
	 */
	public int getJson(String data)
	{
		// Same parsing as ForgetPasswordActivity: the "status" integer, or 0 for null, non-JSON or
		// missing status.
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
	
}
