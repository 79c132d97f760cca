/*
 * Lists recharge amounts in a scrollable dialog: an orange title row, then one row per bean
 * showing its dictionary name plus 元. Tapping a row passes that name to the Recharge screen and
 * closes the dialog.
 */
package com.solrador.carwash.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrador.carwash.bean.RechargeableBean;
import com.solrador.carwash.ui.Recharge;

import java.util.List;

/**
 * 充值金额选择对话框，点击金额后回填到充值界面
 */
public class RechargeableDialog extends Dialog {

	public RechargeableDialog(final Context context, int theme, List<RechargeableBean> list) {
		super(context, theme);
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		TextView title = createItem(context, "选择充值金额", pad);
		title.setTextColor(Color.parseColor("#ff7e00"));
		layout.addView(title);
		// An empty list leaves only the title row, while a null list throws here.
		for (final RechargeableBean bean : list) {
			TextView item = createItem(context, bean.getCommonDictName() + "元", pad);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Recharge) context).setRechargeable(bean.getCommonDictName());
					dismiss();
				}
			});
			layout.addView(item);
		}
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(layout);
		setContentView(scrollView);
	}

	/**
	 * Every row shares the same size, grey colour and centered text, with four times as much
	 * padding at the sides as above and below.
	 */
	private TextView createItem(Context context, String text, int pad) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextSize(16);
		item.setTextColor(Color.parseColor("#333333"));
		item.setGravity(Gravity.CENTER);
		item.setPadding(pad * 4, pad, pad * 4, pad);
		return item;
	}
}
