/*
 * Drives the collection screen, reached from the My page of a logged-in user, under Robolectric.
 * Each test starts the screen from the intent that the My page row fires, waits for the lists that
 * fill after loading, taps a row by its visible text and checks the intent that follows. The
 * second test also checks that the tab strip and the ViewPager keep each other's selection in
 * step, in both directions. Row texts come from the shared rows helper of MyOderActivityTest, so
 * both suites rely on the same flattening of item views.
 */
package com.solrinor.jxjsapp;

import static com.solrinor.jxjsapp.MyOderActivityTest.rows;
import static com.solrinor.jxjsapp.MyOderActivityTest.tapMyPageRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solrinor.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

	private static MyCollectActivity start() {
		// Going through the My page means the login stored by tapMyPageRow and the intent it
		// yields are what the screen sees; the next assertion fails first if the row opens some
		// other class.
		Intent intent = tapMyPageRow("1", "13800138000", R.id.myfragment_mycollect);
		assertEquals(MyCollectActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MyCollectActivity.class, intent).setup().get();
	}

	/** Waits for the list to show the row holding text, and taps it. */
	private static void tapRow(ListView list, String text) {
		// Both conditions are needed because the adapter is set only after the data arrives, and a
		// set adapter may not yet hold the wanted row.
		TestUtil.waitFor(() -> list.getAdapter() != null && String.join("|", rows(list)).contains(text));
		// The wait above guarantees some row contains the text, so this scan stops on the first
		// match instead of running past the end.
		int i = 0;
		while (!rows(list).get(i).contains(text)) {
			i++;
		}
		// Clicks by adapter position with no view; the listener gets i as both position and id.
		list.performItemClick(null, i, i);
	}

	@Test
	public void goodsPageListsCollectedGoodsThatOpenGoodsDetailAndSearchIconOpensSearch() {
		MyCollectActivity activity = start();
		ListView goods = (ListView) activity.findViewById(R.id.listView_goodscollect);
		// The row text is the item's TextViews joined by single spaces, here the goods name and
		// its price.
		tapRow(goods, "赣南脐橙 ¥19.90");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		// The tapped goods line must hand its own goods id, "7", to the detail screen.
		assertEquals("7", next.getStringExtra("id"));

		activity.findViewById(R.id.imageView_mycollectactivity_search).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Opening search also finishes the collection screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shopTabShowsCollectedShopsThatOpenShopDetailAndTabsFollowThePager() {
		MyCollectActivity activity = start();
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.mycollect_linearlayout);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager_mycouponactivity);
		assertTrue(tabs.getChildAt(0).isSelected());
		tabs.getChildAt(1).performClick();
		// Idling runs the queued page-change callbacks so that the pager and the tab selection are
		// settled before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		// The tab that loses selection stays enabled, so it can be tapped again.
		assertTrue(!tabs.getChildAt(0).isSelected() && tabs.getChildAt(0).isEnabled());

		ListView shops = (ListView) activity.findViewById(R.id.listView_shopcollect);
		tapRow(shops, "果然鲜水果店 广州市越秀区北京路88号");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopDetialActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("shopId"));

		// Moving the pager alone must move the tab selection back; it is checked without idling
		// the looper, so the tabs follow at once.
		pager.setCurrentItem(0);
		assertTrue(tabs.getChildAt(0).isSelected());
		assertTrue(!tabs.getChildAt(1).isSelected());
	}
}
