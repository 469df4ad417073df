/*
 * Exercises the goods detail screen: header slides with their dots, the first comment with its
 * mean score, the description and shop-pick tabs, collecting, adding to cart, buy-now, and the
 * shop, comments and share links. open builds each page and records its controller in a static
 * list, so the @After close can take every page through destroy, including pages opened by other
 * test classes. Data comes from the stub server asynchronously, so the helpers poll with waitFor
 * or idle the main looper before asserting.
 */
package com.solrinor.jxjsapp;

import static com.solrinor.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrinor.TestUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {
	/**
	 * Static so pages opened through open from other test classes are tracked as well; emptied by
	 * close.
	 */
	private static final List<ActivityController<GoodsDetailActivity>> opened = new ArrayList<>();

	/** Opens a goods as the home page and the lists do, and waits for its details. */
	static GoodsDetailActivity open(String id) {
		ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("id", id)).setup();
		opened.add(c);
		GoodsDetailActivity a = c.get();
		// The price text stays empty until the details arrive, so it serves as the loaded signal.
		TestUtil.waitFor(() -> text(a, R.id.textView_goodsdetail_money).length() > 0);
		return a;
	}

	/** Ends the slide thread of each opened page. */
	@After
	public void close() {
		for (ActivityController<GoodsDetailActivity> c : opened) {
			// Runs the lifecycle steps in the order Android would.
			c.pause().stop().destroy();
		}
		// Clearing the list keeps the next test from destroying the same pages again.
		opened.clear();
	}

	/**
	 * Idling the main looper runs work posted by the click before the started intent is read;
	 * returns null if nothing was started.
	 */
	static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	private static String toastAfterTap(Activity a, int id) {
		// Resetting first makes the wait see this tap's toast rather than an earlier one.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void showsGoodsSlidesWithDotsAndFirstComment() {
		GoodsDetailActivity a = open("5");
		assertEquals("2.5千克/箱", text(a, R.id.textView_goodsdetail_foot_content));
		assertEquals("¥12.80", text(a, R.id.textView_goodsdetail_money));
		assertEquals("价格:15.90", text(a, R.id.textView_goodsdetail_oldmoney));
		assertEquals("月销310笔", text(a, R.id.textView_goodsdetail_salenumber));
		assertEquals("广州市越秀区北京路88号", text(a, R.id.textView_goodsdetail_shopaddreess));
		ViewPager slides = (ViewPager) a.findViewById(R.id.viewpager_goodsdetailactivity_head);
		// Three slides, each with its own dot.
		assertEquals(3, slides.getAdapter().getCount());
		RadioGroup dots = (RadioGroup) a.findViewById(R.id.goodsdetailactivity_radiogroup);
		assertEquals(3, dots.getChildCount());
		// Moving to the third slide must select its dot and deselect the first, so the dots follow
		// the pager.
		slides.setCurrentItem(2);
		assertTrue(dots.getChildAt(2).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());
		// Goods with comments show the comment layout and hide the no-comment one.
		assertTrue(a.findViewById(R.id.goodsdetail_layout_pinflun).isShown());
		assertFalse(a.findViewById(R.id.goodsdetail_layout_onpinflun).isShown());
		assertEquals("138****8000", text(a, R.id.textView_goodsdetail_userName));
		assertEquals("苹果很甜，会回购。", text(a, R.id.textView_goodsdetail_pinglun_conten));
		// the mean of 5, 4 and 5 on a bar of half stars
		assertEquals(4.5f, ((RatingBar) a.findViewById(R.id.ratingBar_comment_score)).getRating(), 0.01);
	}

	@Test
	public void tabsShowDescriptionAndShopPicksThatOpenGoods() {
		GoodsDetailActivity a = open("5");
		WebView web = (WebView) a.findViewById(R.id.webView_goodstuwen);
		// The description is loaded into the WebView with loadDataWithBaseURL, which the shadow
		// records.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("山地红富士，脆甜多汁。"));
		TextView[] tabs = { tabAt(a, 0), tabAt(a, 1) };
		assertTrue(tabs[0].isSelected());
		tabs[1].performClick();
		// Idling lets the tab click switch the pager before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager_goodsdetailactivity)).getCurrentItem());
		assertTrue(tabs[1].isSelected());
		assertFalse(tabs[0].isSelected());
		GridView picks = (GridView) a.findViewById(R.id.gridView_goodsdianputuijian);
		// Shop picks load asynchronously; the adapter stays null until they arrive.
		TestUtil.waitFor(() -> picks.getAdapter() != null);
		assertEquals(4, picks.getAdapter().getCount());
		// The pick at position 1 must open goods "6".
		picks.performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("6", next.getStringExtra("id"));
	}

	private static TextView tabAt(Activity a, int i) {
		return (TextView) ((ViewGroup) a.findViewById(R.id.goodsdetailactivity_layout_tab)).getChildAt(i);
	}

	@Test
	public void collectsOnceThenSaysAlreadyCollected() {
		TestUtil.logIn("13900139000", "2");
		GoodsDetailActivity a = open("12");
		assertEquals("收藏成功", toastAfterTap(a, R.id.goodsdetail_shoucang));
		// After collecting, the button is disabled and its icon selected.
		assertFalse(a.findViewById(R.id.goodsdetail_shoucang).isEnabled());
		assertTrue(a.findViewById(R.id.imageView_goodsdetail_shoucang).isSelected());
		// A fresh page for the same goods gets a different server answer, because the server
		// remembers the collection.
		assertEquals("已经收藏", toastAfterTap(open("12"), R.id.goodsdetail_shoucang));
	}

	@Test
	public void addsToCart() throws Exception {
		TestUtil.logIn("13900139000", "2");
		assertEquals("添加成功", toastAfterTap(open("11"), R.id.linearLayout_goodsdetail_carttttt));
		// Reads user 2's cart straight from the stub server to confirm the goods was stored.
		try (InputStream in = new URL("http://shop.example/api.php/Home/Cart/index/userId/2").openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("西班牙橙汁"));
		}
	}

	@Test
	public void addToCartWhenLoggedOutSaysItFailed() {
		// No user is logged in here, so adding fails.
		assertEquals("添加失败", toastAfterTap(open("11"), R.id.linearLayout_goodsdetail_carttttt));
	}

	@Test
	public void buyNowOpensOrderWithTheGoods() {
		GoodsDetailActivity a = open("3");
		a.findViewById(R.id.linearLayout_goodsdetail_jiarudingdan).performClick();
		// The one-element array lets the lambda keep the intent it found while polling for the
		// asynchronously started order screen.
		Intent[] order = new Intent[1];
		TestUtil.waitFor(() -> (order[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(OrderDetailActivity.class.getName(), order[0].getComponent().getClassName());
		assertTrue(order[0].getStringExtra("data").contains("黄心土豆"));
	}

	@Test
	public void opensShopAllCommentsAndShareSheet() {
		GoodsDetailActivity a = open("5");
		Intent shop = tap(a, R.id.goods_dianpu);
		assertEquals(ShopDetialActivity.class.getName(), shop.getComponent().getClassName());
		// Goods "5" belongs to shop "2".
		assertEquals("2", shop.getStringExtra("shopId"));
		Intent all = tap(a, R.id.textView_goodsdetailactivity_suoyoupinglun);
		assertEquals(AllCommentActivity.class.getName(), all.getComponent().getClassName());
		Intent share = tap(a, R.id.goodsdetail_fenxiangfenxiang);
		// Sharing wraps an ACTION_SEND intent in a chooser, and the inner intent travels as
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
	}
}
