/*
 * Launches MainActivity with a launcher intent, waits until the new-goods grid has items and the
 * guide layout is gone, and then walks the window's view tree, printing each visible non-empty
 * text.
 */
package com.solrinor.jxjsapp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solrinor.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, MainActivity on Robolectric with the stub shop server, and prints
 * the texts that its home page shows. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		GridView newGoods = (GridView) activity.findViewById(R.id.gridView_indexfragment_foot);
		// Both conditions are needed: without the first the goods texts would be missing, and
		// without the second the guide's texts would be printed.
		TestUtil.waitFor(() -> newGoods.getCount() > 0
				&& activity.findViewById(R.id.mian_yindao_layout).getVisibility() == View.GONE);
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Depth-first walk; a view that is not VISIBLE is skipped together with its whole subtree.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Any TextView subclass, such as a Button, is printed too; empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
