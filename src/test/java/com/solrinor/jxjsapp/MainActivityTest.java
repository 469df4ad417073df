/*
 * Starts MainActivity as the launcher would, waits for the guide layout to hide, and taps each
 * tab, checking which page is shown. With no user logged in, the My tab must start LoginActivity.
 */
package com.solrinor.jxjsapp;

import static com.solrinor.TestUtil.next;
import static com.solrinor.jxjsapp.LoginActivityTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solrinor.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsHidesGuideShowsEachTabAndSendsLoggedOutUserToLogin() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		View guide = activity.findViewById(R.id.mian_yindao_layout);
		// The guide hides asynchronously after start.
		TestUtil.waitFor(() -> guide.getVisibility() == View.GONE);
		assertTrue(activity.findViewById(R.id.listView_indexfragment).isShown());

		tap(activity, R.id.category_tab);
		// The category tab shows its grid and hides the home list.
		assertTrue(activity.findViewById(R.id.gridView_categor_up).isShown());
		assertFalse(activity.findViewById(R.id.listView_indexfragment).isShown());
		tap(activity, R.id.nearby_tab);
		// The nearby tab is marked selected and the category grid is no longer shown.
		assertTrue(activity.findViewById(R.id.nearby_tab).isSelected());
		assertFalse(activity.findViewById(R.id.gridView_categor_up).isShown());
		tap(activity, R.id.cart_tab);
		// Each visit adds a new cart page last in the container.
		ViewGroup pages = (ViewGroup) activity.findViewById(R.id.main_linearlayout);
		View cart = pages.getChildAt(pages.getChildCount() - 1);
		// The cart page shows its no-data layout only once its load has finished.
		TestUtil.waitFor(() -> cart.findViewById(R.id.carnodata_layout).isShown());
		tap(activity, R.id.index_tab);
		assertTrue(activity.findViewById(R.id.listView_indexfragment).isShown());

		tap(activity, R.id.my_tab);
		// With no user logged in, the My tab starts LoginActivity.
		next(activity, LoginActivity.class);
	}
}
