/*
 * Shows up to four recommended goods for one shop in a grid. onCreate reads the "shopId" argument,
 * and onCreateView appends it to the recommendation URL, sends the request through a per-view
 * Volley queue and wires grid taps to open GoodsDetailActivity. stringListenre passes the response
 * to getJSonData, which refills the shared list, and then sets a new adapter over that list. The
 * queue is stopped in onDestroyView.
 */
package com.solrinor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solrinor.adapter.GoodsDianputuijianGridViewAdapter;
import com.solrinor.attributeClass.DianPuTuiJian;
import com.solrinor.jxjsapp.GoodsDetailActivity;
import com.solrinor.jxjsapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDianPuTuiJian extends Fragment{
	private View view;
	//展示推荐的商品
	private GridView gridView;
	private GoodsDianputuijianGridViewAdapter adapter;
	private RequestQueue requestQueue;
	private StringRequest stringRequest;
	private String uri = "http://shop.example/api.php/home/goods/getShopRecomm/shopId/";
	private String shopId = "";
	//存放的泛型
	private List<DianPuTuiJian> list = new ArrayList<>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments Bundle; a null getArguments() would throw
		// here.
		shopId = getArguments().getString("shopId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.goodsdianputuijian, null);
		gridView = (GridView) view.findViewById(R.id.gridView_goodsdianputuijian);
		requestQueue = Volley.newRequestQueue(getActivity());
		uri = "http://shop.example/api.php/home/goods/getShopRecomm/shopId/" + shopId;
		// stringListenre is a field initializer, so it already exists when onCreateView runs.
		stringRequest = new StringRequest(uri, stringListenre, null);
		requestQueue.add(stringRequest);
		//设置点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String goodsId = list.get(position).getGoodsId();
				Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
				intent.putExtra("id", goodsId);
				startActivity(intent);
				
			}
		});
		
		return view;
	}

	

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 停止本视图创建的请求队列
		requestQueue.stop();
	}

	//网络请求
	private Response.Listener<String> stringListenre = new Response.Listener<String>() {
		// Parses into list first, then builds the adapter over that same list, so taps read the
		// goods the grid shows.
		@Override
		public void onResponse(String response) {
			// 页面已离开时不再处理返回的数据
			if (response != null && isAdded()) {
				//对解析对象进行封装
				getJSonData(response);
				//实例化其适配器
				adapter = new GoodsDianputuijianGridViewAdapter(getActivity(), list);
				//向相应的控件设置适配器
				gridView.setAdapter(adapter);
			}
		}
	};
	/**
	 * Clears list, then reads the "data" array from the response, keeping at most four items; on a
	 * JSONException, items parsed before the failure stay. For example, if the third item lacks
	 * "goodsSpec", list holds only the first two.
	 */
	public void getJSonData(String data){
		// 重新加载时先清空上次的数据
		list.clear();
		try {
			JSONObject object = new JSONObject(data);
			JSONArray jsonArray = object.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				// Stops after indexes 0 to 3, so a response with ten goods still yields four.
				if (i==4) {
					break;
				}
				JSONObject simpleGoodObject = jsonArray.getJSONObject(i);
				
				DianPuTuiJian dianPuTuiJian = new DianPuTuiJian();
				dianPuTuiJian.setGoodsId(simpleGoodObject.getString("goodsId"));
				dianPuTuiJian.setGoodsName(simpleGoodObject.getString("goodsName"));
				dianPuTuiJian.setGoodsSpec(simpleGoodObject.getString("goodsSpec"));
				dianPuTuiJian.setShopPrice(simpleGoodObject.getString("shopPrice"));
				dianPuTuiJian.setGoodsUnit(simpleGoodObject.getString("goodsUnit"));
				dianPuTuiJian.setMarketPrice(simpleGoodObject.getString("marketPrice"));
				// The image field is treated as a path and prefixed with the shop host to form a
				// full URL.
				dianPuTuiJian.setGoodsImg("http://shop.example/"+simpleGoodObject.getString("goodsImg"));
				list.add(dianPuTuiJian);
			}
		} catch (JSONException e) {
			// A parse failure is only logged; the caller still sets an adapter over whatever list
			// contains.
			e.printStackTrace();
		}
	}
	
	
}
