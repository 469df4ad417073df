/*
 * Shows one shop's details and its hot goods. onCreate takes the shop id from the launching
 * intent, and initView prepares the views, the image loader and a Volley queue. getData then
 * fetches the shop by appending the id to the request path. getJsonData parses the response: it
 * fills the text views, keeps the phone number and description for the call and intro buttons in
 * onClick, and appends each hot good to the list that backs the grid. A grid tap passes that
 * good's id to GoodsDetailActivity under "id".
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.BitmapUtils;
import com.solrinor.adapter.ShopDetailGridViewAdapter;
import com.solrinor.attributeClass.ShopdetailClass;
import com.solrinor.model.SharedPrefrencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业详情
 * 
 */
public class ShopDetialActivity extends Activity {
	private ImageView imageView_shop;
	private TextView textView_shopdetail_name, textView_shopdetail_address,
			textView_shopdetail_deliveryFreeMoney;
	private BitmapUtils bitmapUtils;
	private SharedPrefrencesHelper sharedPrefrencesHelper;
	private String userId = "", shopId = "";
	private RequestQueue requestQueue;
	private StringRequest stringRequest;
	private GridView gridView;
	private ShopDetailGridViewAdapter adapter;
	private List<ShopdetailClass> list = new ArrayList<ShopdetailClass>();
	private String uri = "http://app-server.example/api.php/Home/Shop/getShopInfo/shopId/",
			shopTel = "", shopDesc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopdetailactivity);
		// A missing extra gives null here, and getData then appends it to the path as the text
		// "null".
		shopId = getIntent().getStringExtra("shopId");
		initView();
		getData();
	}

	private void initView() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ico);
		imageView_shop = (ImageView) findViewById(R.id.imageView_shopdetail);
		textView_shopdetail_name = (TextView) findViewById(R.id.textView_shopdetail_name);
		textView_shopdetail_address = (TextView) findViewById(R.id.textView_shopdetail_address);
		textView_shopdetail_deliveryFreeMoney = (TextView) findViewById(R.id.textView_shopdetail_deliveryFreeMoney);
		sharedPrefrencesHelper = new SharedPrefrencesHelper(this,
				"JXJS_UserInfo");
		userId = sharedPrefrencesHelper.getString("UserInfo");
		requestQueue = Volley.newRequestQueue(this);
		gridView = (GridView) findViewById(R.id.gridView_shopdetail);
	}

	private void getData() {
		// The path is reset first so the id is appended only once; for example, id "12" makes the
		// path end in "/shopId/12".
		uri = "http://app-server.example/api.php/Home/Shop/getShopInfo/shopId/";
		uri += shopId;
		// This constructor makes a GET request. The error listener is null, so a failed request
		// leaves the screen unfilled and shows no message.
		stringRequest = new StringRequest(uri,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response != null) {
							getJsonData(response);
							// An empty list leaves the grid without an adapter, and so does a
							// parse that failed before reaching the goods.
							if (list.size() != 0) {
								adapter = new ShopDetailGridViewAdapter(
										ShopDetialActivity.this, list);
								gridView.setAdapter(adapter);
							}
						}
					}
				}, null);
		requestQueue.add(stringRequest);
		// The listener can be set after the request is queued, because Volley delivers the
		// response later on the main thread.
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String goodsId = list.get(position).getGoodsId();
				Intent intent = new Intent(ShopDetialActivity.this,
						GoodsDetailActivity.class);
				intent.putExtra("id", goodsId);
				startActivity(intent);
			}
		});
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textView_shopdetail_lianxi:
			if (!"".equals(shopTel.trim())) {
				// ACTION_CALL dials at once instead of opening the dialer, and Android allows it
				// only when the call-phone permission is granted.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + shopTel));
				startActivity(intent);
			} else {
				Toast.makeText(this, "号码不存在", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imageView_shopdetail_return:
			finish();
			break;
		case R.id.textView_shopdetail_jianjie:
			// shopDesc stays "" until a parse reaches its key, so a tap before the response
			// arrives shows the toast.
			if (!"".equals(shopDesc.trim())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("企业简介");
				builder.setMessage(shopDesc);
				builder.setPositiveButton("确定", null);
				builder.create().show();
			}
			else {
				Toast.makeText(this, "简介不存在", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	public void getJsonData(String data) {
		try {
			// Keys are read in order, and a missing one throws. Everything set before it stays:
			// without "shopDesc", the name, phone, image, address and free-delivery amount show,
			// but no goods are added.
			JSONObject obj = new JSONObject(data);
			String shopName = obj.getString("shopName");
			textView_shopdetail_name.setText(shopName);

			shopTel = obj.getString("shopTel");
			// Image paths in the reply are relative, so they are prefixed with the server host;
			// goods images get the same prefix.
			String imageUri = "http://app-server.example/"
					+ obj.getString("shopImg");
			bitmapUtils.display(imageView_shop, imageUri);
			String address = obj.getString("shopAddress");
			textView_shopdetail_address.setText(address);
			String money = obj.getString("deliveryFreeMoney");
			textView_shopdetail_deliveryFreeMoney.setText(money);
			shopDesc = obj.getString("shopDesc");
			JSONArray array = obj.getJSONArray("hotgoods");
			for (int i = 0; i < array.length(); i++) {
				ShopdetailClass shopdetailClass = new ShopdetailClass();
				JSONObject o = array.getJSONObject(i);
				shopdetailClass.setGoodsId(o.getString("goodsId"));
				shopdetailClass.setGoodsName(o.getString("goodsName"));
				shopdetailClass.setGoodsImg("http://app-server.example/"
						+ o.getString("goodsImg"));
				shopdetailClass.setShopPrice(o.getString("shopPrice"));
				// The list is appended to and never cleared. It starts empty and getData runs once
				// per creation, so each good appears once.
				list.add(shopdetailClass);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}
}
