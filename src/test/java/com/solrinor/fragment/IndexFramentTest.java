/*
 * Tests the home tab, which the launcher-started main screen shows without any tab click. It
 * covers the banner pager and its dots, the notice line, two recommendations, the new-goods grid,
 * and the clicks that open goods details, search, goods lists and the barcode scanner. The
 * scanner's result is fed back through the activity. A last test checks that rebuilding the home
 * view keeps three banners and does not change the number of auto-advance threads.
 */
package com.solrinor.fragment;

import static com.solrinor.TestUtil.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.solrinor.TestUtil;
import com.solrinor.jxjsapp.GoodsDetailActivity;
import com.solrinor.jxjsapp.GoodsListActivity;
import com.solrinor.jxjsapp.MainActivity;
import com.solrinor.jxjsapp.R;
import com.solrinor.jxjsapp.SearchActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexFramentTest {
	private MainActivity activity;

	@Before
	public void startApp() {
		activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	@Test
	public void homeShowsAdsNoteRecommendationsAndNewGoodsAndOpensThem() {
		ViewPager ads = (ViewPager) activity.findViewById(R.id.viewpager_index);
		GridView newGoods = (GridView) activity.findViewById(R.id.gridView_indexfragment_foot);
		TextView title2 = text(R.id.textView_indexfragment_tuijian_title2);
		TextView note = text(R.id.textView_indexfragment_guanggao);
		// The pager, the grid and both texts fill only after the server answers, so all four are
		// awaited before any of them is read.
		TestUtil.waitFor(() -> ads.getAdapter() != null && newGoods.getCount() > 0
				&& title2.length() > 0 && note.length() > 0);
		assertEquals(3, ads.getAdapter().getCount());
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.radioGroup_index);
		// Clicking the third dot moves the pager to item 2 and marks only that dot selected.
		dots.getChildAt(2).performClick();
		assertEquals(2, ads.getCurrentItem());
		assertTrue(dots.getChildAt(2).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());
		assertEquals("春节期间正常配送，满39元免运费", note.getText().toString());
		assertEquals("有机小白菜", text(R.id.textView_indexfragment_tuijian_title).getText().toString());
		assertEquals("红富士苹果", title2.getText().toString());
		TextView oldPrice2 = text(R.id.textView_indexfragment_old_price2);
		assertEquals("15.90", oldPrice2.getText().toString());
		// The old price is drawn struck through, which is tested through the paint flag bit.
		assertTrue((oldPrice2.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(6, newGoods.getCount());

		// The fifth new-goods cell opens the detail page of goods 9.
		newGoods.performItemClick(null, 4, 4);
		assertEquals("9", next(activity, GoodsDetailActivity.class).getStringExtra("id"));
		activity.findViewById(R.id.indexfragment_foot_layout_lijigoumai2).performClick();
		assertEquals("5", next(activity, GoodsDetailActivity.class).getStringExtra("id"));
		activity.findViewById(R.id.imageView_search_indexfragment).performClick();
		next(activity, SearchActivity.class);

		int[] shortcuts = { R.id.imageView_indexfragment_shucai, R.id.imageView_indexfragment_shuiguo,
				R.id.imageView_indexfragment_tuangou, R.id.imageView_indexfragment_tejia,
				R.id.imageView_indexfragment_jinkou };
		// The keywords are paired by index with the shortcuts; only the third shortcut also sets
		// isTuanGou.
		String[] keywords = { "vagetable", "fruit", "groupon/areaId/451100", "sale", "import" };
		for (int i = 0; i < shortcuts.length; i++) {
			activity.findViewById(shortcuts[i]).performClick();
			Intent list = next(activity, GoodsListActivity.class);
			assertEquals("http://shop.example/api.php/Home/Goods/getGoodsList/keywords/" + keywords[i],
					list.getStringExtra("uri"));
			assertEquals(i == 2, list.getBooleanExtra("isTuanGou", false));
		}
	}

	@Test
	public void scanOpensTheScannedGoodsAndACancelShowsNoResult() {
		activity.findViewById(R.id.imageView_rigth_indexfragment).performClick();
		Intent scan = next(activity, CaptureActivity.class);
		// The detail page is opened with the goods id taken from the scanned link, here 12.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
				new Intent().putExtra("scan_result", "http://shop.example/goods/12.html"));
		assertEquals("12", next(activity, GoodsDetailActivity.class).getStringExtra("id"));

		activity.findViewById(R.id.imageView_rigth_indexfragment).performClick();
		// A cancelled scan with no data shows a toast and starts nothing.
		shadowOf(activity).receiveResult(next(activity, CaptureActivity.class), Activity.RESULT_CANCELED, null);
		assertEquals("没有扫描出结果", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void rebuiltHomeKeepsThreeBannersAndOneTimerThatShowsEach() throws Exception {
		Fragment home = (Fragment) CategoryFramentTest.field(activity, "indexFrament");
		TestUtil.waitFor(() -> ((ViewPager) activity.findViewById(R.id.viewpager_index)).getAdapter() != null);
		// Counted once the first banners exist, so the comparison after the rebuild shows whether
		// another thread started.
		long timers = timers();
		CategoryFramentTest.rebuild(activity, home);
		// Read from the fragment, so the check runs on the pager the fragment holds after the
		// rebuild.
		ViewPager ads = (ViewPager) CategoryFramentTest.field(home, "viewPager");
		TestUtil.waitFor(() -> ads.getAdapter() != null);
		assertEquals(3, ads.getAdapter().getCount());
		assertEquals(timers, timers());
		// Reaching item 2 without any clicks shows that the timer still advances the rebuilt
		// pager.
		TestUtil.waitFor(() -> ads.getCurrentItem() == 2);
	}

	/** The home banners' auto-advance threads running. */
	private static long timers() {
		// Counts the live threads whose stack has a frame in IndexFrament$MyThead, from a snapshot
		// taken at the moment of the call.
		return Thread.getAllStackTraces().values().stream().filter(s -> Arrays.toString(s).contains("IndexFrament$MyThead")).count();
	}

	private TextView text(int id) {
		return (TextView) activity.findViewById(id);
	}
}
