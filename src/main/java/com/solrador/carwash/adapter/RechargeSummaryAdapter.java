/*
 * Builds one recharge row per item, reusing rows through a ViewHolder kept in the view's tag.
 */
package com.solrador.carwash.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrador.carwash.R;
import com.solrador.carwash.bean.RechargeSummaryBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * Recharge record rows showing the time and the amount.
 */
public class RechargeSummaryAdapter extends UIAdapter<RechargeSummaryBean> {
	public RechargeSummaryAdapter(List<RechargeSummaryBean> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh row is inflated and its two TextViews injected into a new holder only when there
		// is no row to recycle; recycled rows reuse the tagged holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_rechargesummary, null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.rechargetime.setText(data.get(position).getChargeTime());
		// For chargeFee "50" the row reads "充值 50元"; a null fee prints as "null".
		viewHolder.rechargefee.setText("充值 " + data.get(position).getChargeFee() + "元");
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.rechargetime)
		private TextView rechargetime;
		@ViewInject(R.id.rechargefee)
		private TextView rechargefee;
	}
}
