/*
 * Checks the shop detail screen, opened with a "shopId" extra as the other screens open it. open
 * waits until the name is filled, which happens once the shop has loaded; tap, taken from
 * GoodsDetailActivityTest, clicks a view and returns the intent it started, or null. Tests cover
 * the shop's fields, the swap from placeholder to server image, the hot goods grid, the call
 * intent, the intro dialog, and the toasts for a shop with neither phone nor intro.
 */
package com.solrinor.jxjsapp;

import static com.solrinor.jxjsapp.GoodsDetailActivityTest.tap;
import static com.solrinor.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.solrinor.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopDetialActivityTest {

	/** Opens a shop as the goods page, the orders, the shop search and collections do. */
	private static ShopDetialActivity open(String shopId) {
		ShopDetialActivity a = Robolectric.buildActivity(ShopDetialActivity.class,
				new Intent().putExtra("shopId", shopId)).setup().get();
		// The name stays empty until the shop loads, so a non-empty name marks the end of loading.
		TestUtil.waitFor(() -> text(a, R.id.textView_shopdetail_name).length() > 0);
		return a;
	}

	@Test
	public void showsShopAndItsHotGoodsThatOpenGoods() {
		ShopDetialActivity a = open("1");
		assertEquals("鲜达生鲜超市", text(a, R.id.textView_shopdetail_name));
		assertEquals("广州市天河区体育西路1号", text(a, R.id.textView_shopdetail_address));
		assertEquals("39", text(a, R.id.textView_shopdetail_deliveryFreeMoney));
		ImageView image = (ImageView) a.findViewById(R.id.imageView_shopdetail);
		// the server's image is 32 pixels wide, the placeholder 48
		TestUtil.waitFor(() -> width(image.getDrawable()) == 32);
		GridView grid = (GridView) a.findViewById(R.id.gridView_shopdetail);
		// Shop "1" has four hot goods; the first opens goods id "3".
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("id"));
	}

	private static int width(Drawable d) {
		// Gives 0 for null or any drawable that isn't a bitmap, so the wait keeps going until the
		// server bitmap is set.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}

	@Test
	public void callsTheShopAndShowsItsIntro() {
		ShopDetialActivity a = open("1");
		Intent call = tap(a, R.id.textView_shopdetail_lianxi);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Calling uses ACTION_CALL with a tel: URI built from the shop's stored number.
		assertEquals("tel:020-38880001", call.getData().toString());
		tap(a, R.id.textView_shopdetail_jianjie);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("企业简介", dialog.getTitle().toString());
		assertEquals("社区生鲜超市，当天采摘的蔬菜一小时送到家。", dialog.getMessage().toString());
	}

	@Test
	public void saysSoWhenTheShopHasNoPhoneOrIntro() {
		ShopDetialActivity a = open("4");
		// Shop "4" has no phone, so the tap starts nothing and a toast explains why.
		assertNull(tap(a, R.id.textView_shopdetail_lianxi));
		assertEquals("号码不存在", ShadowToast.getTextOfLatestToast());
		tap(a, R.id.textView_shopdetail_jianjie);
		// Without an intro no dialog is shown, only a toast.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("简介不存在", ShadowToast.getTextOfLatestToast());
	}
}
