/*
 * Binds a list of GoodsCommen review records to the rows of a list widget, one inflated item
 * layout per record. getView either inflates a fresh row and caches its four text views and rating
 * bar in a ViewHolder stored as the row's tag, or recovers that holder from a recycled row. It
 * then fills in user name, creation time, content and require time, and sets the rating bar to the
 * mean of three score strings. The list given to the constructor is kept by reference, so changes
 * to it show on the next redraw.
 */
package com.solrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.solrinor.attributeClass.GoodsCommen;
import com.solrinor.jxjsapp.R;

import java.util.List;

public class AllCommentAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; getCount and getItem read it directly, so a null list fails
	 * on the first getCount call.
	 */
	private List<GoodsCommen> list;
	private Context context;
	private BitmapUtils bitmapUtils;
	/**
	 * Shared field that every getView call overwrites; it only holds the holder of the row bound
	 * most recently.
	 */
	private ViewHolder holder;

	public AllCommentAdapter(Context context, List<GoodsCommen> list) {
		super();
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ico);
		this.context = context;
		this.list = list;

	}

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
		// The position doubles as the id, so an item's id changes when items before it are removed
		// or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.allcommentactivity_item, null);
			holder.textView_goodsdetail_item_userName = (TextView) convertView
					.findViewById(R.id.textView_goodsdetail_item_userName);
			holder.textView_goodsdetail_item_pingluntime = (TextView) convertView
					.findViewById(R.id.textView_goodsdetail_item_pingluntime);
			holder.textView_goodsdetail_pinglun_item_conten = (TextView) convertView
					.findViewById(R.id.textView_goodsdetail_pinglun_item_conten);
			holder.textView_goodsdtail_goumai_item_data = (TextView) convertView
					.findViewById(R.id.textView_goodsdtail_goumai_item_data);
			holder.ratingBar_comment_item_score = (RatingBar) convertView
					.findViewById(R.id.ratingBar_comment_item_score);
			// The tag lets a recycled row skip the five findViewById lookups, which the else
			// branch relies on.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView_goodsdetail_item_userName.setText(list.get(position)
				.getUserName());
		holder.textView_goodsdetail_item_pingluntime.setText(list
				.get(position).getCreateTime());
		String GoodsScore = list.get(position).getGoodsScore();
		String serviceScore = list.get(position).getServiceScore();
		String timeScore = list.get(position).getTimeScore();
		// Each score string must parse as a float, or parseFloat throws out of getView on null or
		// non-numeric text; for scores 5, 4 and 3 the sum is 12, and 12 / 3 gives a rating of 4.0.
		float comment = Float.parseFloat(GoodsScore)
				+ Float.parseFloat(serviceScore) + Float.parseFloat(timeScore);
		holder.ratingBar_comment_item_score.setRating(comment / 3F);
		holder.textView_goodsdetail_pinglun_item_conten.setText(list.get(
				position).getContent());
		holder.textView_goodsdtail_goumai_item_data.setText(list.get(position)
				.getRequireTime());
		return convertView;
	}

	public class ViewHolder {
		private TextView textView_goodsdetail_item_userName;// 获取用户的昵称
		private TextView textView_goodsdetail_item_pingluntime;// 评论时间
		private TextView textView_goodsdetail_pinglun_item_conten;// 评论内容
		private TextView textView_goodsdtail_goumai_item_data;// 评论购买时间
		private RatingBar ratingBar_comment_item_score;// 评分
	}

}
