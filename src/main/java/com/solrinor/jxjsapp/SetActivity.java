/*
 * Keeps three on/off settings, stored as booleans under "news", "sound" and "shake" in the
 * "UserInfo" preferences. Each setting is a pair of images with one of them visible. Tapping the
 * off image shows the on image, saves true and sets the flag; tapping the on image does the
 * reverse. initView replays a tap on the off image for each setting saved as true, so the screen
 * and the flags match storage when the screen opens.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.solrinor.model.SharedPrefrencesHelper;

public class SetActivity extends Activity {
	/**
	 * Images 1, 3 and 5 show a setting as on, and 2, 4 and 6 show it as off. The pairs are news,
	 * sound and shake, in that order.
	 */
	private ImageView imageView_setactivity1, imageView_setactivity2,
			imageView_setactivity3, imageView_setactivity4,
			imageView_setactivity5, imageView_setactivity6;
	private SharedPrefrencesHelper sharedPrefrencesHelper;
	// 定义这三个变量,用来判断相对应的类容开启了没有
	private boolean ispress1 = false;
	/**
	 * The flags start false each time the screen is created; initView reads the saved states back.
	 */
	private boolean ispress2 = false;
	private boolean ispress3 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setactivity);
		initView();
	}

	private void initView() {
		imageView_setactivity1 = (ImageView) findViewById(R.id.imageView_setactivity1);
		imageView_setactivity2 = (ImageView) findViewById(R.id.imageView_setactivity2);
		imageView_setactivity3 = (ImageView) findViewById(R.id.imageView_setactivity3);
		imageView_setactivity4 = (ImageView) findViewById(R.id.imageView_setactivity4);
		imageView_setactivity5 = (ImageView) findViewById(R.id.imageView_setactivity5);
		imageView_setactivity6 = (ImageView) findViewById(R.id.imageView_setactivity6);
		
		// This must be built before the replayed taps below, because onClick writes through it.
		sharedPrefrencesHelper = new SharedPrefrencesHelper(this, "UserInfo");
		// A switch saved on is shown on, as a tap on its off image would show it.
		if (sharedPrefrencesHelper.getBoolean("news")) onClick(imageView_setactivity2);
		if (sharedPrefrencesHelper.getBoolean("sound")) onClick(imageView_setactivity4);
		if (sharedPrefrencesHelper.getBoolean("shake")) onClick(imageView_setactivity6);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_setactivity_return:
			finish();
			break;
		case R.id.imageView_setactivity1:
			// Each case acts only when the flag holds the opposite state, so the visibility, the
			// stored value and the flag change together or not at all.
			if (ispress1) {
				imageView_setactivity2.setVisibility(View.VISIBLE);
				imageView_setactivity1.setVisibility(View.INVISIBLE);
				sharedPrefrencesHelper.saveBoolean("news", false);
				ispress1 = false;
			}
			break;
		case R.id.imageView_setactivity2:
			// When called from initView, this branch runs with the flag still false, so a saved
			// true is written to storage again.
			if (!ispress1) {
				imageView_setactivity1.setVisibility(View.VISIBLE);
				imageView_setactivity2.setVisibility(View.INVISIBLE);
				sharedPrefrencesHelper.saveBoolean("news", true);
				ispress1 = true;
			}
			break;
		case R.id.imageView_setactivity3:
			if (ispress2) {
				imageView_setactivity4.setVisibility(View.VISIBLE);
				imageView_setactivity3.setVisibility(View.INVISIBLE);
				sharedPrefrencesHelper.saveBoolean("sound", false);
				ispress2 = false;
			}
			break;
		case R.id.imageView_setactivity4:
			if (!ispress2) {
				imageView_setactivity3.setVisibility(View.VISIBLE);
				imageView_setactivity4.setVisibility(View.INVISIBLE);
				sharedPrefrencesHelper.saveBoolean("sound", true);
				ispress2 = true;
			}
			break;
		case R.id.imageView_setactivity5:
			if (ispress3) {
				imageView_setactivity6.setVisibility(View.VISIBLE);
				imageView_setactivity5.setVisibility(View.INVISIBLE);
				sharedPrefrencesHelper.saveBoolean("shake", false);
				ispress3 = false;
			}
			break;
		case R.id.imageView_setactivity6:
			if (!ispress3) {
				imageView_setactivity5.setVisibility(View.VISIBLE);
				imageView_setactivity6.setVisibility(View.INVISIBLE);
				sharedPrefrencesHelper.saveBoolean("shake", true);
				ispress3 = true;
			}
			break;
		}
	}
}
