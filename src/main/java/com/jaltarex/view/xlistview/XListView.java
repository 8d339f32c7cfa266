package com.jaltarex.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltarex.guidetalker.R;

/**
 * A ListView with a refresh header and a load-more footer. Pulling down from the top (or
 * autoRefresh) asks the listener to refresh; reaching the end (or tapping the footer) asks it to
 * load more. The screen calls stopRefresh/stopLoadMore when the data is in.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE = 60;
	private final TextView header;
	private final TextView footer;
	private IXListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean autoLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private String refreshTime = "";
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setPadding(0, 16, 0, 16);
		header.setGravity(android.view.Gravity.CENTER);
		header.setVisibility(View.GONE);
		// A list lays out a header by its measured height even when it is gone, so the header
		// sits in a box that measures to nothing while it is hidden.
		LinearLayout headerBox = new LinearLayout(context);
		headerBox.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addHeaderView(headerBox, null, false);
		footer = new TextView(context);
		footer.setPadding(0, 16, 0, 16);
		footer.setGravity(android.view.Gravity.CENTER);
		footer.setText(R.string.footer_hint_load_normal);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnable = enable;
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	/** Shows the refresh header and asks the listener to refresh, as a pull-down would. */
	public void autoRefresh() {
		refresh();
	}

	private void refresh() {
		if (refreshing || !pullRefreshEnable) {
			return;
		}
		refreshing = true;
		header.setText(getContext().getString(R.string.header_hint_refresh_loading) + "\n" + refreshTime);
		header.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void loadMore() {
		if (loading || !pullLoadEnable) {
			return;
		}
		loading = true;
		footer.setText(R.string.footer_hint_load_ready);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(R.string.footer_hint_load_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && getFirstVisiblePosition() == 0 && ev.getY() - downY > PULL_DISTANCE) {
				refresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (autoLoadEnable && totalItemCount > 2 && visibleItemCount < totalItemCount
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}
}
