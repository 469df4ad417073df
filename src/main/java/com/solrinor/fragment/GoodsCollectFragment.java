/*
 * Lists the current user's collected goods. onCreateView reads "UserId" from the "JXJS_UserInfo"
 * preferences, creates the Volley queue and finds the ListView, then initView builds the request
 * URL from that id with collectType 0 and sends it. The response is parsed by
 * GetJsonData.getCollect into list and shown through GoodsCollectAdapter, and a tapped row opens
 * GoodsDetailActivity with that row's goods id. The queue lives with the view and is stopped in
 * onDestroyView.
 */
package com.solrinor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solrinor.adapter.GoodsCollectAdapter;
import com.solrinor.attributeClass.GoodsCollect;
import com.solrinor.jxjsapp.GoodsDetailActivity;
import com.solrinor.jxjsapp.R;
import com.solrinor.model.GetJsonData;
import com.solrinor.model.SharedPrefrencesHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsCollectFragment extends Fragment {
	private View view = null;
	private ListView listView_goodscollect;
	private GoodsCollectAdapter adapter;
	private SharedPrefrencesHelper sharedPrefrencesHelper;
	private GetJsonData getJsonData;
	/**
	 * Replaced in initView by the full URL with the user id and collect type filled in.
	 */
	private String uri = "http://shop.example/api.php/Home/Collect/getCollet/userId/";
	private RequestQueue requestQueue;
	private StringRequest stringRequest;
	private List<GoodsCollect> list = new ArrayList<>();
	private String userId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.goodscollectfragment, null);
		sharedPrefrencesHelper = new SharedPrefrencesHelper(getActivity(), "JXJS_UserInfo");
		getJsonData = new GetJsonData();
		requestQueue = Volley.newRequestQueue(getActivity());
		// userId must be read before initView, since initView concatenates it into the request
		// URL.
		userId = sharedPrefrencesHelper.getString("UserId");

		listView_goodscollect = (ListView) view.findViewById(R.id.listView_goodscollect);
		initView();
		return view;
	}

	private void initView() {
		// For example, userId 12 gives .../getCollet/userId/12/collectType/0.
		uri = "http://shop.example/api.php/Home/Collect/getCollet/userId/" + userId + "/collectType/0";
		stringRequest = new StringRequest(uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 页面已离开时不再处理返回的数据
				if (response != null && isAdded()) {
					// 解析数据
					list = getJsonData.getCollect(response);
					// 进行适配
					adapter = new GoodsCollectAdapter(getActivity(), list);
					listView_goodscollect.setAdapter(adapter);

					listView_goodscollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
							// position indexes the same list the adapter was built on, so the
							// goods id matches the tapped row.
							String goodsid = list.get(position).getGoodsId();
							Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
							intent.putExtra("id", goodsid);
							startActivity(intent);

						}
					});
					

				}
			}
		}, null);
		requestQueue.add(stringRequest);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Stopping the queue means no further requests are dispatched for this view; the response
		// check on isAdded covers callbacks that still arrive.
		super.onDestroyView();
		// 停止本视图创建的请求队列
		requestQueue.stop();
	}
}
