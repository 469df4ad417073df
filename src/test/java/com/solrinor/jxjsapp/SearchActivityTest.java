/*
 * Checks the shop search screen. search sets the query, idles the looper so the text change
 * settles, and taps the search label; matching shops load later into the list, whose adapter stays
 * null until a search is accepted. The tests cover opening a found shop, the toast for blank
 * input, and an empty list for a name no shop has.
 */
package com.solrinor.jxjsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinor.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void findsShopsByNameAndOpensATappedOne() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// "鲜" matches two seeded shops; position 1 is 果然鲜水果店, which opens with shopId "2".
		search(activity, "鲜");
		ListView shops = (ListView) activity.findViewById(R.id.listView_searchactivity);
		TestUtil.waitFor(() -> shops.getAdapter() != null);
		assertEquals(2, shops.getCount());
		assertEquals("果然鲜水果店", ((TextView) shops.getAdapter().getView(1, null, shops)
				.findViewById(R.id.textView_shop_item_name)).getText().toString());

		shops.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopDetialActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("shopId"));
	}

	@Test
	public void blankInputShowsItsToastAndANameNoShopHasEmptiesTheList() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Whitespace alone counts as blank: a toast is shown and no adapter is set.
		search(activity, "  ");
		assertEquals("请输入商店名称", ShadowToast.getTextOfLatestToast());
		ListView shops = (ListView) activity.findViewById(R.id.listView_searchactivity);
		assertNull(shops.getAdapter());

		search(activity, "鲜");
		TestUtil.waitFor(() -> shops.getCount() == 2);
		// A name without matches still sets an adapter, but with no rows, so the earlier results
		// are cleared.
		search(activity, "无此店");
		TestUtil.waitFor(() -> shops.getAdapter().getCount() == 0);
		assertEquals(0, shops.getCount());
	}

	private static void search(SearchActivity activity, String text) {
		((EditText) activity.findViewById(R.id.editText_searchactivity)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.textView_searchactivity_search).performClick();
	}
}
