/*
 * Lists beauty products as adapt_product rows with name and price, reusing rows through a ZuJian
 * holder stored in each view's tag.
 */
package com.solrador.carwash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrador.carwash.R;
import com.solrador.carwash.bean.ProductBean;

import java.util.List;

/**
 * adapter
 * @description: 美容产品
 */
public class ProductAdapt extends BaseAdapter {

	private Context context;
	/**
	 * The list passed in is kept by reference, so the adapter shows its current contents.
	 */
	private List<ProductBean>data;
	private LayoutInflater inflater;
	
	public ProductAdapt(Context con,List<ProductBean>da){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZuJian zujian;
		// A new view is inflated only when none is offered for recycling; otherwise the cached
		// holder is taken from its tag.
		if(convertView == null){
			
			zujian = new ZuJian();
			
			convertView = inflater.inflate(R.layout.adapt_product, null);
			zujian.name = (TextView) convertView.findViewById(R.id.name_product);
			zujian.fee = (TextView) convertView.findViewById(R.id.fee_product);
			convertView.setTag(zujian);
		}else{
			zujian = (ZuJian) convertView.getTag();
		}
		
		zujian.name.setText(data.get(position).getProduct_name());
		// The price is followed by the yuan sign, e.g. a fee of 30 shows "30元".
		zujian.fee.setText(data.get(position).getProduct_fee()+"元");
		
		return convertView;
	}
	
	/**
	 * Caches the name and price TextViews of one row.
	 */
	public class ZuJian{
		TextView name,fee;
		
	}

}
