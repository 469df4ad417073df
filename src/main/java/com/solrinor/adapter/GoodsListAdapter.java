/*
 * Adapts FenLeiItem goods records to the rows of a goods list. Each getView call inflates a row
 * and stores its image view and six text views in a ViewHolder tag, or recovers that holder from a
 * recycled row. It then loads the goods image through BitmapUtils and fills in name, spec, sold
 * count, shop name, shop address and price. Image loads that fail fall back to a drawable set in
 * the constructor.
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
import com.solrinor.attributeClass.FenLeiItem;
import com.solrinor.jxjsapp.R;

import java.util.List;

/**
 * 商品列表的适配器
 *
 */
public class GoodsListAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so getCount and getItem see any later change to the caller's list.
	 */
	private List<FenLeiItem> list;
	private Context context;
	private BitmapUtils bitmapUtils;
	/**
	 * Overwritten on every getView call; it only refers to the row bound most recently.
	 */
	private ViewHolder holder;

	public GoodsListAdapter(Context context, List<FenLeiItem> list) {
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
		// The position serves as the id, so ids shift when earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root the inflater returns the layout's own root view unattached, and the
			// list attaches it after getView returns.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goodslistactivity_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView_goodslistitem);
			holder.textView_title = (TextView) convertView
					.findViewById(R.id.textView_goodslistitem_title);
			holder.textView_money = (TextView) convertView
					.findViewById(R.id.textView_goodslistitem_money);
			holder.textView_goodslist_item_conten = (TextView) convertView
					.findViewById(R.id.textView_goodslist_item_conten);
			holder.textView_goodslistitem_yishou = (TextView) convertView
					.findViewById(R.id.textView_goodslistitem_yishou);
			holder.textView_goodslistitem_address = (TextView) convertView
					.findViewById(R.id.textView_goodslistitem_address);
			holder.textView_goodslistitem_shopName = (TextView) convertView
					.findViewById(R.id.textView_goodslistitem_shopName);
			convertView.setTag(holder);
		} else {
			// Casts the tag without a check, so every recycled row must have been inflated by this
			// adapter.
			holder = (ViewHolder) convertView.getTag();
		}
		String uriimage = list.get(position).getGoodsImg();
		bitmapUtils.display(holder.imageView, uriimage);

		holder.textView_title.setText(list.get(position).getGoodsName());
		holder.textView_goodslist_item_conten.setText(list.get(position).getGoodsSpec());
		// The sold count is appended to a fixed label, so a count of 35 shows the label followed
		// by 35.
		holder.textView_goodslistitem_yishou.setText("已售:"+list.get(position).getSaleCount());
		holder.textView_goodslistitem_shopName.setText(list.get(position).getShopName());
		holder.textView_goodslistitem_address.setText(list.get(position).getShopAddress());
		// A currency sign goes before the price and a currency word after it, so a price of 20
		// becomes ¥20元.
		holder.textView_money.setText("¥" + list.get(position).getShopPrice()
				+ "元");

		return convertView;
	}

	public class ViewHolder {
		private TextView textView_title;
		private TextView textView_money;
		private TextView textView_goodslist_item_conten;		//商品内容描述
		private TextView textView_goodslistitem_yishou;    //已售
		private TextView textView_goodslistitem_shopName;	//商家名称
		private TextView textView_goodslistitem_address;    //商家地址
		private ImageView imageView;
	}

}
