/*
 * Binds DataMarket stores to item_nearby rows showing name, phone, distance, address and logo.
 * data, context, inflater and type come from UIAdapter. The call button asks for confirmation and
 * then places a call to the phone number shown in the row. A row tap depends on type: null or
 * "near" opens ShopDetails for that store, while "order" returns the store id and name to the host
 * activity as its result and closes it.
 */
package com.solrador.carwash.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrador.carwash.R;
import com.solrador.carwash.bean.DataMarket;
import com.solrador.carwash.ui.ShopDetails;
import com.solrador.carwash.utils.BitmapHelp;
import com.solrador.carwash.utils.SPUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class NearbyAdapter extends UIAdapter<DataMarket>{

	private BitmapUtils bitmapUtils;
	public NearbyAdapter(List<DataMarket> data, Context context) {
		super(data, context);
	}

	/**
	 * typ chooses what a row tap does: "order" makes the list act as a store picker.
	 */
	public NearbyAdapter(List<DataMarket> data, Context context,String typ) {
		super(data, context, typ);
	}
	@Override
	public View getView(final int postion, View convertView, ViewGroup arg2) {
		// The shared BitmapUtils is fetched and its cache cleared on every row bind, before the
		// logo is requested.
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
		bitmapUtils.clearCache();
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_nearby, null);
			// ViewUtils fills the @ViewInject fields of the holder from the inflated row.
			ViewUtils.inject(viewHolder,convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Log.i("log", "~~~~"+data.get(postion).getStoreid());
		viewHolder.title.setText(data.get(postion).getName());
		viewHolder.phoneNumber.setText(data.get(postion).getPhone());
		// Distance is shown with a "km" suffix, e.g. 1.2 becomes "1.2km".
		viewHolder.kilo.setText(data.get(postion).getDistance()+"km");
		viewHolder.address.setText(data.get(postion).getAddress());
		viewHolder.showpic.setScaleType(ImageView.ScaleType.FIT_XY);

		// A store with no logo URL falls back to the bundled tp drawable, with no logo left over
		// from a recycled row.
		if (TextUtils.isEmpty(data.get(postion).getLogo())) {
			viewHolder.showpic.setImageDrawable(null);
			viewHolder.showpic.setBackgroundResource(R.drawable.tp);
		} else {

			bitmapUtils.display(viewHolder.showpic, data.get(postion)
						.getLogo());
		}
		// Both phone views are set on every bind so a recycled row does not keep the visibility of
		// its last store.
		if("".equals(viewHolder.phoneNumber.getText())){
			viewHolder.relationPhone.setVisibility(View.GONE);
			viewHolder.callPhone.setVisibility(View.GONE);
		}else{
			viewHolder.relationPhone.setVisibility(View.VISIBLE);
			viewHolder.callPhone.setVisibility(View.VISIBLE);
		}
		// The listener is attached again on each bind so it captures this row's holder; the number
		// is read from the TextView at click time.
		viewHolder.callPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder=new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("是否确定拨号?");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						// ACTION_CALL places the call directly rather than opening the dialer.
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:"+viewHolder.phoneNumber.getText().toString()));
						context.startActivity(intent);
					}
				});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		
		// A row tap is handled by the branches below, and a type that matches neither does
		// nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(type == null || type.equals("near")){
					Intent intent=new Intent(context,ShopDetails.class);
					intent.putExtra("uid", SPUtils.getUid(context));
					intent.putExtra("storeid", data.get(postion).getStoreid());
					context.startActivity(intent);
				}
				if(type != null && type.equals("order")){
					// In this mode context must be the hosting Activity, because it is cast to set
					// the result and finish.
					Intent in=new Intent();
					in.putExtra("uid", SPUtils.getUid(context));
					in.putExtra("storeid", data.get(postion).getStoreid());
					in.putExtra("storeName", data.get(postion).getName());
					((Activity)context).setResult(Activity.RESULT_OK,in);
					((Activity)context).finish();

				}
				
			}
		});
		return convertView;
	}

	class ViewHolder{
		@ViewInject(R.id.name)
		private TextView title;
		@ViewInject(R.id.phoneNumber)
		private TextView phoneNumber;
		@ViewInject(R.id.kilo)
		private TextView kilo;
		@ViewInject(R.id.diance)
		private TextView address;
		@ViewInject(R.id.showpic)
		private ImageView showpic;
		@ViewInject(R.id.callPhone)
		private Button callPhone;
		@ViewInject(R.id.relationPhone)
		private TextView relationPhone;
	}
}
