/*
 * Checks the all-comments screen as reached from a goods page: goods with comments fill the list,
 * and goods without them show the empty layout instead. Pages are opened through
 * GoodsDetailActivityTest's open and tap helpers, so its cleanup runs here too.
 */
package com.solrinor.jxjsapp;

import static com.solrinor.TestUtil.text;
import static com.solrinor.jxjsapp.GoodsDetailActivityTest.open;
import static com.solrinor.jxjsapp.GoodsDetailActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllCommentActivityTest {

	@After
	public void close() {
		// Goods pages opened here are recorded in GoodsDetailActivityTest's static list, so its
		// close must run after each test to destroy them.
		new GoodsDetailActivityTest().close();
	}

	/** Opens the goods page and from it, as a user does, all its comments. */
	private static AllCommentActivity allCommentsOf(String goodsId) {
		// open returns only after the goods details have loaded.
		GoodsDetailActivity goods = open(goodsId);
		// tap returns the intent the comments link started, so the screen gets exactly the extras
		// the goods page sent.
		return Robolectric.buildActivity(AllCommentActivity.class,
				tap(goods, R.id.textView_goodsdetailactivity_suoyoupinglun)).setup().get();
	}

	@Test
	public void listsEveryCommentWithItsMeanScore() {
		AllCommentActivity a = allCommentsOf("1");
		ListView list = (ListView) a.findViewById(R.id.listView_allcommentactivity);
		assertTrue(list.isShown());
		assertFalse(a.findViewById(R.id.allcomment_layout).isShown());
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the second comment. Passing a null convertView makes the adapter build a
		// fresh row.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("139****9000", text(row, R.id.textView_goodsdetail_item_userName));
		assertEquals("叶子有点蔫，总体还行。", text(row, R.id.textView_goodsdetail_pinglun_item_conten));
		assertEquals("2016-01-07 17:30:00", text(row, R.id.textView_goodsdtail_goumai_item_data));
		// (4 + 3 + 3) / 3 on a bar of half stars
		assertEquals(3.5f, ((RatingBar) row.findViewById(R.id.ratingBar_comment_item_score)).getRating(), 0.01);
	}

	@Test
	public void showsTheEmptyLayoutForGoodsWithoutComments() {
		AllCommentActivity a = allCommentsOf("2");
		// Goods "2" has no comments, so the empty layout replaces the list.
		assertTrue(a.findViewById(R.id.allcomment_layout).isShown());
		assertFalse(a.findViewById(R.id.listView_allcommentactivity).isShown());
	}
}
