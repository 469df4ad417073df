/*
 * Hosts a bottom tab bar and switches five fragments inside main_linearlayout by hiding all of
 * them and showing or adding the selected one. Each switch uses a fresh transaction. onCreate
 * binds the views and starts Mymian, which after three seconds tells the main-thread handler to
 * hide the guide layout. It then tags each tab with its position and adds all five fragments in
 * one transaction, leaving only the home fragment visible. Tab clicks store the tab's position in
 * index and its view id in selectId, then call showFragmentByIndex. onResume re-reads the login
 * flag and calls showFragmentByIndex again, so the last chosen tab is re-applied after returning
 * from another screen.
 */
package com.solrinor.jxjsapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.solrinor.fragment.CartFragment;
import com.solrinor.fragment.CategoryFrament;
import com.solrinor.fragment.IndexFrament;
import com.solrinor.fragment.MyFragment;
import com.solrinor.fragment.NearbyFragment;
import com.solrinor.model.SharedPrefrencesHelper;

public class MainActivity extends FragmentActivity {
	/**
	 * Read from the JXJS_UserInfo preferences at creation and again on every resume; it decides
	 * whether the last tab may be shown.
	 */
	private boolean isLogin = false;
	private LinearLayout index_linearlayout, mian_yindao_layout;
	private LinearLayout[] lins;
	/**
	 * tabCount is the child count of the tab bar; selectId is the view id of the chosen tab and is
	 * what the switch in showFragmentByIndex branches on.
	 */
	private int tabCount, selectId;
	private SharedPrefrencesHelper sharedPrefrencesHelper;
	private LinearLayout current_LinearLayout = null;
	private Handler handler;// 隐藏引导页面
	/**
	 * Position tag of the chosen tab, used to mark it selected in lins.
	 */
	private int index;// 点击位置
	private FragmentManager fragmentManager;
	/**
	 * Shared by initView, initFragment and showFragmentByIndex; a committed transaction cannot be
	 * reused, so showFragmentByIndex begins a new one on every call.
	 */
	private FragmentTransaction fragmentTransaction;
	// 各个页面
	private IndexFrament indexFrament;
	private CategoryFrament categoryFrament;
	private NearbyFragment nearbyFragment;
	private CartFragment cartFragment;
	private MyFragment myFragment;

	private String statu = "0";
	private boolean news = false;

