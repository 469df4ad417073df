/*
 * Displays a static layout with the title bar removed; a click on the return image finishes the
 * activity.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 评价晒单页面：还没有内容时只显示提示
 */
public class PingJiaAndShaiDanAcitivty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pingjiaandshaidanactivity);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_pingjiaandshaidan_return:
			finish();
			break;
		}
	}
}
