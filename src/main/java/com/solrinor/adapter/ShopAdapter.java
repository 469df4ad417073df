/*
 * Shows shops as rows with an image, name and address, each read from the Shop at the row's
 * position. ShopCollectFragment builds a new instance for every server reply, so the list here is
 * whatever that reply was parsed into. Rows are inflated once and then recycled, with their views
 * cached in a ViewHolder held in the row tag.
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
import com.solrinor.attributeClass.Shop;
import com.solrinor.jxjsapp.R;

import java.util.List;

/**
 * 商店列表的适配器
 */
public class ShopAdapter extends BaseAdapter {
	private Context context;
	private ViewHolder holder;
	private List<Shop> list;
	private BitmapUtils bitmapUtils;

	public ShopAdapter(Context context, List<Shop> list) {
		bitmapUtils = new BitmapUtils(context);
		// If a shop image fails to load, R.drawable.ico appears.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no row is available for reuse, so a fresh one is inflated and
		// tagged.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView_shop_item);
			holder.textView_name = (TextView) convertView
					.findViewById(R.id.textView_shop_item_name);
			holder.textView_address = (TextView) convertView
					.findViewById(R.id.textView_shop_item_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bitmapUtils.display(holder.imageView, list.get(position).getShopImg());
		holder.textView_name.setText(list.get(position).getShopName());
		holder.textView_address.setText(list.get(position).getShopAddress());
		return convertView;
	}

	public class ViewHolder {
		private ImageView imageView;
		private TextView textView_name, textView_address;
	}
}
