/*
 * Shows a two-pane category browser: a left column of top-level categories fetched once, and on
 * the right an upper grid of sub-categories and a lower grid of brands for the selected left item.
 * onCreateView inflates the layout, initView binds the views and creates the Volley queue, and
 * getAdateleft then requests the left list. Its response builds one row per category and calls
 * inittab, which wires the row clicks and loads the right side for the first category. Each
 * selection rebuilds urlright and urlrightup from their fixed prefixes plus the category id and
 * calls getRightData and getRightDataup, whose responses replace the grid adapters. Responses are
 * ignored once the fragment is no longer added, and onDestroyView stops the queue.
 */
package com.solrinor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solrinor.adapter.MyAdapter;
import com.solrinor.adapter.MyAdapterup;
import com.solrinor.attributeClass.FenLeiLeft;
import com.solrinor.attributeClass.FenLeiRight;
import com.solrinor.attributeClass.FenLeiRightup;
import com.solrinor.jxjsapp.GoodsListActivity;
import com.solrinor.jxjsapp.R;
import com.solrinor.model.GetJsonData;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CategoryFrament extends Fragment {
	// 当前的对象
	private View view;
	// 每个右上角对应的Adapter对象
	private MyAdapterup adatAdapterrightup;
	// 每个右下角对应的Adapter对象
	private MyAdapter adatAdapterright;
	// GridView对象
	private GridView gridView_categor_down, gridView_categor_up;
	// 父类对象的Layout
	private LinearLayout categoryfragment_linearlayout;
	// 每个子对象的Layout
	private LinearLayout layoutleft;
	// 每个子类对象的Layout
	private LinearLayout[] layout_left;
	// 每个子文本Item的左面的文字
	private TextView textView;
	// 存放左边的数组
	private TextView[] textViews;
	// 左边子Item的字个数
	private int textViewcount = 0;
	// 网络请求对象
	private StringRequest stringRequest;
	/**
	 * Created in initView and stopped in onDestroyView; every request of this fragment, left and
	 * right, goes through this one queue.
	 */
	private RequestQueue requestQueue;
	// url地址
	private String urlleft = "http://shop.example//api.php/Home/Index/getCats/areaId/440100";// 左边列表数据地址;
	/**
	 * Prefix to which the selected category id is appended, e.g. catId 5 gives .../catId/5; it is
	 * reassigned before every append.
	 */
	private String urlright = "http://shop.example/api.php/Home/Category/getCatBrands/catId/";
	/**
	 * Same scheme as urlright, but with the category id used as parentId, so it returns the
	 * sub-categories of the selected item.
	 */
	private String urlrightup = "http://shop.example/api.php/Home/Index/getCats/areaId/440110/parentId/";
	// 解析json数据的对象
	private GetJsonData getJsonData;
	// 存储左边并将其解析的存放到泛型里
	private List<FenLeiLeft> listfenleileft = new ArrayList<>();
	// 存储右上角解析出的数据
	private List<FenLeiRightup> listfenleirightup = new ArrayList<>();
	// 存储右下角解析出的数据
	private List<FenLeiRight> listfenleiright = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.categoryframent, null);
		// initView must run before getAdateleft, because the request needs requestQueue and its
		// response adds rows to categoryfragment_linearlayout.
		initView();
		getAdateleft();
		return view;
	}

	private void initView() {
		// 获取请求队列对象
		requestQueue = Volley.newRequestQueue(getActivity());
		categoryfragment_linearlayout = (LinearLayout) view.findViewById(R.id.categoryfragment_linearlayout);
		getJsonData = new GetJsonData();
		// 获取右上角的GridView
		gridView_categor_up = (GridView) view.findViewById(R.id.gridView_categor_up);
		// 获取右下角的GridView
		gridView_categor_down = (GridView) view.findViewById(R.id.gridView_categor_down);
		// A transparent selector removes the default highlight drawn on grid items when they are
		// pressed.
		gridView_categor_up.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView_categor_down.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	// 将左面分类的列表的内容显示出来
	private void getAdateleft() {
		// 获取左边的json文件
		stringRequest = new StringRequest(urlleft, new Response.Listener<String>() {
			// Runs on the main thread when the left list arrives; if getFenleiDataLeft yields
			// null, no rows are built and the right side is never loaded.
			@Override
			public void onResponse(final String response) {

				// 页面已离开时不再处理返回的数据
				if (response != null && isAdded()) {
					// 解析出来的内容添加到泛型里
					listfenleileft = getJsonData.getFenleiDataLeft(response);

					// 将解析出来的内容显示出来
					if (listfenleileft != null) {
						// 初始化字个Item左面的Layout数组
						layout_left = new LinearLayout[listfenleileft.size()];
						// 初始化每个Item里文字的数组
						textViews = new TextView[listfenleileft.size()];
						// 初始化左边每个Layout对象
						for (int i = 0; i < listfenleileft.size(); i++) {
							// 实例化左边的Item
							View view = LayoutInflater.from(getActivity())
									.inflate(R.layout.categoryframent_itemleft, null);
							// 实例化每个Item上面的Layout
							layoutleft = (LinearLayout) view.findViewById(R.id.categrory_itemleft);
							// 实例化每个Item上文字
							textView = (TextView) view.findViewById(R.id.textView);
							// 为每个Item设置文字，文字在网络中获取
							textView.setText(listfenleileft.get(i).getCatName());
							// 将数据加到字个数组中
							layout_left[i] = layoutleft;
							textViews[i] = textView;
							// setBackgroundColor a few lines below replaces this drawable, so
							// unselected rows end up with the plain grey background.
							layout_left[i].setBackgroundResource(R.drawable.b11g);
							// 默认为灰色
							textViews[i].setTextColor(Color.rgb(124, 124, 124));
							layout_left[i].setBackgroundColor(Color.rgb(237, 237, 237));
							// 添加到父类的Layout里
							categoryfragment_linearlayout.addView(view);
							// Both tags hold the row index i, which onClick reads back to find the
							// row in layout_left and textViews and its category in listfenleileft.
							textView.setTag(i);
							layoutleft.setTag(i);
						}

						// 设置默认的点击事件，默认为找到的第一个
						if (listfenleileft.size() > 0) {
							// The first row starts selected: red text and disabled so it can't be
							// clicked again; inittab then resets all rows and applies the same
							// state.
							textViews[0].setTextColor(Color.RED);
							layout_left[0].setBackgroundResource(R.drawable.b11g);
							layout_left[0].setEnabled(false);
						}

						// 对显示数据进行操作
						inittab();
					}

				}

			}

		}, null);
		requestQueue.add(stringRequest);

	}

	// 对Item的点击事件进行设置
	private void inittab() {
		// 子Item的个数
		textViewcount = categoryfragment_linearlayout.getChildCount();
		// With zero categories nothing is wired, and no right-side request is sent.
		if (listfenleileft.size() != 0) {
			// 设置每一个Item的点击事件
			for (int i = 0; i < listfenleileft.size(); i++) {

				// 为每个子Item设置点击事件
				textViews[i].setTextColor(Color.rgb(124, 124, 124));
				layout_left[i].setBackgroundColor(Color.rgb(237, 237, 237));
				layout_left[i].setEnabled(true);

				// v is the clicked layout_left entry, so its tag is the Integer index set when the
				// row was built.
				layout_left[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 首先将所有的Item置成原来的属性
						for (int j = 0; j < listfenleileft.size(); j++) {
							// Every row is reset before the clicked one is highlighted, so exactly
							// one row is red and disabled at a time.
							textViews[j].setTextColor(Color.rgb(124, 124, 124));
							layout_left[j].setBackgroundColor(Color.rgb(237, 237, 237));
							layout_left[j].setEnabled(true);
						}

						textViews[(Integer) (v.getTag())].setTextColor(Color.RED);
						// 使其不可被点击
						layout_left[(Integer) (v.getTag())].setEnabled(false);
						layout_left[(Integer) (v.getTag())].setBackgroundResource(R.drawable.b11g);
						// 对url地址与他的子地址进行赋值
						urlright = "http://shop.example/api.php/Home/Category/getCatBrands/catId/";
						urlrightup = "http://shop.example/api.php/Home/Index/getCats/areaId/440110/parentId/";
						urlright += listfenleileft.get((Integer) v.getTag()).getCatId();
						// 向右上角的url传值
						urlrightup += listfenleileft.get((Integer) v.getTag()).getCatId();
						// 将右下角的数值显示处理 并将其url传值到其中
						getRightData(urlright);
						// Both requests are sent at once, and the two grids fill in whatever order
						// their responses arrive.
						getRightDataup(urlrightup);
					}

				});

			}

			// After wiring, row 0 is selected and its right side is loaded, so the right pane
			// fills without a click.
			textViews[0].setTextColor(Color.RED);
			layout_left[0].setBackgroundResource(R.drawable.b11g);
			layout_left[0].setEnabled(false);
			// 补充url地址
			urlright = "http://shop.example/api.php/Home/Category/getCatBrands/catId/" + listfenleileft.get(0).getCatId();
			urlrightup = "http://shop.example/api.php/Home/Index/getCats/areaId/440110/parentId/" + listfenleileft.get(0).getCatId();
			getRightData(urlright);
			getRightDataup(urlrightup);

		}

	}

	// 将右面主要分类的列表的内容显示出来
	private void getRightData(String urlright) {
		// 获取右边的json文件
		stringRequest = new StringRequest(urlright, new Response.Listener<String>() {
			// Parses the brand list for the selected category; a null parse result leaves the
			// lower grid showing its previous adapter.
			@Override
			public void onResponse(String response) {
				// 将获取到的数据显示出来，页面已离开时不再处理
				if (response != null && isAdded()) {
					listfenleiright = getJsonData.getFenleiDataRight(response);
					if (listfenleiright != null) {
						// 实例化适配器
						adatAdapterright = new MyAdapter(getActivity(), listfenleiright);
						// Each response installs a new adapter over the new list, so the grid
						// shows only the brands from the latest response.
						gridView_categor_down.setAdapter(adatAdapterright);
						// 适配器里面加载的列表
						adatAdapterright.notifyDataSetChanged();
						gridView_categor_down.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
								Intent intent = new Intent(getActivity(),GoodsListActivity.class);
								//给其传递url地址
								intent.putExtra("uri", "http://shop.example/api.php/Home/Search/getSearchGoodsByBrand/brandId/"+listfenleiright.get(position).getBrandId());
								startActivity(intent);
								
								
							}
						});
					}
				}

			}
		}, null);
		requestQueue.add(stringRequest);
	}

	// 将右上角的子分类的内容显示出来
	private void getRightDataup(String urlright) {
		// 获取上面的json文件
		stringRequest = new StringRequest(urlrightup, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 如果网络请求到了数据，且页面还在
				if (response != null && isAdded()) {
					// 对网络请求到的数据进行处理 保存到泛型中
					listfenleirightup = getJsonData.getFenleiDataRightup(response);
					if (listfenleirightup != null) {
						// 实例化适配器
						adatAdapterrightup = new MyAdapterup(getActivity(), listfenleirightup);
						// Replaces the upper grid's adapter with the sub-categories from this
						// response.
						gridView_categor_up.setAdapter(adatAdapterrightup);
						// 适配器里面加载的列表
						adatAdapterrightup.notifyDataSetChanged();
						gridView_categor_up.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
								Intent intent = new Intent(getActivity(),GoodsListActivity.class);
								//给其传递url地址
								intent.putExtra("uri", "http://shop.example/api.php/Home/Search/getSearchGoodsByCat/catId/"+listfenleirightup.get(position).getCatId());
								startActivity(intent);
							}
						});
					}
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
		// Stopping the queue means no further requests are dispatched for this view; onCreateView
		// creates a fresh queue when the view is rebuilt.
		super.onDestroyView();
		// 停止本视图创建的请求队列
		requestQueue.stop();
	}
}
