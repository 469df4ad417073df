/*
 * Shows one goods item whose id comes from the launching Intent. onCreate inflates a list whose
 * header holds an auto-scrolling image pager and whose footer holds price, shop, comment and tab
 * views, then sends one Volley string request. When the response arrives, getJsonData fills the
 * footer texts and the image and comment lists, and then initHead, initTab and initViewPager build
 * the header pager with its radio indicators and the two-fragment tab pager. A background MyThead
 * posts page changes to the handler every 1.5 seconds until onDestroy sets isThread. Clicks routed
 * to onClick send xUtils POST requests, and the JSON status read by getJson decides which toast
 * appears.
 */
package com.solrinor.jxjsapp;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.solrinor.attributeClass.GoodsCommen;
import com.solrinor.fragment.GoodsDianPuTuiJian;
import com.solrinor.fragment.GoodsTuWen;
import com.solrinor.model.SharedPrefrencesHelper;
import com.solrinor.model.SingleLrucache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
/**
 * 商品详情界面
 * */
public class GoodsDetailActivity extends FragmentActivity {
	private LinearLayout goodsdetail_fenxiangfenxiang;
	private LinearLayout goodsdetailactivity_layout_tab;
	private RadioGroup goodsdetailactivity_radiogroup;
	private ImageView imageView_goodsdetailactivity;
	private LinearLayout goodsdetail_layout_pinflun;// 当有评论时显示的布局
	private LinearLayout goodsdetail_layout_onpinflun;// 没有评论时显示的布局
	private LinearLayout goodsdetail_shoucang;// 收藏
	private TextView textView_goodsdetailactivity_suoyoupinglun;// 所有评论
	private View view_head, view_foot;
	private ListView listView_goodsdetailactivity;
	private StringRequest stringRequest;
	private HttpUtils http;
	private ViewPager viewPager_head;
	/**
	 * One ImageView per URL in list_head, built by initHead; MyTouTiaoAdapter pages and the radio
	 * indicators both index into this list, so their positions line up.
	 */
	private List<ImageView> list_headimage = new ArrayList<ImageView>();
	/**
	 * Image URLs appended by getJsonData from the "imgs" array; if none arrive, initHead adds
	 * goodsImageuri so the pager always has at least one page, and MyThead wraps currenItem at
	 * this size.
	 */
	private List<String> list_head = new ArrayList<String>();
	private String goodsImageuri = "";
	private ImageLoader imageLoader;
	private RequestQueue requestQueue;
	private RadioButton[] radioButtons;
	private Handler handler;
	/**
	 * Index of the next header page MyThead posts; being static, it is one value shared by every
	 * instance of this activity.
	 */
	private static int currenItem = 0;
	/**
	 * Loop flag for MyThead: the thread keeps posting while it is false, and onDestroy sets it to
	 * true.
	 */
	private boolean isThread = false;
	/**
	 * 定义底部的控件
	 * */
	private TextView textView_goodsdetail_foot_content;
	private TextView textView_goodsdetail_money;
	private TextView textView_goodsdetail_oldmoney;
	private TextView textView_goodsdetail_salenumber;
	private TextView textView_goodsdetail_shopaddreess;
	private TextView textView_goodsdetail_userName;
	private TextView textView_goodsdetail_pingluntime;
	private TextView textView_goodsdetail_pinglun_conten;
	private TextView textView_goodsdtail_goumai_data;
	private RatingBar ratingBar_comment_score;// 评分星星
	private TextView textView_goodsdetail_shoucang;

