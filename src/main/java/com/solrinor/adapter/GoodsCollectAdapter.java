/*
 * Feeds a ListView of collected goods from a list the caller hands in. The list is kept by
 * reference, not copied, so changes to it appear once the owner calls notifyDataSetChanged.
 * getView inflates a row only when no recycled row is offered, and keeps that row's child views in
 * a ViewHolder stored as the row's tag. It then fills in the image, title and price for the
 * position.
 */
package com.solrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.solrinor.attributeClass.GoodsCollect;
import com.solrinor.jxjsapp.R;

import java.util.List;

/**
 * 收藏的商品列表的适配器
 */
public class GoodsCollectAdapter extends BaseAdapter {
	private Context context;
	private ViewHolder holder;
	private List<GoodsCollect> list;
	private BitmapUtils bitmapUtils;

	public GoodsCollectAdapter(Context context, List<GoodsCollect> list) {
		// Images whose load fails show R.drawable.ico instead.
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
		// The id is the position itself, so it changes whenever items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goodscollectfragment_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView_goodscollect_item);
			holder.textView_title = (TextView) convertView
					.findViewById(R.id.textView_goodscollect_item_title);
			holder.textView_money = (TextView) convertView
					.findViewById(R.id.textView_goodscollect_item_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bitmapUtils.display(holder.imageView, list.get(position).getImageUri());
		holder.textView_title.setText(list.get(position).getTitle());
		// The price gets a yuan sign in front: money "12.5" shows as ¥12.5.
		holder.textView_money.setText("¥" + list.get(position).getMoney());
		return convertView;
	}

	public class ViewHolder {
		private ImageView imageView;
		private TextView textView_title, textView_money;
	}
}
