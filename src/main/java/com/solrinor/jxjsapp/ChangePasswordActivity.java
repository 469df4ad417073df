/*
 * Sets a new password for the phone number and code passed in as the "phone" and "number" intent
 * extras. Once both entries are non-blank and equal, the first entry and the code are POSTed to a
 * path ending in the phone number. The reply's status, read by getJson, decides the outcome:
 * status 1 opens LoginActivity and closes this screen, and a negative status shows a failure
 * toast.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity {
	
	private EditText editText_changetpassword_inputnewpwd; //输入密码
	private EditText editText_changepassword_reinputnewpwd; //再次输入密码
	
	private String uri = ""; //请求路径
	private String number = ""; // 验证码 
	private String phone = ""; // 手机号
	private  RequestParams params; //创建http请求参数对象     
	private HttpUtils http; // 创建HttpUtils对象
	
	private  int flag = 0; // 返回的状态值
	//返回的数据
	private String data = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepasswordactivity);
		initView();
	}
	private void initView() {
		editText_changetpassword_inputnewpwd = (EditText) findViewById(R.id.editText_changetpassword_inputnewpwd);
		editText_changepassword_reinputnewpwd = (EditText) findViewById(R.id.editText_changepassword_reinputnewpwd);
		Intent intent = getIntent();
		// Both extras are read once here; phone is later appended to the request path and number
		// is sent as mobileCode.
		phone = intent.getStringExtra("phone");
		number = intent.getStringExtra("number");
		
	}

	public void onClick(View v){
		switch(v.getId()){
		case R.id.imageView_changepassword_return:
			finish();
			break;
		case R.id.button_changepassword_authcode:  //提交新密码
			
			// A whitespace-only entry counts as blank.
			String newpwd = editText_changetpassword_inputnewpwd.getText().toString();  //输入密码
			String newpwdagain = editText_changepassword_reinputnewpwd.getText().toString(); //再次输入密码
			//一旦有一个为空那就是输入有问题
			if("".equals(newpwd.trim())||"".equals(newpwdagain.trim())){
				Toast.makeText(ChangePasswordActivity.this, "密码不能为空",
						Toast.LENGTH_SHORT).show();
			}else{
				// Equality is tested on trimmed text, but the untrimmed first entry is sent as
				// newPass, so "abc " and "abc" pass the check and "abc " is sent.
				if(!newpwd.trim().equals(newpwdagain.trim())){
					Toast.makeText(ChangePasswordActivity.this, "前后密码不一致",
							Toast.LENGTH_SHORT).show();
				}else{
					//发送请求
					if(!"".equals(newpwd.trim())&&!"".equals(newpwdagain.trim())&&!"".equals(phone.trim())&&!"".equals(number.trim())){
						// Reached only when phone and code are also non-blank; otherwise the click
						// does nothing and no message shows.
						uri = "http://shop.example/api.php/Home/Users/forgetPass/mobile/" + phone;
						params = new RequestParams();
						params.addBodyParameter("newPass", newpwd);
						params.addBodyParameter("mobileCode", number);
						http = new HttpUtils();
						
						http.send(HttpRequest.HttpMethod.POST, uri,
								params, new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException error, String msg) {
										data = msg;
										System.out.println("===========failchangepwd========="+data);
										// A failure message that is not JSON with an integer
										// status gives 0, which shows the failure toast.
										flag = getJson(data);
										if(flag <= 0){
											Toast.makeText(ChangePasswordActivity.this, "提交失败",
													Toast.LENGTH_SHORT).show();
										}
									}

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										data = responseInfo.result;
										System.out.println("===========changepwd========="+data);
										flag = getJson(data);
										// A status of 0, or any status above 1, matches neither
										// branch, so no message shows and the screen stays open.
										if(flag < 0){
											Toast.makeText(ChangePasswordActivity.this, "提交失败",
													Toast.LENGTH_SHORT).show();
										}else if(1 == flag){
											Intent intent = new Intent(ChangePasswordActivity.this,LoginActivity.class);
											startActivity(intent);
											finish();
										}
									}
								});
					
					}
				}
			}
			break;
		}
	}
	// 解析json数据,返回status，用于判断是否成功
	public int getJson(String string) {
		// Returns the status field of a JSON object text, or 0 for null, non-JSON text, or a
		// missing or non-integer status; for example, {"status":1} gives 1.
		if (string != null) {
			try {
				JSONObject obj = new JSONObject(string); // 生成一个总的表示数据的JSONObject对象
				int flag = obj.getInt("status"); // 取出其中的一个对象
				return flag;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
}
