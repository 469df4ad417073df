/*
 * Drives the add-receiving-address screen under Robolectric. One test reaches it from an order
 * page, saves a receiver, and checks three things: the stored prefs, the server's address list and
 * the refreshed order page. The other tests check the validation toast for each empty field and
 * the toast shown when the server is unreachable. The fill helper rewrites all three fields before
 * each tap on the add button, and TestUtil supplies users, login state, direct server calls and
 * offline runs.
 */
package com.solrinor.jxjsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinor.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddReceiveAddressActivityTest {

	@Test
	public void savesAddressClosesAndOrderShowsNewReceiver() {
		// The returned id is passed to logIn and later used to query this user's addresses on the
		// server.
		String userId = TestUtil.newUser("16606060003", "123456");
		TestUtil.logIn("16606060003", userId);
		ActivityController<OrderDetailActivity> order = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("data", OrderDetailActivityTest.ORDER)).setup();
		order.get().findViewById(R.id.orderdetailactivity_relativelayout).performClick();
		// Clicking the address row starts the address screen. The same intent builds that screen
		// and later serves as the request whose result the order page receives.
		Intent request = shadowOf(order.get()).getNextStartedActivity();
		// Pausing the order page as a covered activity would be lets the later resume trigger its
		// refresh.
		order.pause();

		AddReceiveAddressActivity activity = Robolectric.buildActivity(AddReceiveAddressActivity.class, request).setup().get();
		fill(activity, "李四", "13600136000", "环市东路8号");
		activity.findViewById(R.id.button_addaddress).performClick();
		// Saving completes asynchronously, so the test waits for the screen to finish before
		// asserting its toast and result.
		TestUtil.waitFor(activity::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The chosen receiver is kept in the JXJS_UserInfo prefs under the keys used here as they
		// stand.
		SharedPreferences prefs = activity.getSharedPreferences("JXJS_UserInfo", Context.MODE_PRIVATE);
		assertEquals("李四", prefs.getString("addreName", ""));
		assertEquals("环市东路8号", prefs.getString("address", ""));
		// The address id stored in prefs must appear in the server's list, which ties the local
		// choice to a saved server record.
		String addresses = TestUtil.call("GET", "/api.php/Home/Center/address/userId/" + userId);
		assertTrue(addresses.contains("\"addressId\":\"" + prefs.getString("addresId", "") + "\""));
		assertTrue(addresses.contains("李四"));

		// Hands the address screen's result code back to the order page as Android would, and then
		// resumes it so it shows the new receiver.
		shadowOf(order.get()).receiveResult(request, shadowOf(activity).getResultCode(), null);
		order.resume();
		// Once a receiver exists, the order page hides its no-address view.
		assertFalse(order.get().findViewById(R.id.orderdetailactivity_noaddress).isShown());
		assertEquals("收货人:李四", ((TextView) order.get().findViewById(R.id.textView_orderdetail_username)).getText().toString());
		assertEquals("收货地址:环市东路8号", ((TextView) order.get().findViewById(R.id.textView_orderdetail_useraddress)).getText().toString());
	}

	@Test
	public void eachEmptyFieldHasItsToast() {
		// Every step below fails local validation, so the logged-in user's id is never sent
		// anywhere.
		TestUtil.logIn("13800138000", "1");
		AddReceiveAddressActivity activity = Robolectric.buildActivity(AddReceiveAddressActivity.class).setup().get();
		// Each row holds name, phone, address and the expected toast. Earlier fields are valid in
		// each row, so the first empty field decides the toast, and a lone space counts as empty.
		String[][] steps = { { " ", "", "", "用户名不能为空" }, { "李四", "", "", "电话号码不能为空" },
				{ "李四", "13600136000", " ", "详细地址不能为空" } };
		for (String[] step : steps) {
			fill(activity, step[0], step[1], step[2]);
			activity.findViewById(R.id.button_addaddress).performClick();
			assertEquals(step[3], ShadowToast.getTextOfLatestToast());
		}
		// No invalid submit may close the screen.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void failureToReachTheServerSaysSo() {
		TestUtil.logIn("13800138000", "1");
		AddReceiveAddressActivity activity = Robolectric.buildActivity(AddReceiveAddressActivity.class).setup().get();
		fill(activity, "李四", "13600136000", "环市东路8号");
		// The server is unreachable only inside the lambda, so both the click and the wait for its
		// toast must run inside it.
		TestUtil.offline(() -> {
			activity.findViewById(R.id.button_addaddress).performClick();
			TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		});
		assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	/**
	 * Writes all three fields every time so a step never inherits text left by the previous one.
	 */
	private static void fill(Activity activity, String name, String phone, String address) {
		((EditText) activity.findViewById(R.id.editText_address_username)).setText(name);
		((EditText) activity.findViewById(R.id.editText_address_userphone)).setText(phone);
		((EditText) activity.findViewById(R.id.editText_address_userdetailaddrees)).setText(address);
	}
}
