/*
 * Shows an order's price, subject and time, passed in as intent extras. The pay button calls
 * PayService.pay with the subject and price, and the outcome is shown both in a text view and as a
 * toast.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pay.PayService;

/**
 * 支付页面：显示订单金额、商品和下单时间，点击支付交给支付服务并显示结果
 */
public class ZhiFuActivity extends Activity {
	private TextView textView_zhifu_price, textView_zhifu_subject,
			textView_zhifu_time, textView_zhifu_result;
	private String price, subject, time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhifuactivity);
		// Runs after setContentView so that findViewById can find the views.
		initView();
	}

	private void initView() {
		price = getIntent().getStringExtra("price");
		subject = getIntent().getStringExtra("subject");
		time = getIntent().getStringExtra("time");
		textView_zhifu_price = (TextView) findViewById(R.id.textView_zhifu_price);
		textView_zhifu_subject = (TextView) findViewById(R.id.textView_zhifu_subject);
		textView_zhifu_time = (TextView) findViewById(R.id.textView_zhifu_time);
		textView_zhifu_result = (TextView) findViewById(R.id.textView_zhifu_result);
		// A missing extra is null and prints as text, e.g. "¥null"; a price of "25" shows as ¥25.
		textView_zhifu_price.setText("¥" + price);
		textView_zhifu_subject.setText(subject);
		textView_zhifu_time.setText(time);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_zhifu_return:
			finish();
			break;
		case R.id.textView_zhifu_pay:
			// true gives the success message, false the not-paid one.
			String result = PayService.pay(subject, price) ? "支付成功" : "未支付(支付服务未完成付款)";
			textView_zhifu_result.setText(result);
			Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