	private boolean sound = false;
	private boolean shake = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		initView();
		// Created on the main thread, so the message from Mymian is handled where views may be
		// changed; Mymian only reads this field after its three-second sleep.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					mian_yindao_layout.setVisibility(View.GONE);
				}
			}
		};
		// Needs tabCount, which initView has already filled in.
		inittab();
		initFragment();
	}

	private void initView() {
		index_linearlayout = (LinearLayout) findViewById(R.id.index_linearlayout);
		mian_yindao_layout = (LinearLayout) findViewById(R.id.mian_yindao_layout);
		tabCount = index_linearlayout.getChildCount();
		fragmentManager = getSupportFragmentManager();
		// This transaction is filled and committed by initFragment.
		fragmentTransaction = fragmentManager.beginTransaction();
		sharedPrefrencesHelper = new SharedPrefrencesHelper(this,
				"JXJS_UserInfo");
		isLogin = sharedPrefrencesHelper.getBoolean("isLogin");
		selectId = R.id.index_tab;
		index = 0;
		new Thread(new Mymian()).start();
	}

	private void inittab() {
		// Each tab gets its position as tag so onClick can recover index; tab 0 starts selected
		// and disabled, matching the home fragment being the only one left visible.
		lins = new LinearLayout[tabCount];
		for (int i = 0; i < tabCount; i++) {
			LinearLayout tabLinearlayout = (LinearLayout) index_linearlayout
					.getChildAt(i);
			lins[i] = tabLinearlayout;
			lins[i].setTag(Integer.valueOf(i));
			lins[i].setSelected(false);
			lins[i].setEnabled(true);
		}
		lins[0].setEnabled(false);
		lins[0].setSelected(true);
		current_LinearLayout = lins[0];
	}

	/**
	 * All five fragments are added up front in a single commit, so later switches mostly just hide
	 * and show existing instances.
	 */
	private void initFragment() {
		indexFrament = new IndexFrament();
		fragmentTransaction.add(R.id.main_linearlayout, indexFrament);

		categoryFrament = new CategoryFrament();
		fragmentTransaction.add(R.id.main_linearlayout, categoryFrament);
		fragmentTransaction.hide(categoryFrament);

		nearbyFragment = new NearbyFragment();
		fragmentTransaction.add(R.id.main_linearlayout, nearbyFragment);
		fragmentTransaction.hide(nearbyFragment);

		cartFragment = new CartFragment();
		fragmentTransaction.add(R.id.main_linearlayout, cartFragment);
		fragmentTransaction.hide(cartFragment);

		myFragment = new MyFragment();
		fragmentTransaction.add(R.id.main_linearlayout, myFragment);
		fragmentTransaction.hide(myFragment);

		fragmentTransaction.commit();
	}

	/**
	 * Only queues hide operations on the current transaction; the caller must have begun it and
	 * must commit it.
	 */
	private void hideFragment() {
		if (indexFrament != null) {
			fragmentTransaction.hide(indexFrament);
		}
		if (categoryFrament != null) {
			fragmentTransaction.hide(categoryFrament);
		}
		if (nearbyFragment != null) {
			fragmentTransaction.hide(nearbyFragment);
		}
		if (cartFragment != null) {
			fragmentTransaction.hide(cartFragment);
		}
		if (myFragment != null) {
			fragmentTransaction.hide(myFragment);
		}
	}

	/**
	 * 清除所有选中状态
	 */
	public void clearSelectState() {
		for (int i = 0; i < tabCount; i++) {
			lins[i].setEnabled(true);
			lins[i].setSelected(false);
		}
	}

	public void onClick(View view) {
		if (view.getId() == R.id.my_tab) {
			// Without login, LoginActivity opens with request code 1 and the last tab is
			// deselected; index and selectId stay unchanged, so the onResume that follows re-shows
			// the previous tab.
			if (!isLogin) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 1);
				lins[tabCount - 1].setSelected(false);
			} else {
				index = (Integer) view.getTag();
				selectId = view.getId();
				showFragmentByIndex();
			}
		} else {
			index = (Integer) view.getTag();
			selectId = view.getId();
			showFragmentByIndex();
		}
	}

	private void showFragmentByIndex() {
		fragmentTransaction = fragmentManager.beginTransaction();
		hideFragment();
		switch (selectId) {
		case R.id.index_tab:
			if (indexFrament != null) {
				fragmentTransaction.show(indexFrament);
			} else {
				indexFrament = new IndexFrament();
				fragmentTransaction.add(R.id.main_linearlayout, indexFrament);
			}
			break;
		case R.id.category_tab:
			if (categoryFrament != null) {
				fragmentTransaction.show(categoryFrament);
			} else {
				categoryFrament = new CategoryFrament();
				fragmentTransaction
						.add(R.id.main_linearlayout, categoryFrament);
			}
			break;
		case R.id.nearby_tab:
			if (nearbyFragment != null) {
				fragmentTransaction.show(nearbyFragment);
			} else {
				nearbyFragment = new NearbyFragment();
				fragmentTransaction
						.add(R.id.main_linearlayout, nearbyFragment);
			}
			break;
		case R.id.cart_tab:
			// 每次重新加载购物车，先移除上一次的页面
			fragmentTransaction.remove(cartFragment);
			cartFragment = null;
			cartFragment = new CartFragment();
			fragmentTransaction.add(R.id.main_linearlayout, cartFragment);
			break;
		case R.id.my_tab:
			// A stored statu of "1" forces a new MyFragment; the old one has already been hidden
			// by hideFragment before its reference is replaced, and statu is reset to "0"
			// afterwards.
			statu = sharedPrefrencesHelper.getString("statu");
			if (isLogin) {
				if (myFragment != null && !"1".equals(statu.trim())) {
					fragmentTransaction.show(myFragment);
				} else {
					myFragment = new MyFragment();
					fragmentTransaction.add(R.id.main_linearlayout, myFragment);
				}
			} else {
				// Falls back to the home tab at position 0 when the user is not logged in.
				index = 0;
				selectId = R.id.index_tab;
				if (indexFrament != null) {
					fragmentTransaction.show(indexFrament);
				} else {
					indexFrament = new IndexFrament();
					fragmentTransaction.add(R.id.main_linearlayout,
							indexFrament);
				}
			}
			sharedPrefrencesHelper.saveString("statu", "0");
			break;
		}
		// Every tab is re-enabled and deselected, then only the tab at index is marked selected.
		clearSelectState();
		lins[index].setSelected(true);
		fragmentTransaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void onResume() {
		super.onResume();
		isLogin = sharedPrefrencesHelper.getBoolean("isLogin");
		// Re-applies the stored selectId, so a login that succeeded while away now lets the my tab
		// show.
		showFragmentByIndex();
		if ((news && !sound && !shake) || (news && sound && !shake)
				|| (news && !sound && shake) || !news || sound) {
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_CANCELED:
			break;
		}
	}

	/**
	 * Waits three seconds off the main thread, then sends a message with what = 1 so the handler
	 * hides the guide layout.
	 */
	public class Mymian implements Runnable {
		@Override
		public void run() {
			Message message = Message.obtain();
			message.what = 1;
			try {
				Thread.sleep(3000);
				handler.sendMessage(message);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
	}

}
