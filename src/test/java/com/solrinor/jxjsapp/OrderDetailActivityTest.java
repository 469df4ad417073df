/*
 * Exercises the order confirmation screen, given a fixed two-goods order as its "data" extra.
 * start logs in and builds the screen, so the user id decides whether a receiver address loads;
 * row and tap reach goods rows past any list headers, and tap idles the main looper so that the
 * total is recomputed before it is read. Tests follow the total through plus, minus and delete
 * taps, check the extras handed to the payment screen, and check the rows that open the address
 * and coupon screens.
 */
package com.solrinor.jxjsapp;

import static com.solrinor.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.solrinor.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
	/** An order answer of the shop server, as the cart's checkout hands it on. */
	static final String ORDER = "{\"time\":\"2026-03-01 10:20:30\",\"total\":29.80,\"goods\":["
			+ "{\"goodsId\":\"2\",\"goodsName\":\"新鲜菠菜\",\"shopPrice\":\"4.20\",\"goodsThums\":\"Upload/goods/2.png\","
			+ "\"deliveryFreeMoney\":\"39\",\"shopName\":\"鲜达生鲜超市\",\"cnt\":1},"
			+ "{\"goodsId\":\"5\",\"goodsName\":\"红富士苹果\",\"shopPrice\":\"12.80\",\"goodsThums\":\"Upload/goods/5.png\","
			+ "\"deliveryFreeMoney\":\"49\",\"shopName\":\"果然鲜水果店\",\"cnt\":2}]}";
	/**
	 * Both fields are set by start, which every test must call first.
	 */
	private OrderDetailActivity activity;
	private ListView list;

	@Test
	public void showsOrderAndReceiverEditsRowsAndSubmitOpensPayment() {
		start("1");
		assertEquals("2026-03-01 10:20:30", text(activity, R.id.textView_orderhead_time));
		assertTotal(29.8);
		// The address loads after the screen is built, so its block is waited for before its texts
		// are read.
		TestUtil.waitFor(() -> activity.findViewById(R.id.orderdetailactivity_address).isShown());
		assertEquals("收货人:张三", text(activity, R.id.textView_orderdetail_username));
		assertEquals("收货地址:广东省广州市天河区体育西路100号", text(activity, R.id.textView_orderdetail_useraddress));

		// One more spinach at 4.20 gives 29.80 + 4.20 = 34.00.
		tap(0, R.id.imageView_orderitem_jia);
		assertTotal(34.0);
		assertEquals("数量:2", text(row(0), R.id.textView_oderitem_number1));
		tap(0, R.id.imageView_orderitem_jian);
		// The count goes from 2 to 1 and then stays at 1, so the total is back to 29.80.
		tap(0, R.id.imageView_orderitem_jian); // not below 1
		assertTotal(29.8);
		assertEquals("1", text(row(0), R.id.textView_orderitem_number2));
		// Deleting the apples removes 2 × 12.80 = 25.60, leaving 4.20.
		tap(1, R.id.imageView_orderitem_lajitong);
		assertTotal(4.2);
		// Only one goods row is left besides the headers and footers.
		assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount() + 1, list.getCount());

		activity.findViewById(R.id.button_order_button).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZhiFuActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4.2, Double.parseDouble(next.getStringExtra("price")), 0.001);
		// The data extra lists the remaining goods as id and count, the count as a string.
		assertEquals("{\"goodsId\":\"2\",\"cnt\":\"1\"}", next.getStringExtra("data"));
		assertEquals("2026-03-01 10:20:30", next.getStringExtra("time"));
		assertEquals("新鲜菠菜", next.getStringExtra("subject"));
		// The address id comes from the address loaded for user "1".
		assertEquals("1", next.getStringExtra("addressId"));
	}

	@Test
	public void decimalPricesAddUpToExactTotals() {
		start("1");
		// Two more apples make 4 × 12.80 = 51.20, plus 4.20 gives 55.40; the check is on the shown
		// text, so any rounding residue in the sum would fail it.
		tap(1, R.id.imageView_orderitem_jia);
		tap(1, R.id.imageView_orderitem_jia);
		assertEquals("55.4", text(activity, R.id.textView_orderfoot_totalmoney));
		tap(1, R.id.imageView_orderitem_lajitong);
		activity.findViewById(R.id.button_order_button).performClick();
		// The price extra is text as well and must read "4.2" exactly.
		assertEquals("4.2", shadowOf(activity).getNextStartedActivity().getStringExtra("price"));
	}

	@Test
	public void withoutAddressSaysSoAndAddressAndCouponRowsOpenTheirScreens() {
		start("99"); // no one has addresses under this id
		// There is no event to wait for when no address comes back, so a fixed 1.5 seconds gives
		// the lookup time to finish before the layouts are checked.
		long until = System.currentTimeMillis() + 1500;
		TestUtil.waitFor(() -> System.currentTimeMillis() > until);
		assertTrue(activity.findViewById(R.id.orderdetailactivity_noaddress).isShown());
		assertFalse(activity.findViewById(R.id.orderdetailactivity_address).isShown());

		activity.findViewById(R.id.orderdetailactivity_relativelayout).performClick();
		// The address row starts its screen for a result, while the coupon row below uses a plain
		// start.
		ShadowActivity.IntentForResult address = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AddReceiveAddressActivity.class.getName(), address.intent.getComponent().getClassName());
		activity.findViewById(R.id.orderdetail_youhuiquan).performClick();
		assertEquals(MyYouHuiQuanActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private void start(String userId) {
		TestUtil.logIn("13800138000", userId);
		activity = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("data", ORDER)).setup().get();
		list = (ListView) activity.findViewById(R.id.listView_orderdetailactivity);
	}

	private View row(int position) {
		// Adding the header count makes position 0 the first goods line; the view is freshly built
		// from the adapter, so clicks on it act on the adapter's data.
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	private void tap(int position, int id) {
		row(position).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertTotal(double total) {
		// Reads the shown total as a number, within 0.001.
		assertEquals(total, Double.parseDouble(text(activity, R.id.textView_orderfoot_totalmoney)), 0.001);
	}
}
