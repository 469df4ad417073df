/*
 * Renders a goods description, passed as HTML in the "data" argument, inside a WebView set up for
 * a single-column phone layout without zoom controls and with enlarged text. Nothing is loaded
 * when the argument is absent.
 */
package com.solrinor.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;

import com.solrinor.jxjsapp.R;

/**
 * The API level annotation covers setTextZoom, which needs API level 14.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class GoodsTuWen extends Fragment{
	private View view;
	private WebView webView;
	private WebSettings webSettings;
	private String data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires an arguments Bundle; a missing "data" key leaves data null, which onCreateView
		// checks before loading.
		data = getArguments().getString("data");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.goodstuwen, null);
		webView = (WebView) view.findViewById(R.id.webView_goodstuwen);
		webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);// 不显示放大缩小
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);// 适配手机
		webSettings.setLoadWithOverviewMode(true);// 以概览的方式私设置
		// Text is drawn at 120 percent of its normal size.
		webSettings.setTextZoom(120);

		webSettings.setDefaultFontSize(12);
		if (data!=null) {
			// With a null base URL, relative resource paths in the HTML have no host to resolve
			// against.
			webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
