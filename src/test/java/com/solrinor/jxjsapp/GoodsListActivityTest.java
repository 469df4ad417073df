/*
 * GoodsListActivity loads its rows from the address in its "uri" extra. The first test checks a
 * plain list's rows, opening a tapped goods and the return button. The second shows that the
 * group-buy flag changes how the same kind of reply is read: with the flag the rows carry group
 * text and price, and without it nothing parses and the empty layout is shown.
 */
package com.solrinor.jxjsapp;

import static com.solrinor.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.solrinor.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {
	/**
	 * Tests append a keyword to this path.
	 */
	private static final String LIST = "http://shop.example/api.php/Home/Goods/getGoodsList/keywords/";

	@Test
	public void listsTheGoodsOfItsUriAndOpensATappedOne() {
		GoodsListActivity activity = open(new Intent().putExtra("uri", LIST + "fruit"));
		ListView rows = (ListView) activity.findViewById(R.id.listView_goodslistactivity);
		TestUtil.waitFor(() -> rows.getCount() > 0);
		assertEquals(4, rows.getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("红富士苹果", text(row, R.id.textView_goodslistitem_title));
		assertEquals("¥12.80元", text(row, R.id.textView_goodslistitem_money));
		assertEquals("已售:310", text(row, R.id.textView_goodslistitem_yishou));
		assertEquals("果然鲜水果店", text(row, R.id.textView_goodslistitem_shopName));
		assertEquals(View.GONE, activity.findViewById(R.id.goodslit_layout_kongkong).getVisibility());

		// The row at position 2 must open goods "7".
		rows.performItemClick(null, 2, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("id"));
		// The return button finishes the list screen.
		activity.findViewById(R.id.imageView_goodslist_return).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void groupBuyReadsPagesRootAndWhatDoesNotParseShowsTheEmptyLayout() throws Exception {
		String groupon = LIST + "groupon/areaId/451100";
		// The isTuanGou flag makes the screen read the reply as group-buy rows.
		GoodsListActivity tuanGou = open(new Intent().putExtra("uri", groupon).putExtra("isTuanGou", true));
		ListView rows = (ListView) tuanGou.findViewById(R.id.listView_goodslistactivity);
		TestUtil.waitFor(() -> rows.getCount() > 0);
		assertEquals(3, rows.getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("红富士苹果", text(row, R.id.textView_goodslistitem_title));
		assertEquals("三人成团，每箱立省2.9元", text(row, R.id.textView_goodslist_item_conten));
		// The group price is shown, not the regular one.
		assertEquals("¥9.90元", text(row, R.id.textView_goodslistitem_money));

		// The same answer read as a plain list has no "data" to parse.
		GoodsListActivity plain = open(new Intent().putExtra("uri", groupon));
		// A failed parse gives no visible change to wait for, so the test reads the private
		// stringRequest field and waits on Volley's delivery flag.
		Request<?> request = ReflectionHelpers.getField(plain, "stringRequest");
		TestUtil.waitFor(request::hasHadResponseDelivered);
		// Volley marks the answer delivered, then posts it to the main looper.
		Thread.sleep(200);
		// Idling runs the posted response so the layouts are switched before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		// When nothing parses, the empty layout is shown and the list is hidden.
		assertEquals(View.VISIBLE, plain.findViewById(R.id.goodslit_layout_kongkong).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.listView_goodslistactivity).getVisibility());
	}

	private static GoodsListActivity open(Intent intent) {
		return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
	}
}
