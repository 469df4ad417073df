/*
 * Searches shops by name and opens the detail screen of the shop a user picks. A tap on the search
 * view reads the text box, and if the text is not blank, getData posts it to the server.
 * GetJsonData parses the reply into the list field, and a fresh ShopAdapter is built on that list.
 * The row listener reads the same list by position and passes the shop id to ShopDetialActivity
 * under the key "shopId". Clicks reach onClick with their view, whose id picks the action.
 */
package com.solrinor.jxjsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.solrinor.adapter.ShopAdapter;
import com.solrinor.attributeClass.Shop;
import com.solrinor.model.GetJsonData;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {
	private EditText editText_searchactivity;
	private HttpUtils http;
	private RequestParams params;
	private ListView listView_searchactivity;
	private String uri = "http://app-server.example/api.php/Home/Search/getSearchShop";
	private GetJsonData getJsonData;
	/**
	 * Each successful search replaces this list. If the parse returns null, the previous shops
	 * stay here and on screen.
	 */
	private List<Shop> list = new ArrayList<Shop>();
	private ShopAdapter shopAdapter;
	private String data, searchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchactivity);
		initView();
	}

	private void initView() {
		editText_searchactivity = (EditText) findViewById(R.id.editText_searchactivity);
		editText_searchactivity.addTextChangedListener(textWatcher);

		getJsonData = new GetJsonData();

		listView_searchactivity = (ListView) findViewById(R.id.listView_searchactivity);
		listView_searchactivity.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the current list, which is the same list the adapter was last
				// built from.
				String shopId = list.get(position).getShopId();
				// The id travels as a string extra, which ShopDetialActivity reads back in
				// onCreate.
				Intent intent = new Intent(SearchActivity.this,
						ShopDetialActivity.class);
				intent.putExtra("shopId", shopId);
				startActivity(intent);
			}
		});
	}

	/**
	 * 通过post方式向服务器申请搜索商店的数据
	 */
	private void getData() {
		// A new body and client are built for each search, so each request carries only the
		// current text under the "search" key.
		params = new RequestParams();
		http = new HttpUtils();
		params.addBodyParameter("search", searchText);
		http.send(HttpMethod.POST, uri, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure only the message is kept in data. The list and screen stay as they
				// were, and no message is shown.
				data = msg;
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				data = responseInfo.result;
				if (data != null) {
					list = getJsonData.getShop(data);
					// An empty result shows an empty list: GetJsonData refills one shared list,
					// so an old adapter would keep rows that are gone.
					if (list != null) {
						shopAdapter = new ShopAdapter(SearchActivity.this, list);
						listView_searchactivity.setAdapter(shopAdapter);
					}
				}
			}
		});
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_searchactivity_return:
			finish();
			break;
		case R.id.textView_searchactivity_search:
			searchText = editText_searchactivity.getText().toString();
			// Blank means empty after trimming, so "   " shows the prompt. The untrimmed text,
			// such as " tea ", is what getData sends.
			if (!"".equals(searchText.trim())) {
				getData();
			} else {
				Toast.makeText(this, "请输入商店名称", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	/**
	 * editText内容改变的监听器
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		// All three callbacks are empty, so typing alone never starts a search.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
