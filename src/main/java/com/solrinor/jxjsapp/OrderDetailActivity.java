/*
 * Builds an order confirmation screen from a JSON string passed under "data" in the launching
 * intent. The header shows the order time and delivery address, the footer shows the running
 * total, and the rows list the goods with quantity controls. onCreate inflates the head and foot
 * before intiView attaches them to the list, then inithead reads the time and total, initaddress
 * requests the user's saved address and caches it in shared preferences, getdata parses the goods
 * into listinorder, and initclick wires the coupon row. The footer text is the shared running
 * total: row buttons re-read it, adjust it and write it back, and the order button passes it to
 * ZhiFuActivity along with the goods JSON, subject and address id.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.BitmapUtils;
import com.solrinor.attributeClass.OrderGoods;
import com.solrinor.model.GetJsonData;
import com.solrinor.model.SharedPrefrencesHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends Activity {
	private ListView listView_orderdetailactivity;
	/**
	 * getdata replaces this list with GetJsonData's result; the adapter changes it in place, and
	 * onClick and getOrderData read its final state.
	 */
	private List<OrderGoods>listinorder=new ArrayList<OrderGoods>();
	private OrderAdapter orderAdapter;
	private View viewfoot;
	private View viewhead;
	/**
	 * Holds the running total as text; every change parses a BigDecimal from it and writes the
	 * result back.
	 */
	private TextView textView_orderfoot_totalmoney;
	private TextView textView_orderhead_time;
	private BitmapUtils bitmapUtils;
	private TextView textView_orderdetail_username;
	private TextView textView_orderdetail_useraddress;
	private LinearLayout orderdetailactivity_address;
	private TextView orderdetailactivity_noaddress;
	private StringRequest stringRequest;
	private RequestQueue requestQueue;
	/**
	 * Base address; initaddress appends the user id onto this field.
	 */
	private String addressUri="http://shop.example/api.php/Home/Center/address/userId/";
	private String userId="";
	private String addressId="";
	private RelativeLayout orderdetailactivity_relativelayout;
	private String userName=null;
	private String address=null;
	private SharedPrefrencesHelper sharedPrefrencesHelper;
	private RelativeLayout orderdetail_youhuiquan;
	private BigDecimal totalMoney;
	private GetJsonData getJsonData;
	private int num;
	private  String str;
	private String time="";
	private JSONObject paramsobj=null;
	private String data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderdetailactivity);
		// Head and foot must exist before intiView, which looks up views inside them.
		viewhead=LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.orderdetailactivity_head, null);
		viewfoot=LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.orderdetailactivity_foot, null);
		getJsonData=new GetJsonData();
		intiView();
		inithead();
		initaddress();
		getdata();
		initclick();
	}

	private void intiView() {
		listView_orderdetailactivity=(ListView) findViewById(R.id.listView_orderdetailactivity);
		bitmapUtils=new BitmapUtils(OrderDetailActivity.this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ico);
		// Header and footer are added before getdata sets the adapter; on older Android versions
		// ListView rejects header views added after setAdapter.
		listView_orderdetailactivity.addHeaderView(viewhead);
		listView_orderdetailactivity.addFooterView(viewfoot);
		textView_orderfoot_totalmoney=(TextView) viewfoot.findViewById(R.id.textView_orderfoot_totalmoney);
		textView_orderhead_time=(TextView) viewhead.findViewById(R.id.textView_orderhead_time);
		orderdetailactivity_address=(LinearLayout) viewhead.findViewById(R.id.orderdetailactivity_address);
		orderdetailactivity_relativelayout=(RelativeLayout) viewhead.findViewById(R.id.orderdetailactivity_relativelayout);
		orderdetailactivity_noaddress=(TextView) viewhead.findViewById(R.id.orderdetailactivity_noaddress);
		textView_orderdetail_username=(TextView) viewhead.findViewById(R.id.textView_orderdetail_username);
		textView_orderdetail_useraddress=(TextView) viewhead.findViewById(R.id.textView_orderdetail_useraddress);
		orderdetail_youhuiquan=(RelativeLayout) viewfoot.findViewById(R.id.orderdetail_youhuiquan);
		// Starts in the no-address state until the address response arrives.
		orderdetailactivity_noaddress.setVisibility(View.VISIBLE);
		orderdetailactivity_address.setVisibility(View.GONE);
		requestQueue=Volley.newRequestQueue(OrderDetailActivity.this);
		sharedPrefrencesHelper=new SharedPrefrencesHelper(OrderDetailActivity.this, "JXJS_UserInfo");
		userId=sharedPrefrencesHelper.getString("UserId");
		// Order JSON from the intent; inithead and getdata both parse it, so intiView must run
		// first.
		data=getIntent().getStringExtra("data");
	}

	private void inithead() {
		try {
			// Needs an object with time and total; total is shown in its double form, so "12.50"
			// appears as 12.5. A JSONException leaves both texts unset.
			JSONObject obj=new JSONObject(data);
			time=obj.getString("time");
			totalMoney=new BigDecimal(obj.getString("total"));
			textView_orderfoot_totalmoney.setText(totalMoney.doubleValue()+"");
			textView_orderhead_time.setText(time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initaddress() {
			userId=sharedPrefrencesHelper.getString("UserId");
			// Appended onto the field itself; initaddress runs once per onCreate.
			addressUri=addressUri+userId;

		stringRequest=new StringRequest(addressUri, new Response.Listener<String>() {

			@Override
			public void onResponse(String  response) {
				if(response!=null){
					try {
						JSONArray array=new JSONArray(response);
						// Reads only element 0; an empty array throws JSONException, which leaves
						// the no-address state.
						for(int i=0;i<1;i++){
							JSONObject obj=array.getJSONObject(i);
							addressId=obj.getString("addressId");
							userName=obj.getString("userName");
							// The three area names and the community name are joined with no
							// separator.
							address=obj.getString("areaName1")+obj.getString("areaName2")+obj.getString("areaName3")+obj.getString("communityName");
						}
						// A non-blank receiver name switches to the address view and caches the
						// name, address and id under the keys that onResume and onClick read back.
						if(!"".equals(userName.trim())){
							orderdetailactivity_noaddress.setVisibility(View.GONE);
							orderdetailactivity_address.setVisibility(View.VISIBLE);
							textView_orderdetail_username.setText("收货人:"+userName);
							textView_orderdetail_useraddress.setText("收货地址:"+address);
							sharedPrefrencesHelper.saveString("addreName", userName);
							sharedPrefrencesHelper.saveString("address", address);
							sharedPrefrencesHelper.saveString("addresId", addressId);
						}else{
							orderdetailactivity_noaddress.setVisibility(View.VISIBLE);
							orderdetailactivity_address.setVisibility(View.GONE);							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					orderdetailactivity_noaddress.setVisibility(View.VISIBLE);
					orderdetailactivity_address.setVisibility(View.GONE);
				}
			}
		}, null);
			requestQueue.add(stringRequest);
		orderdetailactivity_relativelayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(OrderDetailActivity.this,AddReceiveAddressActivity.class);
				// Request code 10 is the one matched in onActivityResult.
				startActivityForResult(intent,10);
			}
		});
	}

	private void getdata(){
		listinorder=getJsonData.getOrderGoods(data);
		// When getOrderGoods returns null, no adapter is set, so the list shows no rows.
		if(listinorder!=null){
			orderAdapter=new OrderAdapter();
			listView_orderdetailactivity.setAdapter(orderAdapter);
		}
	}
	

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_orderdetailactivity_return:
			finish();
			break;
		case R.id.button_order_button:
			// Reads the id cached under "addresId" rather than the field.
			addressId=sharedPrefrencesHelper.getString("addresId");
			// The footer text already reflects every quantity change and deletion, so it is sent
			// as the price.
			String money=textView_orderfoot_totalmoney.getText().toString();
			String data=getOrderData();
			Intent intent=new Intent(OrderDetailActivity.this,ZhiFuActivity.class);
			intent.putExtra("price", money);
			intent.putExtra("data", data);
			intent.putExtra("time", time);
			// Joins goods names with commas and drops the last comma: goods A and B give "A,B",
			// and an empty list gives an empty subject.
			StringBuffer sb=new StringBuffer();
			for(OrderGoods orderGoods:listinorder){
					sb.append(orderGoods.getGoodsName()).append(",");
			}
			if(sb.length()>0){
				sb.deleteCharAt(sb.length()-1);
			}
			intent.putExtra("subject", sb.toString());
			intent.putExtra("addressId",addressId);
			startActivity(intent);
			break;
		default:
			break;
	}
	}
	private void initclick() {
	orderdetail_youhuiquan.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent intent=new Intent(OrderDetailActivity.this,MyYouHuiQuanActivity.class);
			startActivity(intent);
			}
		});
	}

	/**
	 * Row buttons change cnt in listinorder and the footer total, then call notifyDataSetChanged
	 * so every row rebinds from the list.
	 */
	public class OrderAdapter extends BaseAdapter{
		ViewHolder holder;
		@Override
		public int getCount() {
			return listinorder.size();
		}

		@Override
		public Object getItem(int position) {
			return listinorder.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Only fresh rows are inflated and looked up; recycled rows take their holder from the
			// tag.
			if(null==convertView){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.orderdetailactivity_item, null);
				holder.imageView=(ImageView) convertView.findViewById(R.id.imageView_oderitem11111);
				holder.imageViewadd=(ImageView) convertView.findViewById(R.id.imageView_orderitem_jia);
				holder.imageViewsub=(ImageView) convertView.findViewById(R.id.imageView_orderitem_jian);
				holder.imageView_orderitem_lajitong=(ImageView) convertView.findViewById(R.id.imageView_orderitem_lajitong);
				holder.textView_title=(TextView) convertView.findViewById(R.id.textView_oderitem_title);
				holder.textView_number1=(TextView) convertView.findViewById(R.id.textView_oderitem_number1);
				holder.textView_number2=(TextView) convertView.findViewById(R.id.textView_orderitem_number2);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			final String uriimage=listinorder.get(position).getGoodsThums();
			bitmapUtils.display(holder.imageView, uriimage);
			holder.textView_title.setText(listinorder.get(position).getGoodsName());
			holder.textView_number1.setText("数量:"+listinorder.get(position).getCnt());
			// cnt is a string shown twice: once with a label and once bare between the plus and
			// minus buttons.
			holder.textView_number2.setText(listinorder.get(position).getCnt());
			holder.imageViewadd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Adds one unit: cnt rises by one and the total by one shop price, so a total
					// of 20.0 with price 5 becomes 25.0. The total is re-parsed from the footer so
					// that all rows adjust one running value.
					int num=Integer.parseInt(listinorder.get(position).getCnt());
					num=num+1;
					holder.textView_number1.setText("数量:"+num);
					holder.textView_number2.setText(num+"");
					listinorder.get(position).setCnt(num+"");
					BigDecimal money=new BigDecimal(listinorder.get(position).getShopPrice());
					 totalMoney=new BigDecimal(textView_orderfoot_totalmoney.getText().toString());
					textView_orderfoot_totalmoney.setText(totalMoney.add(money).doubleValue()+"");
					notifyDataSetChanged();
				}
			});
			holder.imageViewsub.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					int num=Integer.parseInt(listinorder.get(position).getCnt());
					// Stops at 1, so minus never removes an item; only the delete button does.
					if(num!=1){
						num=num-1;
						holder.textView_number1.setText("数量:"+num);
						holder.textView_number2.setText(num+"");
						listinorder.get(position).setCnt(num+"");
						BigDecimal money=new BigDecimal(listinorder.get(position).getShopPrice());
						 totalMoney=new BigDecimal(textView_orderfoot_totalmoney.getText().toString());
						textView_orderfoot_totalmoney.setText(totalMoney.subtract(money).doubleValue()+"");
						notifyDataSetChanged();
					}
				}
			});
			holder.imageView_orderitem_lajitong.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Subtracts price times cnt before removing the row: price 5 with cnt 3 takes
					// 15 off the total. The position is the one captured at bind time, and the
					// rebind that follows gives later rows new listeners.
					BigDecimal money=new BigDecimal(listinorder.get(position).getShopPrice()).multiply(new BigDecimal(listinorder.get(position).getCnt()));
					totalMoney=new BigDecimal(textView_orderfoot_totalmoney.getText().toString());
					textView_orderfoot_totalmoney.setText(totalMoney.subtract(money).doubleValue()+"");
					listinorder.remove(position);
					notifyDataSetChanged();
				}
			});
			
			return convertView;
		}
		public class ViewHolder{
			private ImageView imageView;
			private TextView textView_title;
			private TextView textView_number1;
			private TextView textView_number2;
			private ImageView imageViewadd;
			private ImageView imageViewsub;
			private ImageView imageView_orderitem_lajitong;
		}
		}
	/**
	 * 获得购物清单
	 * 
	 */
		private String getOrderData(){
			// Builds one object per item with goodsId and cnt, and appends each object's text
			// directly after the previous one; two items give two object texts back to back, and
			// an empty list returns null.
			str=null;
			// Tells the first item, which starts str, apart from the later items, which are
			// appended.
			int a=1;
			 for(int i=0;i<listinorder.size();i++){
				 try {
					paramsobj=new JSONObject();
					String goodsId=listinorder.get(i).getGoodsId();
					paramsobj.put("goodsId",goodsId);
					String num=listinorder.get(i).getCnt()+"";
					paramsobj.put("cnt",num);
					if(a==1)
						{
						str=paramsobj.toString();
						}else{
							str=str+paramsobj.toString();
						}
					a++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 }
			return str;
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only switches the views; the displayed name and address are refreshed from
			// preferences in onResume, which runs after this when the screen returns.
			if(requestCode==10&&resultCode==RESULT_OK){
				orderdetailactivity_noaddress.setVisibility(View.GONE);
				orderdetailactivity_address.setVisibility(View.VISIBLE);
			}
		}
		@Override
		protected void onResume() {
			super.onResume();
			// Also runs right after onCreate, before the address response arrives, so at first it
			// shows whatever was cached earlier.
			userName=sharedPrefrencesHelper.getString("addreName");
			address=sharedPrefrencesHelper.getString("address");
			textView_orderdetail_username.setText("收货人:"+userName);
			textView_orderdetail_useraddress.setText("收货地址:"+address);
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Stops the queue, so no pending address request is processed after the screen is
			// destroyed.
			requestQueue.stop();
		}
}
