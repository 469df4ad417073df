/*
 * Shows a list of goods fetched from a URL passed in by the starting Intent, and opens a detail
 * screen for the tapped item. initView reads the "uri" and "isTuanGou" extras and shows the
 * empty-state layout. getData then queues one Volley StringRequest whose response is parsed by
 * GetJsonData, using the group-buy parser when isTuanGou is true. When parsing yields a list, the
 * empty layout is hidden and the list gets a GoodsListAdapter; otherwise the empty layout stays.
 * The request queue created in initView is stopped in onDestroy.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solrinor.adapter.GoodsListAdapter;
import com.solrinor.attributeClass.FenLeiItem;
import com.solrinor.model.GetJsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表的页面
 * 
 *
 */
public class GoodsListActivity extends Activity {
	
	private ListView listView_goodslistactivity;//商品列表
	private String uri = "";
	private StringRequest stringRequest;//volley
	private RequestQueue requestQueue;//volley
	private GetJsonData getJsonData;//获取json数据
	private List<FenLeiItem> listFenLeiItem = new ArrayList<FenLeiItem>();//展示商品的集合
	private GoodsListAdapter goodsListAdapter;//展示商品的adapter
	/**
	 * Empty-state layout. It stays visible until a response has been parsed into a list.
	 */
	private RelativeLayout goodslit_layout_kongkong;
	private boolean isTugou = false;//是否是团购的商品
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.goodslistactivity);
		initView();
		getData();//获得数据
	}

	/**
	 * 初始化view
	 */
	private void initView()
	{
		listView_goodslistactivity = (ListView)this.findViewById(R.id.listView_goodslistactivity);
		requestQueue = Volley.newRequestQueue(this);
		goodslit_layout_kongkong = (RelativeLayout)this.findViewById(R.id.goodslit_layout_kongkong);
		// Starting state: the empty layout is shown and the list hidden until data arrives.
		goodslit_layout_kongkong.setVisibility(View.VISIBLE);
		listView_goodslistactivity.setVisibility(View.GONE);
		getJsonData = new GetJsonData();
		Intent intent = this.getIntent();
		// Defaults to false when the extra is absent, so the normal goods parser is used.
		isTugou = intent.getBooleanExtra("isTuanGou", false);
		uri = intent.getStringExtra("uri");
		
	}
	
	/**
	 * 获取商品列表的数据
	 */
	private void getData()
	{
		// With no method argument, this constructor sends a GET. The error listener is null, so a
		// failed request simply leaves the empty layout showing.
		stringRequest = new StringRequest(uri, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (response !=null) {
					if(!isTugou)
					{
						listFenLeiItem = getJsonData.getFenLeiItem(response);
					}
					else
					{
						listFenLeiItem = getJsonData.getFenLeiItemTuangou(response);
					}
					// A null result from the parser keeps the empty layout. A non-null list, even
					// an empty one, switches to the list view.
					if (listFenLeiItem != null) {
						goodslit_layout_kongkong.setVisibility(View.GONE);
						listView_goodslistactivity.setVisibility(View.VISIBLE);
						goodsListAdapter=new GoodsListAdapter(GoodsListActivity.this, listFenLeiItem);
						listView_goodslistactivity.setAdapter(goodsListAdapter);
						listView_goodslistactivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent(GoodsListActivity.this, GoodsDetailActivity.class);
								// Reads the field at click time; position indexes the same list
								// that was given to the adapter.
								intent.putExtra("id", listFenLeiItem.get(position).getGoodsId());
								startActivity(intent);
							}
						});
					}
					else
					{
						goodslit_layout_kongkong.setVisibility(View.VISIBLE);
						listView_goodslistactivity.setVisibility(View.GONE);
					}
				}
			}
		}, null);
		requestQueue.add(stringRequest);
	}
	
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.imageView_goodslist_return://返回键
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the queue's dispatchers, so requests still waiting are not processed after the
		// screen is gone.
		requestQueue.stop();
	}
}
