/*
 * Builds the shop's home screen as one ListView whose header holds an auto-advancing image banner
 * with indicator dots and whose footer holds a notice line, two recommended goods, a new-goods
 * grid and category shortcuts. onCreateView inflates the three layouts, binds widgets in initView,
 * then starts Volley requests whose listeners fill those widgets when JSON arrives. Banner data
 * flows from getAdata into radioGroup, which builds one ImageView per image and wires the dots,
 * and then into initpage, which sets the pager adapter and starts a background thread that posts
 * the next page index to the handler once a second. Search, scan and category taps open other
 * activities, and a scan result is parsed into a goods id in onActivityResult.
 */
package com.solrinor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.client.android.CaptureActivity;
import com.lidroid.xutils.BitmapUtils;
import com.solrinor.adapter.IndexGridViewAdapter;
import com.solrinor.attributeClass.IndexFenLei;
import com.solrinor.attributeClass.IndexHeadImage;
import com.solrinor.attributeClass.Index_gridView;
import com.solrinor.attributeClass.NowDay;
import com.solrinor.jxjsapp.GoodsDetailActivity;
import com.solrinor.jxjsapp.GoodsListActivity;
import com.solrinor.jxjsapp.R;
import com.solrinor.jxjsapp.SearchActivity;
import com.solrinor.model.GetJsonData;
import com.solrinor.model.SingleLrucache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页功能
 */
@SuppressLint({ "HandlerLeak", "CommitTransaction" })
public class IndexFrament extends Fragment {
	// 图片集合
	private List<ImageView> list = new ArrayList<ImageView>();
	// 控制线程
	private boolean isThread = false;
	// 自动翻页线程，每个页面对象只启动一个
	private Thread thread;
	// 当前图片位置
	private static int currenItem = 0;
	// 头部的视图文件
	private View view;
	// 尾部的视图文件
	private View view_foot;
	// 主要视图文件
	private View view_list;
	// 小圆点容器
	private LinearLayout radioGroup_index;
	// 存放小圆点的集合
	private TextView[] textviews;
	// 循环播放的viewpager
	private ViewPager viewPager;
	// 扫码按钮
	private ImageView imageView_rigth;
	// 搜索按钮
	private ImageView imageView_search;
	// 图片布局
	private ImageView imageView;
	// listview初始化
	private ListView list_indexfragment;
	// 小圆点个数
	private int textViewCount;
	// 消息管理
	private Handler handler;

	// 图片1
	private String urihead = "http://shop.example/api.php/Home/Index/getIndexAds/areaId/440100";
	// 存放头部图片数据
	private List<IndexHeadImage> listheadimage = new ArrayList<IndexHeadImage>();
	// 广告文案1
	private TextView textView_indexfragment_guanggao;
	// 图片2
	private ImageView imageView_indexfragment_tuijian;
	// 广告地址
	private String guanggaouri = "http://shop.example/api.php/Home/Index/getIndexNote";
	// 新品主题1
	private TextView textView_indexfragment_tuijian_title;
	// 现价主题1
	private TextView textView_indexfragment_new_price;
	// 旧价主题1
	private TextView textView_indexfragment_old_price;
	// 内容主题1
	private TextView textView_indexfragment_tuijian_content;
	// 立即购买按钮1
	private RelativeLayout indexfragment_foot_layout_lijigoumai;
	// 新品主题2
	private TextView textView_indexfragment_tuijian_title2;
	// 现价主题2
	private TextView textView_indexfragment_new_price2;
	// 内容主题2
	private TextView textView_indexfragment_tuijian_content2;
	// 图片2
	private ImageView imageView_indexfragment_tuijian2;
	// 旧价主题2
	private TextView textView_indexfragment_old_price2;
	// 立即购买按钮2
	private RelativeLayout indexfragment_foot_layout_lijigoumai2;
	// 新品推荐地址
	private String newDayuri = "http://shop.example/api.php/Home/Index/getIndexRecom";
	// 存取新品推荐数据
	private List<NowDay> listNowDay = new ArrayList<NowDay>();