	private BitmapUtils bitmapUtils;
	private String userName = "";
	/**
	 * Base of the detail request; initView appends the Intent's "id" extra once, so a "12" id
	 * yields this string followed by "12".
	 */
	private String uri = "http://shop.example/api.php/Home/Goods/getGoodsDetail/goodsId/";
	/**
	 * Filled from the response's "goodsId" and used by the click requests in onClick, so those
	 * requests carry an id only after the detail response has been parsed.
	 */
	private String goodsid = "";
	/** 定义标签的个数 */
	private int count;
	private TextView[] textViews = null;
	private ViewPager viewPager;
	// 展示goods详情业和商店的viewpager的适配器
	private ViewPagerFragmentAdapter adapter;
	/**
	 * Fragments in tab order, GoodsTuWen first and GoodsDianPuTuiJian second; tab child i and
	 * pager page i refer to the same entry.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();// 显示的fragment
	private String goodsDesc = "";
	private SharedPrefrencesHelper sharedPrefrencesHelper;

	private String addoderuri = "http://shop.example/api.php/Home/Orders/buyNow";
	private String data = "";
	/**
	 * Status of the most recent getJson call, shared by all the request callbacks in onClick.
	 */
	private int flag = 0;
	private String addCart = "http://shop.example/api.php/Home/Cart/add/";
	private String shoucanguri = "http://shop.example/api.php/Home/Collect/addCollet/collectType/0/collectibleId/";
	private RequestParams params;
	private String userId = "";
	/**
	 * Static, so getCommentList can return the comments of the last parsed response without an
	 * instance.
	 */
	private static List<GoodsCommen> listComment = new ArrayList<GoodsCommen>();
	private String shopId = "";
	private ImageView imageView_goodsdetail_shoucang;// 收藏图标

	/**
	 * initfoot runs after getData, yet the response listener uses footer views; Volley delivers
	 * responses later on the main thread, so by then onCreate has finished and those fields are
	 * set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.goodsdetailactivity);
		requestQueue = Volley.newRequestQueue(this);
		bitmapUtils = new BitmapUtils(this);
		// Created on the main thread, so MyThead's what == 1 messages are handled there and the
		// page change happens on the UI thread; arg1 carries the page index.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					viewPager_head.setCurrentItem(msg.arg1);// 是滑动切换到下一个页面
				}
			}
		};
		initView();
		getData();
		initfoot();
		initclick();
	}

	/**
	 * 实例化控件
	 * */

