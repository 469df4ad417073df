/*
 * Fills the main page's grid with Index_gridView goods entries, one cell per entry. getView
 * inflates a cell and caches its image view and three text views in a ViewHolder tag, or reuses a
 * recycled cell's holder. It then requests the goods image through BitmapUtils and writes the
 * name, content and price. The constructor sets a fallback drawable for failed image loads and
 * keeps the caller's list by reference.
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
import com.solrinor.attributeClass.Index_gridView;
import com.solrinor.jxjsapp.R;

import java.util.List;

/**
 * 主页面的GridView适配器
 *
 */
public class IndexGridViewAdapter extends BaseAdapter {
	private List<Index_gridView> list;
	private Context context;
	private BitmapUtils bitmapUtils;
	/**
	 * Overwritten on every getView call, so it only holds the holder of the last cell bound.
	 */
	private ViewHolder holder;

	public IndexGridViewAdapter(Context context, List<Index_gridView> list) {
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
		// The position is used as the id, so an entry's id changes if earlier entries are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.index_fragment_gridview_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView_index_fragment_item);
			holder.textView_title = (TextView) convertView
					.findViewById(R.id.textView_index_item_title);
			holder.textView_content = (TextView) convertView
					.findViewById(R.id.textView_index_item_content);
			holder.textView_money = (TextView) convertView
					.findViewById(R.id.textView_index_item_money);
			convertView.setTag(holder);
		} else {
			// Casts the tag without a check, so recycled cells must come from this adapter's own
			// inflation.
			holder = (ViewHolder) convertView.getTag();
		}
		String uriimage = list.get(position).getGoodsImg();
		bitmapUtils.display(holder.imageView, uriimage);
		holder.textView_title.setText(list.get(position).getGoodsName());
		holder.textView_content.setText(list.get(position).getGoodsconten());
		// Only a currency sign is prefixed, with no unit, so a price of 9.9 shows as ¥9.9.
		holder.textView_money.setText("¥" + list.get(position).getShopPrice());
		return convertView;
	}

	public class ViewHolder {
		private TextView textView_title;
		private TextView textView_content;
		private TextView textView_money;
		private ImageView imageView;
	}

}
