/*
 * Profile tab showing the stored user's mobile, balance and a count derived from the balance, with
 * links to record, settings and recharge screens. onStart reloads the stored UserBean and calls
 * switchLogin. When logged out, switchLogin resets the views to a logged-out state. When logged
 * in, it asks the server for the user and then redraws from preferences through setInformation.
 * Most click targets send logged-out users to Login instead of their screen, and logout clears the
 * stored user and redraws through switchLogin.
 */
package com.solrador.carwash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.UserBean;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.ui.CompleteMessage;
import com.solrador.carwash.ui.Login;
import com.solrador.carwash.ui.PurchaseHistory;
import com.solrador.carwash.ui.Recharge;
import com.solrador.carwash.ui.RechargeSummary;
import com.solrador.carwash.ui.TransactionSummary;
import com.solrador.carwash.utils.BitmapHelp;
import com.solrador.carwash.utils.SPUtils;
import com.solrador.carwash.utils.Utils;
import com.solrador.carwash.view.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class MineFrag extends Fragment implements View.OnClickListener {

	/**
	 * Set to the stored mobile on each setInformation and readable from other classes through this
	 * static field.
	 */
	public static String username;
	private Button wd_exitlogin;
	private Button wd_chongzhi;
	private TextView wd_unlogin;
	private RoundImageView wd_imageview;
	private RelativeLayout wd_info;
	private LinearLayout wd_linearyuer;
	private LinearLayout wd_linearjifen;
	private TextView wd_yuershu;
	private TextView wd_jifenshu;
	BitmapUtils bitmapUtils;
	
	/**
	 * Replaced in onStart by the stored user; the success handler copies the server's balance,
	 * integral and photo onto it and stores it, so its other fields are kept.
	 */
	UserBean userBean=new UserBean();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wd, container, false);
		init(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloaded on every start so a login or profile change made on another screen shows when
		// the user returns.
		userBean=SPUtils.getUserBean(getActivity());
		switchLogin();
	}
	
	private void init(View v) {
		TextView setting = (TextView) v.findViewById(R.id.wd_setting);
		LinearLayout costrecord = (LinearLayout) v
				.findViewById(R.id.wd_linearcostrecord);
		LinearLayout payrecord = (LinearLayout) v
				.findViewById(R.id.wd_linearpayrecord);
		LinearLayout transaction = (LinearLayout) v
				.findViewById(R.id.wd_linearjiaoyirecord);
		wd_imageview = (RoundImageView) v.findViewById(R.id.wd_imageview);
		wd_unlogin = (TextView) v.findViewById(R.id.wd_unlogin);
		wd_chongzhi = (Button) v.findViewById(R.id.wd_chongzhi);
		wd_yuershu = (TextView) v.findViewById(R.id.wd_yuershu);
		wd_jifenshu = (TextView) v.findViewById(R.id.wd_jifenshu);
		wd_info = (RelativeLayout) v.findViewById(R.id.wd_info);
		wd_linearyuer = (LinearLayout) v.findViewById(R.id.wd_linearyuer);
		wd_linearjifen = (LinearLayout) v.findViewById(R.id.wd_linearjifen);
		bitmapUtils = BitmapHelp.getBitmapUtils(getActivity());
		wd_exitlogin = (Button) v.findViewById(R.id.wd_exitlogin);
		wd_chongzhi = (Button) v.findViewById(R.id.wd_chongzhi);
		costrecord.setOnClickListener(this);
		transaction.setOnClickListener(this);
		setting.setOnClickListener(this);
		payrecord.setOnClickListener(this);
		wd_info.setOnClickListener(this);
		wd_linearyuer.setOnClickListener(this);
		wd_linearjifen.setOnClickListener(this);
		wd_exitlogin.setOnClickListener(this);
		
		wd_chongzhi.setOnClickListener(this);
	}

	private void switchLogin() {
		if (SPUtils.isOnline(getActivity())) {
			setUserShow();
		} else {
        	// Logged-out state: default avatar, both action buttons hidden, black zero figures.
        	wd_imageview.setImageDrawable(getResources().getDrawable(R.drawable.icon_tx));
			wd_exitlogin.setVisibility(View.GONE);
			wd_chongzhi.setVisibility(View.GONE);
			wd_yuershu.setTextColor(Color.BLACK);
			wd_jifenshu.setTextColor(Color.BLACK);
			wd_unlogin.setText("未登录");
			wd_yuershu.setText("0");
			wd_jifenshu.setText("0");

		}

	}

	public void goLogin() {
		Intent intent = new Intent(getActivity(), Login.class);
		startActivity(intent);
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wd_setting:
			if (!SPUtils.isOnline(getActivity())) {
				goLogin();
			} else {
				Intent intent = new Intent(getActivity(), PersonalSetting.class);
				startActivity(intent);
			}
			break;

		case R.id.wd_info:
			if (!SPUtils.isOnline(getActivity())) {
				goLogin();
			} else {
				Intent intent_com = new Intent(getActivity(), CompleteMessage.class);
				startActivity(intent_com);
			}
			break;
		// Opens without a login check; switchLogin hides this button when logged out.
		case R.id.wd_chongzhi:
			startActivity(new Intent(getActivity(), Recharge.class));
			break;

		// The balance and points areas only redirect to Login; when logged in, a click does
		// nothing.
		case R.id.wd_linearyuer:
			if (!SPUtils.isOnline(getActivity())) {
				goLogin();
			}

			break;
		case R.id.wd_linearjifen:
			if (!SPUtils.isOnline(getActivity())) {
				goLogin();
			}

			break;

		case R.id.wd_linearcostrecord:// 消费记录
			if (!SPUtils.isOnline(getActivity())) {
				goLogin();
			} else {
				Intent intent_host = new Intent(getActivity(), PurchaseHistory.class);
				startActivity(intent_host);
			}
			break;

		case R.id.wd_linearpayrecord:// 充值记录
			if (!SPUtils.isOnline(getActivity())) {
				goLogin();
			} else {
				Intent intent_pay = new Intent(getActivity(), RechargeSummary.class);
				startActivity(intent_pay);
			}
			break;
		case R.id.wd_linearjiaoyirecord:// 交易记录
			if (!SPUtils.isOnline(getActivity())) {
				goLogin();
			} else {
				Intent intent_summer = new Intent(getActivity(), TransactionSummary.class);
				startActivity(intent_summer);
			}
			break;
		case R.id.wd_exitlogin:
			if (!SPUtils.isOnline(getActivity())) {
				goLogin();
			} else {
				// After clearing, switchLogin sees the user as offline and shows the logged-out
				// state.
				SPUtils.clearUser(getActivity());
				switchLogin();
			}
			break;

         default:
             break;
		}

	}

	// 获取用户信息
	private void setUserShow() {
		// The request uses the uid of the stored user. Both success and failure end in
		// setInformation, so stored values are shown even without a network, unless the
		// screen has gone by then.
		HttpImpl.getInstance().inquireUser(new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.disProgress(getActivity());
				if (getActivity() == null) return; // the screen has gone
				Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
				setInformation();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Utils.disProgress(getActivity());
				if (getActivity() == null) return; // the screen has gone
				BaseResponse<String> bs = new BaseResponse<String>(response.result, String.class);
				// On code 1 the balance is taken from getTotalFee and stored as a string in the
				// menoy field.
				if (1 == bs.getCode()) {
					UserBean ub = JSON.parseObject(bs.getData(), UserBean.class);
					userBean.setMenoy(String.valueOf(ub.getTotalFee()));
					userBean.setIntegral(ub.getIntegral());
					userBean.setPhoto(ub.getPhoto());
					// Saved so that setInformation, which reads preferences rather than userBean,
					// shows the new values.
					SPUtils.setUser(getActivity(), userBean);
				} else
					Toast.makeText(getActivity(), bs.getMsg(), Toast.LENGTH_SHORT).show();
				// With a code other than 1, the previously stored values are shown after the
				// server message.
				setInformation();
			}
		}, userBean.getUid());
	}

	// 显示用户信息
	private void setInformation() {
		UserBean ub = SPUtils.getUserBean(getActivity());
		// An empty photo gets the default background; otherwise the cache is cleared first, so an
		// image at an unchanged address is fetched again.
		if (TextUtils.isEmpty(ub.getPhoto())) {
			wd_imageview.setBackgroundResource(R.drawable.icon_tx);
		} else {
			bitmapUtils.clearCache();
			bitmapUtils.display(wd_imageview, ub.getPhoto());
		}
		wd_unlogin.setText(ub.getMobile());
		username = ub.getMobile();
		wd_chongzhi.setVisibility(View.VISIBLE);
		wd_exitlogin.setVisibility(View.VISIBLE);
		// An empty balance leaves both figures showing whatever they held before.
		if (!TextUtils.isEmpty(ub.getMenoy())) {
			wd_yuershu.setText(ub.getMenoy() + "元");
			// The count is the balance divided by 8.8 and cut toward zero: "25.0" gives 2.84,
			// shown as "2次".
			wd_jifenshu.setText(String.valueOf((int) (Double.parseDouble(ub
					.getMenoy().trim()) / 8.8))
					+ "次");
		}
		// Orange marks the logged-in state; the logged-out branch sets these back to black.
		wd_yuershu.setTextColor(Color.parseColor("#ff7e00"));
		wd_jifenshu.setTextColor(Color.parseColor("#ff7e00"));
	}

}
