/*
 * onCreate registers itself as the tab listener before checking the home tab, so the first
 * selection goes through onCheckedChanged and creates the home fragment. The update check runs on
 * every creation until BaiduApplication.notupdate becomes true.
 */
package com.solrador.carwash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrador.carwash.update.UpdateApp;

/**
 * 主界面：底部三个标签 首页、附近、我的。每个fragment第一次选中时创建，之后只隐藏和显示。
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
		tabs.setOnCheckedChangeListener(this);
		tabs.check(R.id.tab_home);
		if (!BaiduApplication.notupdate)
			new UpdateApp(this).checkUpdate();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton tab = (RadioButton) group.getChildAt(i);
			// Every tab is recoloured on each change: the checked one gets the first color, all
			// others the second.
			tab.setTextColor(tab.getId() == checkedId ? 0xffff7e00 : 0xff666666);
		}
		FragmentManager fm = getSupportFragmentManager();
		// The tag ties each fragment to its tab id, so a fragment already in the manager is found
		// and shown instead of being added twice.
		String tag = "tab" + checkedId;
		Fragment f = fm.findFragmentByTag(tag);
		if (f != null && f == current)
			return;
		FragmentTransaction ft = fm.beginTransaction();
		if (current != null)
			ft.hide(current);
		if (f == null) {
			switch (checkedId) {
			case R.id.tab_near:
				f = new FindNearFrag();
				break;
			case R.id.tab_mine:
				f = new MineFrag();
				break;
			default:
				f = new HomeFrag();
				break;
			}
			ft.add(R.id.main_content, f, tag);
		} else {
			ft.show(f);
		}
		ft.commit();
		current = f;
	}
}
