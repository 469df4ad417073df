/*
 * Checks the recharge screen's input checks. Each case fills the card and code fields, taps next
 * and expects one toast: a blank card, also whitespace only, is refused first, then a blank code,
 * and a fully filled pair is refused too. Nothing is started, and the screen stays open until its
 * return button is tapped.
 */
package com.solrinor.jxjsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhangHuChongZhiAcitivityTest {

	@Test
	public void asksForCardThenCodeAndRefusesBothFilled() {
		ZhangHuChongZhiAcitivity activity = Robolectric.buildActivity(ZhangHuChongZhiAcitivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ZhangHuChongZhiAcitivity.class)).setup().get();
		EditText card = (EditText) activity.findViewById(R.id.editText_zhanghaochognzhi_kehao);
		EditText code = (EditText) activity.findViewById(R.id.editText_zhanghaochognzhi_yanzhengma);
		// Each case is card text, code text and the expected toast; the card is checked before the
		// code, so a blank card wins even when a code is given.
		String[][] cases = { { "", "1234", "请输入卡号" }, { "  ", "1234", "请输入卡号" },
				{ "6222000011112222", " ", "请输入验证码" },
				{ "6222000011112222", "1234", "请输入卡号或验证码错误" } };
		for (String[] c : cases) {
			card.setText(c[0]);
			code.setText(c[1]);
			activity.findViewById(R.id.textView_zhanghaochognzhi_next).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.imageView_zhanghaochongzhi_return).performClick();
		assertTrue(activity.isFinishing());
	}
}