	// 图片数据地址
	private String gridviewUrl = "http://shop.example/api.php/Home/Index/getNewGoods";
	// gridview
	private GridView gridView_indexfragment_foot;
	// 存取gridview数据集
	private List<Index_gridView> listindexgridView = new ArrayList<Index_gridView>();
	// gridview适配器
	private IndexGridViewAdapter indexGridViewAdapter;

	private List<IndexFenLei> listindexfenlei = new ArrayList<IndexFenLei>();
	// 分类地址
	private String fenleiuri = "http://shop.example/api.php/Home/Index/getCats/areaId/440100";

	// 蔬菜分类
	private ImageView imageView_indexfragment_shucai;
	// 水果分类
	private ImageView imageView_indexfragment_shuiguo;
	// 团购分类
	private ImageView imageView_indexfragment_tuangou;
	// 特价分类
	private ImageView imageView_indexfragment_tejia;
	// 进口分类
	private ImageView imageView_indexfragment_jinkou;

	// Loads the two recommendation images. It is created per view in onCreateView and shows the
	// app icon when a load fails.
	private BitmapUtils bitmapUtils = null;

	// 蔬菜
	private String shucaiUri = "http://shop.example/api.php/Home/Goods/getGoodsList/keywords/vagetable";
	// 团购
	private String tuangouUri = "http://shop.example/api.php/Home/Goods/getGoodsList/keywords/groupon/areaId/451100";
	// 水果
	private String shuigouUri = "http://shop.example/api.php/Home/Goods/getGoodsList/keywords/fruit";
	// 进口
	private String jinkouUri = "http://shop.example/api.php/Home/Goods/getGoodsList/keywords/import";
	// 特价
	private String tejiaUri = "http://shop.example/api.php/Home/Goods/getGoodsList/keywords/sale";

	// Loads banner images through requestQueue, using SingleLrucache as its image cache.
	private ImageLoader imageLoader;

	// Created anew in initView for every view and stopped in onDestroyView, so responses for a
	// torn-down view are not delivered from it.
	private RequestQueue requestQueue;

	// Holds only the most recently built request. Each fetch method overwrites it and enqueues it
	// at once, so earlier requests are already in the queue.
	private StringRequest stringRequest;
	
	// 扫码请求码
	public static final int SCAN_CODE = 1;

