/*
 * Collects a receiver name, phone and detailed address, then POSTs them to a path ending in the
 * user id that initView read from the JXJS_UserInfo preferences helper. The reply goes through
 * getJson, and a positive status counts as success. On success the activity sets RESULT_OK and
 * stores the name, the address and that status under the addreName, address and addresId keys,
 * then finishes. Any other status, or a failed request, shows a failure toast and keeps the screen
 * open.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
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

public class AddReceiveAddressActivity extends Activity {
	
	private EditText editText_address_username;
	private EditText editText_address_userphone;
	private EditText editText_address_userdetailaddrees;
	private String userName ="";
	private String userphone ="";
	private String useraddress ="";
	private HttpUtils http;
	private  RequestParams params;
	/**
	 * Base path only; the user id is appended per request, so an empty userId leaves the path
	 * ending at the trailing slash.
	 */
	private String addressuri = "http://shop.example/api.php/Home/Center/addrInsert/userId/";
	private String data =""; // 返回的数据
	private int flag = 0; //返回值的状态
	private SharedPrefrencesHelper sharedPrefrencesHelper; //创建SharedPrefrencesHelper对象
	private String userId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addreceiveaddressactivity);
		initView();
	}

	private void initView() {
		editText_address_username = (EditText) findViewById(R.id.editText_address_username);
		editText_address_userphone = (EditText) findViewById(R.id.editText_address_userphone);
		editText_address_userdetailaddrees = (EditText)findViewById(R.id.editText_address_userdetailaddrees);
		sharedPrefrencesHelper =new SharedPrefrencesHelper(this, "JXJS_UserInfo");
		// Read once here, so a user id saved to the helper after this screen opens is not used by
		// later requests.
		userId = sharedPrefrencesHelper.getString("UserId");
	}
	
	public void onClick(View v){
		switch(v.getId()){
		case R.id.imageView_addreceiveaddressactivity_return:
			finish();
			break;
		case R.id.button_addaddress:
			this.userName = editText_address_username.getText().toString();
			this.userphone = editText_address_userphone.getText().toString();
			this.useraddress = editText_address_userdetailaddrees.getText().toString();
			
			// Checks run in field order and stop at the first blank field, so one toast shows per
			// click. Whitespace-only input counts as blank, yet the untrimmed text is what gets
			// sent.
			if("".equals(userName.trim())){
				Toast.makeText(AddReceiveAddressActivity.this, "用户名不能为空",
						Toast.LENGTH_SHORT).show();
			}else if("".equals(userphone.trim())){
				Toast.makeText(AddReceiveAddressActivity.this, "电话号码不能为空",
						Toast.LENGTH_SHORT).show();
			}else if("".equals(useraddress.trim())){
				Toast.makeText(AddReceiveAddressActivity.this, "详细地址不能为空",
						Toast.LENGTH_SHORT).show();
			}else{
				String requestUri = addressuri + userId;
				params = new RequestParams();
				params.addBodyParameter("userName", userName);
				params.addBodyParameter("userPhone", userphone);
				params.addBodyParameter("address", useraddress);
				http = new HttpUtils();
				
				http.send(HttpRequest.HttpMethod.POST, requestUri,
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								// The failure message is parsed as if it were a reply body; when
								// it is not JSON with an integer status, getJson gives 0 and the
								// failure toast shows.
								data = msg;
								flag = getJson(data);
								if(flag <= 0){
									Toast.makeText(AddReceiveAddressActivity.this, "添加失败",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								data = responseInfo.result;
								System.out.println("========AddReceiveAddressActivity============="+data);
								flag = getJson(data);
								// The positive status doubles as the new address id: a reply of
								// {"status":12} stores "12" under addresId.
								if(flag > 0){
									Toast.makeText(AddReceiveAddressActivity.this, "添加成功",
											Toast.LENGTH_SHORT).show();

									// setResult has to come before finish() for RESULT_OK to reach
									// the calling activity.
									setResult(RESULT_OK);
									sharedPrefrencesHelper.saveString("addreName",userName);  //保存当前的地址的用户名
									sharedPrefrencesHelper.saveString("address",useraddress); //保存当前的地址
									sharedPrefrencesHelper.saveString("addresId",flag+""); //保存当前的地址的id
									finish();
								}else{
									Toast.makeText(AddReceiveAddressActivity.this, "添加失败",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
			break;
		}
	}
	
	/**
	 * Returns the integer status field of a JSON object text, or 0 when the text is null, is not a
	 * JSON object, or lacks a status getInt can read. For example, {"status":"3"} gives 3 and "ok"
	 * gives 0.
	 */
	public int getJson(String data){

		if (data != null) {
			try {
				JSONObject obj = new JSONObject(data); // 生成一个总的表示数据的JSONObject对象
				int flag = obj.getInt("status"); // 取出其中的一个对象
				return flag;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;		
	}

}
