/*
 * Shows purchase records as item_purchasehistory rows with time, store, item and amount paid. It
 * relies on UIAdapter for data and inflater, and on xUtils injection to fill the row holder.
 */
package com.solrador.carwash.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrador.carwash.R;
import com.solrador.carwash.bean.PurchaseHistoryBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class PurchaseHistoryAdapter extends UIAdapter<PurchaseHistoryBean>{
	public PurchaseHistoryAdapter(List<PurchaseHistoryBean> data, Context context) {
		super(data, context);
		// Reads data.size() here, so a null list fails as soon as the adapter is built.
		Log.i("log", "~~~~~~~~"+data.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		// Inflation and injection happen once per new row; recycled views return their holder from
		// the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_purchasehistory, null);
			// Fills the holder's @ViewInject fields from the inflated row.
			ViewUtils.inject(viewHolder,convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.purchasetime.setText(data.get(position).getExpenseTime());
		viewHolder.purchasestore.setText(data.get(position).getStoreName());
		viewHolder.purchaseproject.setText(data.get(position).getConsumerItem());
		viewHolder.purchaseprofee.setText(data.get(position).getPayFee());
		return convertView;
	}
	/**
	 * One holder per row view, its four TextViews set by ViewUtils.inject.
	 */
	class ViewHolder{
		@ViewInject(R.id.purchasetime)
		private TextView purchasetime;
		@ViewInject(R.id.purchasestore)
		private TextView purchasestore;
		@ViewInject(R.id.purchaseproject)
		private TextView purchaseproject;
		@ViewInject(R.id.purchaseprofee)
		private TextView purchaseprofee;
	}
}
