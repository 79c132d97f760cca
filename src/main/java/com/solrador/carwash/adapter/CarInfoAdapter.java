/*
 * Shows the user's cars as adapt_car rows with owner name, plate, date added and insurance state.
 * Rows are recycled through a ZuJian holder kept in each view's tag.
 */
package com.solrador.carwash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrador.carwash.R;
import com.solrador.carwash.bean.CarInfoBean;

import java.util.List;

public class CarInfoAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * The caller's list is held by reference rather than copied.
	 */
	private List<CarInfoBean>data;
	private LayoutInflater inflater;
	
	public CarInfoAdapter(Context con,List<CarInfoBean>da){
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
		// A new row is inflated only when there is no view to recycle; otherwise its tag holds the
		// cached TextViews.
		if(convertView == null){
			
			zujian = new ZuJian();
			
			convertView = inflater.inflate(R.layout.adapt_car, null);
			zujian.name = (TextView) convertView.findViewById(R.id.name_car);
			zujian.carNum = (TextView) convertView.findViewById(R.id.carNum_car);
			zujian.time = (TextView) convertView.findViewById(R.id.time_car);
			zujian.insturancStatus = (TextView) convertView.findViewById(R.id.insturance_status);
			convertView.setTag(zujian);
		}else{
			zujian = (ZuJian) convertView.getTag();
		}
		
		zujian.name.setText(data.get(position).getCar_hand_name());
		zujian.carNum.setText(data.get(position).getCar_number());
		zujian.time.setText(data.get(position).getAdd_car_time());
		// An insurance status of 0 shows the uninsured text, and any other value shows the insured
		// text.
		if(data.get(position).getInsurance_status() == 0){
			zujian.insturancStatus.setText("未购险");
		}else{
			zujian.insturancStatus.setText("已购险");
		}
		
		return convertView;
	}
	
	/**
	 * Holds the four TextViews of one car row.
	 */
	public class ZuJian{
		TextView carNum,name,time,insturancStatus;
		
	}

}
