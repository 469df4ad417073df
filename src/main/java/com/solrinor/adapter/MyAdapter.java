/*
 * Binds brand entries to adapter cells that show the brand icon and name. The list passed in is
 * held by reference and read by getCount, getItem and getView, so it must not shrink between
 * getCount and a later getView. Each cell is inflated once, and later calls reuse it through the
 * ViewHolder kept in its tag.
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
import com.solrinor.attributeClass.FenLeiRight;
import com.solrinor.jxjsapp.R;

import java.util.List;

/**
 * 分类页右下角的品牌适配器
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private ViewHolder holder;
	private List<FenLeiRight> list;
	private BitmapUtils bitmapUtils;

	public MyAdapter(Context context, List<FenLeiRight> list) {
		bitmapUtils = new BitmapUtils(context);
		// A brand icon that fails to load is replaced by R.drawable.ico.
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.categoryframent_itemdown, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView_categoryframent_itemdown);
			holder.textView = (TextView) convertView
					.findViewById(R.id.textView_categoryframent_itemdown);
			convertView.setTag(holder);
		} else {
			// The tag set on first inflation saves repeating the findViewById lookups on every
			// bind.
			holder = (ViewHolder) convertView.getTag();
		}
		bitmapUtils.display(holder.imageView, list.get(position).getBrandIco());
		holder.textView.setText(list.get(position).getBrandName());
		return convertView;
	}

	public class ViewHolder {
		private ImageView imageView;
		private TextView textView;
	}
}
