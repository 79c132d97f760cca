/*
 * Shows a pie chart comparing total income with total expense for the stored user over a date
 * range picked in two text fields. Both fields start at today's date and onCreate queries at once.
 * Picking a date in either field passes it through checkTime and formatTime and then queries
 * again. The fields' text, in yyyy/MM/dd form, is both what is shown and what is sent as
 * beginTime/endTime, so getNowTime and formatTime must keep producing the same format. A response
 * with code 1 is parsed into a UserBean whose two totals go to setPieData.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solrador.carwash.R;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.TitleValueColorEntity;
import com.solrador.carwash.bean.UserBean;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.piechart.PieChart;
import com.solrador.carwash.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.act_transactionsummary)
public class TransactionSummary extends Activity{	
	@ViewInject(R.id.piechart) private PieChart piechart;
	private DatePickerDialog dialog;
	/**
	 * Rebuilt on every getTime call, only to open the dialog on today's date.
	 */
	private Calendar calendar;
	
	@ViewInject(R.id.starttime) private TextView startTime;
	@ViewInject(R.id.endtime) private TextView endTime;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		ViewUtils.inject(this);
		
		// Both fields start on the same day, so the first query covers today alone.
		startTime.setText(getNowTime());
		endTime.setText(getNowTime());
		getTradeCollect();//交易汇总
	}
	
	@OnClick(R.id.returned)
	public void goBack(View v){
		finish();
	}
	
	@OnClick(R.id.starttime)
	public void startTime(View v){
		getTime(startTime);
	}
	
	@OnClick(R.id.endtime)
	public void endTime(View v){
		getTime(endTime);
	}	
	
	/**
	 * Shared by both date fields: the field passed in is the one that receives the picked date,
	 * and the summary is fetched again for the new range.
	 */
	public void getTime(final TextView time){
		calendar = Calendar.getInstance();
		dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener(){
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
				// DatePicker months are zero-based, hence the +1. Only a date that passes the check
				// is put in the field, so a future date is never shown or sent.
				// This only rejects dates after today; it never checks that the start date is not
				// after the end date.
				if(checkTime(year,monthOfYear+1,dayOfMonth)){
					formatTime(time,year,monthOfYear+1,dayOfMonth);
					getTradeCollect();
				}else{
					Toast.makeText(TransactionSummary.this, "请选择今天或今天以前的时间", Toast.LENGTH_SHORT).show();
				}
			}			
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));	
		dialog.show();
	}
	
	/**
	 * 封装数据传入饼图中
	 * @param allTotalMoney
	 * @param allExpend 
	 */
	private void setPieData(float allTotalMoney, float allExpend) {
		// Income is added first and expense second, each with a fixed colour; the raw totals go to
		// the chart as they are.
		List<TitleValueColorEntity> data = new ArrayList<TitleValueColorEntity>();	 
		data.add(new TitleValueColorEntity("总收入", allTotalMoney,Color.parseColor("#e6af1f")));
	    data.add(new TitleValueColorEntity("总支出", allExpend,Color.parseColor("#a3b930")));	    
	    piechart.setData(data);
	}
	
	/**
	 * 交易汇总
	 */
	private void getTradeCollect(){
		// The dates live only in the fields' text, so whatever is displayed is exactly what is
		// sent.
		String startDate = startTime.getText().toString();
		String endDate = endTime.getText().toString();
		
		// An empty start date shows a message; an empty end date sends nothing and shows no
		// message.
		if(TextUtils.isEmpty(startDate)){
			Toast.makeText(getApplicationContext(), "开始时间不能为空", Toast.LENGTH_SHORT).show();
		}else if("".equals(endDate)){
		}else{
			// The uid comes from the user bean kept in SPUtils, not from anything on this screen.
			UserBean userBean = SPUtils.getUserBean(this);
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", userBean.getUid());
			map.put("beginTime", startDate);// 开始时间
			map.put("endTime", endDate);// 结束时间
		
			HttpImpl.getInstance().tradeCollect(new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.v("jiaoyi.......",responseInfo.result);
					BaseResponse<String> baseResponse = new BaseResponse<String>(responseInfo.result, String.class);
					// Code 1 means the data field is a JSON string; only its two totals are read
					// from the parsed UserBean.
					if (baseResponse.getCode() == 1) {
						UserBean ub = JSON.parseObject(baseResponse.getData(),UserBean.class);
						setPieData(ub.getAllTotalMoney(),ub.getAllExpend());
					} else {
						Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_SHORT).show();
					}
				}
			}, map);
		}
	}

	/**
	 * 获取系统当前时间
	 * @return
	 */
	private String getNowTime(){
		// Month and day are zero-padded, so split("/") in checkTime always yields year, month, day
		// in that order.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");        
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间        
		String  str = formatter.format(curDate);
		return str;
	}

	/**
	 * 判断是否在今天以内
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @return
	 */
	private boolean checkTime(int year, int month, int day) {
		boolean flag = false;
		// Today's date is read back from the formatted string, giving the same calendar as the
		// fields use.
		String time[] = getNowTime().split("/");
		int nowYear = Integer.parseInt(time[0]);
		int nowMonth = Integer.parseInt(time[1]);
		int nowDay = Integer.parseInt(time[2]);
		
		// Compares year first, then month, then day, and today itself passes. Example with today
		// at month 6, day 10: month 5 day 30 passes at the month test, month 6 day 10 passes at
		// the day test, month 6 day 11 falls to the last branch and fails.
		if(year < nowYear){
			flag = true;
		}else if(year > nowYear){
			flag = false;
		}else if(year == nowYear && nowMonth > month){
			flag = true;
		}else if(year == nowYear && nowMonth < month){
			flag = false;
		}else if(year == nowYear && nowMonth == month && nowDay >= day){
			flag = true;
		}else{
			flag = false;
		}
		return flag;
	}

	/**
	 * 设置获取时间时的格式
	 * @param year
	 * @param month
	 * @param day
	 */
	private void formatTime(TextView time,int year, int month, int day) {
		// Pads month and day to two digits so picked dates match getNowTime; month 3 and day 5
		// become "/03/05".
		String str = year + "/";
		if(month < 10){
			str += "0" + month + "/";
		}else{
			str += month + "/";
		}
		if(day < 10){
			str += "0" + day;
		}else{
			str += day;
		}
		time.setText(str);
	}

}
