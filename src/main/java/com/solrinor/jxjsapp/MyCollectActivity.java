/*
 * Shows two collection pages, collected goods and collected shops, in a ViewPager, and keeps a row
 * of TextView tabs in step with it in both directions. Clicking a tab moves the pager to the tab's
 * tag position. Selecting a page re-enables all tabs and then disables and selects the one at that
 * position. onCreate must call initView before initTab and initViewPager, because both use count
 * and viewPager.
 */
package com.solrinor.jxjsapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrinor.fragment.GoodsCollectFragment;
import com.solrinor.fragment.ShopCollectFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends FragmentActivity {
	private LinearLayout mycollect_linearlayout;
	/**
	 * Number of tab children; onPageSelected indexes textViews by page position, so there must be
	 * at least as many tabs as the two pages in list.
	 */
	private int count;
	private TextView[] textViews=null;
	private ViewPager viewPager;
	private List<Fragment> list=new ArrayList<Fragment>();
	private ViewPagerFragmentAdapter adapter;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycollectactivity);
		initView();
		initTab();
		initViewPager();
	}
	private void initView() {
		mycollect_linearlayout=(LinearLayout) findViewById(R.id.mycollect_linearlayout);
		count=mycollect_linearlayout.getChildCount();
		viewPager=(ViewPager) findViewById(R.id.viewPager_mycouponactivity);
	}

	private void initTab() {
		textViews=new TextView[count];
		for(int i=0;i<count;i++){
			TextView textView= (TextView) mycollect_linearlayout.getChildAt(i);
			textViews[i]=textView;
			// The position tag is what the click listener passes to setCurrentItem, so tab order
			// must match the page order in list.
			textViews[i].setTag(Integer.valueOf(i));
			textViews[i].setEnabled(true);
			textViews[i].setSelected(false);
			textViews[i].setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					viewPager.setCurrentItem((Integer) v.getTag());
				}
			});
		}

		// Tab 0 starts selected because the pager opens on page 0.
		textViews[0].setEnabled(false);
		textViews[0].setSelected(true);
	}
	private void initViewPager() {
		GoodsCollectFragment goodsCollectFragment=new GoodsCollectFragment();
		list.add(goodsCollectFragment);
		ShopCollectFragment shopCollectFragment=new ShopCollectFragment();
		list.add(shopCollectFragment);

		adapter=new ViewPagerFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// Fires for swipes as well as tab clicks, so tab state is updated in one place.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < count; i++) {
					textViews[i].setEnabled(true);
					textViews[i].setSelected(false);
				}
				textViews[position].setEnabled(false);
				textViews[position].setSelected(true);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.imageView_mycollectactivity_search:
			// Opens search and closes this screen, so back from search does not return here.
			Intent intent=new Intent(this,SearchActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.imageView_mycollectactivity_return:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Serves pages straight from list; FragmentPagerAdapter only calls getItem when the fragment
	 * manager does not already hold that page.
	 */
	public class ViewPagerFragmentAdapter extends FragmentPagerAdapter{
		public ViewPagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}
}
