package com.solrinor.jxjsapp;

import static com.solrinor.TestUtil.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhiFuActivityTest {

	@Test
	public void showsOrderAndPaymentServiceLeavesItUnpaid() {
		Intent intent = new Intent().putExtra("price", "29.8").putExtra("time", "2026-03-01 10:20:30")
				.putExtra("subject", "新鲜菠菜,红富士苹果").putExtra("addressId", "1")
				.putExtra("data", "{\"goodsId\":\"2\",\"cnt\":\"1\"}{\"goodsId\":\"5\",\"cnt\":\"2\"}");
		Activity activity = Robolectric.buildActivity(ZhiFuActivity.class, intent).setup().get();
		assertEquals("¥29.8", text(activity, R.id.textView_zhifu_price));
		assertEquals("新鲜菠菜,红富士苹果", text(activity, R.id.textView_zhifu_subject));
		assertEquals("2026-03-01 10:20:30", text(activity, R.id.textView_zhifu_time));

		activity.findViewById(R.id.textView_zhifu_pay).performClick();
		assertEquals("未支付(支付服务未完成付款)", text(activity, R.id.textView_zhifu_result));
		assertEquals("未支付(支付服务未完成付款)", ShadowToast.getTextOfLatestToast());
	}
}
