/*
 * Home screen with an auto-advancing image banner and buttons that open the app's service screens.
 * A background thread posts message 0 to mHandler every two seconds and then increments num. The
 * handler moves the ViewPager to num modulo the image count, and onPageSelected checks the radio
 * button at the same index. The radio group holds one disabled button per image, so it only
 * mirrors the pager. Clicks open a share chooser, a push-service media list or other activities,
 * and the beauty and insurance buttons send logged-out users to Login first.
 */
package com.solrador.carwash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrador.carwash.ui.Login;
import com.solrador.carwash.utils.SPUtils;

public class HomeFrag extends Fragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private ViewPager mViewPager = null;
	private RadioGroup mRadioGroup = null;
	private LinearLayout banner_lay;

    private float banner_width;

    /**
     * Five banner images; the pager count, the number of radio buttons and every modulo step all
     * follow this array's length.
     */
    private int[] mImage = { R.drawable.fist_banner, R.drawable.two_banner,
			R.drawable.three_banner, R.drawable.four_banner,
			R.drawable.five_banner };

	/**
	 * Set true when the banner thread starts; onDestroy sets it false, which ends the loop after
	 * the current sleep.
	 */
	private boolean mThreadFlag = false;
	/**
	 * Grows without limit and is reduced modulo the image count when used: num 7 with 5 images
	 * shows page 2.
	 */
	private int num = 0;
	private ChangePictureThread mChangePictureThread = null;
	/**
	 * Set in onCreate and used to build the radio buttons.
	 */
	Context context;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		
		mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		
		view.findViewById(R.id.home_share).setOnClickListener(this);
		view.findViewById(R.id.home_msg_btn).setOnClickListener(this);

		view.findViewById(R.id.to_self_btn).setOnClickListener(this);
		view.findViewById(R.id.to_people_btn).setOnClickListener(this);
		view.findViewById(R.id.to_beauty_btn).setOnClickListener(this);
		view.findViewById(R.id.to_insurance_btn).setOnClickListener(this);
		view.findViewById(R.id.to_midou_btn).setOnClickListener(this);
		
		banner_lay=(LinearLayout)view.findViewById(R.id.banner_lay);
		
		mViewPager.setOnPageChangeListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		setBackground();
		setRadiogroup();
		// The thread is started once per fragment instance; a recreated view reuses it, and the
		// handler reaches the new pager through the mViewPager field.
		if (mChangePictureThread == null) {
			mChangePictureThread = new ChangePictureThread();
			mChangePictureThread.start();
		}
		((RadioButton) mRadioGroup.getChildAt(num % mImage.length))
				.setChecked(true);
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
    }

	/**
	 * Each page is a new ImageView made on demand and removed when the pager drops it;
	 * isViewFromObject can compare identity because instantiateItem returns the view itself.
	 */
	private void setBackground() {
		PagerAdapter mPagerAdapter = new PagerAdapter() {

            @Override
			public int getCount() {
				return mImage.length;
			}

            @Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

            @Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

            @Override
			public Object instantiateItem(View container, int position) {
				ImageView imageView = new ImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(mImage[position]);
				((ViewPager) container).addView(imageView);
				return imageView;
			}

		};
		mViewPager.setAdapter(mPagerAdapter);
	}

	/**
	 * 切换图片
	 */
	class ChangePictureThread extends Thread {
		@Override
		public void run() {
			super.run();
			mThreadFlag = true;
			while (mThreadFlag) {
				try {
					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);
					sleep(2000);
					num++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 用Handler来更新UI
	 */
	private Handler mHandler = new Handler() {

        @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// setCurrentItem triggers onPageSelected, which moves the indicator.
				mViewPager.setCurrentItem(num % mImage.length);

				break;
			default:
				break;
			}
		}
	};

	private void setRadiogroup() {
		for (int i = 0; i < mImage.length; i++) {
			// 创建一个RadioButton
			RadioButton radioButton = new RadioButton(context);
			// 设置RadioButton的样式
			radioButton.setPadding(10, 0, 0, 0);
			radioButton.setButtonDrawable(R.drawable.btn_radiobutton);
			// Disabled so taps cannot change the indicator; onCheckedChanged does nothing.
			radioButton.setEnabled(false);
			// 添加到RadioGroup中
			mRadioGroup.addView(radioButton);
		}
	}

    @Override
	public void onPageScrollStateChanged(int state) {

	}

    @Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

    @Override
	public void onPageSelected(int position) {
		((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
	}

    @Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mThreadFlag = false;
	}

	@Override
	public void onClick(View v) {
		// 分享
		if(v.getId()==R.id.home_share){
            // Plain text is sent through a chooser so the user picks the receiving app.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            String msg = "米豆美车下载地址:http://app-download.example:8080/carwash/jsp/downloadAndroid.jsp\r\nby ZK";
            intent.putExtra(Intent.EXTRA_TEXT,msg);
           startActivity(Intent.createChooser(intent, "把app分享给"));

        }

		// 推送
		if (v.getId() == R.id.home_msg_btn) {
			openRichMediaList();
		 }
		// 自助洗车
		if (v.getId() == R.id.to_self_btn) {

			// The "type" extra is 0 for the self-service button and 1 for the manual one; both
			// open the same activity without a login check.
			startActivityForResult(new Intent(getActivity(), CarwashIntroduceActivity.class).putExtra("type", 0), 0);
		}
		// 人工洗车
		if (v.getId() == R.id.to_people_btn) {

			startActivityForResult(new Intent(getActivity(), CarwashIntroduceActivity.class).putExtra("type", 1), 1);
		}

		if (v.getId() == R.id.to_beauty_btn) {
			// 汽车美容
			if (!SPUtils.isOnline(getActivity())) {
				goLogin();
			} else
				startActivityForResult(new Intent(getActivity(), ProductListActivity.class), 208);
		}
		if (v.getId() == R.id.to_insurance_btn) {
			// 汽车保险

			if (!SPUtils.isOnline(getActivity())) {
				goLogin();
			} else {
				startActivityForResult(new Intent(getActivity(), CarInfoActivity.class), 202);
			}
		}
		// 我的米兜
		if (v.getId() == R.id.to_midou_btn) {
			startActivityForResult(new Intent(getActivity(), MeDoActivity.class), 2002);
		}

	}

	public void goLogin() {
		Intent intent = new Intent(getActivity(), Login.class);
		startActivity(intent);
	}

    private void openRichMediaList() {
        Intent sendIntent = new Intent();
        // The push service's media list activity is opened by class name, with the new-task flag
        // set.
        sendIntent.setClassName(getActivity(), "com.baidu.android.pushservice.richmedia.MediaListActivity");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(sendIntent);
    }

}
