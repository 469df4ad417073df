/*
 * Tests the category tab. A left column lists the categories, and the selected one turns red and
 * is disabled. Two grids, sub-categories above and brands below, reload from the stub server on
 * each selection, and each cell opens a goods list. Further tests check that a rebuilt view starts
 * over at the first category, and that answers arriving after the main screen is gone are handled
 * without error. The static helpers field and rebuild are also used by the other fragment tests to
 * reach private fields and to recreate a fragment's view.
 */
package com.solrinor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.solrinor.TestUtil;
import com.solrinor.attributeClass.FenLeiItem;
import com.solrinor.jxjsapp.GoodsListActivity;
import com.solrinor.jxjsapp.MainActivity;
import com.solrinor.jxjsapp.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CategoryFramentTest {

	@Test
	public void categoriesSelectTheFirstReloadBothGridsAndOpenTheirGoods() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		activity.findViewById(R.id.category_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup left = (ViewGroup) activity.findViewById(R.id.categoryfragment_linearlayout);
		GridView subs = (GridView) activity.findViewById(R.id.gridView_categor_up);
		GridView brands = (GridView) activity.findViewById(R.id.gridView_categor_down);
		// Both grids fill only after the server answers, so the test waits for both before reading
		// them.
		TestUtil.waitFor(() -> subs.getCount() > 0 && brands.getCount() > 0);
		assertEquals(3, left.getChildCount());
		assertEquals("新鲜蔬菜", label(left, 0).getText().toString());
		assertEquals(Color.RED, label(left, 0).getCurrentTextColor());
		assertFalse(left.getChildAt(0).isEnabled());
		assertEquals("叶菜类 根茎类", names(subs));
		assertEquals("绿源农场 山野鲜", names(brands));

		left.getChildAt(1).performClick();
		TestUtil.waitFor(() -> names(subs).equals("苹果梨类 柑橘类") && names(brands).equals("果园时光 阳光橙园"));
		assertEquals(Color.RED, label(left, 1).getCurrentTextColor());
		// Selecting another category turns it red and enables the first one again.
		assertTrue(left.getChildAt(0).isEnabled());

		// The second sub-category opens a list for catId 22, and the first brand opens one for
		// brandId 3.
		subs.performItemClick(null, 1, 1);
		assertEquals("7 8", listed(activity, "Search/getSearchGoodsByCat/catId/22"));
		brands.performItemClick(null, 0, 0);
		assertEquals("5 6", listed(activity, "Search/getSearchGoodsByBrand/brandId/3"));
	}

	@Test
	public void rebuiltViewShowsTheFirstCategoryAgain() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup left = (ViewGroup) activity.findViewById(R.id.categoryfragment_linearlayout);
		GridView subs = (GridView) activity.findViewById(R.id.gridView_categor_up);
		GridView brands = (GridView) activity.findViewById(R.id.gridView_categor_down);
		TestUtil.waitFor(() -> subs.getCount() > 0 && brands.getCount() > 0);
		left.getChildAt(2).performClick();
		TestUtil.waitFor(() -> names(subs).equals("进口零食 进口饮品") && names(brands).equals("环球优选 海外小仓"));
		// The view is rebuilt after the third category was chosen. The new view is expected to
		// show the first category's grids, not the third's.
		View page = rebuild(activity, (Fragment) field(activity, "categoryFrament"));
		GridView subs2 = (GridView) page.findViewById(R.id.gridView_categor_up);
		GridView brands2 = (GridView) page.findViewById(R.id.gridView_categor_down);
		TestUtil.waitFor(() -> names(subs2).equals("叶菜类 根茎类") && names(brands2).equals("绿源农场 山野鲜"));
	}

	@Test
	public void answersComingAfterTheMainScreenIsClosedAreLeft() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create().start();
		for (String tab : new String[] { "categoryFrament", "indexFrament" }) {
			Request<?> first = (Request<?>) field(field(main.get(), tab), "stringRequest");
			// Polls up to 300 x 20 ms, about 6 seconds, until Volley marks the answer delivered.
			// Volley sets that mark when it posts the answer to the main thread, not when the
			// answer is handled.
			for (int i = 0; i < 300 && !first.hasHadResponseDelivered(); i++) {
				Thread.sleep(20);
			}
		}
		// The answers wait in the main looper until the screen is closed.
		main.stop().destroy();
		// Running the queued answers now, after destroy, passes as long as their handlers throw
		// nothing on the closed screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The value of the object's field of that name. */
	static Object field(Object object, String name) throws Exception {
		// getDeclaredField sees only the object's own class, so a field inherited from a
		// superclass throws NoSuchFieldException.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/** Builds the page's view again on the same page object, as a detach and an attach do; gives the new view. */
	static View rebuild(FragmentActivity activity, Fragment page) {
		FragmentManager pages = activity.getSupportFragmentManager();
		// Detach drops the fragment's view but keeps the instance and its fields. Executing now
		// makes the detach complete before the attach.
		pages.beginTransaction().detach(page).commit();
		pages.executePendingTransactions();
		// Attach runs onCreateView again on the same instance, so getView returns the new view.
		pages.beginTransaction().attach(page).commit();
		pages.executePendingTransactions();
		return page.getView();
	}

	private static TextView label(ViewGroup left, int i) {
		return (TextView) left.getChildAt(i).findViewById(R.id.textView);
	}

	/** The names its cells show. */
	private static String names(GridView grid) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++) {
			// Builds a fresh cell for each position and reads its second child as the name. Names
			// are joined by single spaces, which gives an empty string for an empty grid.
			ViewGroup cell = (ViewGroup) grid.getAdapter().getView(i, null, grid);
			b.append(i > 0 ? " " : "").append(((TextView) cell.getChildAt(1)).getText());
		}
		return b.toString();
	}

	/** Opens the goods list started on that search and gives the ids of the goods it lists. */
	private static String listed(MainActivity activity, String search) {
		// Takes the started intent off Robolectric's queue, so each call to listed checks the
		// latest click.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://shop.example/api.php/Home/" + search, next.getStringExtra("uri"));
		// The goods list is started from the same intent, so it loads the uri just checked.
		GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, next).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listView_goodslistactivity);
		TestUtil.waitFor(() -> rows.getCount() > 0);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			b.append(i > 0 ? " " : "").append(((FenLeiItem) rows.getItemAtPosition(i)).getGoodsId());
		}
		return b.toString();
	}
}
