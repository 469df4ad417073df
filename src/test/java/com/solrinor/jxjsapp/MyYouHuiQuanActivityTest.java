/*
 * Checks the coupon list screen from its two entry points, the coupon row of the My page and the
 * coupon row of the order screen. start first asserts that the intent targets the coupon screen,
 * then builds it and waits for the list adapter, which is set after coupons load, also for an
 * account without coupons. Rows are flattened by MyOderActivityTest.rows, so each expected string
 * is one coupon's texts joined by spaces.
 */
package com.solrinor.jxjsapp;

import static com.solrinor.jxjsapp.MyOderActivityTest.rows;
import static com.solrinor.jxjsapp.MyOderActivityTest.tapMyPageRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.solrinor.TestUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyYouHuiQuanActivityTest {

	private static MyYouHuiQuanActivity start(Intent intent) {
		assertEquals(MyYouHuiQuanActivity.class.getName(), intent.getComponent().getClassName());
		MyYouHuiQuanActivity activity = Robolectric.buildActivity(MyYouHuiQuanActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView_myyouhuiquan);
		TestUtil.waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	@Test
	public void myPageCouponRowShowsTheAccountsCoupons() {
		MyYouHuiQuanActivity activity = start(tapMyPageRow("1", "13800138000", R.id.mefragment_mycoupen));
		ListView list = (ListView) activity.findViewById(R.id.listView_myyouhuiquan);
		assertTrue(list.isShown());
		assertFalse(activity.findViewById(R.id.myyouhuiquan_layout).isShown());
		// Each row reads amount, name, spending threshold and the use label, for the three coupons
		// seeded under user "1", in that order.
		assertEquals(List.of("¥ 3 新人优惠券 满30元可用 立即使用", "¥ 5 生鲜满减券 满50元可用 立即使用",
				"¥ 15 进口食品券 满100元可用 立即使用"), rows(list));
	}

	@Test
	public void orderScreenCouponRowOpensTheCouponsAndUseClosesThem() {
		TestUtil.logIn("13800138000", "1");
		// A one-goods order in the shape OrderDetailActivity reads from its "data" extra.
		String order = "{\"time\":\"2016-01-12 10:20:00\",\"total\":\"3.50\",\"goods\":[{\"goodsId\":\"1\",\"goodsName\":\"有机小白菜\","
				+ "\"goodsThums\":\"Upload/goods/1.png\",\"shopPrice\":\"3.50\",\"deliveryFreeMoney\":\"39\","
				+ "\"shopName\":\"鲜达生鲜超市\",\"cnt\":1}]}";
		OrderDetailActivity orderScreen = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("data", order)).setup().get();
		orderScreen.findViewById(R.id.orderdetail_youhuiquan).performClick();
		// The coupon row of the order screen must open the same coupon screen, which start
		// confirms.
		MyYouHuiQuanActivity activity = start(shadowOf(orderScreen).getNextStartedActivity());

		ListView list = (ListView) activity.findViewById(R.id.listView_myyouhuiquan);
		// Taps the use label of the second coupon on a freshly built item view; reached from the
		// order screen, this closes the coupon screen.
		list.getAdapter().getView(1, null, list).findViewById(R.id.textView_myyouhuiquan_item_used).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void userWithoutCouponsSeesTheEmptyLayoutAndReturnCloses() {
		MyYouHuiQuanActivity activity = start(tapMyPageRow("2", "13900139000", R.id.mefragment_mycoupen));
		// User "2" has no coupons, so the empty layout replaces the list, and its return label
		// closes the screen.
		assertTrue(activity.findViewById(R.id.myyouhuiquan_layout).isShown());
		assertFalse(activity.findViewById(R.id.listView_myyouhuiquan).isShown());
		activity.findViewById(R.id.textView_myyouhuiquan).performClick();
		assertTrue(activity.isFinishing());
	}
}
