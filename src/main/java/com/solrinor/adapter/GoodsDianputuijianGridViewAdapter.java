/*
 * Feeds shop-recommended goods, as DianPuTuiJian records, into a grid with one cell per record.
 * getView inflates a cell and caches its image view and four text views in a ViewHolder tag, or
 * reuses the holder of a recycled cell. It then starts an image load through BitmapUtils, which
 * shows a fallback drawable when the load fails, and writes the name, the spec, the current price
 * and a struck-through market price, both priced per unit.
 */
package com.solrinor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.solrinor.attributeClass.DianPuTuiJian;
import com.solrinor.jxjsapp.R;

import java.util.List;

public class GoodsDianputuijianGridViewAdapter extends BaseAdapter {
	private List<DianPuTuiJian> list;
	private Context context;
	private BitmapUtils bitmapUtils;
	/**
	 * Shared field that every getView call overwrites; it only holds the holder of the last cell
	 * bound.
	 */
	private ViewHolder holder;

	public GoodsDianputuijianGridViewAdapter(Context context,
			List<DianPuTuiJian> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goodsdianputuijian_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView_dianputuijian_item);
			holder.textView_title = (TextView) convertView
					.findViewById(R.id.textView_dianputuijian_item_title);
			holder.textView_content = (TextView) convertView
					.findViewById(R.id.textView_dianputuijian_item_content);
			holder.textView_money = (TextView) convertView
					.findViewById(R.id.textView_dianputuijian_item_money);
			holder.textView_oldmoney = (TextView) convertView
					.findViewById(R.id.textView_dianputuijian_item_oldmoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String uriimage = list.get(position).getGoodsImg();
		// Runs on every bind, recycled cells included, so each cell requests the image of the
		// record it now shows.
		bitmapUtils.display(holder.imageView, uriimage);
		holder.textView_title.setText(list.get(position).getGoodsName());
		holder.textView_content.setText(list.get(position).getGoodsSpec());
		// A price of 12.5 with unit kg gives ¥12.5/kg; values are concatenated as returned, so a
		// null shows as the text null.
		holder.textView_money.setText("¥"
				+ list.get(position).getShopPrice() + "/"
				+ list.get(position).getGoodsUnit());
		// ORs the strike-through bit into the existing paint flags so other flags survive;
		// repeating it on a recycled cell leaves the flags as they were.
		holder.textView_oldmoney.getPaint().setFlags(holder.textView_oldmoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		holder.textView_oldmoney.setText("¥"
				+ list.get(position).getMarketPrice() + "/"
				+ list.get(position).getGoodsUnit());
		return convertView;
	}

	public class ViewHolder {
		private TextView textView_title;
		private TextView textView_content;
		private TextView textView_money;
		private TextView textView_oldmoney;
		private ImageView imageView;
	}

}
