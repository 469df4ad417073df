/*
 * Collects a card number and a verification code and checks only that both are filled in. No
 * request is sent, and when both fields are filled it always shows the combined error message.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

public class ZhangHuChongZhiAcitivity extends Activity {
	private EditText editText_zhanghaochognzhi_kehao,
			editText_zhanghaochognzhi_yanzhengma;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhanghaochongzhiactivity);
		initView();
	}

	private void initView() {
		editText_zhanghaochognzhi_kehao = (EditText) findViewById(R.id.editText_zhanghaochognzhi_kehao);
		editText_zhanghaochognzhi_yanzhengma = (EditText) findViewById(R.id.editText_zhanghaochognzhi_yanzhengma);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_zhanghaochongzhi_return:
			finish();
			break;
		case R.id.textView_zhanghaochognzhi_next:
			String carNumber = editText_zhanghaochognzhi_kehao.getText().toString();
			String yanzheng = editText_zhanghaochognzhi_yanzhengma.getText().toString();
			// The checks run in order, so with both fields blank only the card-number prompt
			// shows. Input made only of whitespace counts as blank.
			if ("".equals(carNumber.trim())) {
				Toast.makeText(this, "请输入卡号", Toast.LENGTH_SHORT).show();
			}
			else if ("".equals(yanzheng.trim())) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(this, "请输入卡号或验证码错误", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
