/*
 * Shows a fixed layout without a title bar; onClick closes the page when the return image is
 * clicked.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 存值明细页面：还没有内容时只显示提示
 */
public class CunZhiMingXiAcitivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cunzhimingxiactivity);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_cunzhimingxi_return:
			finish();
			break;
		}
	}
}
