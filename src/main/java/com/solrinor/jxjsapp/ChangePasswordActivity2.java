/*
 * Changes the signed-in user's password. On submit it reads the id stored under UserId in the
 * JXJS_UserInfo helper and POSTs it with the first field as oldPass and the second as newPass.
 * getJson reads the status from the reply. Status 1 shows a success toast, opens LoginActivity,
 * stores false under isLogin and finishes, while a negative status shows a failure toast.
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
import com.solrinor.model.SharedPrefrencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

// 会员中心界面  点击修改密码
public class ChangePasswordActivity2 extends Activity {

	private EditText editText_changetpassword_inputnewpwd; //输入原密码
	private EditText editText_changepassword_reinputnewpwd; //输入新密码
	
	private  RequestParams params; //创建http请求参数对象     
	private HttpUtils http; // 创建HttpUtils对象
	/**
	 * Fixed path; the user is identified by the userId body parameter rather than by the path.
	 */
	private String uri = "http://shop.example/api.php/Home/Users/editPass";
	private  int flag = 0; // 返回的状态值
	private String data = null; //返回的数据
    //声明本地配置文件信息
	private SharedPrefrencesHelper sharedPrefrencesHelper;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepasswordactivity2);	
		initView();
	}
	private void initView() {
		editText_changetpassword_inputnewpwd = (EditText) findViewById(R.id.editText_changetpassword_inputnewpwd2);
		editText_changepassword_reinputnewpwd = (EditText) findViewById(R.id.editText_changepassword_reinputnewpwd2);
		sharedPrefrencesHelper =new SharedPrefrencesHelper(ChangePasswordActivity2.this, "JXJS_UserInfo");			
	}
	
	public void onClick(View v){
		switch(v.getId()){
		case R.id.imageView_changepassword_return2:
			finish();
			break;
		case R.id.button_changepassword_authcode2:  //弹出提示修改成功
			// Read on every click rather than once at start, so the id currently stored is the one
			// sent.
			String userId = sharedPrefrencesHelper.getString("UserId"); //获取用户id 
			// There is no confirmation entry: the only check is that neither field is blank after
			// trimming, and the untrimmed text is sent.
			String oldname = editText_changetpassword_inputnewpwd.getText().toString(); //原密码
			String newname = editText_changepassword_reinputnewpwd.getText().toString();//新密码
			//一旦有一个为空那就是输入有问题
			if("".equals(oldname.trim())||"".equals(newname.trim())){
				Toast.makeText(ChangePasswordActivity2.this, "密码不能为空",
						Toast.LENGTH_SHORT).show();
			}else{
				//发送请求
				if(!"".equals(oldname.trim())&&!"".equals(newname.trim())){
					params = new RequestParams();			
					params.addBodyParameter("userId", userId);
					params.addBodyParameter("oldPass", oldname);
					params.addBodyParameter("newPass", newname);
					http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.POST, uri,
							params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error, String msg) {
									data = msg;
									// A failure message that is not JSON with an integer status
									// gives 0 and so the failure toast.
									flag = getJson(data);
									if(flag <= 0){
										Toast.makeText(ChangePasswordActivity2.this, "提交失败",
												Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									data = responseInfo.result;
									flag = getJson(data);
									// A status of 0, or any status above 1, matches neither
									// branch, so nothing is shown and the screen stays open.
									if(flag < 0){
										Toast.makeText(ChangePasswordActivity2.this, "提交失败",
												Toast.LENGTH_SHORT).show();
									}else if(1 == flag){
										Toast.makeText(ChangePasswordActivity2.this, "修改成功",
												Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(ChangePasswordActivity2.this,LoginActivity.class);
										startActivity(intent);
										// 退出登录 变为未登录
										sharedPrefrencesHelper.saveBoolean("isLogin",false);
										finish();
									}
								}
							});
				
				}
				
			}
			break;
		}
	}
	// 解析json数据,返回status，用于判断是否成功
	public int getJson(String string) {
		// Same parsing as in the other screens: the status of a JSON object text, or 0 for null,
		// unparsable text, or a missing or non-integer status.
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
