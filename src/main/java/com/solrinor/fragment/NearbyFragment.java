/*
 * Inflates one fixed layout and returns it as the fragment's view; nothing is loaded or bound, so
 * the page shows only what that layout declares.
 */
package com.solrinor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrinor.jxjsapp.R;

/**
 * 附近页面：只有标题和没有内容时的提示
 */
public class NearbyFragment extends Fragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.nearbyfragment, null);
		return view;
	}
}
