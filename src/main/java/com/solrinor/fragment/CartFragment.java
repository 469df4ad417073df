/*
 * Shows the signed-in user's shopping cart as one flat list in which each shop header row is
 * followed by that shop's goods rows. A Volley request loads the list once and parses it into
 * shared lists. Tapping a header toggles every item up to the next header, and tapping an item
 * toggles only that item; both paths keep the running price and unit count in step with the footer
 * labels. Delete walks the list, removes the selected rows and sends one server delete per item.
 * Checkout turns the selected items into a JSON array string, posts it and opens the order screen
 * with the reply. The list, groupkey, price and goodsNumber fields are shared state that every
 * handler reads and changes, so initData must fill them before a tap means anything.
 */
package com.solrinor.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.solrinor.jxjsapp.OrderDetailActivity;
import com.solrinor.jxjsapp.R;
import com.solrinor.model.CarItem;
import com.solrinor.model.CartTab;
import com.solrinor.model.SharedPrefrencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends Fragment {
	private ListView listView;
	private MyAdapter adapter;
	private RelativeLayout cartfragment_flush_layout,cartfragment_foot_Relatilayout,carnodata_layout;
	private TextView textView_cartfragment_totalmonery,textView_chooce_number,textView_cart_delete;
	private BitmapUtils bitmapUtils;
	private RequestQueue requestQueue;
	private String uri="http://shop.example/api.php/Home/Cart/index/userId/";
	private StringRequest stringRequest;
	/**
	 * Display order: each CartTab header followed by its CarItem rows; the adapter and every
	 * selection walk index into this list.
	 */
	private List<Object> list = new ArrayList<Object>();
	/**
	 * Holds headers only; contains() on this list is how every method tells a header row from an
	 * item row.
	 */
	private List<CartTab> groupkey=new ArrayList<CartTab>();
	private List<CarItem> itemList=new ArrayList<CarItem>();
	/**
	 * Cart total reported by the server in the last parse; it is copied into price once the load
	 * completes.
	 */
	private double totalMoney;
	/**
	 * Running sum of shopPrice times cnt over the selected items, adjusted on every toggle and
	 * shown in the footer.
	 */
	private float price=0;
	/**
	 * Running count of selected units, seeded from the server's totalCnt because parsing starts
	 * every shop as selected.
	 */
	private int goodsNumber=0;
	private SharedPrefrencesHelper sharedPrefrencesHelper;
	private String userId="";
	private HttpUtils http;
	private RequestParams params;

	private String deleUri="http://shop.example/api.php/Home/Cart/del/userId/";

	private String data="";
	/**
	 * Last status parsed from a failure message by getJson; 0 or below triggers the failure toast.
	 */
	private int flag=0;
	private String addtooderuri = "http://shop.example/api.php/Home/Orders/cartOrder/userId/";

	private JSONObject paramsobj=null;
	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	private String str;//[{"goodsId":"56944249e7894","cnt":"1"},...] 商品id，cnt数量  前段提交数据的格式：选中商品组成的JSON数组


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cartfragment, null);
		listView = (ListView) view.findViewById(R.id.listView_cartfragment);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		textView_cartfragment_totalmonery=(TextView) view.findViewById(R.id.textView_cartfragment_totalmonery);
		textView_chooce_number=(TextView) view.findViewById(R.id.textView_chooce_number);
		textView_cart_delete=(TextView) view.findViewById(R.id.textView_cart_delete);
		cartfragment_flush_layout=(RelativeLayout) view.findViewById(R.id.cartfragment_flush_layout);
		cartfragment_foot_Relatilayout=(RelativeLayout) view.findViewById(R.id.cartfragment_foot_Relatilayout);
		carnodata_layout=(RelativeLayout) view.findViewById(R.id.carnodata_layout);
		// Only the loading layout is visible at first; the response handler later shows either the
		// list and footer or the empty-cart layout.
		cartfragment_flush_layout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		cartfragment_foot_Relatilayout.setVisibility(View.GONE);
		carnodata_layout.setVisibility(View.GONE);

		// The queue belongs to this view and is stopped in onDestroyView.
		requestQueue = Volley.newRequestQueue(getActivity());
		sharedPrefrencesHelper=new SharedPrefrencesHelper(getActivity(), "JXJS_UserInfo");
		bitmapUtils=new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ico);

		// The request runs asynchronously, so the listeners and adapter below are attached before
		// any data arrives.
		initData();
		textView_cart_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("删除");
				builder.setMessage("您确定要删除");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						deleteSelect();
					}
				});
				//	添加取消按钮
				builder.setNegativeButton("取消", null);
				//	显示对话框
				builder.create().show();
			}
		});

		textView_chooce_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checkout is allowed only when the button text differs from the zero-count label,
				// so this label, which every toggle keeps current, acts as the guard.
				if(!"去结算（0）".trim().equals(textView_chooce_number.getText().toString().trim())){

					// getcartdata must run first so str holds the selected items; the URL is
					// rebuilt from its base each time so repeated taps do not append the user id
					// twice.
					getcartdata();
					userId=null;
					addtooderuri = "http://shop.example/api.php/Home/Orders/cartOrder/userId/";
					userId=sharedPrefrencesHelper.getString("UserId");
					addtooderuri=addtooderuri+userId;

					params = new RequestParams();
					params.addBodyParameter("str",str);
					http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.POST,
							addtooderuri,
							params,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error, String msg) {
									// The failure message is parsed as JSON; a status of 0 or
									// below, or a message that cannot be parsed (getJson then
									// returns 0), shows the toast.
									data=msg;
									flag=getJson(data);
									if(flag<=0){
										Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									data=responseInfo.result;
									// The raw reply is passed unparsed to the order screen.
									if(data!=null){

										Intent intent=new Intent(getActivity(),OrderDetailActivity.class);
										intent.putExtra("data", data);
										startActivity(intent);
									}
								}
							});
				}else {

					Toast.makeText(getActivity(), "商品数量不能为0", Toast.LENGTH_SHORT).show();
				}

			}
		});



		adapter=new MyAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Example for a header tap: list [T1, A(cnt 2, price 3.0), B(cnt 1, price 5.0),
				// T2, C]; selecting an unselected T1 selects A and B, adding 11.0 to price and 3
				// to goodsNumber.
				if(groupkey.contains(list.get(position))){
					CartTab t=(CartTab) list.get(position);
					if(!t.isSelect()){
						t.setSelect(true);
						doSelectAll(position);
					}
					else{
						t.setSelect(false);
						notSelectAll(position);
					}
					adapter.notifyDataSetChanged();
				}
				else{
					// Deselecting an item also clears its owning header's flag through cancleAll;
					// selecting an item never re-checks the header.
					CarItem ci=(CarItem) list.get(position);
					if(!ci.isSelect()){
						ci.setSelect(true);
						price=price+Float.parseFloat(ci.getShopPrice())*ci.getCnt();
						goodsNumber=goodsNumber+ci.getCnt();
					}
					else{
						ci.setSelect(false);
						cancleAll(position);
						price=price-Float.parseFloat(ci.getShopPrice())*ci.getCnt();
						goodsNumber=goodsNumber-ci.getCnt();
					}
					adapter.notifyDataSetChanged();
				}
				// Both branches end by refreshing the footer total and the checkout count.
				textView_cartfragment_totalmonery.setText(price+"");
				textView_chooce_number.setText("去结算（"+goodsNumber+"）");
			}
		});
		return view;
	}


	/**
	 * Builds the cart URL from the stored user id and queues a GET. On a non-null response it
	 * parses the data and picks the visible layout. No error listener is passed, so a failed load
	 * leaves the loading layout showing.
	 */
	public void initData(){
		userId=sharedPrefrencesHelper.getString("UserId");
		uri="http://shop.example/api.php/Home/Cart/index/userId/"+userId;
		stringRequest = new StringRequest(uri, 
				new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (response!=null) {
					JsonCarData(response);
					cartfragment_flush_layout.setVisibility(View.GONE);
					if(list.size()==0){
						listView.setVisibility(View.GONE);
						cartfragment_foot_Relatilayout.setVisibility(View.GONE);
						carnodata_layout.setVisibility(View.VISIBLE);
					}else {
						listView.setVisibility(View.VISIBLE);
						cartfragment_foot_Relatilayout.setVisibility(View.VISIBLE);
						carnodata_layout.setVisibility(View.GONE);
						// price is reset to the server total instead of being summed again, which
						// matches only because parsing marks every item's shop as selected.
						price = (float) totalMoney;
						textView_cartfragment_totalmonery.setText(price + "");
						textView_chooce_number.setText("去结算（" + goodsNumber + "）");
					}
				}

			}
		}, null);
		// 向请求队列中添加请求
		requestQueue.add(stringRequest);
	}


	/**
	 * Inflates a new row on every call and ignores convertView; the row layout is chosen by
	 * groupkey membership.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {	
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if(groupkey.contains(getItem(position))){
				view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.cartfragment_tab, null);
				TextView textView_tab1=(TextView) view.findViewById(R.id.textView_tab1);
				TextView textView_tab2=(TextView) view.findViewById(R.id.textView_tab2);
				CheckBox checkBox_cart_tab=(CheckBox) view.findViewById(R.id.checkBox_cart_tab);
				CartTab ct=(CartTab) getItem(position);

				checkBox_cart_tab.setChecked(ct.isSelect());
				textView_tab1.setText(ct.getShopName());
				// A header row's second line shows the shop's delivery-free amount.
				textView_tab2.setText(ct.getDeliveryFreeMoney());
			}
			else{
				view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.cartfragment_item, null);
				ImageView imageView_cartitem=(ImageView) view.findViewById(R.id.imageView_cartitem);
				TextView item_textView=(TextView) view.findViewById(R.id.item_textView);
				TextView textView_cartfragmen_monery=(TextView) view.findViewById(R.id.textView_cartfragmen_monery);
				TextView textView_cart_item_count=(TextView)	view.findViewById(R.id.textView_cart_item_count);
				CheckBox checkBox_cart_item=(CheckBox) view.findViewById(R.id.checkBox_cart_item);

				CarItem item=(CarItem) getItem(position);
				String uriImage=item.getGoodsThums();

				// BitmapUtils loads the thumbnail asynchronously and falls back to the image set
				// in onCreateView if the load fails.
				bitmapUtils.display(imageView_cartitem, uriImage);
				checkBox_cart_item.setChecked(item.isSelect());
				item_textView.setText(item.getGoodsName());
				textView_cartfragmen_monery.setText(item.getShopPrice());
				textView_cart_item_count.setText(item.getCnt()+"");

			}
			return 	view;
		}

	}

	/**
	 * Walks forward from header index i until the next header or the end of the list. Only items
	 * not already selected add to price and goodsNumber, so totals are never counted twice. If the
	 * header is the last row, nothing happens.
	 */
	public void doSelectAll(int i) {
		if(i<list.size()-1) 
		{
			while( i != list.size()-1 && (!groupkey.contains(list.get(i + 1)))) 
			{  
				i=i+1; 
				CarItem item=(CarItem) list.get(i);
				if(!item.isSelect()){
					item.setSelect(true);
					price=price+Float.parseFloat(item.getShopPrice())*item.getCnt();
					goodsNumber=goodsNumber+item.getCnt();
				}

			} 
		}		
	}
	/**
	 * Mirror of doSelectAll: only items that are currently selected are subtracted, so repeated
	 * deselection leaves the totals unchanged.
	 */
	public void notSelectAll(int i) {
		if(i<list.size()-1) 
		{
			while( i != list.size()-1 && (!groupkey.contains(list.get(i + 1)))) 
			{  
				i=i+1; 
				CarItem item=(CarItem) list.get(i);
				if(item.isSelect()){
					item.setSelect(false);
					price=price-Float.parseFloat(item.getShopPrice())*item.getCnt();
					goodsNumber=goodsNumber-item.getCnt();
				}
			} 
		}		
	}

	/**
	 * Scans backward from an item's index to the nearest header and clears that header's flag; if
	 * no header precedes it, nothing changes.
	 */
	public void cancleAll(int i) {
		for(int j=i;j>=0;j--) 
		{
			if(groupkey.contains(list.get(j))){
				CartTab item=(CartTab) list.get(j);
				item.setSelect(false);
				break;
			}
		}
	}

	/**
	 * Removes selected rows one at a time. After each removal it calls itself to rescan from index
	 * 0, and the outer loop then resumes at its own index. A selected header removes only its
	 * header row; its items go only through their own flags.
	 */
	public void deleteSelect(){
		for(int i=0;i<list.size();i++){
			if(groupkey.contains(list.get(i))){
				CartTab item=(CartTab) list.get(i);
				if(item.isSelect()){
					list.remove(i);
					deleteSelect();
				}
			}
			else{
				CarItem item=(CarItem) list.get(i);
				if(item.isSelect()){
					// Totals are reduced and the server delete is sent before the row leaves the
					// list.
					price=price-Float.parseFloat(item.getShopPrice())*item.getCnt();
					goodsNumber=goodsNumber-item.getCnt();

					String goodsId=item.getGoodsId();
					deletFtp(userId,goodsId);  //调用 接口
					list.remove(i);
					deleteSelect();
				}
			}
		}
		adapter.notifyDataSetChanged();
		textView_cartfragment_totalmonery.setText(price+"");
		textView_chooce_number.setText("去结算（"+goodsNumber+"）");;
	}

	/**
	 * Sends a POST for one item, with goodsId both in the path and as a query parameter. Success
	 * is ignored; failure shows a toast under the same status rule as checkout.
	 */
	public void deletFtp(String userid,String goodsId ){
		deleUri="http://shop.example/api.php/Home/Cart/del/userId/"+userid+"/goodsId/"+goodsId;
		//开始提交
		params = new RequestParams();
		params.addQueryStringParameter("goodsId", goodsId);

		http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				deleUri,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						data=msg;
						flag=getJson(data);
						if(flag<=0){
							Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}
				});

	}

	/**
	 * Example: selected items with ids a (cnt 2) and b (cnt 1) give
	 * [{"goodsId":"a","cnt":"2"},{"goodsId":"b","cnt":"1"}]; cnt is sent as a string, and j
	 * decides whether a comma comes first.
	 */
	public void getcartdata(){//[{"goodsId":"56944249e7894","cnt":"1"},...] 商品id，cnt数量

		str=null;
		int j=1;
		for(int i=0;i<list.size();i++){
			if(!groupkey.contains(list.get(i))){
				CarItem item=(CarItem) list.get(i);
				if(item.isSelect()){
					try {
						paramsobj = new JSONObject();
						String goodsId=item.getGoodsId();
						paramsobj.put("goodsId",goodsId);
						String cnt=item.getCnt()+"";
						paramsobj.put("cnt",cnt);
						// 选中的商品以逗号分隔，循环后放进一个JSON数组
						if(j==1){
							str=paramsobj.toString();
						}else{
							str=str+","+paramsobj.toString();
						}
						j=j+1;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}


		}
		// Brackets are added only when at least one item was selected, so str stays null when none
		// is.
		if(str!=null){
			str="["+str+"]";
		}

	}


	/**
	 * Clears both lists first, so reloading never duplicates rows. Each cartgoods entry becomes
	 * one CartTab whose name and delivery-free amount are overwritten by every item, so the last
	 * item wins. The header is added only when j is 0, so a shop with no goods adds no row. A
	 * missing key throws and stops parsing, leaving the lists only partly filled.
	 */
	public void JsonCarData(String data){
		// 重新加载时先清空上次的数据
		list.clear();
		groupkey.clear();
		try {
			JSONObject resObj=new JSONObject(data);
			JSONObject contentObj=resObj.getJSONObject("content");
			JSONObject cartInfoObj=contentObj.getJSONObject("cartInfo");

			totalMoney=cartInfoObj.getDouble("totalMoney");
			goodsNumber=cartInfoObj.getInt("totalCnt");
			JSONArray cartgoods=cartInfoObj.getJSONArray("cartgoods");
			for(int i=0;i<cartgoods.length();i++){
				JSONObject cartgodsitem=cartgoods.getJSONObject(i);
				CartTab tab= new CartTab(); 
				JSONArray shopgoodsArray=cartgodsitem.getJSONArray("shopgoods");
				for(int j=0;j<shopgoodsArray.length();j++){
					CarItem item=new CarItem();
					JSONObject shopgoodsitem=shopgoodsArray.getJSONObject(j);
					String goodsThums=shopgoodsitem.getString("goodsThums");
					// The server sends a relative thumbnail path, so the fixed host is prefixed
					// here.
					item.setGoodsThums("http://shop.example/"+goodsThums);
					item.setGoodsId(shopgoodsitem.getString("goodsId"));
					item.setShopPrice(shopgoodsitem.getString("shopPrice"));
					item.setIsBook(shopgoodsitem.getString("isBook"));
					item.setGoodsName(shopgoodsitem.getString("goodsName"));
					item.setShopId(shopgoodsitem.getString("shopId"));
					item.setGoodsStock(shopgoodsitem.getString("goodsStock"));
					tab.setShopName(shopgoodsitem.getString("shopName"));

					item.setShopName(shopgoodsitem.getString("shopName"));
					item.setDeliveryType(shopgoodsitem.getString("deliveryType"));
					item.setShopAtive(shopgoodsitem.getString("shopAtive"));	
					item.setShopTel(shopgoodsitem.getString("shopTel"));	

					item.setShopAddress(shopgoodsitem.getString("shopAddress"));	
					item.setDeliveryTime(shopgoodsitem.getString("deliveryTime"));	
					item.setIsInvoice(shopgoodsitem.getString("isInvoice"));	
					item.setDeliveryStartMoney(shopgoodsitem.getString("deliveryStartMoney"));	
					item.setDeliveryFreeMoney(shopgoodsitem.getString("deliveryFreeMoney"));	
					tab.setDeliveryFreeMoney(shopgoodsitem.getString("deliveryFreeMoney"));	
					tab.setSelect(true);
					if(j==0){
						groupkey.add(tab);
						list.add(tab);
					}
					item.setDeliveryMoney(shopgoodsitem.getString("deliveryMoney"));	
					item.setGoodsSn(shopgoodsitem.getString("goodsSn"));	
					item.setServiceStartTime(shopgoodsitem.getString("serviceStartTime"));	
					item.setServiceEndTime(shopgoodsitem.getString("serviceEndTime"));	

					item.setCnt(shopgoodsitem.getInt("cnt"));
					item.setIschk(shopgoodsitem.getInt("ischk"));	

					list.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns the status field of a JSON reply, or 0 when the input is null or cannot be parsed.
	 */
	public int getJson(String data){
		if(data!=null){
			try {
				JSONObject resObj=new JSONObject(data);
				int flag=resObj.getInt("status");
				return flag;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public void onDestroyView() {
		// A fresh queue is created the next time onCreateView runs.
		super.onDestroyView();
		// 停止本视图创建的请求队列
		requestQueue.stop();
	}
}