	// Parser that turns the server's JSON strings into the lists used by the banner,
	// recommendations and grid.
	private GetJsonData getJsonData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// The returned root is view_list; the head and foot layouts are attached to its ListView
	// rather than returned.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent because initView later adds it and view_foot to the ListView
		// as header and footer views.
		view = inflater.inflate(R.layout.indexfragment_head, null);
		view_foot = inflater.inflate(R.layout.indexfragment_foot, null);
		view_list = inflater.inflate(R.layout.indexfragmen, null);
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ico);
		// viewpager回调
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Only what == 1 is handled; MyThead sends that code with the target page in arg1.
				if (msg.what == 1) {
					// viewpager加载数据
					viewPager.setCurrentItem(msg.arg1);
				}
			}
		};
		// Must run before the fetches below, since it creates requestQueue and finds the widgets
		// their listeners write into.
		initView();

		// The requests run asynchronously, so their responses may arrive in any order regardless
		// of the call order here.
		getGuanggao();
		getTuijianData();
		getAdata();
		// 图片数据
		getGridViewData();

		initClick();
		return view_list;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// A new queue per created view; onDestroyView stops it.
		requestQueue = Volley.newRequestQueue(getActivity());// 创建一个请求队列
		imageLoader = new ImageLoader(requestQueue,
				SingleLrucache.getInstance());

		getJsonData = new GetJsonData();
		imageView_rigth = (ImageView) view_list
				.findViewById(R.id.imageView_rigth_indexfragment);
		imageView_search = (ImageView) view_list
				.findViewById(R.id.imageView_search_indexfragment);
		radioGroup_index = (LinearLayout) view.findViewById(R.id.radioGroup_index);
		list_indexfragment = (ListView) view_list
				.findViewById(R.id.listView_indexfragment);
		textViewCount = radioGroup_index.getChildCount();
		viewPager = (ViewPager) view.findViewById(R.id.viewpager_index);
		textView_indexfragment_old_price = (TextView) view_foot
				.findViewById(R.id.textView_indexfragment_old_price);
		textView_indexfragment_old_price2 = (TextView) view_foot
				.findViewById(R.id.textView_indexfragment_old_price2);
		gridView_indexfragment_foot = (GridView) view_foot
				.findViewById(R.id.gridView_indexfragment_foot);
		// A transparent selector stops the grid from drawing its own highlight on pressed cells.
		gridView_indexfragment_foot.setSelector(new ColorDrawable(Color.TRANSPARENT));

		textView_indexfragment_guanggao = (TextView) view_foot
				.findViewById(R.id.textView_indexfragment_guanggao);

		textView_indexfragment_tuijian_title = (TextView) view_foot
				.findViewById(R.id.textView_indexfragment_tuijian_title);

		textView_indexfragment_new_price = (TextView) view_foot
				.findViewById(R.id.textView_indexfragment_new_price);

		textView_indexfragment_tuijian_content = (TextView) view_foot
				.findViewById(R.id.textView_indexfragment_tuijian_content);

		imageView_indexfragment_tuijian = (ImageView) view_foot
				.findViewById(R.id.imageView_indexfragment_tuijian);

		indexfragment_foot_layout_lijigoumai = (RelativeLayout) view_foot
				.findViewById(R.id.indexfragment_foot_layout_lijigoumai);

		textView_indexfragment_tuijian_title2 = (TextView) view_foot
				.findViewById(R.id.textView_indexfragment_tuijian_title2);

		textView_indexfragment_new_price2 = (TextView) view_foot
				.findViewById(R.id.textView_indexfragment_new_price2);

		textView_indexfragment_tuijian_content2 = (TextView) view_foot
				.findViewById(R.id.textView_indexfragment_tuijian_content2);

		imageView_indexfragment_tuijian2 = (ImageView) view_foot
				.findViewById(R.id.imageView_indexfragment_tuijian2);

		indexfragment_foot_layout_lijigoumai2 = (RelativeLayout) view_foot
				.findViewById(R.id.indexfragment_foot_layout_lijigoumai2);

		imageView_indexfragment_shucai = (ImageView) view_foot
				.findViewById(R.id.imageView_indexfragment_shucai);

		imageView_indexfragment_shuiguo = (ImageView) view_foot
				.findViewById(R.id.imageView_indexfragment_shuiguo);

		imageView_indexfragment_tuangou = (ImageView) view_foot
				.findViewById(R.id.imageView_indexfragment_tuangou);

		imageView_indexfragment_tejia = (ImageView) view_foot
				.findViewById(R.id.imageView_indexfragment_tejia);

		imageView_indexfragment_jinkou = (ImageView) view_foot
				.findViewById(R.id.imageView_indexfragment_jinkou);

		// 增加价格中间線

		textView_indexfragment_old_price.getPaint().setFlags(
				textView_indexfragment_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// OR-ing in the strike-through flag keeps the existing paint flags, so both old prices are
		// drawn crossed out.
		textView_indexfragment_old_price2.getPaint().setFlags(
				textView_indexfragment_old_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// Header and footer must be added before setAdapter below, which older ListView versions
		// require.
		list_indexfragment.addHeaderView(view);

		list_indexfragment.addFooterView(view_foot);

		// 给listview绑定一个空适配器
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_expandable_list_item_1, new String[] {});
		// With zero items the list shows only its header and footer, so the whole page scrolls as
		// a single list.
		list_indexfragment.setAdapter(adapter);

		// Clears the stop flag that MyThead's loop checks; onDestroy sets it.
		isThread = false;

		imageView_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				getActivity().startActivity(intent);
			}
		});

		imageView_rigth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				// The scanner's answer comes back to onActivityResult under SCAN_CODE.
				startActivityForResult(intent, SCAN_CODE);
			}
		});
	}

	/**
	 * 初始化头部获取的头部数据
	 */

	private void getAdata() {
		// Fetches banner data; the null error listener means failures leave the banner empty.
		stringRequest = new StringRequest(urihead,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						// 页面已离开时不再处理返回的数据
						if (response != null && isAdded()) {
							listheadimage = getJsonData.getHeadImage(response);
							if (listheadimage != null) {
								// Order matters: radioGroup fills list and textviews first,
								// because initpage's adapter counts list and its page listener
								// indexes textviews.
								radioGroup();
								initpage();
							}
						}
					}
				}, null);
		requestQueue.add(stringRequest);
	}

	// radiogroup实现
	private void radioGroup() {
		// 重新加载时先清空上次的图片
		list.clear();
		// One dot per image. The dots are existing children of radioGroup_index picked by index,
		// not new views.
		textviews = new TextView[listheadimage.size()];
		for (int i = 0; i < listheadimage.size(); i++) {
			TextView textView = (TextView) radioGroup_index.getChildAt(i);
			// A fresh ImageView per banner image; the listener below sets its bitmap once loaded,
			// showing the icon meanwhile and on error.
			imageView = new ImageView(getActivity());
			if (imageView != null) {
				ImageListener imageListener = ImageLoader.getImageListener(
						imageView, R.drawable.ico, R.drawable.ico);
				imageView.setScaleType(ScaleType.FIT_XY);
				imageLoader.get(listheadimage.get(i).getAdFile(), imageListener);
				textviews[i] = textView;
				// The tag stores the dot's page index, which its click listener reads back to move
				// the pager.
				textviews[i].setTag(i);
				textviews[i].setEnabled(true);
				// Every dot starts unselected and enabled; the block after the loop marks the
				// first one.
				textviews[i].setSelected(false);
				setLisetenr(imageView);
				list.add(imageView);
				// 当小圆点被点击的时候viewpager跳转
				textviews[i].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						viewPager.setCurrentItem((Integer) v.getTag());
					}
				});
			}

		}
		// The first dot starts selected and disabled. An empty image list has no dot to select.
		if (textviews.length > 0) {
			textviews[0].setEnabled(false);
			textviews[0].setSelected(true);
		}
	}

	/**
	 * 初始化分页
	 */
	private void initpage() {
		// A new adapter is set each time banner data arrives, so the pager always reflects the
		// current list.
		MyTouTiaoAdapter adapter = new MyTouTiaoAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Resets every dot, then marks only the shown page as selected and disabled, so
				// exactly one dot is active.
				for (int i = 0; i < textviews.length; i++) {
					// 设置其他小圆点不选中
					textviews[i].setSelected(false);
					// 设置其他小圆点可用
					textviews[i].setEnabled(true);
				}
				// Syncing the shared index lets the timer continue from the page the user swiped
				// to instead of jumping back.
				currenItem = arg0;
				// 将指定位置上的小圆点设置为选中
				textviews[arg0].setSelected(true);
				textviews[arg0].setEnabled(false);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// The auto-advance thread is started once. A rebuilt view is advanced by the same thread,
		// which posts to the current handler and so to the current pager.
		if (thread == null) {
			// Started only while the field is null, so repeated banner loads in this instance
			// never add a second timer.
			thread = new Thread(new MyThead());
			thread.start();
		}
	}

	// 图片设置触摸监听
	public void setLisetenr(ImageView imageView) {
		// Attached to each banner image so a drag on it is not taken over by the surrounding
		// ListView.
		imageView.setOnTouchListener(new OnTouchListener() {
			// 定义点
			PointF pointF = new PointF();

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 按下的时候
					// 获取当前的点
					pointF.x = event.getX();
					pointF.y = event.getY();
					break;
				}
				// On a move the pager's parent and, through it, every ancestor are told not to
				// intercept, so the vertical list does not steal a horizontal swipe.
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					// 禁止父控件拦截触摸事件
					ViewParent parent = viewPager.getParent();
					parent.requestDisallowInterceptTouchEvent(true);
				}
				// Returning true claims the whole gesture for this view, so later move events
				// reach this listener.
				return true;
			}

		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 获取主页推荐数据
	 */
	private void getTuijianData() {
		
		// Fills two fixed recommendation slots from the first two parsed items. Each slot is
		// filled only when the list has enough items, so one item fills only the first slot.
		stringRequest = new StringRequest(newDayuri,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (response != null) {
							listNowDay = getJsonData.geNowDaydata(response);
							if (listNowDay.size() > 0) {
								String imageuri = listNowDay.get(0)
										.getGoodsImg();
								bitmapUtils.display(imageView_indexfragment_tuijian, imageuri);
								textView_indexfragment_tuijian_title
										.setText(listNowDay.get(0)
												.getGoodsName());
								textView_indexfragment_tuijian_content
										.setText(listNowDay.get(0)
												.getGoodsSpec());
								textView_indexfragment_new_price
										.setText(listNowDay.get(0)
												.getShopPrice());
								textView_indexfragment_old_price
										.setText(listNowDay.get(0)
												.getMarketPrice());
								// The click handler reads listNowDay at click time, so it opens
								// whatever item 0 is after the latest response.
								indexfragment_foot_layout_lijigoumai
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												Intent intent = new Intent(
														getActivity(),
														GoodsDetailActivity.class);
												intent.putExtra("id",
														listNowDay.get(0)
																.getGoodsId());
												startActivity(intent);

											}
										});

							}

							if (listNowDay.size() > 1) {
								String imageuri = listNowDay.get(1)
										.getGoodsImg();
								bitmapUtils.display(
										imageView_indexfragment_tuijian2,
										imageuri);
								textView_indexfragment_tuijian_title2
										.setText(listNowDay.get(1)
												.getGoodsName());
								textView_indexfragment_tuijian_content2
										.setText(listNowDay.get(1)
												.getGoodsSpec());
								textView_indexfragment_new_price2
										.setText(listNowDay.get(1)
												.getShopPrice());
								textView_indexfragment_old_price2
										.setText(listNowDay.get(1)
												.getMarketPrice());
								// Same as the first slot but for item 1, reached only when at
								// least two items were parsed.
								indexfragment_foot_layout_lijigoumai2
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												Intent intent = new Intent(
														getActivity(),
														GoodsDetailActivity.class);
												intent.putExtra("id",
														listNowDay.get(1)
																.getGoodsId());
												startActivity(intent);
											}
										});

							}

						}
					}
				}, null);

		requestQueue.add(stringRequest);

	}

	private void getGridViewData() {

		// Fetches new goods for the footer grid. On success a new adapter replaces the old one and
		// the recommendations are requested again.
		stringRequest = new StringRequest(gridviewUrl,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						// 页面已离开时不再处理返回的数据
						if (response != null && isAdded()) {
							listindexgridView = getJsonData
									.getIndexGridview(response);
							if (listindexgridView != null) {
								indexGridViewAdapter = new IndexGridViewAdapter(
										getActivity(), listindexgridView);
								gridView_indexfragment_foot
										.setAdapter(indexGridViewAdapter);
								indexGridViewAdapter.notifyDataSetChanged();
								// A second recommendation request is sent after each successful
								// grid load, so both footer sections refresh together.
								getTuijianData();
							}
						}
					}
				}, null);
		requestQueue.add(stringRequest);

		// Set before data arrives; it reads the field at click time, so positions index the most
		// recently loaded grid list.
		gridView_indexfragment_foot.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								GoodsDetailActivity.class);
						intent.putExtra("id", listindexgridView.get(position)
								.getGoodsId());
						startActivity(intent);

					}

				});

	}

	// Each category image opens the same goods list screen and passes a different query URL under
	// the "uri" extra.
	private void initClick() {
		imageView_indexfragment_shucai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						GoodsListActivity.class);
				intent.putExtra("uri", shucaiUri);
				startActivity(intent);

			}
		});

		imageView_indexfragment_shuiguo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						GoodsListActivity.class);
				intent.putExtra("uri", shuigouUri);
				startActivity(intent);
			}
		});

		imageView_indexfragment_tuangou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						GoodsListActivity.class);
				intent.putExtra("uri", tuangouUri);
				// Only the group-buy entry adds the isTuanGou flag, so the list screen can tell
				// this category apart.
				intent.putExtra("isTuanGou", true);
				startActivity(intent);

			}
		});

		imageView_indexfragment_tejia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						GoodsListActivity.class);
				intent.putExtra("uri", tejiaUri);
				startActivity(intent);
			}
		});
		imageView_indexfragment_jinkou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						GoodsListActivity.class);
				intent.putExtra("uri", jinkouUri);
				startActivity(intent);
			}
		});
	}

	// Shows the title of the first notice returned by the server in the footer text line.
	public void getGuanggao() {

		stringRequest = new StringRequest(guanggaouri,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							if (response != null) {
								// 获取JsonObject对象
								JSONObject jsonObject = new JSONObject(response);
								// 获取JsonArray
								JSONArray array = jsonObject
										.getJSONArray("data");
								// Runs exactly once and always reads element 0. An empty data
								// array makes getJSONObject throw JSONException, which is caught
								// below and leaves the text unchanged.
								for (int i = 0; i < 1; i++) {
									JSONObject object = array.getJSONObject(0);
									object.getString("articleId");
									String guangGaotile = object
											.getString("articleTitle");
									textView_indexfragment_guanggao
											.setText(guangGaotile);
								}
							}
						} catch (JSONException e) {
							// Any malformed response or missing key ends up here; the error is
							// only printed.
							e.printStackTrace();
						}
					}
				}, null);
		requestQueue.add(stringRequest);
	}

	// Timer loop that drives the banner from a background thread by posting messages, since the
	// pager may only be touched on the main thread.
	public class MyThead implements Runnable {

		@Override
		public void run() {
			// Ends on the first check after onDestroy sets isThread; a message already being
			// prepared is still sent.
			while (!isThread) {
				Message msg = Message.obtain();
				msg.what = 1;
				// The index is captured before the sleep, so the page sent is the one current one
				// second earlier or set by a swipe in between.
				msg.arg1 = currenItem;
				try {
					// A one-second period between page changes.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (msg != null) {
					// Goes through the handler field at send time, so after a view rebuild the
					// messages reach the current handler and pager.
					handler.sendMessage(msg);
					// Advance and wrap: with three images the pages sent run 0, 1, 2, 0, 1 and so
					// on. With an empty list the index stays at 0.
					currenItem++;
					// The index wraps to 0 after the last banner image, so the timer cycles
					// through every loaded image.
					currenItem = (currenItem >= list.size()) ? 0 : currenItem;
				}
			}
		}

	}

	// Pages are the prebuilt ImageViews in list; the adapter creates no views itself.
	public class MyTouTiaoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows the image list. That list is refilled when head images
			// arrive.
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the view itself, matching what instantiateItem returns.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same ImageView is added and later removed, so each image belongs to at most one
			// container at a time.
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page's own view; the ImageView stays in list for reuse when the page
			// comes back.
			container.removeView(list.get(position));
		}
	}

	@Override
	public void onDestroyView() {
		// Stops this view's queue so pending requests are not delivered into widgets that are
		// going away.
		super.onDestroyView();
		// 停止本视图创建的请求队列
		requestQueue.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Raises the stop flag so MyThead's loop exits after its current sleep.
		isThread = true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the scan request is handled; other request codes are ignored.
		switch (requestCode) {
		case SCAN_CODE:
			if (resultCode == Activity.RESULT_OK) {
				// The scanner returns its decoded text under the "scan_result" extra.
				final String result = data.getStringExtra("scan_result");
				Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(getActivity(),
						GoodsDetailActivity.class);
				// The id is the last path segment up to its first dot. For "shop/goods/123.html"
				// the segments end in "123.html", split on "." gives "123", and that string is
				// sent as the id. Text without slashes or dots is passed whole.
				String[] segments = result.split("\\/");
				String lastSegment = segments[segments.length - 1];
				String[] stringIds = lastSegment.split("\\.");
				intent.putExtra("id", stringIds[0]);
				startActivity(intent);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancelled scan only shows a toast saying there was no result.
				Toast.makeText(getActivity(), "没有扫描出结果", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}
}
