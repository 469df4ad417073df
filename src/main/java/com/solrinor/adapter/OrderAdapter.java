/*
 * Binds a list of OrderGoods to the rows of an order-detail list, showing each item's thumbnail,
 * name and count, and lets the user raise, lower or delete an entry in place. getView inflates a
 * row only when no recycled view is given and caches its child views in a ViewHolder kept as the
 * view's tag. The row buttons edit the shared list directly, then call notifyDataSetChanged so
 * every row is redrawn from it. The count is kept as a string and is parsed again on each click.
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
import com.solrinor.attributeClass.OrderGoods;
import com.solrinor.jxjsapp.R;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Reassigned on every getView call, so it always points at the holder of the row bound most
	 * recently.
	 */
	private ViewHolder holder;
	private List<OrderGoods> list;
	private BitmapUtils bitmapUtils;

	public OrderAdapter(Context context, List<OrderGoods> list) {
		bitmapUtils = new BitmapUtils(context);
		// A row whose image cannot be loaded shows the ico drawable instead.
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
		// The id is just the position, so after a deletion the same id can name a different item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflate and look up child views only for a new row; a recycled row already carries its
		// holder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.orderdetailactivity_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView_oderitem11111);
			holder.imageViewadd = (ImageView) convertView
					.findViewById(R.id.imageView_orderitem_jia);
			holder.imageViewsub = (ImageView) convertView
					.findViewById(R.id.imageView_orderitem_jian);
			holder.imageView_orderitem_lajitong = (ImageView) convertView
					.findViewById(R.id.imageView_orderitem_lajitong);

			holder.textView_title = (TextView) convertView
					.findViewById(R.id.textView_oderitem_title);
			holder.textView_number1 = (TextView) convertView
					.findViewById(R.id.textView_oderitem_number1);
			holder.textView_number2 = (TextView) convertView
					.findViewById(R.id.textView_orderitem_number2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String uriimage = list.get(position).getGoodsThums();
		bitmapUtils.display(holder.imageView, uriimage);

		holder.textView_title.setText(list.get(position).getGoodsName());
		// The count appears twice, once after the quantity label and once as a bare number.
		holder.textView_number1.setText("数量:" + list.get(position).getCnt());
		holder.textView_number2.setText(list.get(position).getCnt());
		holder.imageViewadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Integer.parseInt throws NumberFormatException if the count is not a decimal
				// integer; for example "3" becomes 4 and is stored back as "4".
				int num = Integer.parseInt(list.get(position).getCnt());
				num++;
				holder.textView_number1.setText("数量:" + num);
				holder.textView_number2.setText(num + "");
				list.get(position).setCnt(num + "");
				notifyDataSetChanged();
			}
		});
		holder.imageViewsub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = Integer.parseInt(list.get(position).getCnt());
				// The count stops at zero: a "0" stays unchanged and the list is not refreshed.
				if (num != 0) {
					num--;
					holder.textView_number1.setText("数量:" + num);
					holder.textView_number2.setText(num + "");
					list.get(position).setCnt(num + "");
					notifyDataSetChanged();
				}
			}
		});
		holder.imageView_orderitem_lajitong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes the item at the position captured when this row was bound, so later
				// items shift up by one.
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private ImageView imageView, imageViewadd, imageViewsub,imageView_orderitem_lajitong;
		private TextView textView_title, textView_number1, textView_number2;

	}
}