	private void initView() {
		// The same helper is used later in onClick to read "UserId" for the request URLs.
		sharedPrefrencesHelper = new SharedPrefrencesHelper(GoodsDetailActivity.this, "JXJS_UserInfo");
		userName = sharedPrefrencesHelper.getString("userName");
		String id = getIntent().getStringExtra("id");
		uri = uri + id;

		view_head = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.goodsdetailcativity_head, null);
		view_foot = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.goodsdetailactivity_foot, null);

		listView_goodsdetailactivity = (ListView) findViewById(R.id.listView_goodsdetailactivity);
		goodsdetail_shoucang = (LinearLayout) findViewById(R.id.goodsdetail_shoucang);
		// The header and footer must be added before setAdapter; the adapter below has no rows, so
		// the list shows only those two views.
		listView_goodsdetailactivity.addHeaderView(view_head);
		listView_goodsdetailactivity.addFooterView(view_foot);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1,
				new String[] {});
		listView_goodsdetailactivity.setAdapter(adapter);
		goodsdetailactivity_layout_tab = (LinearLayout) view_foot.findViewById(R.id.goodsdetailactivity_layout_tab);
		// Tab count is taken from the footer layout here so initTab can size textViews; initTab
		// assumes every child is a TextView.
		count = goodsdetailactivity_layout_tab.getChildCount();
		viewPager = (ViewPager) view_foot.findViewById(R.id.viewPager_goodsdetailactivity);

		// Reset so the MyThead started by initViewPager keeps looping.
		isThread = false;
	}

	private void getData() {
		stringRequest = new StringRequest(uri, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (response != null) {
					// getJsonData must run first: initHead reads list_head and goodsImageuri, and
					// initViewPager reads goodsDesc and shopId, all of which it sets.
					getJsonData(response);
					initHead();
					initTab();
					initViewPager();
					// Only the first comment is shown; the rest are reached through the
					// all-comments screen.
					if (listComment.size() != 0) {// 有评论
						goodsdetail_layout_onpinflun.setVisibility(View.GONE);
						goodsdetail_layout_pinflun.setVisibility(View.VISIBLE);
						textView_goodsdetail_userName.setText(listComment.get(0).getUserName());
						textView_goodsdetail_pingluntime.setText(listComment.get(0).getCreateTime());
						textView_goodsdetail_pinglun_conten.setText(listComment.get(0).getContent());
						String GoodsScore = listComment.get(0).getGoodsScore();
						String serviceScore = listComment.get(0).getServiceScore();
						String timeScore = listComment.get(0).getTimeScore();
						// The three score strings are summed and averaged, e.g. "5", "4" and "3"
						// sum to 12 and set a rating of 4; any score that is not a number makes
						// parseFloat throw.
						float comment = Float.parseFloat(GoodsScore) + Float.parseFloat(serviceScore)
								+ Float.parseFloat(timeScore);
						ratingBar_comment_score.setRating(comment / 3);
						textView_goodsdtail_goumai_data.setText(listComment.get(0).getRequireTime());
					} else {
						goodsdetail_layout_onpinflun.setVisibility(View.VISIBLE);
						goodsdetail_layout_pinflun.setVisibility(View.GONE);
					}

				}
			}
		}, null);
		requestQueue.add(stringRequest);
	}

	/**
	 * 显示轮播页面
	 * */
	private void initHead() {
		viewPager_head = (ViewPager) view_head.findViewById(R.id.viewpager_goodsdetailactivity_head);
		goodsdetailactivity_radiogroup = (RadioGroup) view_head.findViewById(R.id.goodsdetailactivity_radiogroup);
		// Images are fetched through the shared request queue and cached in
		// SingleLrucache.getInstance().
		imageLoader = new ImageLoader(requestQueue, SingleLrucache.getInstance());
		// Falls back to the main goods image so the carousel never starts empty.
		if (list_head.size() == 0) {
			list_head.add(goodsImageuri);
		}
		for (int i = 0; i < list_head.size(); i++) {
			ImageView imageView = new ImageView(GoodsDetailActivity.this);
			imageView.setTag(i);
			// R.drawable.ico is shown while loading and again if the load fails.
			ImageListener imageListener = ImageLoader.getImageListener(imageView, R.drawable.ico, R.drawable.ico);

			imageLoader.get(list_head.get(i), imageListener);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ScaleType.FIT_XY);
			list_headimage.add(imageView);

		}

		initIndication();
	}

	/**
	 * 显示轮播页面指示器
	 * */
	private void initIndication() {
		// Sized to the image views; the guard protects the radioButtons[0] access below, though
		// initHead always supplies at least one image.
		radioButtons = new RadioButton[list_headimage.size()];
		if (radioButtons.length != 0) {
			for (int i = 0; i < list_headimage.size(); i++) {
				RadioButton radioButton = new RadioButton(GoodsDetailActivity.this);
				radioButtons[i] = radioButton;
				radioButtons[i].setButtonDrawable(R.drawable.goodsdetailhead_radio_select);
				// Layout size and padding are in pixels, not dp.
				radioButtons[i].setLayoutParams(new LinearLayout.LayoutParams(25, 25));
				radioButtons[i].setPadding(20, 0, 20, 0);
				radioButtons[i].setEnabled(true);
				radioButtons[i].setSelected(false);
				goodsdetailactivity_radiogroup.addView(radioButton);

			}
			// The current page is marked as selected and disabled; onPageSelected moves this state
			// to whichever indicator matches the new page.
			radioButtons[0].setEnabled(false);
			radioButtons[0].setSelected(true);

			MyTouTiaoAdapter adapterhead = new MyTouTiaoAdapter();
			viewPager_head.setAdapter(adapterhead);
			viewPager_head.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					for (int i = 0; i < list_headimage.size(); i++) {
						radioButtons[i].setSelected(false);
						radioButtons[i].setEnabled(true);
					}
					// arg0 is the new page index, which is also the index of its indicator because
					// both arrays follow list_headimage.
					radioButtons[arg0].setSelected(true);
					radioButtons[arg0].setEnabled(false);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
		}

	}

	/**
	 * 初始化底部的控件
	 * */
	private void initfoot() {
		// Every view here is looked up in the footer view, except the last two, which come from
		// the activity layout.
		textView_goodsdetail_foot_content = (TextView) view_foot.findViewById(R.id.textView_goodsdetail_foot_content);
		textView_goodsdetail_money = (TextView) view_foot.findViewById(R.id.textView_goodsdetail_money);
		textView_goodsdetail_oldmoney = (TextView) view_foot.findViewById(R.id.textView_goodsdetail_oldmoney);
		textView_goodsdetail_salenumber = (TextView) view_foot.findViewById(R.id.textView_goodsdetail_salenumber);
		textView_goodsdetail_shopaddreess = (TextView) view_foot.findViewById(R.id.textView_goodsdetail_shopaddreess);
		textView_goodsdetail_userName = (TextView) view_foot.findViewById(R.id.textView_goodsdetail_userName);
		textView_goodsdetail_pingluntime = (TextView) view_foot.findViewById(R.id.textView_goodsdetail_pingluntime);
		textView_goodsdetail_pinglun_conten = (TextView) view_foot.findViewById(R.id.textView_goodsdetail_pinglun_conten);

		textView_goodsdtail_goumai_data = (TextView) view_foot.findViewById(R.id.textView_goodsdtail_goumai_data);
		ratingBar_comment_score = (RatingBar) view_foot.findViewById(R.id.ratingBar_comment_score);
		textView_goodsdetailactivity_suoyoupinglun = (TextView) view_foot
				.findViewById(R.id.textView_goodsdetailactivity_suoyoupinglun);
		// Draws the market price struck through next to the shop price.
		textView_goodsdetail_oldmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		goodsdetail_fenxiangfenxiang = (LinearLayout) view_foot.findViewById(R.id.goodsdetail_fenxiangfenxiang);

		goodsdetail_layout_onpinflun = (LinearLayout) view_foot.findViewById(R.id.goodsdetail_layout_onpinflun);
		goodsdetail_layout_pinflun = (LinearLayout) view_foot.findViewById(R.id.goodsdetail_layout_pinflun);
		// The no-comment layout is shown until the response listener in getData decides otherwise.
		goodsdetail_layout_onpinflun.setVisibility(View.VISIBLE);
		goodsdetail_layout_pinflun.setVisibility(View.GONE);
		
		// These two views belong to the activity layout, not the footer, so the activity's
		// findViewById is used.
		imageView_goodsdetail_shoucang = (ImageView) findViewById(R.id.imageView_goodsdetail_shoucang);
		textView_goodsdetail_shoucang = (TextView) findViewById(R.id.textView_goodsdetail_shoucang);
	}

	/**
	 * 初始化标签页
	 */
	private void initTab() {

		textViews = new TextView[count];
		for (int i = 0; i < count; i++) {
			TextView textView = (TextView) goodsdetailactivity_layout_tab.getChildAt(i);
			textViews[i] = textView;
			// The tag is the tab index; the click listener turns it back into a page index for
			// viewPager.
			textViews[i].setTag(i);
			textViews[i].setEnabled(true);
			textViews[i].setSelected(false);
			textViews[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem((Integer) v.getTag());
				}
			});
		}
		// The first tab starts as current, matching the pager's default page 0.
		textViews[0].setEnabled(false);
		textViews[0].setSelected(true);

	}

	/** 初始化标签页对应的ViewPager */
	private void initViewPager() {

		GoodsTuWen goodsTuWen = new GoodsTuWen();
		Bundle bundle1 = new Bundle();
		// GoodsTuWen receives the goods description under "data", and GoodsDianPuTuiJian below
		// receives the shop id under "shopId".
		bundle1.putString("data", goodsDesc);
		goodsTuWen.setArguments(bundle1);
		list.add(goodsTuWen);

		GoodsDianPuTuiJian goodsDianPuTuiJian = new GoodsDianPuTuiJian();
		Bundle bundle3 = new Bundle();
		bundle3.putString("shopId", shopId);
		goodsDianPuTuiJian.setArguments(bundle3);
		list.add(goodsDianPuTuiJian);

		// The adapter is created only after both fragments are in list, since getCount reads its
		// size.
		adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Resets every tab and then marks the selected one, the same pattern the header
				// indicators use.
				for (int i = 0; i < count; i++) {
					textViews[i].setEnabled(true);
					textViews[i].setSelected(false);
				}
				textViews[arg0].setEnabled(false);
				textViews[arg0].setSelected(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Starts the carousel thread once per detail response; it runs until onDestroy sets
		// isThread.
		new Thread(new MyThead()).start();

	}

	/**
	 * Dispatches by view id; each request case rebuilds its URL and parameters from the current
	 * goodsid and the stored "UserId".
	 */
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.imageView_goodsdetail_return:
			finish();
			break;
		case R.id.goods_dianpu:// 点击店铺
			Intent intent = new Intent(this, ShopDetialActivity.class);
			intent.putExtra("shopId", shopId);
			this.startActivity(intent);
			break;
		case R.id.goodsdetail_shoucang:// 点击收藏
			// The URL is reset to its base before appending, so repeated clicks do not keep
			// extending it; goodsid "7" and userId "3" give the base followed by "7/userId/3".
			shoucanguri = "http://shop.example/api.php/Home/Collect/addCollet/collectType/0/collectibleId/";
			userId = sharedPrefrencesHelper.getString("UserId");
			shoucanguri = shoucanguri + goodsid + "/userId/" + userId;
			params = new RequestParams();
			params.addQueryStringParameter("goodsId", goodsid);

			http = new HttpUtils();
			http.send(HttpMethod.POST, shoucanguri, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					// The failure message is parsed as JSON too; text without a status makes
					// getJson return 0, which shows the failure toast.
					data = msg;
					flag = getJson(data);
					if (flag <= 0) {
						Toast.makeText(GoodsDetailActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					data = responseInfo.result;
					flag = getJson(data);
					// A negative status is shown as already collected; zero or positive takes the
					// success branch, which also disables the controls so they cannot be pressed
					// again.
					if (flag < 0) {
						Toast.makeText(GoodsDetailActivity.this, "已经收藏", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(GoodsDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
						imageView_goodsdetail_shoucang.setSelected(true);
						imageView_goodsdetail_shoucang.setEnabled(false);
						textView_goodsdetail_shoucang.setSelected(true);
						textView_goodsdetail_shoucang.setEnabled(false);
						goodsdetail_shoucang.setEnabled(false);
					}
				}
			});
			break;
		case R.id.linearLayout_goodsdetail_carttttt:// 点击加入购物车
			userId = sharedPrefrencesHelper.getString("UserId");
			// Rebuilt from the base each time, with userId and goodsId as path segments.
			addCart = "http://shop.example/api.php/Home/Cart/add/" + "userId/" + userId + "/" + "goodsId/" + goodsid;
			params = new RequestParams();
			params.addQueryStringParameter("goodsId", goodsid);

			http = new HttpUtils();
			http.send(HttpMethod.POST, addCart, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					data = msg;
					flag = getJson(data);
					if (flag <= 0) {
						Toast.makeText(GoodsDetailActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					data = responseInfo.result;
					flag = getJson(data);
					// Only a positive status counts as added; zero or negative shows the failure
					// toast.
					if (flag > 0) {
						Toast.makeText(GoodsDetailActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(GoodsDetailActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case R.id.linearLayout_goodsdetail_jiarudingdan:// 点击加入订单
			addoderuri = "http://shop.example/api.php/Home/Orders/buyNow" + "/goodsId/" + goodsid;
			params = new RequestParams();
			params.addQueryStringParameter("goodsId", goodsid);
			http = new HttpUtils();
			http.send(HttpMethod.POST, addoderuri, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					data = msg;
					flag = getJson(data);
					if (flag <= 0) {
						Toast.makeText(GoodsDetailActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					data = responseInfo.result;
					// The raw response body is passed unparsed to OrderDetailActivity under the
					// "data" extra.
					if (data != null) {
						Intent intent1 = new Intent(GoodsDetailActivity.this, OrderDetailActivity.class);
						intent1.putExtra("data", data);
						startActivity(intent1);
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 解析Json数据
	 * */
	private void getJsonData(String response) {
		try {
			if (response != null) {
				JSONObject obj = new JSONObject(response);
				goodsid = obj.getString("goodsId");
				String goodsName = obj.getString("goodsName");
				String goodsSpec = obj.getString("goodsSpec");
				textView_goodsdetail_foot_content.setText(goodsSpec);
				// Image paths in the response are relative, so they are prefixed with the server
				// root.
				goodsImageuri = "http://shop.example/" + obj.getString("goodsImg");
				goodsDesc = obj.getString("goodsDesc");
				String shopPrice = obj.getString("shopPrice");
				textView_goodsdetail_money.setText("¥" + shopPrice);
				String marketPrice = obj.getString("marketPrice");
				textView_goodsdetail_oldmoney.setText("价格:" + marketPrice);
				String saleCount = obj.getString("saleCount");
				textView_goodsdetail_salenumber.setText("月销" + saleCount + "笔");
				shopId = obj.getString("shopId");
				String shopName = obj.getString("shopName");
				String shopTel = obj.getString("shopTel");
				String shopAddress = obj.getString("shopAddress");
				textView_goodsdetail_shopaddreess.setText(shopAddress);
				String deliveryFreeMoney = obj.getString("deliveryFreeMoney");

				// Thumbnail URLs are appended to list_head without clearing it first.
				JSONArray array = obj.getJSONArray("imgs");
				for (int i = 0; i < array.length(); i++) {
					JSONObject imageObj = array.getJSONObject(i);
					String imageUri = "http://shop.example/" + imageObj.getString("goodsThumbs");
					list_head.add(imageUri);
				}
				JSONArray commentArray = obj.getJSONArray("comment");
				// Cleared before refilling, so the static list holds only this response's
				// comments.
				listComment.clear();
				for (int i = 0; i < commentArray.length(); i++) {
					GoodsCommen goodsCommen = new GoodsCommen();
					JSONObject commentObj = commentArray.getJSONObject(i);
					String GoodsScore = commentObj.getString("GoodsScore");
					goodsCommen.setGoodsScore(GoodsScore);
					String serviceScore = commentObj.getString("serviceScore");
					goodsCommen.setServiceScore(serviceScore);
					String timeScore = commentObj.getString("timeScore");
					goodsCommen.setTimeScore(timeScore);
					String content = commentObj.getString("content");
					goodsCommen.setContent(content);
					String createTime = commentObj.getString("createTime");
					goodsCommen.setCreateTime(createTime);
					String username = commentObj.getString("userName");
					goodsCommen.setUserName(username);
					String requireTime = commentObj.getString("requireTime");
					goodsCommen.setRequireTime(requireTime);
					listComment.add(goodsCommen);

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each loop sleeps 1.5 seconds, posts currenItem and then advances it; with three images the
	 * posted pages run 0, 1, 2, 0, and so on.
	 */
	public class MyThead implements Runnable {

		@Override
		public void run() {
			while (!isThread) {
				Message message = Message.obtain();
				message.what = 1;
				message.arg1 = currenItem;
				try {
					Thread.sleep(1500);// 1.5秒切换一次
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (message != null) {
					handler.sendMessage(message);
					currenItem = currenItem + 1;
					// Wraps to 0 once the index passes the last image, so setCurrentItem never
					// goes past the last page.
					currenItem = currenItem > list_head.size() - 1 ? 0 : currenItem;
				}
			}

		}

	}

	/**
	 * Reuses the same ImageView objects: instantiateItem adds the view for a position and
	 * destroyItem removes it, so it can be added again when the user pages back.
	 */
	public class MyTouTiaoAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return list_headimage.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison is enough because instantiateItem returns the page view itself
			// as its key.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list_headimage.get(position));

			return list_headimage.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list_headimage.get(position));
		}

	}

	/**
	 * Serves the prebuilt fragments from list by position instead of creating new ones.
	 */
	public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

		public ViewPagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	/**
	 * Wires the share layout to showShare and the all-comments text to AllCommentActivity, which
	 * receives no extras.
	 */
	private void initclick() {
		goodsdetail_fenxiangfenxiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		textView_goodsdetailactivity_suoyoupinglun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GoodsDetailActivity.this, AllCommentActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 读取返回结果中的status，解析失败时返回0
	 * 
	 * @param data
	 * @return
	 */
	public int getJson(String data) {
		int flag = 0;
		if (data != null) {
			JSONObject obj;
			try {
				obj = new JSONObject(data);
				flag = obj.getInt("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return flag;

	}

	/**
	 * Returns the static list itself, so callers see the comments from the latest getJsonData
	 * call.
	 */
	public static List<GoodsCommen> getCommentList() {

		return listComment;
	}

	/**
	 * Setting isThread ends MyThead after its current sleep, and stopping the queue halts pending
	 * Volley requests.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isThread = true;
		requestQueue.stop();
	}

	/**
	 * Initializes ShareSDK and opens the one-key share UI; the title, text, links and images are
	 * fixed strings and resources, not data from the goods response.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText("示例商店");
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/test.jpg");//确保SDcard下面存在此张图片
		// url是分享内容的链接
		oks.setUrl("http://sharesdk.cn");
		// comment是对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://sharesdk.cn");
		oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/05/21/oESpJ78_533x800.jpg");
		// 启动分享GUI
		oks.show(this);
	}
}
