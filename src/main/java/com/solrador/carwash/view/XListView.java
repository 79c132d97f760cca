/*
 * Extends ListView with a header showing the last refresh time and a footer that loads more items.
 * A load starts when the footer is tapped or scrolling stops with the footer in view. It calls the
 * listener's onLoadMore and then stays in progress, ignoring further triggers, until stopLoadMore
 * or disabling load-more clears it. Both extra rows stay hidden until enabled.
 */
package com.solrador.carwash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a "load more" footer. Refresh is only a header showing the last refresh time.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();

		public void onClick(View v);
	}

	private IXListViewListener mListener;
	private TextView mHeaderText;
	private TextView mFooterText;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeaderText = createText(context, "");
		// Header and footer are added as non-selectable rows, each wrapped in a LinearLayout, and
		// both count in getCount.
		addHeaderView(wrap(context, mHeaderText), null, false);
		mFooterText = createText(context, "点击加载更多");
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(wrap(context, mFooterText), null, false);
		setPullRefreshEnable(false);
		setPullLoadEnable(false);
		setOnScrollListener(this);
	}

	private TextView createText(Context context, String text) {
		TextView tv = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		return tv;
	}

	private View wrap(Context context, View view) {
		LinearLayout layout = new LinearLayout(context);
		layout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return layout;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		// Only the text is hidden; its wrapper row stays in the list.
		mHeaderText.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterText.setVisibility(enable ? VISIBLE : GONE);
		if (!enable) {
			mPullLoading = false;
		}
		// Enabling during a load keeps the in-progress label.
		mFooterText.setText(mPullLoading ? "正在加载..." : "点击加载更多");
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterText.setText("点击加载更多");
	}

	public void setRefreshTime(String time) {
		mHeaderText.setText("最近更新：" + time);
	}

	private void startLoadMore() {
		// Skipping when disabled or already loading keeps onLoadMore from being called twice
		// before stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterText.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so reaching the last position means the footer
		// row is visible.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
