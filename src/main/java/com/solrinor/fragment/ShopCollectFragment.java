/*
 * Lists the shops the saved user has collected. onCreateView reads UserId from the JXJS_UserInfo
 * preferences, creates a Volley queue, and calls initView to send one GET for that user's collect
 * type 1 entries. The reply is parsed by GetJsonData.getShop into a fresh list and shown through a
 * new ShopAdapter. A tapped row opens ShopDetialActivity with that shop's id. The queue belongs to
 * this view and is stopped in onDestroyView.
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
import com.solrinor.adapter.ShopAdapter;
import com.solrinor.attributeClass.Shop;
import com.solrinor.jxjsapp.R;
import com.solrinor.jxjsapp.ShopDetialActivity;
import com.solrinor.model.GetJsonData;
import com.solrinor.model.SharedPrefrencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的商店
 */
public class ShopCollectFragment extends Fragment {
	private View view = null;
	private ListView listView_shopcollect;
	private ShopAdapter adapter;
	private SharedPrefrencesHelper sharedPrefrencesHelper;
	private GetJsonData getJsonData;
	private String uri = "http://shop.example/api.php/Home/Collect/getCollet/userId/";
	private RequestQueue requestQueue;
	private StringRequest stringRequest;
	/**
	 * Replaced, not edited, on each reply; the click listener reads this field, which is the same
	 * list the adapter holds.
	 */
	private List<Shop> list = new ArrayList<>();
	private String userId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.shopcollectfragment, null);
		sharedPrefrencesHelper = new SharedPrefrencesHelper(getActivity(), "JXJS_UserInfo");
		getJsonData = new GetJsonData();
		requestQueue = Volley.newRequestQueue(getActivity());
		// Must be read before initView, because the request path is built from it; with no saved
		// id it is "".
		userId = sharedPrefrencesHelper.getString("UserId");

		listView_shopcollect = (ListView) view.findViewById(R.id.listView_shopcollect);
		initView();
		return view;
	}

	private void initView() {
		// For userId "42", the path ends in userId/42/collectType/1.
		uri = "http://shop.example/api.php/Home/Collect/getCollet/userId/" + userId + "/collectType/1";
		stringRequest = new StringRequest(uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 页面已离开时不再处理返回的数据
				if (response != null && isAdded()) {
					// 解析数据
					list = getJsonData.getShop(response);
					// 进行适配
					adapter = new ShopAdapter(getActivity(), list);
					listView_shopcollect.setAdapter(adapter);

					// The listener is attached only after data arrives, so taps index into the
					// parsed list.
					listView_shopcollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
							String shopId = list.get(position).getShopId();
							Intent intent = new Intent(getActivity(), ShopDetialActivity.class);
							intent.putExtra("shopId", shopId);
							startActivity(intent);
						}
					});
				}
			}
		}, null);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 停止本视图创建的请求队列
		requestQueue.stop();
	}
}
