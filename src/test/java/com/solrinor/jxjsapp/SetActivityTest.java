/*
 * Checks the settings screen's three switches, each drawn as a pair of images of which only one is
 * visible. Tapping the visible off image shows the on image and stores true under the switch's key
 * in the "UserInfo" preferences; tapping the on image reverses both. The second test checks that a
 * stored value decides which image shows when the screen opens again.
 */
package com.solrinor.jxjsapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	@Test
	public void eachPairSwitchesOnAndOffAndSavesIt() {
		Context app = RuntimeEnvironment.getApplication();
		SetActivity activity = Robolectric.buildActivity(SetActivity.class,
				new Intent(app, SetActivity.class)).setup().get();
		// The same preferences file the screen writes, read directly to check what was stored.
		SharedPreferences prefs = app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		String[] keys = { "news", "sound", "shake" };
		// In each pair the first id is the on image and the second the off image; the pairs line
		// up with keys by index.
		int[][] pairs = { { R.id.imageView_setactivity1, R.id.imageView_setactivity2 },
				{ R.id.imageView_setactivity3, R.id.imageView_setactivity4 },
				{ R.id.imageView_setactivity5, R.id.imageView_setactivity6 } };
		for (int i = 0; i < pairs.length; i++) {
			View on = activity.findViewById(pairs[i][0]);
			View off = activity.findViewById(pairs[i][1]);
			assertTrue(off.isShown());
			assertFalse(on.isShown());
			off.performClick();
			assertTrue(on.isShown());
			assertFalse(off.isShown());
			// The default false means only a stored true passes; the later check uses default
			// true, so only a stored false passes.
			assertTrue(prefs.getBoolean(keys[i], false));
			on.performClick();
			assertTrue(off.isShown());
			assertFalse(on.isShown());
			assertFalse(prefs.getBoolean(keys[i], true));
		}
		activity.findViewById(R.id.imageView_setactivity_return).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aSwitchSavedOnShowsOnWhenTheScreenOpensAgain() {
		// Taps the off image of the sound switch on a first instance, storing true for "sound"
		// before a second instance is built.
		Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.imageView_setactivity4)
				.performClick();
		// The second instance must read the stored value and show the on image first.
		SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
		View on = again.findViewById(R.id.imageView_setactivity3);
		assertTrue(on.isShown());
		assertFalse(again.findViewById(R.id.imageView_setactivity4).isShown());
		on.performClick();
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
				.getBoolean("sound", true));
	}
}
