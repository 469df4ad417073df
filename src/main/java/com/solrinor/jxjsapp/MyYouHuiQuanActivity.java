/*
 * Shows the signed-in user's coupons, fetched from the server, as a list, or an empty-state layout
 * when there are none. onCreate calls initView, which reads the stored user id and shows the empty
 * layout, and then getData, which appends that id to the request address and queues a Volley
 * string request. The response handler parses the JSON array into list through getJsonData and
 * shows either the empty layout or the list, depending on the count. It then attaches a new
 * MyAdapter, which renders rows straight from list, and the queue is stopped in onDestroy.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solrinor.attributeClass.YouHuiQuan;
import com.solrinor.model.SharedPrefrencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyYouHuiQuanActivity extends Activity {

	private ListView listView;
	/**
	 * Only getJsonData adds to this list and MyAdapter reads it; nothing here clears it, so
	 * entries from every parse remain.
	 */
	private List<YouHuiQuan> list=new ArrayList<YouHuiQuan>();
	private MyAdapter adapter;
	private SharedPrefrencesHelper sharedPrefrencesHelper;
	private RequestQueue requestQueue;
	/**
	 * Base request address; getData appends the user id onto this field.
	 */
	private String uri="http://shop.example/api.php/Home/Ticket/showTickets/userId/";
	private StringRequest stringRequest;
	private String userId="";
	private RelativeLayout myyouhuiquan_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.myyouhuiquanactivity);
		
		
		
		initView();
		getData();
		
		
	}

	private void initView() {
		sharedPrefrencesHelper=new SharedPrefrencesHelper(MyYouHuiQuanActivity.this, "JXJS_UserInfo");
		userId=sharedPrefrencesHelper.getString("UserId");
		requestQueue=Volley.newRequestQueue(MyYouHuiQuanActivity.this);
		listView=(ListView) findViewById(R.id.listView_myyouhuiquan);
		myyouhuiquan_layout=(RelativeLayout) findViewById(R.id.myyouhuiquan_layout);
		// Starts in the empty state, so no list is shown until a response with at least one coupon
		// arrives.
		myyouhuiquan_layout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void getData() {
		// The id is appended onto the field itself; getData runs once per onCreate.
		uri=uri+userId;
		stringRequest=new StringRequest(uri, new Response.Listener<String>() {

			@Override
			public void onResponse(String  response) {
				if(response!=null){
					// getJsonData must run before the size check, because the check counts what it
					// added; a body that is not a JSON array adds nothing, so the empty layout
					// stays.
					getJsonData(response);
					if(list.size()==0){
						myyouhuiquan_layout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}else{
						myyouhuiquan_layout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					adapter=new MyAdapter();
					listView.setAdapter(adapter);
				}
			}
		}, null);
		requestQueue.add(stringRequest);
	}

	/**
	 * Handler bound from the layout: the back text view closes the screen, and other ids are
	 * ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textView_myyouhuiquan:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Expects a top-level JSON array of objects with orderMoney, ticketName and money, and turns
	 * each one into a YouHuiQuan whose content wraps orderMoney in fixed text. A missing key or
	 * malformed element throws JSONException, which ends the loop but keeps the items already
	 * added.
	 */
	public void getJsonData(String result) {
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				YouHuiQuan youHuiQuan = new YouHuiQuan();
				JSONObject obj = array.getJSONObject(i);
				youHuiQuan.setContent("满"+obj.getString("orderMoney")+"元可用");
				youHuiQuan.setTitle(obj.getString("ticketName"));
				youHuiQuan.setMoney(obj.getString("money"));
				list.add(youHuiQuan);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers, so no queued request is processed after the screen is
		// destroyed.
		requestQueue.stop();
	}
	public class MyAdapter extends BaseAdapter{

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates the row and looks up its four text views only for a fresh row; recycled
			// rows reuse the ViewHolder kept in their tag.
			if(null==convertView){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.myyouhuiquanactivity_item, null);
				holder.textView_myyouhuiquan_keyongmoney=(TextView) convertView.findViewById(R.id.textView_myyouhuiquan_keyongmoney);
				holder.textView_myyouhuiquan_item_title=(TextView) convertView.findViewById(R.id.textView_myyouhuiquan_item_title);
				holder.textView_myyouhuiquan_item_content=(TextView) convertView.findViewById(R.id.textView_myyouhuiquan_item_content);
				holder.textView_myyouhuiquan_item_used=(TextView) convertView.findViewById(R.id.textView_myyouhuiquan_item_used);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.textView_myyouhuiquan_keyongmoney.setText(list.get(position).getMoney());
			holder.textView_myyouhuiquan_item_title.setText(list.get(position).getTitle());
			holder.textView_myyouhuiquan_item_content.setText(list.get(position).getContent());
			// The listener is replaced on every bind; tapping a row's used text closes the screen.
			holder.textView_myyouhuiquan_item_used.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			return convertView;
		}
		public class ViewHolder{
			private TextView textView_myyouhuiquan_keyongmoney;
			private TextView textView_myyouhuiquan_item_title;
			private TextView textView_myyouhuiquan_item_content;
			private TextView textView_myyouhuiquan_item_used;
		}
	}
}
