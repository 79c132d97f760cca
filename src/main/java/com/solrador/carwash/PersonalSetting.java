/*
 * Settings screen that opens the change-password or leave-message screen.
 */
package com.solrador.carwash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrador.carwash.ui.AlterPasswordIdentity;
import com.solrador.carwash.ui.LeaveMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置：修改密码、留言
 */
@ContentView(R.layout.act_personal_setting)
public class PersonalSetting extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout named in @ContentView and binds the click handlers; nothing else is set
		// up.
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.setting_password, R.id.setting_message })
	public void onClick(View v) {
		// Only the two ids listed in @OnClick reach here, so anything other than setting_password
		// means the message item.
		if (v.getId() == R.id.setting_password)
			startActivity(new Intent(this, AlterPasswordIdentity.class));
		else
			startActivity(new Intent(this, LeaveMessage.class));
	}

	@OnClick(R.id.back)
	public void goBack(View view) {
		finish();
	}
}
