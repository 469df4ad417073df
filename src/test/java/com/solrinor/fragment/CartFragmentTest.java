/*
 * Tests the cart tab of the main screen against the stub server: rows grouped by shop, selection
 * taps that change the total and the checkout count, deleting, checking out and rebuilding the
 * page. The fields activity, page and list are set by the first test or by fillCart, and the
 * helpers tap, row, checked and assertFoot read them, so one of those must run first. In every
 * cart here each shop holds one goods row, so positions 0 and 2 are shop headers and 1 and 3 are
 * goods.
 */
package com.solrinor.fragment;

import static com.solrinor.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.solrinor.TestUtil;
import com.solrinor.jxjsapp.MainActivity;
import com.solrinor.jxjsapp.OrderDetailActivity;
import com.solrinor.jxjsapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {
	private MainActivity activity;
	private View page;
	private ListView list;

	@Test
	public void showsCartByShopAndTapsToggleRowsAndTotal() {
		TestUtil.logIn("13800138000", "1");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.cart_tab).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		page = newestPage();
		assertTrue(page.findViewById(R.id.cartfragment_flush_layout).isShown());
		list = (ListView) page.findViewById(R.id.listView_cartfragment);
		TestUtil.waitFor(() -> list.isShown());
		assertFalse(page.findViewById(R.id.carnodata_layout).isShown());
		// shop 1: goods 2 (4.20 x1); shop 2: goods 5 (12.80 x2)
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("鲜达生鲜超市", text(row(0), R.id.textView_tab1));
		assertEquals("新鲜菠菜", text(row(1), R.id.item_textView));
		assertEquals("2", text(row(3), R.id.textView_cart_item_count));
		// The total is 4.20 x 1 + 12.80 x 2 = 29.80 over three items. Turning goods 2 off leaves
		// 25.60 and two items.
		assertFoot(29.8, "去结算（3）");

		tap(1); // goods 2 off, and its shop with it
		assertFoot(25.6, "去结算（2）");
		assertFalse(checked(0, R.id.checkBox_cart_tab));
		tap(2); // shop 2 off, with its goods
		assertFoot(0, "去结算（0）");
		assertFalse(checked(3, R.id.checkBox_cart_item));
		tap(0); // shop 1 on, with its goods
		assertFoot(4.2, "去结算（1）");
		assertTrue(checked(1, R.id.checkBox_cart_item));
		// Turning shop 1 off again leaves nothing selected, so checkout shows a toast instead of
		// opening an order.
		tap(0);
		page.findViewById(R.id.textView_chooce_number).performClick();
		assertEquals("商品数量不能为0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteRemovesSelectedRowsHereAndOnServer() {
		String userId = fillCart("16606060001");
		tap(3); // goods 5 stays
		page.findViewById(R.id.textView_cart_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the confirm handler run before the rows are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// Only shop 2's header and goods 5 remain. Goods 5 is unselected, so the foot falls to
		// zero.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("红富士苹果", text(row(1), R.id.item_textView));
		assertFoot(0, "去结算（0）");
		// The delete reaches the server asynchronously, so the server cart is polled until goods 1
		// is gone; goods 5 must still be there.
		TestUtil.waitFor(() -> !TestUtil.call("GET", "/api.php/Home/Cart/index/userId/" + userId).contains("\"goodsId\":\"1\""));
		assertTrue(TestUtil.call("GET", "/api.php/Home/Cart/index/userId/" + userId).contains("\"goodsId\":\"5\""));
	}

	@Test
	public void checkoutPostsSelectedGoodsAndOpensOrder() throws Exception {
		fillCart("16606060002");
		tap(3);
		page.findViewById(R.id.textView_chooce_number).performClick();
		// A one-slot array lets the lambda store the intent it found, because a local captured by
		// a lambda must be effectively final.
		Intent[] next = new Intent[1];
		TestUtil.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(OrderDetailActivity.class.getName(), next[0].getComponent().getClassName());
		JSONObject order = new JSONObject(next[0].getStringExtra("data"));
		// Only goods 1 is selected: 3.50 x 2 = 7.00.
		assertEquals(7.0, order.getDouble("total"), 0.001);
		assertEquals(1, order.getJSONArray("goods").length());
		assertEquals("有机小白菜", order.getJSONArray("goods").getJSONObject(0).getString("goodsName"));
		assertEquals(2, order.getJSONArray("goods").getJSONObject(0).getInt("cnt"));
	}

	@Test
	public void checkoutSendsAJsonArrayAndARebuiltPageShowsTheCartOnce() throws Exception {
		fillCart("16606060003");
		CartFragment cart = (CartFragment) CategoryFramentTest.field(activity, "cartFragment");
		// Called directly, so that the field str holds what checkout sends. That value must parse
		// as a JSON array with goods 5 second.
		cart.getcartdata();
		JSONArray sent = new JSONArray((String) CategoryFramentTest.field(cart, "str"));
		assertEquals("5", sent.getJSONObject(1).getString("goodsId"));
		page = CategoryFramentTest.rebuild(activity, cart);
		list = (ListView) page.findViewById(R.id.listView_cartfragment);
		TestUtil.waitFor(() -> list.isShown());
		// Still four rows, not eight, so the rebuilt view did not add the cart's rows a second
		// time.
		assertEquals(4, list.getAdapter().getCount());
		assertFoot(19.8, "去结算（3）");
	}

	/** A new user's cart with goods 1 (3.50) x2 in shop 1 and goods 5 (12.80) x1 in shop 2, shown in the cart tab. */
	private String fillCart(String phone) {
		// Goods 1 added twice becomes one row of quantity 2, so the total is 7.00 + 12.80 = 19.80
		// over three items.
		String userId = TestUtil.newUser(phone, "123456");
		for (String goodsId : new String[] { "1", "1", "5" }) {
			TestUtil.call("POST", "/api.php/Home/Cart/add/userId/" + userId + "/goodsId/" + goodsId);
		}
		TestUtil.logIn(phone, userId);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.cart_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		page = newestPage();
		list = (ListView) page.findViewById(R.id.listView_cartfragment);
		TestUtil.waitFor(() -> list.isShown());
		assertFoot(19.8, "去结算（3）");
		return userId;
	}

	/**
	 * The last child of the main layout is taken as the page just opened.
	 */
	private View newestPage() {
		ViewGroup pages = (ViewGroup) activity.findViewById(R.id.main_linearlayout);
		return pages.getChildAt(pages.getChildCount() - 1);
	}

	private void tap(int position) {
		// The position doubles as the row id. Idling runs what the click posts before the totals
		// are read.
		list.performItemClick(row(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View row(int position) {
		// A null convertView builds a fresh row from the adapter's current data, not the row on
		// screen.
		return list.getAdapter().getView(position, null, list);
	}

	private boolean checked(int position, int id) {
		return ((CheckBox) row(position).findViewById(id)).isChecked();
	}

	private void assertFoot(double total, String count) {
		// Parsed as a number and compared with a tolerance, so 29.8 and 29.80 both match.
		assertEquals(total, Double.parseDouble(text(page, R.id.textView_cartfragment_totalmonery)), 0.001);
		assertEquals(count, text(page, R.id.textView_chooce_number));
	}
}
