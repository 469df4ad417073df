/*
 * Binds a list of ShopdetailClass goods to grid cells, each showing the item's image, name and
 * shop price. getView inflates a cell only when no recycled view is passed and stores its child
 * views in a ViewHolder as the view's tag, so a reused cell just gets new data. Images are loaded
 * through BitmapUtils, and an item whose image fails to load shows a fallback drawable.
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
import com.solrinor.attributeClass.ShopdetailClass;
import com.solrinor.jxjsapp.R;

import java.util.List;

public class ShopDetailGridViewAdapter extends BaseAdapter {
	private Context context;
	private ViewHolder holder;
	private List<ShopdetailClass> list;
	private BitmapUtils bitmapUtils;

	public ShopDetailGridViewAdapter(Context context, List<ShopdetailClass> list) {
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
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell already holds its ViewHolder in its tag, so only new cells pay for
		// inflation and lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopdetail_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView_shopdetail_item);
			holder.textView_title = (TextView) convertView
					.findViewById(R.id.textView_shopdetail_item_title);
			holder.textView_money = (TextView) convertView
					.findViewById(R.id.textView_shopdetail_item_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String uriimage = list.get(position).getGoodsImg();
		bitmapUtils.display(holder.imageView, uriimage);
		holder.textView_title.setText(list.get(position).getGoodsName());
		// The price string is shown unchanged after the currency sign, so "12.5" appears as ¥12.5.
		holder.textView_money.setText("¥" + list.get(position).getShopPrice());
		return convertView;
	}

	public class ViewHolder {
		private ImageView imageView;
		private TextView textView_title, textView_money;
	}
}
