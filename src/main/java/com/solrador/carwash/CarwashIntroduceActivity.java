/*
 * Shows the title and text for one of two wash types, chosen by the int extra type, and links to
 * the nearby-store map.
 */
package com.solrador.carwash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrador.carwash.ui.ActNear;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 洗车介绍，type 0 自助洗车，1 人工洗车
 */
@ContentView(R.layout.act_carwash_introduce)
public class CarwashIntroduceActivity extends Activity {

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.introduce)
	private TextView introduce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Only 1 selects the staffed wash; a missing extra defaults to 0, and any other value also
		// falls to the self-service text.
		if (getIntent().getIntExtra("type", 0) == 1) {
			title.setText("人工洗车");
			introduce.setText("人工洗车由洗车点的专业人员为您清洗车身、轮毂和内饰，您只需在一旁稍候，省心省力。");
		} else {
			title.setText("自助洗车");
			introduce.setText("自助洗车点提供高压水枪、泡沫和吸尘设备，您可以随时自己动手清洗爱车，方便又实惠。");
		}
	}

	@OnClick(R.id.find_near)
	public void findNear(View view) {
		// Opens ActNear with type "near", unlike ProductListActivity, which opens it with "order"
		// to pick a store.
		startActivity(new Intent(this, ActNear.class).putExtra("type", "near"));
	}

	@OnClick(R.id.back)
	public void goBack(View view) {
		finish();
	}
}
