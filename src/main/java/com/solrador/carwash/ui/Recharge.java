/*
 * Lets the user pick a top-up amount, choose Alipay or WeChat Pay, and pay it. Tapping the amount
 * field loads the offered amounts into a RechargeableDialog. The chosen amount reaches
 * rechargeMoney through setRechargeable. Submitting checks the amount and asks the server to
 * create a recharge order. For Alipay, that order is paid with PayTask on a worker thread, the
 * result comes back through handler to handleMessage, and addOrderMessage reports it to the server
 * and closes the screen. For WeChat, the server's parameters are sent to the WeChat app as a
 * PayReq. The balance label is reloaded from the server every time the screen starts.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.solrador.carwash.R;
import com.solrador.carwash.alipay.AlipayContent;
import com.solrador.carwash.alipay.PayResult;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.RechargeableBean;
import com.solrador.carwash.bean.UserBean;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.utils.JsonUtils;
import com.solrador.carwash.utils.SPUtils;
import com.solrador.carwash.utils.Utils;
import com.solrador.carwash.view.RechargeableDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值界面
 */
@ContentView(R.layout.act_recharge)
public class Recharge extends Activity implements Handler.Callback, RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.rechargemoney)
	private TextView rechargeMoney;// 充值金额
	@ViewInject(R.id.rechargeBalance)
	private TextView mBalance;// 账户余额
	@ViewInject(R.id.paymonth)
	private RadioGroup paymonth;
	@ViewInject(R.id.pay)
	private RadioButton pay;
	@ViewInject(R.id.wxpay)
	private RadioButton wxpay;
	@ViewInject(R.id.isclik)
	private Button onclikBtn;

	/**
	 * Value of Message.what posted by doPay; handleMessage only acts on this value.
	 */
	private static final int RQF_PAY = 1;
	private static final String APP_ID = "YOUR_WX_APP_ID";
	private Handler handler;
	/**
	 * Order id of the pending Alipay order. It is set from the server's reply just before doPay
	 * and read back in handleMessage when the payment result arrives; the WeChat path leaves it
	 * unchanged.
	 */
	private String oderId;
	/**
	 * Kept in step with the radio group by onCheckedChanged; it picks which branch getCheckInfo
	 * and its callback take.
	 */
	private int payMethod = 1;// 1，为支付宝支付，2，为微信支付

	/**
	 * Created and registered in onCreate; getCheckInfo uses it for the support check and goWeiXin
	 * to send the payment request.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		// Built on the UI thread, so results posted from doPay's worker thread are handled here on
		// the UI thread, where toasts and further requests start.
		handler = new Handler(this);
		// The Alipay button is checked before the listener is attached, so onCheckedChanged is not
		// called for it; payMethod already starts at 1 to match.
		pay.setChecked(true);
		paymonth.setOnCheckedChangeListener(this);
		
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
	}

	/**
	 * 选择充值金额
	 */
	private void getRechargeable() {
		HttpImpl.getInstance().getRechargeable(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				BaseResponse<RechargeableBean> baseResponse = new BaseResponse<RechargeableBean>(responseInfo.result,
						RechargeableBean.class, 1);

				// Items are read with getArray. When the code is not 1, or the request fails, no
				// dialog appears and the amount stays as it was.
				if (baseResponse.getCode() == 1) {
					// 输出数据到充值金额dialog
					RechargeableDialog rechargeableDialog = new RechargeableDialog(Recharge.this, R.style.dialog,
							baseResponse.getArray());
					rechargeableDialog.show();

				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}

	/**
	 * 接收充值金额dialog集合中的数据
	 */
	public void setRechargeable(String rechargeable) {

		// Public entry point for the chosen amount. The text set here is sent as totalFee by
		// getCheckInfo and as total_fee by addOrderMessage, so both carry the same figure.
		rechargeMoney.setText(rechargeable);
	}

	/**
	 * 提交订单信息
	 */
	private void doPay(final String info) {

		// PayTask.pay runs off the UI thread; its raw result string travels back through handler
		// with what set to RQF_PAY.
		new Thread() {

			@Override
			public void run() {

				PayTask task = new PayTask(Recharge.this);

				String result = task.pay(info);

				Message msg = Message.obtain();
				msg.what = RQF_PAY;
				msg.obj = result;

				handler.sendMessage(msg);
			}
		}.start();
	}

	@OnClick(R.id.order_fragment_detail_back)
	public void goBack(View v) {
		Utils.hideKeyboard(this, v);
		finish();
	}

	@OnClick(R.id.paynow)
	public void submit(View v) {
		Utils.hideKeyboard(this, v);
		// 效验金额，加载进度条
		getCheckInfo();
	}

	/**
	 * 充值金额
	 */
	@OnClick(R.id.rechargemoney)
	public void rechargemoney(View v) {
		getRechargeable();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the balance is reloaded whenever the user comes back to this
		// screen.
		getUserBalance();
	}

	/**
	 * 查询用户余额
	 */
	private void getUserBalance() {

		final UserBean userBean = SPUtils.getUserBean(this);
		final String uid = userBean.getUid();

		HttpImpl.getInstance().inquireUser(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				BaseResponse<String> baseResponse = new BaseResponse<String>(responseInfo.result, String.class);
				if (1 == baseResponse.getCode()) {

					// 转换类型
					UserBean ub = JSON.parseObject(baseResponse.getData(), UserBean.class);
					// The server's total fee becomes the stored user's money and is saved back
					// through SPUtils.
					userBean.setMenoy(String.valueOf(ub.getTotalFee()));
					SPUtils.setUser(Recharge.this, userBean);
				} else {

					Toast.makeText(Recharge.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
				}

				// Runs for both codes; on a code other than 1 the label shows the money already
				// stored. A network failure leaves the label untouched.
				mBalance.setText(userBean.getMenoy());
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		}, uid);
	}

	private void getCheckInfo() {
		// An amount that is blank after trimming stops here; the amount itself is sent untrimmed
		// below.
		if (TextUtils.isEmpty(rechargeMoney.getText().toString().trim())) {

			Toast.makeText(this, "请先输入充值金额", Toast.LENGTH_SHORT).show();
		} else {
			if (payMethod == 2) {
				// 微信版本需支持支付接口
				boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
				if (!isPaySupported) {
					Toast.makeText(this, "请先安装微信，再充值", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Dismissed first thing in both request callbacks.
			Utils.showProgress("正在充值", this);
			Map<String, String> map = new HashMap<>();
			map.put("uid", SPUtils.getUid(this));
			map.put("payMethodId", payMethod + "");
			map.put("totalFee", rechargeMoney.getText().toString());
			if (payMethod == 2) {
				// Only the WeChat order carries the client IP.
				map.put("spbill_create_ip", Utils.getIp(this));
			}
			HttpImpl.getInstance().recharge(new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.disProgress(Recharge.this);
					Toast.makeText(getApplicationContext(), "通信异常", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Utils.disProgress(Recharge.this);
					BaseResponse<String> baseResponse = new BaseResponse<>(responseInfo.result, String.class);
					Map<String, Object> map = JsonUtils.parseJson(responseInfo.result);
					if (baseResponse.getCode() == 1) {
						if (payMethod == 2) {
							goWeiXin(baseResponse.getData());
						} else {
							// For Alipay the order sits two levels down. The data field is parsed
							// as JSON, then its payInfo field is parsed again, giving the map that
							// holds orderId and the fields AlipayContent turns into the order
							// string.
							map = JsonUtils.parseJson(JsonUtils.parseJson(map.get("data").toString()).get("payInfo")
									.toString());
							// Must be set before doPay starts, because handleMessage reads it when
							// the result comes back.
							oderId = map.get("orderId").toString();
							doPay(AlipayContent.getInfo(map));
						}
					} else {
						Toast.makeText(getApplicationContext(), "充值失败", Toast.LENGTH_SHORT).show();
					}
				}
			}, map);
		}
	}

	public void goWeiXin(String info) {
		// Each of the seven keys below must be present in the server's data; a missing one makes
		// toString throw on null before anything is sent.
		Map<String, Object> map = JsonUtils.parseJson(info);
		PayReq request = new PayReq();
		request.appId = map.get("appid").toString();
		request.partnerId = map.get("partnerid").toString();
		request.prepayId = map.get("prepayid").toString();
		request.nonceStr = map.get("noncestr").toString();
		request.timeStamp = map.get("timestamp").toString();
		request.packageValue = map.get("package").toString();
		request.sign = map.get("sign").toString();
		request.extData = "app data"; 
		api.sendReq(request);
	}

	/**
	 * Reports an Alipay outcome to the server under out_trade_no, with the status code and the
	 * amount still shown in rechargeMoney. Any server reply shows the server's message and closes
	 * the screen, whatever its code. A network failure only shows a toast and keeps the screen
	 * open.
	 */
	public void addOrderMessage(String oderId, String status) {
		Map<String, String> map = new HashMap<>();
		map.put("status", status);
		map.put("out_trade_no", oderId);
		map.put("total_fee", rechargeMoney.getText().toString());
		HttpImpl.getInstance().payback(new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(Recharge.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseResponse<String> baseResponse = new BaseResponse<String>(responseInfo.result, String.class);
				if (baseResponse.getCode() == 1) {
					Toast.makeText(Recharge.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Recharge.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		}, map);
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case RQF_PAY:
			PayResult result = new PayResult((String) msg.obj);

			// Each listed status shows its own message and is reported through addOrderMessage.
			// Any other status shows nothing, reports nothing and leaves the screen open.
			String resultStatus = result.getResultStatus();
			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(this, R.string.order_pay_success, Toast.LENGTH_SHORT).show();

				addOrderMessage(oderId, resultStatus);
			} else if ("8000".equals(resultStatus)) {
				Toast.makeText(this, R.string.order_pay_processing, Toast.LENGTH_SHORT).show();

				addOrderMessage(oderId, resultStatus);
			} else if ("4000".equals(resultStatus)) {
				Toast.makeText(this, R.string.order_pay_fail, Toast.LENGTH_SHORT).show();

				addOrderMessage(oderId, resultStatus);
			} else if ("6001".equals(resultStatus)) {
				Toast.makeText(this, R.string.order_pay_cancel, Toast.LENGTH_SHORT).show();

				addOrderMessage(oderId, resultStatus);
			} else if ("6002".equals(resultStatus)) {
				Toast.makeText(this, R.string.order_pay_err, Toast.LENGTH_SHORT).show();

				addOrderMessage(oderId, resultStatus);
			}
			break;

		default:
			break;
		}

		// Returning false lets the Handler's own handleMessage run as well; a Handler built from a
		// callback has only the empty default.
		return false;
	}

	@OnClick(R.id.rechargeRecord)
	public void rechargeLayout(View v) {
		Utils.hideKeyboard(this, v);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the two payment buttons leave payMethod unchanged.
		switch (checkedId) {
		case R.id.pay:
			payMethod = 1;
			break;
		case R.id.wxpay:
			payMethod = 2;
			break;

		default:
			break;
		}
	}
}
