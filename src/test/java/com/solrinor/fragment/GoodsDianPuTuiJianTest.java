/*
 * Hosts the shop picks fragment for shop "1" in a bare FragmentActivity. It checks that both the
 * first view and a view rebuilt by detach and attach end up with exactly four grid cells, so a
 * rebuild does not add the picks again.
 */
package com.solrinor.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.solrinor.TestUtil;
import com.solrinor.jxjsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsDianPuTuiJianTest {

	@Test
	public void rebuiltPageShowsTheShopsFourPicksOnce() {
		GoodsDianPuTuiJian picks = new GoodsDianPuTuiJian();
		Bundle shop = new Bundle();
		shop.putString("shopId", "1");
		picks.setArguments(shop);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picks).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// Round 0 reads the first view and round 1 the rebuilt one.
		for (int view = 0; view < 2; view++) {
			GridView grid = (GridView) (view == 0 ? picks.getView() : CategoryFramentTest.rebuild(host, picks))
					.findViewById(R.id.gridView_goodsdianputuijian);
			TestUtil.waitFor(() -> grid.getCount() == 4);
		}
	}
}
