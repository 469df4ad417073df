/*
 * Tests the My tab for a logged-in user. The page fetches the user from the stub server by the
 * stored userName, shows the name and balances, and writes the UserId into the login preferences.
 * Each row either opens its screen or shows a toast, and dialogs change the nickname, pick an
 * avatar from the camera or the album, and log out. myPage sets up every test, press and click
 * drive the dialogs and rows, and MediaScanner answers the media store requests of the camera
 * flow.
 */
package com.solrinor.fragment;

import static com.solrinor.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solrinor.TestUtil;
import com.solrinor.jxjsapp.AddReceiveAddressActivity;
import com.solrinor.jxjsapp.ChangePasswordActivity2;
import com.solrinor.jxjsapp.CunZhiMingXiAcitivity;
import com.solrinor.jxjsapp.MainActivity;
import com.solrinor.jxjsapp.MyCollectActivity;
import com.solrinor.jxjsapp.MyOderActivity;
import com.solrinor.jxjsapp.MyYouHuiQuanActivity;
import com.solrinor.jxjsapp.PingJiaAndShaiDanAcitivty;
import com.solrinor.jxjsapp.R;
import com.solrinor.jxjsapp.SetActivity;
import com.solrinor.jxjsapp.ZhangHuChongZhiAcitivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

	@Test
	public void showsUserAndBalancesAndEachRowOpensItsScreen() {
		MainActivity activity = myPage("13800138000");
		assertEquals("账户余额  ￥88", text(activity, R.id.textView_myfragment_zhanghuyie));
		assertEquals("¥260.00>", text(activity, R.id.textView_myfragment_cunzhiyie));
		// myPage stores no UserId, so this value was written by the app after it loaded user 1.
		assertEquals("1", prefs().getString("UserId", ""));

		int[] orderRows = { R.id.myfragment_order, R.id.myfragment_daifukuan,
				R.id.myfragment_daifahuo, R.id.myfragment_daishouhuo };
		for (int tab = 0; tab < orderRows.length; tab++) {
			Intent next = click(activity, orderRows[tab]);
			assertEquals(MyOderActivity.class.getName(), next.getComponent().getClassName());
			// The four order rows open the same order screen and pass their index, 0 to 3, as the
			// tab id.
			assertEquals(tab, next.getIntExtra("id", -1));
		}
		// Pairs each row with the screen class it must start.
		Object[][] rows = { { R.id.myfragment_balance, CunZhiMingXiAcitivity.class },
				{ R.id.myfragment_zhanghuchongzhi, ZhangHuChongZhiAcitivity.class },
				{ R.id.mefragment_mycoupen, MyYouHuiQuanActivity.class },
				{ R.id.myfragment_pingjiashaidan, PingJiaAndShaiDanAcitivty.class },
				{ R.id.myfragment_mycollect, MyCollectActivity.class },
				{ R.id.myfragment_changepsd, ChangePasswordActivity2.class },
				{ R.id.myframent_set, SetActivity.class },
				{ R.id.myfragment_address, AddReceiveAddressActivity.class } };
		for (Object[] row : rows) {
			Intent next = click(activity, (Integer) row[0]);
			assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
		}
		activity.findViewById(R.id.myfragment_tuikuan).performClick();
		assertEquals("暂无相关订单信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nicknameDialogSetsNameAndAvatarDialogShowsReturnedPicture() throws Exception {
		MainActivity activity = myPage("13800138000");
		activity.findViewById(R.id.imageView_myfragment_changeUsername).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) dialog.findViewById(R.id.editText_gerenshezhi_dialog_nicheng);
		// The dialog starts out with the current name, which is the phone here.
		assertEquals("13800138000", name.getText().toString());
		name.setText("小明");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("小明", text(activity, R.id.textView_myfragment_username));

		ImageView head = (ImageView) activity.findViewById(R.id.imageView_myfragment_userhead);
		Drawable before = head.getDrawable();
		ShadowActivity shadow = shadowOf(activity);
		// Registered under the media store authority before the camera is chosen, so its requests
		// reach this provider.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		head.performClick();
		// Item 1 picks the camera and item 0 picks the album.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// No picture taken: the avatar stays.
		shadow.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertSame(before, head.getDrawable());

		head.performClick();
		assertEquals("从相册选择", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		// The album request carries an output uri, and the test writes a 7 x 5 PNG to that file
		// before answering.
		Uri out = album.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
			Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		// The answer carries no data, so the 7 x 5 bitmap shown must have been read from the file
		// at the output uri.
		shadow.receiveResult(album.intent, Activity.RESULT_OK, null);
		Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
		assertEquals(7, shown.getWidth());
		assertEquals(5, shown.getHeight());
	}

	@Test
	public void logoutDialogClearsLoginAndCloses() {
		MainActivity activity = myPage("13800138000");
		activity.findViewById(R.id.textView_myfragment_exit).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		// Each getBoolean default is the opposite of the expected value, so a missing key also
		// fails the check.
		assertTrue(prefs().getBoolean("isLogin", false));
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.textView_myfragment_exit).performClick();
		press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs().getBoolean("isLogin", true));
		assertTrue(activity.isFinishing());
		// Logged out, the password row asks for a login.
		activity.findViewById(R.id.myfragment_changepsd).performClick();
		assertEquals("您目前还没有登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void userWithoutPhoneIsNamedByLoginName() {
		myPage("13900139000");
		// A second account, found by login name, gets UserId 2.
		assertEquals("2", prefs().getString("UserId", ""));
	}

	@Test
	public void balanceAndReviewScreensOpenFromTheirRowsAndReturn() throws Exception {
		MainActivity activity = myPage("13800138000");
		int[][] rows = { { R.id.myfragment_balance, R.id.imageView_cunzhimingxi_return },
				{ R.id.myfragment_pingjiashaidan, R.id.imageView_pingjiaandshaidan_return } };
		for (int[] row : rows) {
			Intent next = click(activity, row[0]);
			// The started screen is built from its own intent; its class is looked up by name and
			// narrowed to an Activity.
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			// Its return button must finish the screen.
			screen.findViewById(row[1]).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void rebuiltPageLoadsTheSameUser() throws Exception {
		MainActivity activity = myPage("13800138000");
		// Rebuilds the My page, which must load and show the same user again.
		View page = CategoryFramentTest.rebuild(activity, (Fragment) CategoryFramentTest.field(activity, "myFragment"));
		TestUtil.waitFor(() -> "13800138000".equals(text(page, R.id.textView_myfragment_username)));
	}

	/** The system's media store, which Android asks to scan a camera's output file: it finds nothing. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Every method answers empty: a bundle with no entries, no cursor, no type, no inserted
		 * uri and zero rows changed.
		 */
		public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
		/**
		 * Returning true makes the provider count as started.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	private static MainActivity myPage(String phone) {
		// clear leaves only isLogin and userName, so anything else in the file was written by the
		// app.
		prefs().edit().clear().putBoolean("isLogin", true).putString("userName", phone).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		activity.findViewById(R.id.my_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A visible exit button confirms the logged-in layout.
		assertTrue(activity.findViewById(R.id.textView_myfragment_exit).isShown());
		// The name appears only after the server answers, so the test waits for it.
		TestUtil.waitFor(() -> phone.equals(text(activity, R.id.textView_myfragment_username)));
		return activity;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the work the button posts before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Null when the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static SharedPreferences prefs() {
		// The same file that TestUtil.logIn writes.
		return RuntimeEnvironment.getApplication().getSharedPreferences("JXJS_UserInfo",
				Context.MODE_PRIVATE);
	}
}
