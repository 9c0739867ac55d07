package com.calrenor.driver.view.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.driver.R;

/**
 * Pull-up footer. Its content's bottom margin grows with the upward drag.
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_NO_MORE = 3;

	private Context mContext;
	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		this.mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	/**
	 * 0 上拉加载更多, 1 松开加载, 2 加载中(显示进度条), 3 没有更多数据
	 */
	public void setState(int state) {
		mHintView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
		case STATE_READY:
			mHintView.setText(mContext.getString(R.string.title_list_up));
			break;
		case STATE_LOADING:
			mHintView.setText(mContext.getString(R.string.title_list_loading));
			break;
		case STATE_NO_MORE:
			mHintView.setText(mContext.getString(R.string.title_no_more_data));
			break;
		default:
			mHintView.setText(mContext.getString(R.string.title_list_down));
			break;
		}
	}

	/**
	 * Shows msg in place of the state text and stops the progress bar.
	 */
	public void setTextMore(String msg) {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(msg);
	}

	public void setBottomMargin(int height) {
		// A negative margin would pull the footer over the last row.
		if (height < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * Collapses the footer to height 0. With showText the content keeps its height and shows
	 * only the no-more-data text.
	 */
	public void hide(boolean showText) {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		if (showText) {
			mProgressBar.setVisibility(View.GONE);
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(mContext.getString(R.string.title_no_more_data));
			lp.height = LayoutParams.WRAP_CONTENT;
		} else {
			lp.height = 0;
		}
		mContentView.setLayoutParams(lp);
	}

	/**
	 * Opens the footer to its natural height.
	 */
	public void show() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}
}
