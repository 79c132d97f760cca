/*
 * Turns a list of beauty orders into adapt_myorder rows, each showing product name, price, status,
 * store and order time. Rows are recycled: one ZuJian holder per inflated view, kept in the view's
 * tag.
 */
package com.solrador.carwash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrador.carwash.R;
import com.solrador.carwash.bean.BeautyOrderBean;

import java.util.List;

/**
 * 美容订单view
 */
public class BeautyOrderAdapt extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is held by reference, so getCount and getView read its current contents.
	 */
	private List<BeautyOrderBean>data;
	private LayoutInflater inflater;
	
	public BeautyOrderAdapt(Context con,List<BeautyOrderBean>da){
		context = con;
		data = da;
		inflater = LayoutInflater.from(con);
		
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an order if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZuJian zujian;
		// Views are inflated and looked up once per new row; recycled rows reuse the holder stored
		// in their tag.
		if(convertView == null){
			
			zujian = new ZuJian();
			
			convertView = inflater.inflate(R.layout.adapt_myorder, null);
			zujian.productName = (TextView) convertView.findViewById(R.id.productName_order);
			zujian.productFee = (TextView) convertView.findViewById(R.id.productFee_order);
			zujian.status = (TextView) convertView.findViewById(R.id.productStatus_order);
			zujian.storeName = (TextView) convertView.findViewById(R.id.storeName_order);
			zujian.orderTime = (TextView) convertView.findViewById(R.id.orderTime_order);
			
			convertView.setTag(zujian);
		}else{
			zujian = (ZuJian) convertView.getTag();
		}
		
		zujian.productName.setText(data.get(position).getProductName());
		// The fee is prefixed with the Chinese label for price.
		zujian.productFee.setText("价格:"+data.get(position).getProductFee());
		zujian.status.setText(data.get(position).getStatus());
		zujian.storeName.setText(data.get(position).getStoreName());
		zujian.orderTime.setText(data.get(position).getOrderTime());
		
		return convertView;
	}
	
	/**
	 * Caches the five TextViews of one row so rebinding needs no findViewById calls.
	 */
	public class ZuJian{
		TextView storeName,productName,productFee,orderTime,status;
	}

}
