/*
 * Checks the order list screen opened from the rows of the My page, and holds two helpers other
 * suites import: tapMyPageRow, which logs in, opens the My tab and returns the intent a row fires,
 * and rows, which flattens each list item into its texts. Each order shows as a head item with the
 * shop name, one item per goods line and a foot item with count and total, so expected rows are
 * written in that order. The tests cover which tab a row preselects, reloading per state tab,
 * clicks on head and goods items, and the empty layout for a user without orders.
 */
package com.solrinor.jxjsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinor.TestUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOderActivityTest {

	/** Opens the My page of a logged-in user and taps a row. */
	static Intent tapMyPageRow(String userId, String phone, int rowId) {
		// The login must be stored before MainActivity is built so that the My page is built for
		// the logged-in user.
		TestUtil.logIn(phone, userId);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.my_tab).performClick();
		// Idling after the tab click lets the My fragment attach before its row is looked up by
		// id.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(rowId).performClick();
		// Robolectric returns null here if the row started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	/** The texts of each row of the list, one string a row. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder s = new StringBuilder();
			texts(list.getAdapter().getView(i, null, list), s);
			rows.add(s.toString().trim());
		}
		return rows;
	}

	/**
	 * Depth-first walk: any TextView subclass adds its text and a space and its children are not
	 * visited, while views that are neither TextView nor ViewGroup add nothing.
	 */
	private static void texts(View v, StringBuilder s) {
		if (v instanceof TextView) {
			s.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), s);
			}
		}
	}

	private static MyOderActivity start(Intent intent) {
		MyOderActivity activity = Robolectric.buildActivity(MyOderActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView_myorderactivity);
		// The adapter is set only once orders load, so callers can read rows right away; the
		// empty-orders test also passes this wait, so the adapter is set even when no orders come
		// back.
		TestUtil.waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	@Test
	public void toReceiveRowOpensItsTabWithShopGoodsAndTotalThatOpenShopAndGoods() {
		Intent intent = tapMyPageRow("1", "13800138000", R.id.myfragment_daishouhuo);
		MyOderActivity activity = start(intent);
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.myorder_linearlayout);
		// The to-receive row preselects the fourth tab, index 3, instead of the all-orders tab.
		assertTrue(tabs.getChildAt(3).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		ListView list = (ListView) activity.findViewById(R.id.listView_myorderactivity);
		assertTrue(list.isShown());
		// One order gives three items: head, a single goods line and the foot.
		assertEquals(List.of("环球进口食品馆 取消订单", "比利时黑巧克力 29.90 x1盒", "共1件商品 合计: ¥29.90"), rows(list));

		// The shop name inside a freshly built head item carries its own click listener, which
		// opens the shop with shopId "3".
		list.getAdapter().getView(0, null, list).findViewById(R.id.textView_order_itemhead).performClick();
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopDetialActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("3", shop.getStringExtra("shopId"));
		// Position 1 is the goods line, which opens goods id "9".
		list.performItemClick(null, 1, 1);
		Intent goods = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("9", goods.getStringExtra("id"));
		// Neither the head nor the foot opens anything.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 2, 2);
		// Neither click may have queued a start.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void eachTabLoadsTheOrdersInItsState() {
		// The plain order row opens the all-orders tab, index 0.
		MyOderActivity activity = start(tapMyPageRow("1", "13800138000", R.id.myfragment_order));
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.myorder_linearlayout);
		ListView list = (ListView) activity.findViewById(R.id.listView_myorderactivity);
		assertTrue(tabs.getChildAt(0).isSelected());
		// All orders, the done one too, newest first.
		String all = String.join("|", rows(list));
		// Newest first: the 有机小白菜 order must come before the order with spinach and carrots; the
		// joined rows are the failure message.
		assertTrue(all, all.indexOf("有机小白菜") < all.indexOf("新鲜菠菜 4.20 x1份|胡萝卜 3.00 x2袋|共2件商品 合计: ¥10.20"));
		for (String g : new String[] { "有机小白菜", "红富士苹果", "比利时黑巧克力", "赣南脐橙" }) {
			assertTrue(all.contains(g));
		}

		// Each entry is a tab index and the joined rows that tab must show.
		String[][] states = {
				{ "1", "鲜达生鲜超市 取消订单|有机小白菜 3.50 x2份|黄心土豆 2.80 x1袋|共2件商品 合计: ¥9.80" },
				{ "2", "果然鲜水果店 取消订单|红富士苹果 12.80 x1箱|库尔勒香梨 9.90 x2箱|共2件商品 合计: ¥32.60" },
				{ "4", "果然鲜水果店 取消订单|赣南脐橙 19.90 x3箱|共1件商品 合计: ¥59.70" } };
		for (String[] state : states) {
			int tab = Integer.parseInt(state[0]);
			// Each tab sets a new adapter, so waiting for a different adapter object detects the
			// reload even when contents would match.
			Object before = list.getAdapter();
			tabs.getChildAt(tab).performClick();
			TestUtil.waitFor(() -> list.getAdapter() != before);
			// Exactly the clicked tab of the five is selected.
			for (int i = 0; i < 5; i++) {
				assertEquals(i == tab, tabs.getChildAt(i).isSelected());
			}
			// The selected tab's text turns red.
			assertEquals(Color.RED, ((TextView) tabs.getChildAt(tab)).getCurrentTextColor());
			String shown = String.join("|", rows(list));
			// Checkout may add orders to pay; the other states hold only the seeded one.
			assertTrue(shown, tab == 1 ? shown.contains(state[1]) : shown.equals(state[1]));
		}
	}

	@Test
	public void userWithNoOrdersSeesTheEmptyLayout() {
		// User "2" has no orders, so even the to-pay tab falls back to the empty layout.
		MyOderActivity activity = start(tapMyPageRow("2", "13900139000", R.id.myfragment_daifukuan));
		assertTrue(activity.findViewById(R.id.haoyouzuopin_fragment_login_layout).isShown());
		assertFalse(activity.findViewById(R.id.listView_myorderactivity).isShown());
	}
}
