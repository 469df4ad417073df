/*
 * Lists the user's orders for one of five status filters, fetched over HTTP with Volley. The first
 * filter comes from the "id" intent extra, and a row of TextView tabs switches between filters.
 * Each switch builds a URL from uris and the stored UserId and hands it to getData. JsonCarData
 * turns the response into one flat list: for each order, a head entry, then one entry per goods
 * item, then a foot entry. MyAdapter picks a row layout by checking which typed list holds each
 * entry. An empty result shows the placeholder layout instead of the ListView.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.BitmapUtils;
import com.solrinor.attributeClass.Myorder_content;
import com.solrinor.attributeClass.Myorder_foot;
import com.solrinor.attributeClass.Myorder_haed;
import com.solrinor.model.SharedPrefrencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOderActivity extends Activity {
	private LinearLayout myorder_linearlayout;
	private TextView[] textViews = null;
	private int textViewcount = 0;
	private BitmapUtils bitmapUtils;
	private SharedPrefrencesHelper sharedPrefrencesHelper;
	private ListView listView;
	/**
	 * Each prefix becomes a full request URL once userId is appended; uri keeps the last URL
	 * requested.
	 */
	private String uri = "", uri1 = "http://shop.example/api.php/"
			+ "Home/Center/allOrder/userId/", uri2 = "http://shop.example/api.php/"
			+ "Home/Center/waitPay/userId/", uri3 = "http://shop.example/api.php/"
			+ "Home/Center/waitSend/userId/", uri4 = "http://shop.example/api.php/"
			+ "Home/Center/waitReceive/userId/", uri5 = "http://shop.example/api.php/"
			+ "Home/Center/waitAppr/userId/";
	private String userId = "";
	private StringRequest stringRequest;
	private RequestQueue requestQueue;
	private int id;
	private MyAdapter adapter;
	/**
	 * Flat row sequence for the ListView; an order with two goods adds four entries: head, goods,
	 * goods, foot.
	 */
	private List<Object> list = new ArrayList<Object>();
	/**
	 * listhead and listcontent exist so each entry of list can be typed by membership; foot
	 * entries are in neither.
	 */
	private List<Myorder_haed> listhead = new ArrayList<Myorder_haed>();
	private List<Myorder_content> listcontent = new ArrayList<Myorder_content>();
	/**
	 * Declared after uri1 to uri5 so those fields already hold their values when this array is
	 * built. Position 0 is all orders, then waitPay, waitSend, waitReceive and waitAppr, matching
	 * the tab tags.
	 */
	private String uris[] = { uri1, uri2, uri3, uri4, uri5 };
	private RelativeLayout haoyouzuopin_fragment_login_layout;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myoderactivity);
		initView();
		inittext();
	}

	private void initView() {
		myorder_linearlayout = (LinearLayout) findViewById(R.id.myorder_linearlayout);
		sharedPrefrencesHelper = new SharedPrefrencesHelper(this,
				"JXJS_UserInfo");
		userId = sharedPrefrencesHelper.getString("UserId");
		requestQueue = Volley.newRequestQueue(this);
		textViewcount = myorder_linearlayout.getChildCount();
		textViews = new TextView[textViewcount];
		// Defaults to 0 (all orders); it indexes both textViews and uris, so it must be below the
		// tab count and below five.
		id = getIntent().getIntExtra("id", 0);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ico);
		listView = (ListView) findViewById(R.id.listView_myorderactivity);
		haoyouzuopin_fragment_login_layout = (RelativeLayout) findViewById(R.id.haoyouzuopin_fragment_login_layout);
		// The placeholder stays visible until a response arrives and proves the list is non-empty.
		haoyouzuopin_fragment_login_layout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void inittext() {
		for (int i = 0; i < textViews.length; i++) {

			TextView textView = (TextView) myorder_linearlayout.getChildAt(i);
			textViews[i] = textView;
			textViews[i].setTag(Integer.valueOf(i));
			textViews[i].setEnabled(true);
			textViews[i].setSelected(false);
			textViews[i].setTextColor(Color.rgb(273, 273, 273));
			textViews[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// All tabs are reset, then the clicked one is disabled, selected and colored
					// red before its filter is requested.
					for (int j = 0; j < textViews.length; j++) {
						textViews[j].setEnabled(true);
						textViews[j].setSelected(false);
						textViews[j].setTextColor(Color.rgb(273, 273, 273));
					}
					textViews[(Integer) v.getTag()].setEnabled(false);
					textViews[(Integer) v.getTag()].setSelected(true);
					textViews[(Integer) v.getTag()].setTextColor(Color.RED);
					// Example: tag 1 with userId 7 requests the waitPay prefix followed by 7.
					uri = uris[(Integer) v.getTag()] + userId;
					getData(uri);
				}
			});
		}
		textViews[id].setEnabled(false);// 显示那一个条目
		textViews[id].setSelected(true);
		textViews[id].setTextColor(Color.RED);

		uri = uris[id] + userId;
		getData(uri);
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only goods rows open a detail screen; head and foot rows are ignored, and the
				// goods id is passed as the "id" extra.
				if(!listhead.contains(list.get(position)) && listcontent.contains(list.get(position))){
					Myorder_content myorder_content=(Myorder_content)list.get(position);
					String goodsId=myorder_content.getGoodsId();
					Intent intent=new Intent(MyOderActivity.this,GoodsDetailActivity.class);
					intent.putExtra("id", goodsId);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * On each response, list is rebuilt, the placeholder or the ListView is shown, and a new
	 * MyAdapter is set so the rows reflect the fresh data.
	 */
	public void getData(String uri) {
		stringRequest = new StringRequest(uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				if (response != null) {
					JsonCarData(response);
					// Checked after parsing, so a malformed response that leaves list empty also
					// shows the placeholder.
					if(list.size()==0){
						haoyouzuopin_fragment_login_layout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}else{
						haoyouzuopin_fragment_login_layout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					adapter = new MyAdapter();
					listView.setAdapter(adapter);
				}
			}
		}, null);
		requestQueue.add(stringRequest);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textView_myoderacticity:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * All three lists are cleared first, so each response replaces the previous filter's rows. A
	 * JSONException stops parsing and keeps the entries added up to that point.
	 */
	public void JsonCarData(String data) {
		listhead.clear();
		list.clear();
		listcontent.clear();
		try {
			JSONObject object = new JSONObject(data);
			// Expects the shape {"data":[{shopName, shopId, totalMoney, goods:[...]}, ...]}, with
			// each goods object carrying the fields read below.
			JSONArray jsonArray = object.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject orderObj = jsonArray.getJSONObject(i);
				Myorder_haed myorder_haed = new Myorder_haed();
				Myorder_foot myorder_foot = new Myorder_foot();

				myorder_haed.setShopName(orderObj.getString("shopName"));
				myorder_haed.setShopId(orderObj.getString("shopId"));
				myorder_foot.setMoney(orderObj.getString("totalMoney"));

				listhead.add(myorder_haed);
				list.add(myorder_haed);

				JSONArray goodsArray = orderObj.getJSONArray("goods");
				// The foot shows how many goods entries the order has, not the sum of their
				// quantities; two goods with goodsNums 3 and 1 give "2".
				myorder_foot.setGoodsNum(goodsArray.length() + "");
				for (int j = 0; j < goodsArray.length(); j++) {
					JSONObject goodsObj = goodsArray.getJSONObject(j);
					Myorder_content myorder_content = new Myorder_content();

					
					// Image paths from the server are relative and are joined to the site host
					// before being handed to BitmapUtils.
					myorder_content.setGoodsImg("http://shop.example/"
							+ goodsObj.getString("goodsImg"));
					myorder_content.setGoodsUnit(goodsObj.getString("goodsUnit"));
					myorder_content.setOrderId(goodsObj.getString("orderId"));
					myorder_content.setGoodsId(goodsObj.getString("goodsId"));
					myorder_content.setGoodsNums(goodsObj.getString("goodsNums"));
					myorder_content.setGoodsPrice(goodsObj.getString("goodsPrice"));
					myorder_content.setGoodsName(goodsObj.getString("goodsName"));

					listcontent.add(myorder_content);
					list.add(myorder_content);
				}

				// Added after the goods so it renders below them as the order's total row.
				list.add(myorder_foot);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	Myorder_haed myorder_haed = null;

	private class MyAdapter extends BaseAdapter {

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is not reused; a fresh row is inflated each time, with the layout chosen by
		 * whether the entry is in listhead, in listcontent or in neither (a foot).
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (listhead.contains(getItem(position))) {

				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.myorderactivity_itemhead, null);
				TextView shopname = (TextView) view
						.findViewById(R.id.textView_order_itemhead);
				TextView canle = (TextView) view
						.findViewById(R.id.textView_order_item_cancle);

				myorder_haed = (Myorder_haed) getItem(position);
				shopname.setText(myorder_haed.getShopName());
				// 取本行的店铺编号，避免点击时读到最后绑定的条目
				final String shopId = myorder_haed.getShopId();
				shopname.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(MyOderActivity.this,
								ShopDetialActivity.class);
						intent.putExtra("shopId", shopId);
						startActivity(intent);
					}
				});
				canle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Toast.makeText(MyOderActivity.this, "取消", Toast.LENGTH_SHORT).show();
					}
				});
			} else if (listcontent.contains(getItem(position))) {
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.myorderactivity_itemconten, null);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.imageView_myorderactivity_itemconten);
				TextView texttitle = (TextView) view
						.findViewById(R.id.textView_myorderactivity_title);
				TextView monery = (TextView) view
						.findViewById(R.id.textView_myorderaactivity_itemcontent_money);
				TextView count = (TextView) view
						.findViewById(R.id.textView_myorder_itemcontent_number);

				Myorder_content myorder_content = (Myorder_content) getItem(position);
				String uriImage = myorder_content.getGoodsImg();
				bitmapUtils.display(imageView, uriImage);
				texttitle.setText(myorder_content.getGoodsName());
				monery.setText(myorder_content.getGoodsPrice());
				// Shows quantity then unit after an "x", for example "x2" followed by the unit
				// string.
				count.setText("x" + myorder_content.getGoodsNums()
						+ myorder_content.getGoodsUnit());
			} else {
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.myorderactivity_itemfoot, null);
				TextView totalmoney = (TextView) view
						.findViewById(R.id.textView_ordertotalmoney1);
				TextView number = (TextView) view
						.findViewById(R.id.textView_goodsnumberrrr);

				Myorder_foot myorder_foot = (Myorder_foot) getItem(position);
				totalmoney.setText("¥" + myorder_foot.getMoney());
				// Shows the foot's goods-entry count wrapped in the surrounding text.
				number.setText("共" + myorder_foot.getGoodsNum() + "件商品");

			}
			return view;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the dispatcher threads of the queue created in initView.
		requestQueue.stop();
	}

}
